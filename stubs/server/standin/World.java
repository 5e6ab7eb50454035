// Stands in for the tracking server: the in-memory data that its replies read and its writes change.
package standin;

import com.fasterxml.jackson.core.json.JsonReadFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.IOException;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

/** Accounts, trackers and everything else the server knows; guarded by the server's lock. */
final class World {
    static final long MINUTE = 60_000L;
    static final long HOUR = 60 * MINUTE;
    static final long DAY = 24 * HOUR;

    final long createdAt = System.currentTimeMillis();
    final Map<Integer, Account> accounts = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();
    final Map<Integer, Tracker> trackers = new LinkedHashMap<>();
    /** Chat messages, tasks (also routes and checkpoints) and transactions are kept in reply shape. */
    final List<ObjectNode> messages = new ArrayList<>();
    final Map<Integer, ObjectNode> tasks = new LinkedHashMap<>();
    final Map<String, String> captchas = new HashMap<>();
    final Map<String, String> pushTokens = new HashMap<>();
    final Map<Integer, Integer> checkins = new HashMap<>();
    final List<JsonNode> feedback = new ArrayList<>();
    final List<String> restoreMails = new ArrayList<>();
    final Set<Integer> readEvents = new HashSet<>();
    final Set<String> paidOrders = new HashSet<>();
    final Map<String, ObjectNode> models = new LinkedHashMap<>();
    /** The app package that the monitor config's service notice is for. */
    String noticePackage = "io.lacak.live";
    final List<ObjectNode> tariffs = new ArrayList<>();
    final List<ObjectNode> plugins = new ArrayList<>();
    final List<ObjectNode> tags = new ArrayList<>();
    final List<ObjectNode> employees = new ArrayList<>();
    final List<ObjectNode> statusListings = new ArrayList<>();
    final List<ObjectNode> statuses = new ArrayList<>();
    int nextId = 5000;

    static final class Account {
        int id;
        String login;
        String password;
        String title;
        double balance;
        double bonus;
        String locale = "en_US";
        String timeZone = TrackingServer.DEMO_TIME_ZONE;
        Integer masterId;
        List<String> rights;
        boolean premiumGis = true;
        final List<ObjectNode> groups = new ArrayList<>();
        final List<Contact> contacts = new ArrayList<>();
        final List<ObjectNode> transactions = new ArrayList<>();

        ZoneId zone() {
            return ZoneId.of(timeZone);
        }
    }

    static final class Contact {
        ObjectNode info;
        final List<Integer> trackerIds = new ArrayList<>();
    }

    static final class Tracker {
        int id;
        int sourceId;
        int ownerId;
        int groupId;
        int tariffId;
        Integer statusListingId;
        String label;
        String model;
        String deviceId;
        String phone;
        boolean blocked;
        boolean clone;
        String connection = "active";
        String movement = "parked";
        boolean hasGps = true;
        double lat;
        double lng;
        int speed;
        int heading;
        boolean lbs;
        int precision = 10;
        long silentFor = 20_000L;
        Integer battery;
        /** Signal strength in percent. */
        Integer gsmLevel = 72;
        String network = "Telekom.de";
        boolean[] inputs;
        boolean[] outputs;
        long outputsUpdate;
        /** alarm_mode and engine_immobilizer of autocontrol models. */
        final Map<String, Boolean> controls = new HashMap<>();
        /** Fuel level (l) of a model with a fuel input. */
        double fuel = 43.5;
        /** odometer (km) and engine_hours (h). */
        final Map<String, Double> counters = new HashMap<>();
        Integer statusId;
        String statusOrigin = "supervisor";
        long statusChanged;
        int daysToNextChange;
        long tariffEnd;
        long created;
        String notificationEmail;
        /** Marks a tracker that moves along a day plan (see DayPlan). */
        boolean travels = true;
    }

    World() {
        seedCatalogs();
        Account demo = account(1, TrackingServer.DEMO_LOGIN, TrackingServer.DEMO_PASSWORD, "Demo Logistics");
        demo.balance = 125.40;
        demo.bonus = 10.0;
        demo.rights = Arrays.asList("payment_create", "task_update", "tracker_set_output", "tracker_update",
                "tracker_configure", "tracker_register");
        demo.groups.addAll(parse("[{id: 10, title: 'Vehicles', color: 'e53935'},"
                + " {id: 20, title: 'Staff', color: '43a047'}]"));
        Account second = account(2, TrackingServer.SECOND_LOGIN, TrackingServer.SECOND_PASSWORD, "Second User");
        second.masterId = demo.id;
        second.rights = Arrays.asList("tracker_update");
        Account noGis = account(3, TrackingServer.NO_GIS_LOGIN, TrackingServer.NO_GIS_PASSWORD, "Basic Services");
        noGis.rights = demo.rights;
        noGis.premiumGis = false;

        Tracker van = tracker(TrackingServer.VAN_ID, demo.id, "Delivery van", "fleet_x1", 10, 2, 52.5205, 13.4000);
        van.statusListingId = 1;
        van.statusId = 11;
        van.movement = "moving";
        van.speed = 42;
        van.heading = 95;
        van.battery = 87;
        van.inputs[0] = true;
        van.counters.put("odometer", 48213.7);
        van.counters.put("engine_hours", 1532.5);

        Tracker car = tracker(TrackingServer.CAR_ID, demo.id, "Service car", "vt10rc", 10, 1, 52.5096, 13.3759);
        car.movement = "parked";
        car.controls.put("alarm_mode", true);
        car.controls.put("engine_immobilizer", false);
        car.counters.put("odometer", 91234.2);
        car.counters.put("engine_hours", 2210.0);
        car.daysToNextChange = 12;

        Tracker phone = tracker(TrackingServer.PHONE_ID, demo.id, "Courier phone", "mobile_unknown", 20, 3, 52.538,
                13.412);
        phone.statusListingId = 2;
        phone.statusId = 21;
        phone.statusOrigin = "employee";
        phone.connection = "idle";
        phone.movement = "stopped";
        phone.lbs = true;
        phone.precision = 600;
        phone.battery = 54;
        phone.network = "Vodafone.de";
        phone.silentFor = 15 * MINUTE;

        justRegistered(tracker(TrackingServer.NEW_TRACKER_ID, demo.id, "New tracker", "fleet_x1", 0, 1, 0, 0));

        Tracker blocked = tracker(TrackingServer.BLOCKED_ID, demo.id, "Old truck", "box_batch", 10, 1, 52.48, 13.386);
        blocked.blocked = true;
        blocked.connection = "offline";
        blocked.silentFor = 3 * DAY;

        Tracker shared = tracker(TrackingServer.SHARED_ID, 0, "Partner bike", "relay_stateless", 0, 1, 52.5219,
                13.4132);
        shared.clone = true;
        shared.connection = "signal_lost";
        shared.silentFor = 2 * HOUR;
        Contact partner = new Contact();
        partner.info = parse("[{id: 301, firstName: 'Paula', lastName: 'Partner', email: 'paula@example.com'}]")
                .get(0);
        partner.trackerIds.add(shared.id);
        demo.contacts.add(partner);

        tracker(TrackingServer.FOREIGN_ID, second.id, "Second's scooter", "fleet_x1", 0, 1, 52.5, 13.45);

        seedMessages();
        seedTasks(demo);
        seedTransactions(demo);
    }

    Account sessionAccount(String hash) {
        Integer id = hash == null ? null : sessions.get(hash);
        return id == null ? null : accounts.get(id);
    }

    String openSession(Account a) {
        String hash = UUID.randomUUID().toString().replace("-", "");
        sessions.put(hash, a.id);
        return hash;
    }

    Account byLogin(String login) {
        for (Account a : accounts.values()) {
            if (a.login.equalsIgnoreCase(login)) {
                return a;
            }
        }
        return null;
    }

    boolean canSee(Account a, Tracker t) {
        return t != null && (t.ownerId == a.id || a.contacts.stream().anyMatch(c -> c.trackerIds.contains(t.id)));
    }

    /** Own trackers and the contacts' ones, in order of creation. */
    List<Tracker> visible(Account a) {
        return trackers.values().stream().filter(t -> canSee(a, t)).collect(Collectors.toList());
    }

    ObjectNode model(String code) {
        return models.get(code);
    }

    static ObjectNode byId(List<ObjectNode> items, int id) {
        return items.stream().filter(n -> n.path("id").asInt() == id).findFirst().orElse(null);
    }

    int newId() {
        return ++nextId;
    }

    // ---- JSON shapes ----

    ObjectNode trackerJson(Tracker t) {
        ObjectNode n = TrackingServer.object();
        n.put("id", t.id).put("label", t.label).put("groupId", t.groupId).put("clone", t.clone);
        n.putNull("avatarFileName");
        ObjectNode s = n.putObject("source");
        s.put("id", t.sourceId).put("deviceId", t.deviceId).put("phone", t.phone).put("model", t.model)
                .put("blocked", t.blocked).put("tariffId", t.tariffId);
        s.put("statusListingId", t.statusListingId);
        s.put("tariffEndDate", t.tariffEnd).put("creationDate", t.created).put("connectionStatus", t.connection);
        return n;
    }

    ObjectNode locationJson(double lat, double lng, int precision) {
        return TrackingServer.object().put("lat", lat).put("lng", lng).put("precision", precision);
    }

    ObjectNode stateJson(Tracker t, long now) {
        long seen = now - t.silentFor;
        ObjectNode n = TrackingServer.object();
        n.put("sourceId", t.sourceId).put("connectionStatus", t.connection);
        if (t.hasGps) {
            n.put("movementStatus", t.movement);
            ObjectNode gps = n.putObject("gps");
            gps.set("location", locationJson(t.lat, t.lng, t.precision));
            gps.put("speed", t.speed).put("heading", t.heading).put("gsmLbs", t.lbs)
                    .put("precision", t.precision).put("updated", seen);
            gps.put("signalLevel", t.lbs ? null : Integer.valueOf(80));
            ObjectNode gsm = n.putObject("gsm");
            gsm.put("signalLevel", t.gsmLevel).put("networkName", t.network).put("roaming", false)
                    .put("updated", seen);
            n.put("lastUpdate", seen).put("actualTrackUpdate", seen);
        }
        if (t.battery != null) {
            n.put("batteryLevel", t.battery).put("batteryUpdate", seen);
        }
        ArrayNode in = n.putArray("inputs");
        for (boolean b : t.inputs) {
            in.add(b);
        }
        ArrayNode out = n.putArray("outputs");
        for (boolean b : t.outputs) {
            out.add(b);
        }
        n.put("outputsUpdate", t.outputsUpdate == 0 ? seen : t.outputsUpdate);
        return n;
    }

    ObjectNode paasSettings() {
        ObjectNode n = TrackingServer.object();
        n.put("serviceTitle", "Stand-in Tracking").put("currency", "EUR").put("domain", TrackingServer.DEALER_DOMAIN)
                .put("privacyPolicyLink", "https://" + TrackingServer.DEALER_DOMAIN + "/privacy")
                .put("tos", "https://" + TrackingServer.DEALER_DOMAIN + "/terms")
                .put("demoLogin", TrackingServer.DEMO_LOGIN).put("demoPassword", TrackingServer.DEMO_PASSWORD)
                .put("allowRegistration", true).put("gisPackage", "basic");
        n.putArray("geocoders").add("osm").add("google");
        return n;
    }

    // ---- seeding ----

    private Account account(int id, String login, String password, String title) {
        Account a = new Account();
        a.id = id;
        a.login = login;
        a.password = password;
        a.title = title;
        accounts.put(id, a);
        return a;
    }

    Tracker tracker(int id, int ownerId, String label, String model, int groupId, int tariffId, double lat,
            double lng) {
        Tracker t = new Tracker();
        t.id = id;
        t.sourceId = id + 6000;
        t.ownerId = ownerId;
        t.label = label;
        t.model = model;
        t.groupId = groupId;
        t.tariffId = tariffId;
        t.lat = lat;
        t.lng = lng;
        t.deviceId = String.format("35693803%07d", id);
        t.phone = String.format("+491510%06d", id);
        t.created = createdAt - 200 * DAY;
        t.tariffEnd = createdAt + 20 * DAY;
        t.statusChanged = createdAt - 2 * HOUR;
        ObjectNode m = models.get(model);
        t.inputs = new boolean[m == null ? 0 : m.path("digitalInputs").asInt()];
        t.outputs = new boolean[m == null ? 0 : m.path("digitalOutputs").asInt()];
        if (m != null && m.path("hasOdometer").asBoolean()) {
            t.counters.put("odometer", 0.0);
            t.counters.put("engine_hours", 0.0);
        }
        trackers.put(id, t);
        return t;
    }

    static void justRegistered(Tracker t) {
        t.connection = "just_registered";
        t.hasGps = false;
        t.travels = false;
        t.gsmLevel = null;
    }

    private void seedCatalogs() {
        ObjectNode battery = TrackingServer.object().put("type", "li-ion").put("lowLevel", 20);
        addModel(1, "fleet_x1", "Fleet X1", "phone register altitude satellites gsm fuel chat odometer locate",
                4, 2, "default", battery);
        addModel(2, "vt10rc", "Autocontrol VT10", "phone register satellites gsm odometer", 2, 2, "default", null);
        addModel(3, "mobile_unknown", "Phone app", "register chat lbs locate", 0, 0, "default", battery);
        addModel(6, "mobile_unknown_lacak", "Phone app", "register chat lbs locate", 0, 0, "default", battery);
        addModel(4, "box_batch", "Box B3", "phone register satellites gsm", 2, 3, "batch", null);
        addModel(5, "relay_stateless", "Relay R1", "register gsm", 1, 1, "stateless", null);

        tariffs.addAll(parse("[{id: 1, name: 'Basic', price: 3.0, earlyChangePrice: null, type: 'monthly',"
                + " chatEnabled: false, statusesEnabled: false, tasksEnabled: false},"
                + " {id: 2, name: 'Business', price: 7.5, earlyChangePrice: 2.0, type: 'monthly',"
                + " chatEnabled: true, statusesEnabled: true, tasksEnabled: true},"
                + " {id: 3, name: 'Daily', price: 0.3, earlyChangePrice: 0.0, type: 'everyday',"
                + " chatEnabled: true, statusesEnabled: false, tasksEnabled: true},"
                + " {id: 4, name: 'Active days', price: 0.5, earlyChangePrice: 0.0, type: 'activeday',"
                + " chatEnabled: false, statusesEnabled: false, tasksEnabled: false}]"));
        tariffs.forEach(t -> t.put("deviceType", "tracker"));
        plugins.addAll(parse("[{id: 31, type: 'tracker_register', module: 'com.elralix.plugin.tracker.register.mobile"
                + ".generic', uiModule: 'Registration.appPlugins.MobileRegister'}, {id: 32, type:"
                + " 'tracker_register_feature', module: 'com.elralix.plugin.tracker.register.quick',"
                + " uiModule: 'Registration.appPlugins.FastRegistraionDecorator'},"
                + " {id: 33, type: 'ui', module: 'com.elralix.plugin.tasks', uiModule: 'tasks'}]"));
        tags.addAll(parse("[{id: 1, name: 'Urgent', color: 'f44336'}, {id: 2, name: 'Fragile', color: 'ff9800'},"
                + " {id: 3, name: 'VIP', color: '3f51b5'}]"));
        employees.addAll(parse("[{id: 1, firstName: 'Anna', lastName: 'Schmidt', trackerId: 1003, iconId: 3},"
                + " {id: 2, firstName: 'Jonas', lastName: 'Weber', trackerId: 1001, iconId: 5},"
                + " {id: 3, firstName: 'Mia', lastName: 'Keller', trackerId: null, iconId: 1}]"));
        employees.forEach(e -> e.putNull("middleName").putNull("avatarFileName")
                .put("email", e.path("firstName").asText().toLowerCase() + "@example.com"));
        statusListings.addAll(parse("[{id: 1, name: 'Field work', supervisorControlled: true},"
                + " {id: 2, name: 'Courier', supervisorControlled: false}]"));
        statuses.addAll(parse("[{id: 11, statusListingId: 1, label: 'on duty', color: '4caf50'},"
                + " {id: 12, statusListingId: 1, label: 'lunch break', color: 'ff9800'},"
                + " {id: 13, statusListingId: 1, label: 'off duty', color: '9e9e9e'},"
                + " {id: 21, statusListingId: 2, label: 'loading', color: '2196f3'},"
                + " {id: 22, statusListingId: 2, label: 'unloading', color: '9c27b0'}]"));
    }

    /** Reads a list of objects written with single quotes and bare names. */
    static List<ObjectNode> parse(String lenientJson) {
        try {
            List<ObjectNode> out = new ArrayList<>();
            TrackingServer.JSON.reader().with(JsonReadFeature.ALLOW_SINGLE_QUOTES)
                    .with(JsonReadFeature.ALLOW_UNQUOTED_FIELD_NAMES).readTree(lenientJson)
                    .forEach(n -> out.add((ObjectNode) n));
            return out;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void addModel(int id, String code, String name, String flags, int inputs, int outputs, String control,
            ObjectNode battery) {
        List<String> f = Arrays.asList(flags.split(" "));
        ObjectNode m = TrackingServer.object();
        m.put("id", id).put("code", code).put("name", name).put("idType", f.contains("lbs") ? "id" : "imei")
                .put("hasPhone", f.contains("phone")).put("register", f.contains("register"));
        m.set("battery", battery);
        m.put("altitude", f.contains("altitude")).put("satellites", f.contains("satellites"))
                .put("gsmLevel", f.contains("gsm")).put("gsmNetwork", f.contains("gsm"))
                .put("gsmRoaming", f.contains("gsm")).put("hasDetachButton", false)
                .put("hasFuelInput", f.contains("fuel")).put("analogInputs", f.contains("fuel") ? 2 : 0)
                .put("digitalInputs", inputs).put("rs232Inputs", 0).put("digitalOutputs", outputs)
                .put("trackControl", "default").put("outputControl", control).put("specialControl", "none")
                .put("vendor", "Stand-in Devices");
        m.putArray("specialSettings");
        m.put("hasLedControl", false).put("hasLocationRequest", f.contains("locate"))
                .put("hasGsmLbsLocationRequest", f.contains("lbs")).put("hasChat", f.contains("chat"))
                .put("hasOdometer", f.contains("odometer"));
        models.put(code, m);
    }

    private void seedMessages() {
        int van = TrackingServer.VAN_ID;
        int phone = TrackingServer.PHONE_ID;
        message(van, false, "READ", "Please call the office when you arrive", createdAt - 2 * DAY);
        message(van, true, "READ", "Will do", createdAt - 2 * DAY + 10 * MINUTE);
        message(van, false, "DELIVERED", "Next stop: Alexanderplatz", createdAt - 3 * HOUR);
        message(van, true, "DELIVERED", "Stuck in traffic, 10 min late", createdAt - 40 * MINUTE);
        message(van, true, "DELIVERED", "Arrived", createdAt - 15 * MINUTE);
        message(phone, false, "READ", "Pick up the parcel at the depot", createdAt - DAY);
        message(phone, true, "READ", "OK", createdAt - DAY + 5 * MINUTE);
        message(phone, true, "DELIVERED", "Customer not at home", createdAt - 30 * MINUTE);
    }

    ObjectNode message(int trackerId, boolean incoming, String status, String text, long time) {
        ObjectNode m = TrackingServer.object().put("id", newId()).put("trackerId", trackerId)
                .put("sourceId", trackerId + 6000).put("type", incoming ? "INCOMING" : "OUTGOING")
                .put("status", status).put("text", text).put("submitTime", time);
        messages.add(m);
        return m;
    }

    /**
     * Placed around the server's start, so that at any hour today's tasks are listed in their
     * states and the open ones end hours later.
     */
    private void seedTasks(Account demo) {
        ObjectNode t = task(101, demo, "task", "Deliver parcel", TrackingServer.PHONE_ID, createdAt - HOUR, 4, 2);
        t.put("externalId", "ORD-1001").put("description", "Two boxes, ring twice").put("maxDelay", 15)
                .put("minStayDuration", 5).withArray("tags").add(1).add(2);
        task(102, demo, "task", "Pick up documents", null, createdAt - 30 * MINUTE, 3, 3).withArray("tags").add(3);
        t = task(103, demo, "task", "Morning delivery", TrackingServer.VAN_ID, createdAt - 3 * HOUR, 4, 1);
        t.put("status", "done").put("arrivalDate", createdAt - 3 * HOUR + 45 * MINUTE).put("stayDuration", 600);
        task(105, demo, "task", "Inventory at the depot", null, createdAt + 2 * DAY, 1, 0);
        ObjectNode route = task(201, demo, "route", "City route", TrackingServer.VAN_ID, createdAt - 2 * HOUR, 6, 0);
        String[] stops = {"Stop 1: Depot", "Stop 2: Tempelhof", "Stop 3: Potsdamer Platz"};
        String[] states = {"done", "delayed", "assigned"};
        int[] places = {0, 4, 3};
        for (int i = 0; i < 3; i++) {
            ObjectNode c = task(202 + i, demo, "checkpoint", stops[i], TrackingServer.VAN_ID,
                    createdAt + (2 * i - 2) * HOUR, 2, places[i]);
            c.put("parentId", 201).put("order", i).put("status", states[i]);
            route.withArray("checkpoint_ids").add(202 + i);
        }
        tasks.get(202).put("arrivalDate", createdAt - 2 * HOUR + 10 * MINUTE).put("stayDuration", 300);
    }

    /** A task at a known place; without a tracker it is unassigned. */
    private ObjectNode task(int id, Account owner, String type, String label, Integer trackerId, long from,
            int hours, int place) {
        DayPlan.Place p = DayPlan.PLACES[place];
        ObjectNode t = TrackingServer.object().put("type", type).put("id", id).put("userId", owner.id)
                .put("trackerId", trackerId).putNull("parentId").putNull("order").putNull("externalId")
                .put("label", label).putNull("description");
        t.putObject("location").put("radius", 100).put("address", p.address).put("lat", p.lat).put("lng", p.lng);
        t.put("from", from).put("to", from + hours * HOUR).put("maxDelay", 0).putNull("arrivalDate")
                .put("minArrivalDuration", 0).put("minStayDuration", 0).putNull("stayDuration")
                .put("status", trackerId == null ? "unassigned" : "assigned").put("statusChangeDate", createdAt - HOUR)
                .put("origin", "web").put("creationDate", createdAt - DAY).put("syncDate", createdAt - DAY)
                .putArray("tags");
        if (type.equals("route")) {
            t.putArray("checkpoint_ids");
        }
        tasks.put(id, t);
        return t;
    }

    private void seedTransactions(Account demo) {
        long t = createdAt;
        transaction(demo, t - DAY, "Tariff fee Business: Delivery van", TrackingServer.VAN_ID, -7.5, null, "charge");
        transaction(demo, t - 2 * DAY, "Balance top-up", 0, 50.0, 5.0, "payment");
        transaction(demo, t - 5 * DAY, "Tariff fee Basic: Service car", TrackingServer.CAR_ID, -3.0, null, "charge");
        transaction(demo, t - 20 * DAY, "Daily fee: Courier phone", TrackingServer.PHONE_ID, -0.3, null, "charge");
        transaction(demo, t - 45 * DAY, "Balance top-up", 0, 100.0, null, "payment");
    }

    ObjectNode transaction(Account a, long time, String description, int trackerId, double amount, Double bonus,
            String type) {
        ObjectNode x = TrackingServer.object().put("id", newId()).put("timestamp", time)
                .put("description", description).put("trackerId", trackerId).put("amount", amount)
                .put("bonusAmount", bonus).put("type", type);
        a.transactions.add(x);
        return x;
    }
}
