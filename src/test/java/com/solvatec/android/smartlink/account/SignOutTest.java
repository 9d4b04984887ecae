/*
 * Covers the terms dialog shown after login and the two ways out of a session. Accepting the terms
 * must survive the screen being recreated while they show, and ends in the server's toast.
 * Cancelling the terms, or confirming sign out from the drawer, must revoke the token on the
 * server, clear the saved refresh token and return to the splash. termsDialog finds the dialog
 * through its fragment, and assertSignedOut checks the revocation with a direct HTTP call to the
 * server.
 */
package com.solvatec.android.smartlink.account;

import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.solvatec.android.smartlink.AppScreens;
import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.preferences.Preferences;
import com.solvatec.android.smartlink.services.core.WebClient;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivityMain;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivitySplash;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Terms and conditions, and sign out. */
public class SignOutTest extends AppScreens {

    @Test
    public void acceptingTheTermsSendsItAndShowsTheServerMessage() {
        // The nuevo account is one the server asks to accept the terms, so its login shows the
        // dialog; recreate() acts like a screen rotation.
        termsDialog(logIn("nuevo", "nuevo1234")).getOwnerActivity().recreate();
        idle();
        // turned while the terms show: the recreated screen shows them again
        ActivityMain main = null;
        // recreate() builds a new ActivityMain that is not returned, so it is found as the owner
        // of a dialog still showing; the loop keeps the last match.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown.isShowing() && shown.getOwnerActivity() != null) {
                main = (ActivityMain) shown.getOwnerActivity();
            }
        }
        AlertDialog terms = termsDialog(main);
        // The terms link is built from WebClient.WS, so it follows the base URL the test set.
        assertTrue(message(terms).endsWith(WebClient.WS + "terms/"));
        terms.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Ha aceptado los términos y condiciones.", ShadowToast.getTextOfLatestToast());
        // Accepting keeps the main screen open, unlike cancelling below.
        assertFalse(main.isFinishing());
    }

    @Test
    public void cancellingTheTermsSignsOut() throws IOException {
        ActivityMain main = logIn("nuevo", "nuevo1234");
        String token = Preferences.getInstance(main).getAccessToken();
        termsDialog(main).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertSignedOut(main, token);
    }

    @Test
    public void signsOutFromTheDrawerAfterConfirming() throws IOException {
        ActivityMain main = logIn("demo", "demo1234");
        String token = Preferences.getInstance(main).getAccessToken();
        ((ListView) main.findViewById(R.id.activity_main_drawer_listview)).getChildAt(2).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) latestDialog();
        assertEquals("¿Desea cerrar sesión?", message(confirm));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertSignedOut(main, token);
    }

    private static AlertDialog termsDialog(ActivityMain main) {
        // The terms are looked up by their fragment tag, which is also how the recreated screen
        // has them again.
        Dialog dialog = ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("DialogError")).getDialog();
        assertTrue(dialog.isShowing());
        return (AlertDialog) dialog;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The server revoked the token, the saved tokens are gone and the splash is back. */
    private static void assertSignedOut(ActivityMain main, String token) throws IOException {
        // Calls the server directly with the old token; a 401 shows the sign out reached the
        // server and revoked it.
        HttpURLConnection call = (HttpURLConnection) new URL(WebClient.WS + "companies/").openConnection();
        call.setRequestProperty("Authorization", "Bearer " + token);
        assertEquals(401, call.getResponseCode());
        assertNull(Preferences.getInstance(main).getRefreshToken());
        // The splash must be the next screen started and the main screen must be closing.
        assertEquals(ActivitySplash.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
