/*
 * Base for the screen tests: before each test it starts a PanelApiServer on a free port, points
 * WebClient.WS at it, makes Robolectric's paused AsyncTask executor run background work inline,
 * and clears the Preferences singleton; after each test it stops the server. The helpers drive the
 * app the way a user does. startApp shows the splash, type and click act on views, next checks and
 * builds the screen the previous one started, and logIn chains them to reach ActivityMain. Any
 * action that starts a call must be followed by idle() before its result can be checked.
 */
package com.solvatec.android.smartlink;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.solvatec.android.smartlink.preferences.Preferences;
import com.solvatec.android.smartlink.services.core.WebClient;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivityMain;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivitySplash;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.time.Duration;

import panelapi.PanelApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Drives the app from its start against the panel API stand-in, started on this machine for each
 * test: service tasks run their call at once and deliver when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppScreens {

    protected PanelApiServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; getPort reads the chosen one back below, so
        // no fixed port is needed.
        server = new PanelApiServer(0);
        server.start();
        // Every client builds its URLs from this static base, so it must be set before any screen
        // starts a call. It keeps this test's port until the next test overwrites it.
        WebClient.WS = "http://127.0.0.1:" + server.getPort() + PanelApiServer.PREFIX;
        // With Runnable::run, doInBackground runs synchronously inside execute() on the caller's
        // thread, while onPostExecute is still posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // each test has a fresh application, so the preferences are opened on it again
        Field instance = Preferences.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void idle() {
        // Runs only what is already due on the paused main looper without moving the clock, so
        // delayed posts stay queued; waitFor is needed for those.
        shadowOf(getMainLooper()).idle();
    }

    protected static void waitFor(long millis) {
        // Moves the paused clock forward by millis and runs whatever falls due in that span.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the app as the launcher does, and lets the logo animation end. */
    protected static ActivitySplash startApp() {
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        // The clock advances only here, so anything timed later than 2000 ms after setup has not
        // run yet when the splash is returned.
        waitFor(2000);
        return splash;
    }

    /** Opens the screen the given one started, which must be of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // taken once. If nothing was started, the null intent throws NullPointerException before
        // the assert.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // the platform hands a started screen a parcelled copy of the intent, extras included
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        intent = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // setup() drives create, start, resume and first layout; the idle that follows delivers
        // the calls the screen started while being created.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * setText fires the field's text watchers at once, with no idle needed. A wrong id fails with
     * NullPointerException or ClassCastException.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        // The listener runs the service call inline, and the idle then delivers its result to the
        // screen.
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns only if the login click made the splash start ActivityMain; otherwise the class
     * check in next fails.
     */
    protected static ActivityMain logIn(String user, String password) {
        ActivitySplash splash = startApp();
        type(splash, R.id.activity_splash_edittext_username, user);
        type(splash, R.id.activity_splash_edittext_password, password);
        click(splash, R.id.activity_splash_button_login);
        return next(splash, ActivityMain.class);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Checks the internet error dialog that shows, gives the network back and taps its retry. */
    protected static void retryOnline(Activity activity, NetworkInfo network) {
        // Takes the most recent dialog, so nothing else may have been shown after the internet
        // error.
        AlertDialog error = (AlertDialog) latestDialog();
        assertEquals(activity.getString(R.string.mobile_internet_error),
                ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The network comes back before the tap, so the retried call runs with a connection
        // instead of meeting the error again.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
        error.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }
}
