/*
 * Checks the service layer the account screens rely on, in three parts. A Probe activity records
 * which BaseActivity hook ServiceTask calls for answers built by hand. A loopback HttpServer
 * answers with the status, body and delay set through answer(), counts every request and keeps the
 * last Authorization header. That lets it check how many times the clients retry, how they read
 * error bodies and which header each one sends. The shared OkHttpClient inside Network is swapped
 * by reflection for one with a short read timeout, and put back afterwards.
 */
package com.solvatec.android.smartlink.account;

import android.app.Activity;

import com.solvatec.android.smartlink.AppScreens;
import com.solvatec.android.smartlink.application.MainApplication;
import com.solvatec.android.smartlink.model.Session;
import com.solvatec.android.smartlink.preferences.Preferences;
import com.solvatec.android.smartlink.services.core.ServiceTask;
import com.solvatec.android.smartlink.services.core.WSException;
import com.solvatec.android.smartlink.services.core.WebClient;
import com.solvatec.android.smartlink.services.interceptor.Network;
import com.solvatec.android.smartlink.services.usermanager.login.LoginClient;
import com.solvatec.android.smartlink.services.usermanager.logout.LogoutClient;
import com.solvatec.android.smartlink.services.usermanager.logout.LogoutResult;
import com.solvatec.android.smartlink.services.usermanager.refreshtoken.RefreshTokenClient;
import com.solvatec.android.smartlink.services.usermanager.resetpassword.ResetPasswordClient;
import com.solvatec.android.smartlink.services.vehicles.vehicles.VehiclesClient;
import com.solvatec.android.smartlink.services.vehicles.vehicles.VehiclesResult;
import com.solvatec.android.smartlink.uicontrollers.activities.BaseActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.OkHttpClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The service rules the account jobs rest on: task outcome hooks, retries, auth headers, errors. */
public class ServiceRulesTest extends AppScreens {

    /** Records the hook ServiceTask hands an answer to. */
    public static class Probe extends BaseActivity {
        /**
         * Cleared by hook() before each task, so null afterwards means no hook ran at all.
         */
        String hook;

        @Override public void refreshTokenIfIdle() { hook = "refresh"; }
        /**
         * The per-client failure hooks each record their client's name, so the test can compare it
         * with the name given to setClient.
         */
        @Override public void onRealTimeFailed(Object data) { hook = "RealTimeClient"; }
        @Override public void onUseDetailsFailed(Object data) { hook = "UseDetailsClient"; }
        @Override public void onEventsFailed(Object data) { hook = "EventsClient"; }
        @Override public void onTrackingFailed(Object data) { hook = "TrackingClient"; }
        @Override public void handleServiceError(Object error) { hook = "error"; }
    }

    private HttpServer local;
    private ExecutorService threads;
    /**
     * Counts every request the local server receives, retries included; the test reads it and
     * resets it with getAndSet(0).
     */
    private final AtomicInteger calls = new AtomicInteger();
    /**
     * Volatile because the server handler writes or reads these on pool threads while the test
     * thread reads or sets them.
     */
    private volatile String auth;
    private volatile int status;
    private volatile String body;
    private volatile long delay;

    @Test
    public void serviceTaskHandsEachAnswerToItsHook() {
        MainApplication.session = new Session();
        Probe probe = Robolectric.buildActivity(Probe.class).setup().get();
        // 200, 201 and 204 reach the callback, yet 202 below goes to handleServiceError, so
        // success is this set of codes and not the whole 2xx range.
        for (int code : new int[]{200, 201, 204}) assertEquals("result", hook(probe, code, null, "EventsClient"));
        // A 401 with invalid_token asks for a token refresh; the same code with invalid_client is
        // treated as an error.
        assertEquals("refresh", hook(probe, 401, "invalid_token", "RealTimeClient"));
        for (String client : new String[]{"RealTimeClient", "UseDetailsClient", "EventsClient", "TrackingClient"}) {
            // A 500 goes to the failure hook of whichever of these four clients the task was named
            // after.
            assertEquals(client, hook(probe, 500, "server_error", client));
        }
        assertEquals("error", hook(probe, 202, null, ""));
        assertEquals("error", hook(probe, 401, "invalid_client", ""));
        // A null code makes callWS throw, and that exception is also routed to handleServiceError.
        assertEquals("error", hook(probe, null, null, ""));
    }

    @Test
    public void clientsRetryOnlyBadGatewayAndTimeoutsAndReadTheErrorBody() throws Exception {
        Activity activity = useLocalServer();
        // 502 is retried: three requests in all before a WSException carrying 502 is thrown.
        answer(502, "<html>Bad Gateway</html>", 0);
        assertEquals(502, ((WSException) failure(activity)).getErrorCode());
        assertEquals(3, calls.getAndSet(0));
        // A 200 whose body is not JSON fails with error code -1 after a single request, so parse
        // failures are not retried.
        answer(200, "not json", 0);
        assertEquals(-1, ((WSException) failure(activity)).getErrorCode());
        assertEquals(1, calls.getAndSet(0));
        // A 500 with a JSON error body is not thrown: execute returns a result whose message and
        // error name are read from the body, after a single request.
        answer(500, "{\"error\":\"server_error\",\"description\":\"Fallo del servidor.\"}", 0);
        VehiclesResult result = new VehiclesClient(activity).execute(1);
        assertEquals(1, calls.getAndSet(0));
        assertEquals(500, result.responseCode);
        assertEquals("Fallo del servidor.", result.msg);
        assertEquals("server_error", result.errorName);

        // The read times out after 200 ms while the server sleeps for 1000 ms, so each request
        // fails with SocketTimeoutException.
        Field shared = Network.class.getDeclaredField("client");
        shared.setAccessible(true);
        shared.set(Network.INSTANCE, new OkHttpClient.Builder().readTimeout(200, TimeUnit.MILLISECONDS).build());
        try {
            answer(200, "{}", 1000);
            assertTrue(failure(activity) instanceof SocketTimeoutException);
            // Timeouts get the same three attempts as a 502; the counter was reset by the
            // getAndSet after the 500 case.
            assertEquals(3, calls.get());
        } finally {
            // In finally, so a failed assertion still removes the 200 ms client before later tests
            // run.
            shared.set(Network.INSTANCE, null);
        }
    }

    @Test
    public void eachClientSendsItsOwnAuthorization() throws Exception {
        Activity activity = useLocalServer();
        answer(200, "{}", 0);
        // Both values are stored before the clients run, so each client can pick the credential it
        // needs.
        Preferences.getInstance(activity).setAccessToken("tok");
        Preferences.getInstance(activity).setClientSecret("abc");
        new LoginClient(activity).execute("demo", "demo1234");
        // Login and token refresh send the same Basic header, not the stored bearer token.
        assertEquals("Basic OmFiYw==", auth);
        new RefreshTokenClient(activity).execute();
        assertEquals("Basic OmFiYw==", auth);
        new ResetPasswordClient(activity).execute("demo");
        // Password reset sends no Authorization header at all.
        assertNull(auth);
        new LogoutClient(activity).execute();
        // Logout and the vehicle list send the stored access token as a bearer header.
        assertEquals("Bearer tok", auth);
        new VehiclesClient(activity).execute(1);
        assertEquals("Bearer tok", auth);
        Preferences.getInstance(activity).setAccessToken(null);
        new VehiclesClient(activity).execute(1);
        // With no token stored, the vehicle call leaves the header out entirely.
        assertNull(auth);
    }

    @After
    public void stopLocalServer() {
        // local is set only by useLocalServer, so tests that never started it skip the shutdown.
        if (local != null) {
            local.stop(0);
            // shutdownNow interrupts handlers still sleeping, which end in the handler's catch
            // block.
            threads.shutdownNow();
        }
    }

    /**
     * Runs an anonymous ServiceTask whose callWS returns a LogoutResult with the given code and
     * error name, or throws when code is null. The idle delivers the outcome to one of the probe's
     * hooks, whose label is returned.
     */
    private static String hook(Probe probe, Integer code, String error, String client) {
        probe.hook = null;
        ServiceTask<LogoutResult> task = new ServiceTask<LogoutResult>(probe) {
            @Override
            protected LogoutResult callWS(Object... params) {
                if (code == null) throw new IllegalStateException("no answer");
                LogoutResult result = new LogoutResult();
                result.responseCode = code;
                result.errorName = error;
                return result;
            }
        };
        // The client name is what picks the per-client failure hook for a 500.
        task.setClient(client);
        task.setCallback(result -> probe.hook = "result");
        task.execute();
        idle();
        return probe.hook;
    }

    /** A server on this machine that counts the calls and answers as told. */
    private Activity useLocalServer() throws IOException {
        // A cached pool gives each request its own thread, so a handler sleeping through a timeout
        // does not hold up the retries behind it.
        threads = Executors.newCachedThreadPool();
        // Bound to loopback on port 0 for any free port; a backlog of 0 leaves the queue length to
        // the system default.
        local = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        local.setExecutor(threads);
        // The root context catches every path under /mobile/, so any client's URL reaches this
        // handler.
        local.createContext("/", exchange -> {
            calls.incrementAndGet();
            auth = exchange.getRequestHeaders().getFirst("Authorization");
            try {
                // The delay is what lets the short read timeout fire; a body is sent only after
                // it.
                Thread.sleep(delay);
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
            } catch (InterruptedException | IOException e) {
                // the client gave up waiting
            }
            // Closed on every path, including after a failed write, so each exchange is released.
            exchange.close();
        });
        local.start();
        WebClient.WS = "http://127.0.0.1:" + local.getAddress().getPort() + "/mobile/";
        // A plain Activity is enough as the context the clients are built with.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void answer(int status, String body, long delay) {
        this.status = status;
        this.body = body;
        this.delay = delay;
    }

    /**
     * Returns whatever a vehicle call throws and fails the test if it returns normally, which is
     * why the 500 case calls execute directly.
     */
    private static Exception failure(Activity activity) {
        try {
            new VehiclesClient(activity).execute(1);
        } catch (Exception e) {
            return e;
        }
        throw new AssertionError("the call did not fail");
    }
}
