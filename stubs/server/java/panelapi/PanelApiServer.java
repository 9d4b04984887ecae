/*
 * Stand-in for the fleet panel's mobile web API, the server behind WebClient.WS (".../mobile/"),
 * which cannot be reached from here. A small working server on the JDK's HttpServer, bound to
 * 127.0.0.1, answering the calls the app's clients make (services/...): sign-in with the app's
 * client_id and client_secret, random access and refresh tokens that expire and rotate, logout,
 * password change and reset, terms acceptance, and the companies, vehicles and per-vehicle pages
 * of the users loaded from the data file (PanelData). Errors answer {"error","description"}.
 *
 * Settings: the port (constructor, -Dpanelapi.port or the first argument; 0 takes any free port),
 * the data file (-Dpanelapi.data or the second argument; default stubs/server/panel-data.json
 * under the working directory) and the access token lifetime in seconds (the data file's
 * token_lifetime_seconds, or -Dpanelapi.tokenLifetime).
 */
package panelapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;

public class PanelApiServer {

    public static final String PREFIX = "/mobile/";

    private final int requestedPort;
    private final PanelData data;
    private final long lifetimeMillis;
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /**
     * Every session lives only in these two maps, so stopping the process signs everyone out.
     * Entries for expired access tokens stay here until a refresh or logout removes them.
     */
    private final Map<String, Grant> byAccess = new HashMap<>();
    private final Map<String, Grant> byRefresh = new HashMap<>();
    private HttpServer server;

    /** The tokens of one sign-in; a refresh replaces them. */
    private static class Grant {
        PanelData.User user;
        String access;
        String refresh;
        long expires;
    }

    /** An answer of status 4xx with the app's error body. */
    private static class ApiError extends RuntimeException {
        final int status;
        final String error;

        ApiError(int status, String error, String description) {
            super(description);
            this.status = status;
            this.error = error;
        }
    }

    public PanelApiServer(int port, Path dataFile) throws IOException {
        requestedPort = port;
        data = new PanelData(dataFile);
        lifetimeMillis = Long.getLong("panelapi.tokenLifetime", data.tokenLifetimeSeconds) * 1000;
    }

    public PanelApiServer(int port) throws IOException {
        this(port, Paths.get(System.getProperty("panelapi.data", "stubs/server/panel-data.json")));
    }

    public void start() throws IOException {
        // Only clients on this machine can reach it. Port 0 lets the system pick a free port,
        // which getPort reports only after start has bound it.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort), 0);
        server.createContext(PREFIX, this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** Test hook: every access token issued so far stops working; refresh tokens still do. */
    public synchronized void expireAccessTokens() {
        // Setting the time to zero makes authorize treat it as past. byRefresh is untouched, so
        // the app's refresh path still gets a fresh pair.
        for (Grant g : byAccess.values()) g.expires = 0;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        if (path.endsWith("/")) path = path.substring(0, path.length() - 1);
        int status = 200;
        String type = "application/json; charset=utf-8";
        String answer;
        try {
            if (path.equals("terms")) {
                type = "text/html; charset=utf-8";
                // The terms page is one paragraph built from tac_text, served without a token or
                // body check.
                answer = "<html><body><p>" + data.tacText + "</p></body></html>";
            } else {
                JsonObject body = body(exchange);
                // Only one request at a time reads or changes the grant maps and the user fields.
                synchronized (this) {
                    answer = gson.toJson(route(exchange, path, body));
                }
            }
        } catch (ApiError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("error", e.error);
            error.addProperty("description", e.getMessage());
            answer = gson.toJson(error);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonObject route(HttpExchange exchange, String path, JsonObject body) {
        String method = exchange.getRequestMethod();
        switch (path) {
            case "users/login":
                expect(method, "POST");
                return login(body);
            case "users/refresh_token":
                expect(method, "POST");
                return refresh(body);
            case "users/reset_password":
                expect(method, "POST");
                return resetPassword(body);
        }
        Grant grant = authorize(exchange);
        PanelData.User user = grant.user;
        LocalDateTime now = LocalDateTime.now();
        Map<String, String> query = query(exchange);
        switch (path) {
            case "users/logout":
                expect(method, "POST");
                byAccess.remove(grant.access);
                byRefresh.remove(grant.refresh);
                return message("Ha cerrado la sesión.");
            case "users/change_password":
                expect(method, "POST");
                return changePassword(user, body);
            case "users/accept_tac":
                expect(method, "PATCH");
                user.acceptTac = body.has("accept_tac") && body.get("accept_tac").getAsBoolean();
                return message(user.acceptTac ? "Ha aceptado los términos y condiciones."
                        : "No ha aceptado los términos y condiciones.");
            case "companies":
                expect(method, "GET");
                return companies(user);
            case "vehicles/panel":
                expect(method, "GET");
                return panel(user, query.get("company_id"), now);
        }
        String[] parts = path.split("/");
        if (parts.length == 3 && parts[0].equals("vehicles")) {
            expect(method, "GET");
            PanelData.Vehicle vehicle = vehicle(user, parts[1]);
            boolean reduced = "true".equals(query.get("reduced"));
            JsonObject o = new JsonObject();
            switch (parts[2]) {
                case "real_time":
                    return vehicle.realTime(now);
                case "use_details":
                    for (int day = 0; day < (reduced ? 1 : 2); day++) o.add(day == 0 ? "today" : "yesterday", vehicle.useDetail(now, day));
                    return o;
                case "events":
                    for (int day = 0; day < (reduced ? 1 : 2); day++) o.add(day == 0 ? "today" : "yesterday", vehicle.events(now, day));
                    return o;
                case "tracking":
                    boolean events = "true".equals(query.get("events"));
                    for (int day = 0; day < (reduced ? 1 : 2); day++) o.add(day == 0 ? "today" : "yesterday", vehicle.tracking(now, day, events));
                    return o;
            }
        }
        throw new ApiError(404, "not_found", "El recurso no existe.");
    }

    private JsonObject login(JsonObject body) {
        checkClient(body, "password");
        PanelData.User user = data.users.get(text(body, "username"));
        if (user == null || !user.password.equals(text(body, "password"))) {
            throw new ApiError(400, "invalid_credentials", "Usuario o contraseña incorrectos.");
        }
        JsonObject o = issue(user);
        JsonObject tac = new JsonObject();
        // The terms link points back at this server, so it needs the bound port that start
        // provides.
        tac.addProperty("url", "http://127.0.0.1:" + getPort() + PREFIX + "terms/");
        tac.addProperty("accept_tac", user.acceptTac);
        o.add("tac", tac);
        return o;
    }

    private JsonObject refresh(JsonObject body) {
        checkClient(body, "refresh_token");
        // The refresh token is removed before the check, so each one works only once, and the old
        // access token is dropped with it even if it is still valid.
        Grant old = byRefresh.remove(String.valueOf(text(body, "refresh_token")));
        if (old == null) {
            throw new ApiError(400, "invalid_refresh_token", "La sesión ha caducado. Inicie sesión de nuevo.");
        }
        byAccess.remove(old.access);
        return issue(old.user);
    }

    private JsonObject resetPassword(JsonObject body) {
        PanelData.User user = data.users.get(text(body, "username"));
        if (user == null) {
            throw new ApiError(400, "unknown_user", "No existe ningún usuario con ese nombre.");
        }
        // the new password goes to the user's e-mail, which this stand-in does not send
        user.password = hex(6);
        return message("Le hemos enviado una contraseña nueva por correo electrónico.");
    }

    private JsonObject changePassword(PanelData.User user, JsonObject body) {
        if (!user.password.equals(text(body, "password"))) {
            throw new ApiError(400, "invalid_password", "La contraseña actual no es correcta.");
        }
        String next = text(body, "new_password");
        if (next == null || next.isEmpty()) {
            throw new ApiError(400, "invalid_new_password", "La contraseña nueva no puede estar vacía.");
        }
        // Changed passwords, like reset ones, are kept only on the in-memory User and the data
        // file is never rewritten, so a restart brings back the file's passwords.
        user.password = next;
        return message("La contraseña se ha cambiado.");
    }

    private JsonObject companies(PanelData.User user) {
        JsonArray list = new JsonArray();
        for (int id : user.companies) {
            JsonObject c = new JsonObject();
            c.addProperty("id", id);
            c.addProperty("nombre", data.companies.get(id).nombre);
            list.add(c);
        }
        JsonObject o = new JsonObject();
        o.add("companies", list);
        return o;
    }

    private JsonObject panel(PanelData.User user, String companyId, LocalDateTime now) {
        PanelData.Company company = null;
        try {
            int id = Integer.parseInt(companyId);
            if (user.companies.contains(id)) company = data.companies.get(id);
        } catch (NumberFormatException e) {
            // falls through to the unknown company answer
        }
        if (company == null) throw new ApiError(404, "unknown_company", "La empresa no existe.");
        JsonArray list = new JsonArray();
        for (int id : company.vehicles) list.add(data.vehicles.get(id).panel(now));
        JsonObject o = new JsonObject();
        o.add("vehicles", list);
        return o;
    }

    /** The vehicle, when it belongs to one of the user's companies. */
    private PanelData.Vehicle vehicle(PanelData.User user, String id) {
        for (int companyId : user.companies) {
            for (int vehicleId : data.companies.get(companyId).vehicles) {
                if (String.valueOf(vehicleId).equals(id)) return data.vehicles.get(vehicleId);
            }
        }
        throw new ApiError(404, "unknown_vehicle", "El vehículo no existe.");
    }

    private void checkClient(JsonObject body, String grantType) {
        if (!grantType.equals(text(body, "grant_type"))) {
            throw new ApiError(400, "unsupported_grant_type", "Tipo de acceso no admitido.");
        }
        if (!data.clientId.equals(text(body, "client_id")) || !data.clientSecret.equals(text(body, "client_secret"))) {
            throw new ApiError(401, "invalid_client", "Aplicación no autorizada.");
        }
    }

    private Grant authorize(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Grant grant = header != null && header.startsWith("Bearer ") ? byAccess.get(header.substring(7)) : null;
        if (grant == null || grant.expires <= System.currentTimeMillis()) {
            throw new ApiError(401, "invalid_token", "La sesión ha caducado.");
        }
        return grant;
    }

    private JsonObject issue(PanelData.User user) {
        Grant grant = new Grant();
        grant.user = user;
        grant.access = hex(32);
        grant.refresh = hex(32);
        grant.expires = System.currentTimeMillis() + lifetimeMillis;
        byAccess.put(grant.access, grant);
        byRefresh.put(grant.refresh, grant);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", grant.access);
        o.addProperty("refresh_token", grant.refresh);
        // expires_in is in whole seconds: a 3600 s lifetime is 3600000 ms here and answers 3600.
        o.addProperty("expires_in", lifetimeMillis / 1000);
        return o;
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    private static void expect(String method, String wanted) {
        if (!method.equals(wanted)) throw new ApiError(405, "method_not_allowed", "Método no admitido.");
    }

    private static JsonObject message(String text) {
        JsonObject o = new JsonObject();
        o.addProperty("msg", text);
        return o;
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    private static JsonObject body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        }
        String s = new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
        if (s.isEmpty()) return new JsonObject();
        try {
            JsonElement e = JsonParser.parseString(s);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonSyntaxException e) {
            // answered below
        }
        throw new ApiError(400, "invalid_request", "La petición no es válida.");
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> map = new HashMap<>();
        String q = exchange.getRequestURI().getRawQuery();
        if (q == null) return map;
        for (String pair : q.split("&")) {
            int i = pair.indexOf('=');
            try {
                if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /** Runs the server until the process is stopped: [port] [data file]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("panelapi.port", 8089);
        PanelApiServer server = args.length > 1 ? new PanelApiServer(port, Paths.get(args[1])) : new PanelApiServer(port);
        server.start();
        System.out.println("Panel API stand-in on http://127.0.0.1:" + server.getPort() + PREFIX);
    }
}
