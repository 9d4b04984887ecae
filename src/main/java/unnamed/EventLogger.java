/*
 * Writes one info line per event under the "EventLogger" tag, joining screen and event, e.g.
 * "Login: tap".
 */
package unnamed;

import android.util.Log;

/**
 * Records user and screen events ("screen: event") in the log.
 */
public final class EventLogger {

    private static final String TAG = "EventLogger";

    private EventLogger() {
    }

    public static void logEvent(String screen, String event) {
        Log.i(TAG, screen + ": " + event);
    }
}
