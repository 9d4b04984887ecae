/*
 * Calls the token-refresh and tracking tasks directly after a login, outside the screens, and
 * gathers what each one passes to its callback. Each task is built with the activity, given a
 * callback and executed, and idle() lets it finish before the results are read.
 */
package com.solvatec.android.smartlink.services;

import com.solvatec.android.smartlink.AppScreens;
import com.solvatec.android.smartlink.services.usermanager.refreshtoken.RefreshTokenResult;
import com.solvatec.android.smartlink.services.usermanager.refreshtoken.RefreshTokenTask;
import com.solvatec.android.smartlink.services.vehicles.tracking.TrackingResult;
import com.solvatec.android.smartlink.services.vehicles.tracking.TrackingTask;
import com.solvatec.android.smartlink.preferences.Preferences;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivityMain;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The app's clients through their tasks against the panel API stand-in, beyond the screens' paths. */
public class ClientTasksTest extends AppScreens {

    /**
     * A refresh must return an access token and a refresh token that differs from the one saved at
     * login.
     */
    @Test
    public void refreshRotatesTheTokens() throws Exception {
        ActivityMain main = logIn("demo", "demo1234");
        String saved = Preferences.getInstance(main).getRefreshToken();
        List<RefreshTokenResult> results = new ArrayList<>();

        RefreshTokenTask refresh = new RefreshTokenTask(main);
        refresh.setCallback(results::add);
        refresh.execute();
        idle();
        assertNotNull(results.get(0).getAccess_token());
        assertFalse(saved.equals(results.get(0).getRefresh_token()));

        // the saved token was used up by that refresh
        refresh = new RefreshTokenTask(main);
        refresh.setCallback(results::add);
        refresh.execute();
        idle();
        // A refused refresh never reaches the callback, so the list keeps its single result. The
        // failure is read from the task's own get(), which carries the HTTP 400 code and the
        // server's error name.
        assertEquals(1, results.size());
        assertEquals(400, refresh.get().responseCode);
        assertEquals("invalid_refresh_token", refresh.get().errorName);
    }

    @Test
    public void reducedTrackingLeavesYesterdayOut() throws Exception {
        ActivityMain main = logIn("demo", "demo1234");
        List<TrackingResult> results = new ArrayList<>();
        // The same vehicle, 101, is requested twice, first in full and then reduced, so index 0
        // holds the full answer and index 1 the reduced one.
        for (boolean reduced : new boolean[]{false, true}) {
            TrackingTask tracking = new TrackingTask(main);
            tracking.setCallback(results::add);
            tracking.execute(101, reduced);
            idle();
        }
        assertNotNull(results.get(0).getTrackingYesterday());
        assertNotNull(results.get(1).getTrackingToday());
        // The reduced answer still carries today's tracking but leaves yesterday's null.
        assertNull(results.get(1).getTrackingYesterday());
    }
}
