/*
 * Covers the expired-token and offline paths of the vehicle refresh on the main screen. The server
 * is told to expire tokens, so the next call answers 401, and the app is expected to renew the
 * token and re-run the vehicle load without showing any error. With the active network removed,
 * the refresh shows an internet error whose retry must run the call again, including when the 401
 * lands after the network is gone. Each path ends with the same check that the grid is visible
 * with all the demo vehicles.
 */
package com.solvatec.android.smartlink.account;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.solvatec.android.smartlink.AppScreens;
import com.solvatec.android.smartlink.R;
import com.solvatec.android.smartlink.preferences.Preferences;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivityMain;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An expired session is renewed and the waiting call re-runs; no network offers a retry. */
public class ExpiredSessionTest extends AppScreens {

    @Test
    public void anExpiredTokenIsRefreshedAndTheVehiclesLoadAgain() {
        ActivityMain main = logIn("demo", "demo1234");
        // The token and the dialog count are read before the expiry, so the checks below see only
        // what this refresh caused.
        String token = Preferences.getInstance(main).getAccessToken();
        int dialogs = ShadowDialog.getShownDialogs().size();
        server.expireAccessTokens();
        click(main, R.id.activity_main_imagebutton_refresh);
        // A different stored token shows the refresh ran and its answer was saved.
        assertNotEquals(token, Preferences.getInstance(main).getAccessToken());
        assertVehiclesShown(main);
        // only the loader was shown, no error
        assertTrue(ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())
                .stream().noneMatch(d -> d instanceof AlertDialog));
    }

    @Test
    public void withoutNetworkTheRetryOfTheInternetErrorRunsTheCallAgain() {
        ActivityMain main = logIn("demo", "demo1234");
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // A null active network is what the app reads as offline, so the call below stops before
        // reaching the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(main, R.id.activity_main_imagebutton_refresh);
        // The grid is hidden while the error shows, so the visible grid checked after the retry
        // proves the reload.
        assertEquals(View.GONE, main.findViewById(R.id.activity_main_recycler_view_vehicles).getVisibility());
        assertEquals("Reintentar", ((AlertDialog) latestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        retryOnline(main, network);
        assertVehiclesShown(main);
    }

    @Test
    public void aRefreshStoppedByNoNetworkRunsWhenTheRetryMeetsTheExpiredTokenAgain() {
        ActivityMain main = logIn("demo", "demo1234");
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        server.expireAccessTokens();
        // No idle after the click: the request already ran inline and got its 401, but that result
        // waits on the looper, so the network can be removed before the app reacts.
        main.findViewById(R.id.activity_main_imagebutton_refresh).performClick();
        // the answer 401 arrives once the network is gone, so the refresh cannot start
        shadowOf(connectivity).setActiveNetworkInfo(null);
        idle();
        // The retry has to do both the token refresh and the vehicle load, since the server still
        // holds the token as expired.
        retryOnline(main, network);
        assertVehiclesShown(main);
    }

    /**
     * 14 is the number of vehicles the panel API server returns for demo; the grid must list all
     * of them after a reload.
     */
    private static void assertVehiclesShown(ActivityMain main) {
        RecyclerView grid = main.findViewById(R.id.activity_main_recycler_view_vehicles);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(14, grid.getAdapter().getItemCount());
    }
}
