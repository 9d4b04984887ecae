/*
 * Covers the splash screen: the logo animation before the form appears, a failed login and then a
 * good one, and the start that skips the form when a refresh token is saved. Tokens and the user
 * name are read back through Preferences after each login. The last test restarts the server
 * inherited from AppScreens and points WebClient.WS at the new one, so the saved token is unknown
 * there.
 */
package com.solvatec.android.smartlink.signin;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.solvatec.android.smartlink.AppScreens;
import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.application.MainApplication;
import com.solvatec.android.smartlink.preferences.Preferences;
import com.solvatec.android.smartlink.services.core.WebClient;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivityMain;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivitySplash;
import com.solvatec.android.smartlink.utils.loginbutton.CircularProgressButton;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import panelapi.PanelApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, log in, stay signed in. */
public class SignInTest extends AppScreens {

    @Test
    public void startAnimatesTheLogoThenShowsTheForm() {
        // The test application must be the app's own class, with vector drawables from resources
        // turned on, before any screen is built.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertTrue(AppCompatDelegate.isCompatVectorFromResourcesEnabled());
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        View form = splash.findViewById(R.id.activity_splash_linearlayout_login_controls);
        assertEquals(View.GONE, form.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.activity_splash_imageview_logo_animated).getVisibility());

        // After 2000 ms the animated logo gives way to the still one and the login form appears.
        waitFor(2000);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.activity_splash_imageview_logo).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.activity_splash_imageview_logo_animated).getVisibility());
    }

    @Test
    public void logInShowsProgressAndOpensMain() {
        ActivitySplash splash = startApp();
        type(splash, R.id.activity_splash_edittext_username, "demo");
        type(splash, R.id.activity_splash_edittext_password, "wrong");
        CircularProgressButton button = splash.findViewById(R.id.activity_splash_button_login);
        button.performClick();
        // A click sets the button's progress to 50 at once, before the server answers.
        assertEquals(50, button.getProgress());
        idle();

        Dialog dialog = latestDialog();
        assertEquals("Usuario o contraseña incorrectos.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.findViewById(android.R.id.button1).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // After the error, the button returns to progress 0 and is clickable again, and the
        // password field can take focus, so the user can retry; no screen has been started.
        assertEquals(0, button.getProgress());
        assertTrue(button.isClickable());
        assertTrue(((EditText) splash.findViewById(R.id.activity_splash_edittext_password)).isFocusable());
        assertNull(shadowOf(splash).getNextStartedActivity());

        type(splash, R.id.activity_splash_edittext_password, "demo1234");
        click(splash, R.id.activity_splash_button_login);
        // A correct password opens the main screen and saves the user name and both tokens.
        next(splash, ActivityMain.class);
        Preferences preferences = Preferences.getInstance(splash);
        assertEquals("demo", preferences.getUserName());
        assertNotNull(preferences.getAccessToken());
        assertNotNull(preferences.getRefreshToken());
    }

    @Test
    public void savedRefreshTokenSkipsTheForm() {
        logIn("demo", "demo1234");
        String refreshToken = Preferences.getInstance(RuntimeEnvironment.getApplication()).getRefreshToken();

        // A start with a saved refresh token keeps the form hidden, opens the main screen and
        // replaces the saved token with a new one.
        ActivitySplash splash = startApp();
        assertEquals(View.GONE, splash.findViewById(R.id.activity_splash_linearlayout_login_controls).getVisibility());
        next(splash, ActivityMain.class);
        assertEquals("demo", MainApplication.session.getUserName());
        assertFalse(refreshToken.equals(Preferences.getInstance(splash).getRefreshToken()));
    }

    @Test
    public void refusedRefreshTokenGivesTheFormBackSilently() throws Exception {
        logIn("demo", "demo1234");
        // the server restarts and no longer knows the saved session
        server.stop();
        server = new PanelApiServer(0);
        server.start();
        // The new server's port is read back with getPort and written into WebClient.WS, so the
        // app's calls reach the restarted server.
        WebClient.WS = "http://127.0.0.1:" + server.getPort() + PanelApiServer.PREFIX;
        // The dialogs shown so far are counted, so the check below proves that the refused token
        // brings no error dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();

        ActivitySplash splash = startApp();
        // The refused token leaves the form visible and starts no activity.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.activity_splash_linearlayout_login_controls).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
    }
}
