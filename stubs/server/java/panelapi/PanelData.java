/*
 * Stand-in for the fleet panel's store behind its mobile web API: the users, companies and
 * vehicles read from the data file (stubs/server/panel-data.json), and the readings, use details,
 * events and tracks of each vehicle, worked out from its compact seed in that file (state, speed,
 * position, minutes since its last report, whether it reported today). The same vehicle and day
 * always give the same numbers, so every page of a vehicle agrees with the others.
 */
package panelapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

class PanelData {

    static final DateTimeFormatter TIMESTAMP = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    final String clientId;
    final String clientSecret;
    final long tokenLifetimeSeconds;
    final String tacText;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Integer, Company> companies = new LinkedHashMap<>();
    final Map<Integer, Vehicle> vehicles = new LinkedHashMap<>();
    /** Engine-hour labels in the chart's colour order: idle, driving, engine off, power take-off. */
    private final String[] engineStates;
    private final String[] eventTypes;
    private final String[] drivers;

    static class User {
        final String username;
        String password;
        boolean acceptTac;
        final List<Integer> companies = new ArrayList<>();

        User(String username) {
            this.username = username;
        }
    }

    static class Company {
        int id;
        String nombre;
        final List<Integer> vehicles = new ArrayList<>();
    }

    PanelData(Path file) throws IOException {
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        clientId = root.get("client_id").getAsString();
        clientSecret = root.get("client_secret").getAsString();
        tokenLifetimeSeconds = root.get("token_lifetime_seconds").getAsLong();
        tacText = root.get("tac_text").getAsString();
        engineStates = strings(root.getAsJsonArray("engine_states"));
        eventTypes = strings(root.getAsJsonArray("event_types"));
        drivers = strings(root.getAsJsonArray("drivers"));
        for (JsonElement e : root.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User(o.get("username").getAsString());
            u.password = o.get("password").getAsString();
            u.acceptTac = o.get("accept_tac").getAsBoolean();
            for (JsonElement id : o.getAsJsonArray("companies")) u.companies.add(id.getAsInt());
            users.put(u.username, u);
        }
        for (JsonElement e : root.getAsJsonArray("companies")) {
            JsonObject o = e.getAsJsonObject();
            Company c = new Company();
            c.id = o.get("id").getAsInt();
            c.nombre = o.get("nombre").getAsString();
            for (JsonElement id : o.getAsJsonArray("vehicles")) c.vehicles.add(id.getAsInt());
            companies.put(c.id, c);
        }
        for (JsonElement e : root.getAsJsonArray("vehicles")) {
            Vehicle v = new Vehicle(e.getAsJsonObject());
            vehicles.put(v.id, v);
        }
    }

    private static String[] strings(JsonArray a) {
        String[] s = new String[a.size()];
        for (int i = 0; i < s.length; i++) s[i] = a.get(i).getAsString();
        return s;
    }

    private static String one(double d) {
        return String.format(Locale.ROOT, "%.1f", d);
    }

    private static JsonObject pair(String description, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("description", description);
        if (value == null) o.add("value", JsonNull.INSTANCE);
        else o.addProperty("value", value);
        return o;
    }

    private static JsonObject position(double lat, double lon, int direction) {
        JsonObject o = new JsonObject();
        o.addProperty("latitude", Math.round(lat * 1e6) / 1e6);
        o.addProperty("longitude", Math.round(lon * 1e6) / 1e6);
        o.addProperty("direction", direction);
        return o;
    }

    /** One event of a day: its type, minute of the day and the track point it happened at (-1: none). */
    private static class Event implements Comparable<Event> {
        String type;
        int minute;
        int point;

        @Override
        public int compareTo(Event o) {
            return Integer.compare(minute, o.minute);
        }
    }

    /** Everything one vehicle did on one day (0 today, 1 yesterday). */
    private class Day {
        boolean hasData;
        String timestamp;
        final List<double[]> track = new ArrayList<>();
        final List<Event> events = new ArrayList<>();
        /** Hours idle, driving, engine off, power take-off. */
        final double[] hours = new double[4];
        double avgSpeed;
        int consumption;
    }

    class Vehicle {
        final int id;
        final String name;
        final int state;
        final boolean alarms;
        final boolean flaws;
        final double speed;
        /** Minutes since the last report; for a vehicle silent today, minutes before midnight. */
        final int ago;
        /** latitude, longitude, direction; null when its position is unknown */
        final double[] pos;
        final String place;
        final boolean reportedToday;

        Vehicle(JsonObject o) {
            id = o.get("id").getAsInt();
            name = o.get("name").getAsString();
            state = o.get("state").getAsInt();
            alarms = o.has("alarms") && o.get("alarms").getAsBoolean();
            flaws = o.has("flaws") && o.get("flaws").getAsBoolean();
            speed = o.has("speed") ? o.get("speed").getAsDouble() : 0;
            ago = o.get("ago").getAsInt();
            JsonArray p = o.getAsJsonArray("pos");
            pos = p == null ? null : new double[]{p.get(0).getAsDouble(), p.get(1).getAsDouble(), p.get(2).getAsDouble()};
            place = o.has("place") ? o.get("place").getAsString() : null;
            reportedToday = !o.has("today") || o.get("today").getAsBoolean();
        }

        boolean off() {
            return state <= 1;
        }

        String driver() {
            // Drivers are assigned by id modulo the list, so a vehicle always shows the same
            // driver. For example, id 7 with three drivers gives drivers[1].
            return drivers[id % drivers.length];
        }

        String ebs() {
            return flaws ? "Fallo" : "OK";
        }

        LocalDateTime lastReport(LocalDateTime now) {
            return reportedToday ? now.minusMinutes(ago) : now.toLocalDate().atStartOfDay().minusMinutes(ago);
        }

        JsonObject panel(LocalDateTime now) {
            JsonObject o = new JsonObject();
            o.addProperty("id", id);
            o.addProperty("vehicle_description", name);
            o.addProperty("vehicle_state", state);
            o.addProperty("timestamp", TIMESTAMP.format(lastReport(now)));
            o.addProperty("alarms", alarms);
            o.addProperty("flaws", flaws);
            if (pos != null) o.add("position", position(pos[0], pos[1], (int) pos[2]));
            o.addProperty("ebs", ebs());
            o.addProperty("speed", speed);
            return o;
        }

        JsonObject realTime(LocalDateTime now) {
            // Seeding with the id makes every call for a vehicle give the same RPM, fuel,
            // temperatures and odometer, whatever the time.
            Random r = new Random(id);
            JsonArray fields = new JsonArray();
            if (reportedToday) {
                int rpm = off() ? 0 : state == 2 ? 750 + r.nextInt(100) : 1100 + (int) (speed * 6);
                fields.add(pair("Velocidad (km/h)", one(speed)));
                fields.add(pair("RPM", String.valueOf(rpm)));
                fields.add(pair("Nivel de combustible (%)", String.valueOf(15 + r.nextInt(80))));
                fields.add(pair("Temperatura motor (°C)", String.valueOf(off() ? 20 : 84 + r.nextInt(9))));
                fields.add(pair("Odómetro (km)", one(80000 + r.nextInt(500000) + r.nextInt(10) / 10.0)));
                fields.add(pair("Conductor", driver()));
                fields.add(pair("EBS", ebs()));
                // a tractor unit pulls no refrigerated trailer, so that reading has no value
                fields.add(pair("Temperatura remolque (°C)", state == 10 ? null : one(2 + r.nextInt(40) / 10.0)));
            }
            JsonObject o = new JsonObject();
            o.addProperty("timestamp", TIMESTAMP.format(lastReport(now)));
            o.addProperty("vehicle_state", state);
            o.addProperty("nearest_location", pos == null ? null : place);
            o.add("fields", fields);
            return o;
        }

        private Day day(LocalDateTime now, int day) {
            Day d = new Day();
            // The seed is built from the vehicle and the day; for example, vehicle 12 yesterday
            // uses 12001. So use details, events and tracking for one day repeat the same draws in
            // the same order, and reordering the steps below would change every number.
            Random r = new Random(id * 1000L + day);
            d.hasData = day == 1 || reportedToday;
            if (!d.hasData) return d;
            LocalDateTime last = lastReport(now);
            LocalDate date = now.toLocalDate().minusDays(day);
            boolean lastThatDay = last.toLocalDate().equals(date);
            boolean today = day == 0;
            d.timestamp = TIMESTAMP.format(lastThatDay ? last : date.atTime(23, 59));
            // minutes of the day the vehicle was out: a shift of up to 10 h, ending at its last report
            int end = lastThatDay ? last.getHour() * 60 + last.getMinute() : 17 * 60;
            // For example, a last report at 14:30 gives end 870 and start 270. A day without the
            // last report uses 17:00, which gives end 1020 and start 420.
            int start = Math.max(0, end - 600);

            // a vehicle that is off now stayed parked all day today
            boolean moved = !(today && off());
            if (pos != null && moved) {
                // yesterday's route ends where today's starts
                List<double[]> later = today ? null : day(now, 0).track;
                track(r, later == null || later.isEmpty() ? pos : later.get(0), d.track);
            }
            int count = (alarms ? 2 : 0) + r.nextInt(3);
            for (int i = 0; i < count; i++) {
                Event e = new Event();
                e.type = eventTypes[r.nextInt(eventTypes.length)];
                e.minute = start + r.nextInt(end - start + 1);
                // the point of the route reached at that minute
                e.point = d.track.isEmpty() ? -1 : (e.minute - start) * (d.track.size() - 1) / Math.max(1, end - start);
                d.events.add(e);
            }
            Collections.sort(d.events);

            double total = today ? end / 60.0 : 24;
            double[] w = moved
                    ? new double[]{state == 9 ? 0 : 1 + r.nextInt(3), 3 + r.nextInt(6), 8 + r.nextInt(8),
                            state == 6 || state == 10 ? 1 + r.nextInt(3) : 0}
                    : new double[]{0, 0, 1, 0};
            double sum = w[0] + w[1] + w[2] + w[3];
            // The weights are scaled to the day's hours and rounded to tenths. For example,
            // weights 2, 5, 10 and 0 over 24 h give 2.8, 7.1, 14.1 and 0.
            for (int i = 0; i < 4; i++) d.hours[i] = Math.round(total * w[i] / sum * 10) / 10.0;
            d.avgSpeed = d.hours[1] == 0 ? 0 : 55 + r.nextInt(30);
            d.consumption = 28 + r.nextInt(9);
            return d;
        }

        /** A route of 8 to 14 points ending at the given point, walked backwards from it. */
        private void track(Random r, double[] last, List<double[]> out) {
            int n = 8 + r.nextInt(7);
            double lat = last[0], lon = last[1];
            double heading = last[2];
            out.add(new double[]{lat, lon, heading});
            for (int i = 1; i < n; i++) {
                // Each step turns the heading by -40 to +40 degrees and keeps it below 360. The
                // earlier point is moved back along the new heading and inserted at the front, so
                // the given point ends the list.
                heading = (heading + r.nextInt(81) - 40 + 360) % 360;
                double step = 0.004 + r.nextInt(60) / 10000.0;
                lat -= step * Math.cos(Math.toRadians(heading));
                lon -= step * Math.sin(Math.toRadians(heading));
                out.add(0, new double[]{lat, lon, heading});
            }
        }

        JsonObject useDetail(LocalDateTime now, int day) {
            Day d = day(now, day);
            JsonArray fields = new JsonArray();
            JsonArray engine = new JsonArray();
            if (d.hasData) {
                double km = d.hours[1] * d.avgSpeed;
                fields.add(pair("Distancia recorrida (km)", one(km)));
                fields.add(pair("Velocidad media (km/h)", one(d.avgSpeed)));
                fields.add(pair("Combustible consumido (l)", one(km * d.consumption / 100)));
                fields.add(pair("Consumo medio (l/100 km)", String.valueOf(d.consumption)));
                fields.add(pair("Horas de motor (h)", one(d.hours[0] + d.hours[1] + d.hours[3])));
                fields.add(pair("Conductor", driver()));
                for (int i = 0; i < 4; i++) {
                    if (d.hours[i] > 0) engine.add(pair(engineStates[i], one(d.hours[i])));
                }
            }
            return detail(d, fields, engine);
        }

        JsonObject events(LocalDateTime now, int day) {
            Day d = day(now, day);
            JsonArray fields = new JsonArray();
            // Minutes are shown as hours and minutes, so 870 becomes 14:30, and the % 24 keeps the
            // hour valid.
            for (Event e : d.events) fields.add(pair(e.type, LocalTime.of(e.minute / 60 % 24, e.minute % 60).toString()));
            return detail(d, fields, new JsonArray());
        }

        private JsonObject detail(Day d, JsonArray fields, JsonArray engine) {
            JsonObject o = new JsonObject();
            o.addProperty("timestamp", d.timestamp);
            o.add("fields", fields);
            o.add("engine_hours", engine);
            return o;
        }

        JsonObject tracking(LocalDateTime now, int day, boolean withEvents) {
            Day d = day(now, day);
            JsonArray positions = new JsonArray();
            for (double[] p : d.track) {
                JsonObject o = new JsonObject();
                o.add("position", position(p[0], p[1], (int) p[2]));
                positions.add(o);
            }
            JsonObject o = new JsonObject();
            o.add("positions", positions);
            if (withEvents) {
                JsonArray events = new JsonArray();
                for (Event e : d.events) {
                    if (e.point < 0) continue;
                    double[] p = d.track.get(e.point);
                    JsonObject ev = new JsonObject();
                    ev.addProperty("description", e.type);
                    ev.add("position", position(p[0], p[1], (int) p[2]));
                    events.add(ev);
                }
                o.add("events", events);
            }
            return o;
        }
    }
}
