// Stands in for the tracking server: an in-memory HTTP API for tests and Robolectric runs.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * Answers the app's form-encoded POST requests with the JSON replies its response classes read.
 * Binds 127.0.0.1 only. One {@link World} holds all data; every request runs under its lock.
 */
public final class TrackingServer {
    public static final String DEMO_LOGIN = "demo@example.com";
    public static final String DEMO_PASSWORD = "demo-pass";
    /** A sub-user of the demo account; its login is taken, so signing up with it gives 206. */
    public static final String SECOND_LOGIN = "second@example.com";
    public static final String SECOND_PASSWORD = "second-pass";
    /** An account of its own (no master) whose service has no premium GIS. */
    public static final String NO_GIS_LOGIN = "basic@example.com";
    public static final String NO_GIS_PASSWORD = "basic-pass";
    public static final String DEMO_TIME_ZONE = "Europe/Berlin";
    /** UI domain that dealer/get_ui_config knows; any other domain but SERVICE_DOMAIN gives code 12. */
    public static final String DEALER_DOMAIN = "track.example.com";
    /** The service's own UI domain, the one the app starts with. */
    public static final String SERVICE_DOMAIN = "go.tracking.example";
    public static final int DEALER_ID = 7;

    /** Demo trackers: moving van, autocontrol car, phone (LBS), just registered, blocked, shared. */
    public static final int VAN_ID = 1001;
    public static final int CAR_ID = 1002;
    public static final int PHONE_ID = 1003;
    public static final int NEW_TRACKER_ID = 1004;
    public static final int BLOCKED_ID = 1005;
    public static final int SHARED_ID = 1006;
    /** Belongs to the second account; the demo user gets 201 for it. */
    public static final int FOREIGN_ID = 2001;

    static final ObjectMapper JSON = new ObjectMapper();
    static final String MONITOR_CONFIG_PATH = "mobile-migration/android_monitor.json";
    static final String NOTICE_PATH = "mobile-migration/notice.html";
    /** The tracker settings web page, for the tracker given as tracker_id. */
    static final String TRACKER_SETTINGS_PATH = "pro/applications/mconfig";

    private final HttpServer http;
    private final ExecutorService pool;
    private final World world = new World();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Integer> calls = new ConcurrentHashMap<>();
    private volatile String captchaShown;

    private TrackingServer(int port) throws IOException {
        UserApi.register(routes);
        TrackerApi.register(routes);
        TrackApi.register(routes);
        ChatTaskApi.register(routes);
        // The monitor config that the app fetches from its fixed address (routed here by the host).
        routes.put(MONITOR_CONFIG_PATH, call -> {
            ObjectNode config = object().put("enabled", true).put("showAlways", false)
                    .put("url", "https://monitor-config.example/" + NOTICE_PATH);
            config.putArray("packages").add(call.world.noticePackage);
            return config;
        });
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    public static TrackingServer start(int port) throws IOException {
        TrackingServer server = new TrackingServer(port);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The answer of a captcha made by captcha/create, or null for an unknown id. */
    public String captchaText(String captchaId) {
        synchronized (world) {
            return world.captchas.get(captchaId);
        }
    }

    /** The answer of the captcha whose picture was served last, as the user reads it. */
    public String captchaShown() {
        return captchaShown;
    }

    /** The push token that the app bound to this session, or null. */
    public String pushToken(String hash) {
        synchronized (world) {
            return world.pushTokens.get(hash);
        }
    }

    /**
     * Runs one API path in-process with the parameters given as name, value, ..., as the app's
     * request would; tests read the world's state this way. A failure throws with its code.
     */
    public JsonNode call(String path, String... nameValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            params.put(nameValues[i], nameValues[i + 1]);
        }
        return call(path, params);
    }

    private JsonNode call(String path, Map<String, String> params) {
        synchronized (world) {
            return routes.get(path).handle(new Call(world, params));
        }
    }

    /** How many requests for this path (such as "tracker/get_states") the app has sent. */
    public int calls(String path) {
        return calls.getOrDefault(path, 0);
    }

    /** A message that a tracker's device sends to its account's chat, as the push carries it. */
    public JsonNode deviceSays(int trackerId, String text) {
        synchronized (world) {
            return world.message(trackerId, true, "DELIVERED", text, System.currentTimeMillis()).deepCopy();
        }
    }

    /** Makes a tracker report new readings, as its device would: speed (km/h), fuel (l) and its first inputs. */
    public void report(int trackerId, int speed, double fuel, boolean... inputs) {
        synchronized (world) {
            World.Tracker t = world.trackers.get(trackerId);
            t.speed = speed;
            t.fuel = fuel;
            System.arraycopy(inputs, 0, t.inputs, 0, inputs.length);
        }
    }

    /** Makes the monitor config's service notice name another app package. */
    public void noticeFor(String appPackage) {
        synchronized (world) {
            world.noticePackage = appPackage;
        }
    }

    /** Takes the plugin of this module off the server's plugin list, as a server without it. */
    public void dropPlugin(String module) {
        synchronized (world) {
            world.plugins.removeIf(p -> p.path("module").asText().equals(module));
        }
    }

    /** Lets a tracker report from another place: moving at speed km/h, or parked at speed 0. */
    public void move(int trackerId, double lat, double lng, int speed) {
        synchronized (world) {
            World.Tracker t = world.trackers.get(trackerId);
            t.lat = lat;
            t.lng = lng;
            t.speed = speed;
            t.movement = speed > 0 ? "moving" : "parked";
        }
    }

    public static void main(String[] args) throws IOException {
        TrackingServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.url());
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            calls.merge(path, 1, Integer::sum);
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            parseForm(readBody(ex.getRequestBody()), params);
            if (path.equals("captcha/read")) {
                byte[] png;
                synchronized (world) {
                    captchaShown = world.captchas.get(params.get("id"));
                    png = captchaImage(captchaShown);
                }
                if (png == null) {
                    send(ex, 404, error(201, "Captcha not found"));
                } else {
                    ex.getResponseHeaders().set("Content-Type", "image/png");
                    ex.sendResponseHeaders(200, png.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(png);
                    }
                }
                return;
            }
            if (path.equals(NOTICE_PATH)) {
                sendPage(ex, "<html><body><h1>Service notice</h1><p>The service moves to a new app.</p></body></html>");
                return;
            }
            if (path.equals(TRACKER_SETTINGS_PATH)) {
                sendPage(ex, "<html><body><h1>Tracker settings</h1><p>Tracker " + params.get("tracker_id")
                        + "</p></body></html>");
                return;
            }
            if (!routes.containsKey(path)) {
                send(ex, 404, error(5, "Unknown method " + path));
                return;
            }
            try {
                send(ex, 200, call(path, params));
            } catch (ApiException e) {
                send(ex, 400, error(e.code, e.getMessage()));
            }
        } catch (RuntimeException e) {
            send(ex, 500, error(6, "Unexpected error: " + e));
        } finally {
            ex.close();
        }
    }

    private static ObjectNode error(int code, String description) {
        ObjectNode body = JSON.createObjectNode();
        body.putObject("status").put("code", code).put("description", description);
        // ErrorResponse keeps extra keys in a map the app reads as non-null, so one is always sent.
        body.put("success", false);
        return body;
    }

    private static void send(HttpExchange ex, int status, JsonNode body) throws IOException {
        byte[] bytes = JSON.writeValueAsBytes(body);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void sendPage(HttpExchange ex, String html) throws IOException {
        byte[] bytes = html.getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readBody(InputStream in) {
        Scanner all = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return all.hasNext() ? all.next() : "";
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        try {
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                into.put(key, value);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Segments a-g of each digit, drawn as bars so that no font is needed. */
    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    private static byte[] captchaImage(String digits) throws IOException {
        if (digits == null) {
            return null;
        }
        BufferedImage img = new BufferedImage(20 + 28 * digits.length(), 60, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), 60);
        g.setColor(Color.DARK_GRAY);
        int[][] bars = {{3, 0, 14, 4}, {16, 3, 4, 18}, {16, 23, 4, 18}, {3, 40, 14, 4},
                {0, 23, 4, 18}, {0, 3, 4, 18}, {3, 20, 14, 4}};
        for (int i = 0; i < digits.length(); i++) {
            int mask = SEGMENTS[digits.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((mask & (1 << s)) != 0) {
                    int[] b = bars[s];
                    g.fillRect(12 + 28 * i + b[0], 8 + b[1], b[2], b[3]);
                }
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** One API path. */
    interface Handler {
        JsonNode handle(Call call);
    }

    /** A failure the app reads as ErrorResponse. */
    static final class ApiException extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiException(int code, String description) {
            super(description);
            this.code = code;
        }
    }

    static ApiException fail(int code, String description) {
        return new ApiException(code, description);
    }

    static ObjectNode object() {
        return JSON.createObjectNode();
    }

    static ObjectNode success() {
        return object().put("success", true);
    }

    static ObjectNode listReply(List<? extends JsonNode> items) {
        ObjectNode reply = success();
        reply.putArray("list").addAll(items);
        return reply;
    }

    /** One request: its form parameters and typed readers that fail with code 7. */
    static final class Call {
        final World world;
        final Map<String, String> params;
        final long now = System.currentTimeMillis();

        Call(World world, Map<String, String> params) {
            this.world = world;
            this.params = params;
        }

        String text(String name) {
            String v = params.get(name);
            return v == null || v.trim().isEmpty() || v.equals("null") ? null : v;
        }

        static <T> T need(String name, T value) {
            if (value == null) {
                throw fail(7, "Missing parameter " + name);
            }
            return value;
        }

        String needText(String name) {
            return need(name, text(name));
        }

        Double optDouble(String name) {
            try {
                return text(name) == null ? null : Double.valueOf(text(name));
            } catch (NumberFormatException e) {
                throw fail(7, "Not a number: " + name);
            }
        }

        Integer optInt(String name) {
            Double v = optDouble(name);
            return v == null ? null : Integer.valueOf(v.intValue());
        }

        int needInt(String name) {
            return need(name, optInt(name));
        }

        boolean bool(String name, boolean otherwise) {
            return text(name) == null ? otherwise : Boolean.parseBoolean(text(name).trim());
        }

        /** Epoch milliseconds, as the app sends dates. */
        Long optTime(String name) {
            Double ms = optDouble(name);
            return ms == null ? null : Long.valueOf(ms.longValue());
        }

        long needTime(String name) {
            return need(name, optTime(name));
        }

        JsonNode json(String name) {
            String v = text(name);
            if (v == null) {
                return null;
            }
            try {
                return JSON.readTree(v);
            } catch (IOException e) {
                throw fail(7, "Not JSON: " + name);
            }
        }

        /** A JSON array such as [1,2]; null when absent. */
        List<JsonNode> array(String name) {
            JsonNode node = json(name);
            if (node == null || node.isNull()) {
                return null;
            }
            if (!node.isArray()) {
                throw fail(7, "Not a list: " + name);
            }
            List<JsonNode> out = new ArrayList<>();
            node.forEach(out::add);
            return out;
        }

        List<Integer> intList(String name) {
            List<JsonNode> nodes = array(name);
            if (nodes == null) {
                return null;
            }
            List<Integer> out = new ArrayList<>();
            nodes.forEach(n -> out.add(n.asInt()));
            return out;
        }

        /** The account of the session hash; 4 when it is missing or unknown. */
        World.Account account() {
            World.Account a = world.sessionAccount(text("hash"));
            if (a == null) {
                throw fail(4, "Session not found");
            }
            return a;
        }

        /** The account, if it is an owner (no master) or a sub-user with this right; 13 otherwise. */
        World.Account allowed(String right) {
            World.Account a = account();
            if (a.masterId != null && !a.rights.contains(right)) {
                throw fail(13, "Not permitted");
            }
            return a;
        }

        /** The tracker named by trackerId, seen by the caller and not blocked (201, 208). */
        World.Tracker tracker() {
            return tracker(needInt("trackerId"));
        }

        World.Tracker tracker(int id) {
            World.Tracker t = anyTracker(id);
            if (t.blocked) {
                throw fail(208, "Tracker is blocked");
            }
            return t;
        }

        /** Like tracker(id) but lets a blocked tracker through. */
        World.Tracker anyTracker(int id) {
            World.Account a = account();
            World.Tracker t = world.trackers.get(id);
            if (t == null || !world.canSee(a, t)) {
                throw fail(201, "Tracker not found");
            }
            return t;
        }
    }
}
