/*
 * Signs in as demo, opens change password from the second drawer row, and checks when the button
 * is enabled. It stays enabled only while the new password and its confirmation match and are not
 * empty. A wrong current password then shows an error and leaves the screen open, while the right
 * one shows a toast and closes it.
 */
package com.solvatec.android.smartlink.account;

import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvatec.android.smartlink.AppScreens;
import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivityChangePassword;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivityMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Change password from the drawer. */
public class ChangePasswordTest extends AppScreens {

    @Test
    public void changesThePasswordOnlyWithAMatchingNewOneAndTheRightCurrentOne() {
        ActivityMain main = logIn("demo", "demo1234");
        ((ListView) main.findViewById(R.id.activity_main_drawer_listview)).getChildAt(1).performClick();
        ActivityChangePassword screen = next(main, ActivityChangePassword.class);
        TextView button = screen.findViewById(R.id.activity_change_password_button);

        // The confirmation is still empty, so the two fields differ and the button stays off.
        type(screen, R.id.activity_change_password_edittext_new_password, "nueva1");
        assertFalse(button.isEnabled());
        type(screen, R.id.activity_change_password_edittext_new_password_confirmation, "nueva1");
        assertTrue(button.isEnabled());
        type(screen, R.id.activity_change_password_edittext_new_password_confirmation, "nueva");
        assertFalse(button.isEnabled());
        // Both fields empty hold equal text, yet the button stays off, so empty input is rejected
        // apart from the match.
        type(screen, R.id.activity_change_password_edittext_new_password, "");
        type(screen, R.id.activity_change_password_edittext_new_password_confirmation, "");
        assertFalse(button.isEnabled());

        // The enabled checks above ran with the current password empty, so the button ignores it;
        // a wrong one only shows up after the click.
        type(screen, R.id.activity_change_password_edittext_password, "mala");
        type(screen, R.id.activity_change_password_edittext_new_password, "nueva1");
        type(screen, R.id.activity_change_password_edittext_new_password_confirmation, "nueva1");
        click(screen, R.id.activity_change_password_button);
        AlertDialog error = (AlertDialog) latestDialog();
        assertEquals("La contraseña actual no es correcta.",
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // Dismissing the error keeps the screen open, so the form can be corrected in place.
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(screen.isFinishing());

        // Only the current password is replaced; the matching new pair typed before is still in
        // its fields.
        type(screen, R.id.activity_change_password_edittext_password, "demo1234");
        click(screen, R.id.activity_change_password_button);
        assertEquals("Contraseña cambiada correctamente", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
