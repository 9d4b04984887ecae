/*
 * Follows the forgot-password screen opened from the splash's link. The reset button is enabled
 * only while the username field holds text. An unknown name brings an error dialog whose OK leaves
 * the screen open; a known name shows a confirmation toast and closes the screen.
 */
package com.solvatec.android.smartlink.signin;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.solvatec.android.smartlink.AppScreens;
import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivityForgotPassword;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivitySplash;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Forgot password, from the splash link. */
public class ForgotPasswordTest extends AppScreens {

    @Test
    public void resetNeedsAUsernameAndReportsTheAnswer() {
        ActivitySplash splash = startApp();
        ArrayList<View> links = new ArrayList<>();
        // The link is found by its visible text in the splash's view tree rather than by an id.
        splash.getWindow().getDecorView().findViewsWithText(links, "¿Olvidó su contraseña?", View.FIND_VIEWS_WITH_TEXT);
        links.get(0).performClick();
        ActivityForgotPassword forgot = next(splash, ActivityForgotPassword.class);

        View reset = forgot.findViewById(R.id.activity_forgot_password_button_reset);
        assertFalse(reset.isEnabled());
        type(forgot, R.id.activity_forgot_password_edittext_username, "nadie");
        assertTrue(reset.isEnabled());
        // Clearing the field disables the button again, so the check follows every edit, not only
        // the first.
        type(forgot, R.id.activity_forgot_password_edittext_username, "");
        assertFalse(reset.isEnabled());

        type(forgot, R.id.activity_forgot_password_edittext_username, "nadie");
        click(forgot, R.id.activity_forgot_password_button_reset);
        Dialog dialog = latestDialog();
        assertEquals("No existe ningún usuario con ese nombre.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
        // Dismissing the error must not close the screen, so the user can correct the name and try
        // again.
        assertFalse(forgot.isFinishing());

        type(forgot, R.id.activity_forgot_password_edittext_username, "demo");
        click(forgot, R.id.activity_forgot_password_button_reset);
        assertEquals(forgot.getString(R.string.mobile_reset_password_confirm), ShadowToast.getTextOfLatestToast());
        assertTrue(forgot.isFinishing());
    }
}
