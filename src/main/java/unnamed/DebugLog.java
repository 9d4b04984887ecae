/*
 * Writes debug-level log lines; String.valueOf turns a null message into "null".
 */
package unnamed;

import android.util.Log;

/**
 * Debug output of the web service calls.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static void print(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
