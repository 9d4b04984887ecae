/*
 * The README's start command, standing in for launching the app on a device: starts the panel API
 * stand-in (PanelApiServer) on 127.0.0.1, opens the manifest's launcher screen (ActivitySplash)
 * under Robolectric with WebClient.WS pointed at that server, prints the texts, buttons and fields
 * the screen shows, and stops. Port: first argument or -Dpanelapi.port (default 8089).
 */
package panelapi;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvatec.android.smartlink.services.core.WebClient;
import com.solvatec.android.smartlink.uicontrollers.activities.ActivitySplash;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

public class AppStart {

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("panelapi.port", 8089);
        PanelApiServer server = new PanelApiServer(port);
        server.start();
        // read back inside Robolectric's sandbox, whose class loader has its own copy of every class
        System.setProperty("panelapi.port", String.valueOf(server.getPort()));
        System.out.println("Panel API stand-in on http://127.0.0.1:" + server.getPort() + PanelApiServer.PREFIX);
        Result result;
        try {
            result = JUnitCore.runClasses(Screen.class);
        } finally {
            server.stop();
        }
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Opens the launcher screen in the sandbox and prints it. */
    @RunWith(RobolectricTestRunner.class)
    public static class Screen {

        @Test
        public void show() {
            WebClient.WS = "http://127.0.0.1:" + System.getProperty("panelapi.port") + PanelApiServer.PREFIX;
            Activity activity = Robolectric.buildActivity(ActivitySplash.class).setup().get();
            // the logo waits 1 s, slides for 0.5 s, then the login form shows
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("Screen: " + activity.getClass().getSimpleName());
            print(activity.getWindow().getDecorView());
        }

        private static void print(View view) {
            // A hidden view hides its whole subtree, and only TextView subclasses, buttons and
            // fields among them, print a line.
            if (view.getVisibility() != View.VISIBLE) return;
            if (view instanceof TextView) {
                TextView text = (TextView) view;
                String line = "  " + view.getClass().getSimpleName() + ": \"" + text.getText() + "\"";
                if (text.getHint() != null) line += " (hint: " + text.getHint() + ")";
                System.out.println(line);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i));
            }
        }
    }
}
