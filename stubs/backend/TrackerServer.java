/*
 * Stand-in for the tracker REST server that the app talks to, which cannot be reached from here.
 * JDK only: java stubs/backend/TrackerServer.java PORT DATA_FILE serves /api/... on 127.0.0.1.
 * Every reply is computed from the data file (users, trackers and their GPS points) and the
 * request's parameters. The data file's format is described in stubs/backend/sample-data.csv.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

public class TrackerServer {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    record User(String userId, String password, String custId) {
    }

    record Tracker(String bbid, String name, String typeName, String custId, String table, List<Point> points) {
        /** The latest point, or null for a tracker with none. */
        Point latest() {
            return points.isEmpty() ? null : points.get(points.size() - 1);
        }

        String state() {
            return latest() == null ? "Parked" : latest().state();
        }

        List<Point> between(LocalDateTime from, LocalDateTime to) {
            return points.stream().filter(p -> !p.time.isBefore(from) && !p.time.isAfter(to)).toList();
        }
    }

    record Point(LocalDateTime time, double lat, double lng, double speed, int battery, boolean charging, String location) {
        String state() {
            return charging ? "Charging" : speed > 0 ? "Moving" : "Parked";
        }
    }

    final List<User> users = new ArrayList<>();
    final List<Tracker> trackers = new ArrayList<>();

    /** Reads the data file; "today" and "yesterday" in a point's time stand for those dates. */
    public TrackerServer(Path data) throws IOException {
        Map<String, Tracker> byId = new LinkedHashMap<>();
        String today = LocalDate.now().toString(), yesterday = LocalDate.now().minusDays(1).toString();
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split(",", line.startsWith("point,") ? 9 : -1);
            switch (f[0]) {
                case "user" -> users.add(new User(f[1], f[2], f[3]));
                case "tracker" -> {
                    Tracker t = new Tracker(f[1], f[2], f[3], f[4], f[5], new ArrayList<>());
                    byId.put(t.bbid, t);
                    trackers.add(t);
                }
                case "point" -> byId.get(f[1]).points.add(new Point(
                        LocalDateTime.parse(f[2].replace("yesterday", yesterday).replace("today", today), TIME),
                        Double.parseDouble(f[3]), Double.parseDouble(f[4]), Double.parseDouble(f[5]),
                        Integer.parseInt(f[6]), f[7].equals("1"), f[8].trim()));
                default -> throw new IOException("unknown record: " + line);
            }
        }
        for (Tracker t : trackers) {
            t.points.sort(Comparator.comparing(Point::time));
        }
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Path.of(args[1]));
        System.out.println("Tracker server on http://127.0.0.1:" + server.getAddress().getPort());
    }

    /** Starts the server on 127.0.0.1 and the port (0: any free one). */
    public static HttpServer start(int port, Path data) throws IOException {
        TrackerServer app = new TrackerServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", app::handle);
        server.start();
        return server;
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length()).toLowerCase(Locale.ROOT);
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        Object reply;
        try {
            reply = switch (path) {
                case "appapi/blackboxloginnew" -> login(q);
                case "trackerreport/listvehiclesinfoonmap" -> mapList(q);
                case "trackerreport/vehiclesstatusgraph" -> statusGraph(q);
                case "adminapi/gettoptendistance" -> topTen(q);
                case "trackerreport/livestatus" -> liveStatus(q);
                case "trackerreport/gettrackerchargingreport" -> chargingReport(q);
                case "trackerreport/distancereport" -> distanceReport(q);
                case "trackerreport/getallstoppagereport" -> stoppageReport(q);
                case "trackerreport/getlatlongsummarydetailsreport" -> summary(q);
                case "adminapi/getvehicles" -> vehicles(q);
                case "trackerreport/getplaybackdataresult" -> playback(q);
                default -> null;
            };
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"Message\":" + json(String.valueOf(e)) + "}");
            return;
        }
        if (reply == null) {
            send(exchange, 404, "{\"Message\":\"No data found\"}");
        } else {
            send(exchange, 200, json(reply));
        }
    }

    Object login(Map<String, String> q) {
        for (User u : users) {
            if (u.userId.equals(q.get("userID")) && sha1(u.password).equalsIgnoreCase(q.get("password"))) {
                return map("CustId", u.custId);
            }
        }
        return map("CustId", null);
    }

    Object mapList(Map<String, String> q) {
        List<Tracker> own = own(q.get("userId"));
        int from = Integer.parseInt(q.getOrDefault("startLength", "1")) - 1;
        int to = Math.min(own.size(), Integer.parseInt(q.getOrDefault("endLength", String.valueOf(own.size()))));
        List<Object> rows = new ArrayList<>();
        for (Tracker t : own.subList(Math.min(from, to), to)) {
            Point p = t.latest();
            String state = t.state();
            rows.add(map("lat", p == null ? "0" : String.valueOf(p.lat), "lng", p == null ? "0" : String.valueOf(p.lng),
                    "loc", p == null ? "" : p.location, "iconURL", icon(state), "name", t.name,
                    "type", state.equals("Charging") ? "4" : state.equals("Moving") ? "2" : "5"));
        }
        return map("vehicleMapList", rows);
    }

    Object statusGraph(Map<String, String> q) {
        List<Tracker> own = own(q.get("custid"));
        return map("ON", count(own, "Moving"), "OFF", count(own, "Parked"), "Charging", count(own, "Charging"));
    }

    Object topTen(Map<String, String> q) {
        List<Tracker> own = new ArrayList<>(own(q.get("custid")));
        own.sort(Comparator.comparingDouble((Tracker t) -> distance(t.points)).reversed());
        List<Object> rows = new ArrayList<>();
        for (Tracker t : own.subList(0, Math.min(10, own.size()))) {
            rows.add(map("VehicleName", t.name, "Distance", km(distance(t.points))));
        }
        return rows;
    }

    Object liveStatus(Map<String, String> q) {
        String code = q.getOrDefault("StatusCode", "");
        List<Tracker> rows = search(own(q.get("custid")), q).stream()
                .filter(t -> code.isEmpty() || code.equals("null") || t.state().startsWith(code)).toList();
        return page(rows, q, 0, t -> {
            Point p = t.latest();
            return map("BBID", t.bbid, "VIconName", t.typeName, "VIcon", "/Images/" + t.typeName.toLowerCase(Locale.ROOT) + ".png~" + t.typeName,
                    "VehicleName", t.name, "ProgressStatus", t.state(), "Status", icon(t.state()),
                    "DateTime", p == null ? "" : TIME.format(p.time), "LocationWithoutLink", p == null ? "" : p.location,
                    "Latitude", p == null ? "0" : String.valueOf(p.lat), "Longitude", p == null ? "0" : String.valueOf(p.lng),
                    "batteryText", "/Images/battery" + (p == null ? 0 : p.battery / 25 * 25) + ".png~" + (p == null ? 0 : p.battery),
                    "batteryTooltip", "Battery " + (p == null ? 0 : p.battery) + "%");
        });
    }

    Object chargingReport(Map<String, String> q) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Tracker t : own(q.get("CustId"))) {
            t.points.stream().filter(Point::charging).reduce((a, b) -> b).ifPresent(p -> rows.add(map(
                    "Tracker", t.name, "Trackerid", t.bbid, "Datadate", TIME.format(p.time),
                    "days", String.valueOf(ChronoUnit.DAYS.between(p.time, LocalDateTime.now())))));
        }
        return page(rows, q, 1, r -> r);
    }

    Object distanceReport(Map<String, String> q) {
        LocalDateTime from = date(q.get("beginDate"), false), to = date(q.get("endDate"), true);
        return page(search(own(q.get("custid")), q), q, 0, t -> {
            List<Point> in = t.between(from, to);
            List<Object> stretches = new ArrayList<>();
            double cumulative = 0;
            for (int i = 1; i < in.size(); i++) {
                if (in.get(i).speed <= 0) {
                    continue;
                }
                int start = i - 1;
                while (i + 1 < in.size() && in.get(i + 1).speed > 0) {
                    i++;
                }
                double km = distance(in.subList(start, i + 1));
                cumulative += km;
                Point s = in.get(start);
                stretches.add(map("VehicleName", t.name, "StartDateTime", TIME.format(s.time), "EndDateTime", TIME.format(in.get(i).time),
                        "DistanceTravelled", km(km), "Duration", hms(Duration.between(s.time, in.get(i).time).getSeconds()),
                        "CumulativeDistance", km(cumulative), "StartLocation", s.location,
                        "StartLatitude", String.valueOf(s.lat), "StartLongitude", String.valueOf(s.lng)));
            }
            return map("VehicleName", t.name, "TotalDistance", km(distance(in)), "objTravelReport", stretches.isEmpty() ? null : stretches);
        });
    }

    Object stoppageReport(Map<String, String> q) {
        LocalDateTime from = date(q.get("beginDate"), false), to = date(q.get("endDate"), true);
        String[] interval = q.getOrDefault("interval", "0-0").split("-");
        long min = Long.parseLong(interval[0]), max = Long.parseLong(interval[1]);
        return page(search(own(q.get("custid")), q), q, 0, t -> {
            List<Point> in = t.between(from, to);
            List<Object> stops = new ArrayList<>();
            long total = 0;
            for (int i = 0; i < in.size(); i++) {
                if (in.get(i).speed > 0) {
                    continue;
                }
                Point s = in.get(i);
                while (i + 1 < in.size() && in.get(i + 1).speed <= 0) {
                    i++;
                }
                Point end = in.get(i + 1 < in.size() ? i + 1 : i);
                long secs = Duration.between(s.time, end.time).getSeconds();
                boolean keep = min == 0 && max == 0 || (max == min + 1 ? secs >= min : secs >= min && secs < max);
                if (keep) {
                    total += secs;
                    stops.add(map("StartDate", TIME.format(s.time), "StopDate", TIME.format(end.time), "Duration", hms(secs),
                            "StopLocation", s.location, "StopLatitude", String.valueOf(s.lat), "StopLongitude", String.valueOf(s.lng)));
                }
            }
            return map("VehicleName", t.name, "StoppageCount", String.valueOf(stops.size()), "TotalStoppageTime", hms(total),
                    "objStoppageReport", stops.isEmpty() ? null : stops);
        });
    }

    Object summary(Map<String, String> q) {
        LocalDateTime from = date(q.get("beginDate"), false), to = date(q.get("endDate"), true);
        return page(search(own(q.get("custid")), q), q, 0, t -> {
            List<Object> points = new ArrayList<>();
            for (Point p : t.between(from, to)) {
                points.add(map("dateTime", TIME.format(p.time), "BatteryLevel", p.battery + "%", "Location", p.location,
                        "status", "<b>" + p.state() + "</b>"));
            }
            return map("vehname", t.name, "Latlongdata", points);
        });
    }

    Object vehicles(Map<String, String> q) {
        List<Object> rows = new ArrayList<>();
        for (Tracker t : own(q.get("custid"))) {
            rows.add(map("Text", t.name, "Value", t.table));
        }
        return rows;
    }

    /** The route in the range, or null (404) when it holds no point. */
    Object playback(Map<String, String> q) {
        LocalDateTime from = date(q.get("fromDate"), false), to = date(q.get("toDate"), true);
        List<Object> route = new ArrayList<>();
        for (Tracker t : trackers) {
            if (t.table.equals(q.get("tableName"))) {
                for (Point p : t.between(from, to)) {
                    route.add(map("Latitude", String.valueOf(p.lat), "Longitude", String.valueOf(p.lng), "Location", p.location));
                }
            }
        }
        return route.isEmpty() ? null : map("RouteDataList", route);
    }

    List<Tracker> own(String custId) {
        return trackers.stream().filter(t -> t.custId.equals(custId)).toList();
    }

    static List<Tracker> search(List<Tracker> rows, Map<String, String> q) {
        String text = q.getOrDefault("sSearch", "").toLowerCase(Locale.ROOT);
        return rows.stream().filter(t -> t.name.toLowerCase(Locale.ROOT).contains(text)).toList();
    }

    /** iTotalRecords counts the rows before paging; iDisplayStart counts from first (0 or 1). */
    static <T> Map<String, Object> page(List<T> rows, Map<String, String> q, int first, Function<T, Object> row) {
        int start = Math.max(0, Integer.parseInt(q.getOrDefault("iDisplayStart", String.valueOf(first))) - first);
        int length = Integer.parseInt(q.getOrDefault("iDisplayLength", "-1"));
        int end = length < 0 ? rows.size() : Math.min(rows.size(), start + length);
        List<Object> shown = new ArrayList<>();
        for (T t : rows.subList(Math.min(start, end), end)) {
            shown.add(row.apply(t));
        }
        return map("iTotalRecords", rows.size(), "aaData", shown);
    }

    static long count(List<Tracker> rows, String state) {
        return rows.stream().filter(t -> t.state().equals(state)).count();
    }

    static String icon(String state) {
        return "/Images/" + state.toLowerCase(Locale.ROOT) + ".png~" + state;
    }

    /** Great-circle kilometres along the points in order. */
    static double distance(List<Point> points) {
        double km = 0;
        for (int i = 1; i < points.size(); i++) {
            Point a = points.get(i - 1), b = points.get(i);
            double dLat = Math.toRadians(b.lat - a.lat), dLng = Math.toRadians(b.lng - a.lng);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.pow(Math.sin(dLng / 2), 2);
            km += 2 * 6371.0088 * Math.asin(Math.sqrt(h));
        }
        return km;
    }

    static String km(double km) {
        return String.format(Locale.ROOT, "%.2f", km);
    }

    static String hms(long secs) {
        return String.format(Locale.ROOT, "%02d:%02d:%02d", secs / 3600, secs / 60 % 60, secs % 60);
    }

    /** Parses y-M-d H:m[:s[.SSS]] without zero padding; an end given to the minute takes in that whole minute. */
    static LocalDateTime date(String text, boolean end) {
        String[] parts = text.trim().split("\\s+");
        String[] d = parts[0].split("-");
        String[] t = parts.length > 1 ? parts[1].split("[:.]") : new String[0];
        LocalDateTime value = LocalDateTime.of(Integer.parseInt(d[0]), Integer.parseInt(d[1]), Integer.parseInt(d[2]),
                t.length > 0 ? Integer.parseInt(t[0]) : 0, t.length > 1 ? Integer.parseInt(t[1]) : 0, t.length > 2 ? Integer.parseInt(t[2]) : 0);
        if (end && t.length < 3) {
            value = value.plus(t.length < 2 ? Duration.ofDays(1).minusNanos(1) : Duration.ofMinutes(1).minusNanos(1));
        }
        return value;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return q;
    }

    static String sha1(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    static String json(Object value) {
        if (value == null) {
            return "null";
        } else if (value instanceof Number) {
            return value.toString();
        } else if (value instanceof Map<?, ?> m) {
            List<String> fields = new ArrayList<>();
            m.forEach((k, v) -> fields.add(json(k) + ":" + json(v)));
            return "{" + String.join(",", fields) + "}";
        } else if (value instanceof List<?> l) {
            return "[" + String.join(",", l.stream().map(TrackerServer::json).toList()) + "]";
        }
        StringBuilder s = new StringBuilder("\"");
        for (char c : value.toString().toCharArray()) {
            s.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return s.append('"').toString();
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
