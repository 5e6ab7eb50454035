// Stands in for the tracking server: tracker state, sensors, controls, statuses, registration and tariffs.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import standin.TrackingServer.Call;
import standin.TrackingServer.Handler;

import static standin.TrackingServer.fail;
import static standin.TrackingServer.listReply;
import static standin.TrackingServer.object;
import static standin.TrackingServer.success;

/** tracker/* (but chat), tariff/*. */
final class TrackerApi {
    private static final String[] INPUT_TYPES = {"ignition", "sos_button", "door", "hood"};

    private TrackerApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("tracker/get_states", TrackerApi::states);
        routes.put("tracker/list_models", c -> {
            c.account();
            return listReply(new ArrayList<>(c.world.models.values()));
        });
        routes.put("tracker/get_inputs", TrackerApi::inputs);
        routes.put("tracker/get_readings", c -> sensors(c, false));
        routes.put("tracker/get_fuel", c -> sensors(c, true));
        routes.put("tracker/get_diagnostics", TrackerApi::diagnostics);
        routes.put("tracker/get_last_gps_point", TrackerApi::lastGpsPoint);
        routes.put("tracker/output/set", TrackerApi::setOutput);
        routes.put("tracker/output/set_all", TrackerApi::setAllOutputs);
        for (String control : new String[] {"alarm_mode", "engine_immobilizer"}) {
            routes.put("tracker/" + control + "/read", c -> success().put("enabled", autocontrol(c, control)));
            routes.put("tracker/" + control + "/set", c -> {
                autocontrol(c, control);
                c.tracker().controls.put(control, c.bool("enabled", false));
                return success();
            });
        }
        routes.put("tracker/counter/read", c -> success().put("value", counter(c)));
        routes.put("tracker/counter/set", c -> {
            counter(c);
            double value = Call.need("value", c.optDouble("value"));
            if (value < 0) {
                throw fail(7, "Negative counter");
            }
            c.tracker().counters.put(c.text("type"), value);
            return success();
        });
        routes.put("tracker/status/read", TrackerApi::statusRead);
        routes.put("tracker/status/list", c -> {
            c.account();
            int listing = c.needInt("listingId");
            List<ObjectNode> list = c.world.statuses.stream()
                    .filter(s -> s.path("statusListingId").asInt() == listing).collect(Collectors.toList());
            if (list.isEmpty()) {
                throw fail(204, "Status listing not found");
            }
            return listReply(list);
        });
        routes.put("tracker/status/listing/list", c -> {
            c.account();
            return listReply(c.world.statusListings);
        });
        routes.put("tracker/status/assign", TrackerApi::statusAssign);
        routes.put("tracker/register", TrackerApi::registerApp);
        routes.put("tracker/register/quick", TrackerApi::registerQuick);
        routes.put("tracker/register/retry", c -> {
            World.Tracker t = pending(c);
            if (c.text("phone") != null) {
                t.phone = c.text("phone");
            }
            if (c.text("email") != null) {
                t.notificationEmail = c.text("email");
            }
            return success().set("value", c.world.trackerJson(t));
        });
        routes.put("tracker/register/cancel", c -> {
            remove(c.world, pending(c));
            return success();
        });
        routes.put("tracker/delete", c -> {
            World.Tracker t = c.anyTracker(c.needInt("trackerId"));
            if (t.clone && t.ownerId != c.account().id) {
                // A shared tracker leaves this account's list only; its owner keeps it.
                c.account().contacts.forEach(k -> k.trackerIds.remove(Integer.valueOf(t.id)));
                return success();
            }
            remove(c.world, owned(c));
            return success();
        });
        routes.put("tracker/settings/update", TrackerApi::update);
        routes.put("tariff/list", c -> {
            c.account();
            String type = c.text("deviceType");
            return listReply(c.world.tariffs.stream().filter(t -> type == null
                    || type.equals(t.path("deviceType").asText())).collect(Collectors.toList()));
        });
        routes.put("tariff/tracker/list", c -> {
            World.Tracker t = c.anyTracker(c.needInt("trackerId"));
            return listReply(c.world.tariffs).put("daysToNextChange", t.daysToNextChange);
        });
        routes.put("tariff/tracker/change", TrackerApi::changeTariff);
    }

    private static JsonNode states(Call c) {
        List<Integer> ids = c.intList("trackers");
        if (ids == null) {
            throw fail(7, "Missing parameter trackers");
        }
        ObjectNode reply = success();
        ObjectNode states = reply.putObject("states");
        for (int id : ids) {
            states.set(String.valueOf(id), c.world.stateJson(c.tracker(id), c.now));
        }
        return reply.put("userTime", c.now);
    }

    private static ObjectNode model(Call c, World.Tracker t) {
        ObjectNode m = c.world.model(t.model);
        return m != null ? m : object();
    }

    private static JsonNode inputs(Call c) {
        World.Tracker t = c.tracker();
        ObjectNode reply = success();
        ArrayNode inputs = reply.putArray("inputs");
        ArrayNode states = reply.putArray("states");
        for (int i = 0; i < t.inputs.length; i++) {
            inputs.add(t.inputs[i]);
            if (i < 3) {
                states.addObject().put("inputNumber", i + 1).put("status", t.inputs[i]).put("type", INPUT_TYPES[i]);
            }
        }
        return reply.put("updateTime", t.hasGps ? Long.valueOf(c.now - t.silentFor) : null).put("userTime", c.now);
    }

    private static ObjectNode sensor(String name, String label, String type, String unitsType, String units,
            double value, Double min, Double max, long time) {
        return object().put("name", name).put("label", label).put("type", type).put("unitsType", unitsType)
                .put("units", units).put("value", value).put("minValue", min).put("maxValue", max)
                .put("updateTime", time);
    }

    /** Readings of a vehicle: board voltage, cargo temperature, RPM, speed; or the fuel level alone. */
    private static JsonNode sensors(Call c, boolean fuel) {
        World.Tracker t = c.tracker();
        ObjectNode m = model(c, t);
        long time = c.now - t.silentFor;
        ObjectNode reply = success();
        ArrayNode list = reply.putArray("inputs");
        if (!t.hasGps) {
            return reply.put("userTime", c.now);
        }
        if (fuel) {
            if (m.path("hasFuelInput").asBoolean()) {
                list.add(sensor("fuel_level", "Fuel tank", "fuel", "litre", "", t.fuel, 0.0, 60.0, time));
            }
        } else {
            if (m.path("hasPhone").asBoolean()) {
                boolean ignition = t.inputs.length > 0 && t.inputs[0];
                list.add(sensor("board_voltage", "Board voltage", "voltage", "custom", "V",
                        ignition ? 13.9 : 12.4, 0.0, 30.0, time));
            }
            if (m.path("hasFuelInput").asBoolean()) {
                // Cargo temperature is a fixed 4.5 °C here for every tracker, and engine RPM is
                // only ever 1800 or 0 depending on whether the tracker's speed is above zero; a
                // live server reports what the device's sensors last sent.
                list.add(sensor("temperature_1", "Cargo temperature", "temperature", "celsius", "", 4.5, -30.0,
                        50.0, time));
                list.add(sensor("obd_rpm", "Engine RPM", "rpm", "custom", "rpm", t.speed > 0 ? 1800 : 0, 0.0,
                        8000.0, time));
                list.add(sensor("can_speed", "CAN speed", "speed", "kmh", "", t.speed, 0.0, 250.0, time));
            }
        }
        return reply.put("updateTime", time).put("userTime", c.now);
    }

    /** OBD and CAN data, sent by the fuel-capable model only; other models get empty lists. */
    private static JsonNode diagnostics(Call c) {
        World.Tracker t = c.tracker();
        long time = c.now - t.silentFor;
        ObjectNode reply = success();
        ArrayNode inputs = reply.putArray("inputs");
        ObjectNode states = reply.putObject("states");
        if (t.hasGps && model(c, t).path("hasFuelInput").asBoolean()) {
            // Coolant temperature, MIL run time and every OBD and CAN state set below are fixed
            // literals in this stub, the same for each fuel-capable tracker; a live server gives
            // the values the vehicle last reported.
            inputs.add(sensor("obd_coolant_temperature", "Coolant temperature", "temperature", "celsius", "", 88,
                    null, null, time));
            inputs.add(sensor("obd_mil_run_time", "Time with MIL on", "time", "custom", "min", 95, null, null,
                    time));
            states.put("obd_vin", "WDB0000000X000001").put("obd_mil_status", "1").put("obd_dtc_codes", "P0301, P0420")
                    .put("obd_dtc_number", "2").put("obd_mil_activated_distance", "120")
                    .put("can_hand_brake_state", "false").put("can_seat_belt_driver_state", "false")
                    .put("can_door_state", "false").put("can_trunk_state", "true");
        }
        return reply.put("updateTime", t.hasGps ? Long.valueOf(time) : null).put("userTime", c.now);
    }

    private static JsonNode lastGpsPoint(Call c) {
        World.Tracker t = c.tracker();
        if (!t.hasGps) {
            throw fail(201, "No GPS point yet");
        }
        DayPlan.Point p = new DayPlan.Point();
        p.lat = t.lbs ? t.lat + 0.001 : t.lat;
        p.lng = t.lbs ? t.lng + 0.001 : t.lng;
        p.time = c.now - (t.lbs ? 3 * World.HOUR : t.silentFor);
        p.speed = t.lbs ? 0 : t.speed;
        return success().set("value", DayPlan.pointJson(p));
    }

    private static World.Tracker controllable(Call c) {
        c.allowed("tracker_set_output");
        return c.tracker();
    }

    private static JsonNode setOutput(Call c) {
        World.Tracker t = controllable(c);
        int n = c.needInt("outputNumber");
        if (n < 1 || n > t.outputs.length) {
            throw fail(7, "No output " + n);
        }
        t.outputs[n - 1] = c.bool("enable", false);
        t.outputsUpdate = c.now;
        return success();
    }

    private static JsonNode setAllOutputs(Call c) {
        World.Tracker t = controllable(c);
        List<JsonNode> outputs = c.array("outputs");
        if (outputs == null || outputs.size() != t.outputs.length) {
            throw fail(7, "Expected " + t.outputs.length + " outputs");
        }
        for (int i = 0; i < outputs.size(); i++) {
            t.outputs[i] = outputs.get(i).asBoolean();
        }
        t.outputsUpdate = c.now;
        return success();
    }

    /** The control's state; only autocontrol models have one (7 otherwise). */
    private static boolean autocontrol(Call c, String control) {
        Boolean on = controllable(c).controls.get(control);
        if (on == null) {
            throw fail(7, "Not supported by this model");
        }
        return on;
    }

    /** The counter named by type: odometer or engine_hours (7 for others or a model without). */
    private static double counter(Call c) {
        Double value = c.tracker().counters.get(c.needText("type"));
        if (value == null) {
            throw fail(7, "No counter " + c.text("type"));
        }
        return value;
    }

    /** A tracker whose tariff allows statuses (236) and that has a status listing (204). */
    private static World.Tracker withStatuses(Call c) {
        World.Tracker t = c.tracker();
        ObjectNode tariff = World.byId(c.world.tariffs, t.tariffId);
        if (tariff == null || !tariff.path("statusesEnabled").asBoolean()) {
            throw fail(236, "Tariff has no statuses");
        }
        if (t.statusListingId == null) {
            throw fail(204, "Tracker has no status listing");
        }
        return t;
    }

    private static ObjectNode lastChange(World.Tracker t) {
        return object().put("origin", t.statusOrigin).put("changed", t.statusChanged).put("statusId", t.statusId);
    }

    private static JsonNode statusRead(Call c) {
        World.Tracker t = withStatuses(c);
        ObjectNode reply = success();
        reply.set("currentStatus", t.statusId == null ? null : World.byId(c.world.statuses, t.statusId));
        reply.set("lastChange", t.statusId == null ? null : lastChange(t));
        return reply;
    }

    private static JsonNode statusAssign(Call c) {
        World.Tracker t = withStatuses(c);
        ObjectNode status = World.byId(c.world.statuses, c.needInt("statusId"));
        if (status == null || status.path("statusListingId").asInt() != t.statusListingId) {
            throw fail(204, "Status not found");
        }
        t.statusId = status.path("id").asInt();
        t.statusOrigin = "supervisor";
        t.statusChanged = c.now;
        ObjectNode reply = success();
        reply.set("lastChange", lastChange(t));
        return reply;
    }

    private static World.Tracker create(Call c, World.Account a, String label, String model, int groupId) {
        World.Tracker t = c.world.tracker(c.world.newId(), a.id, label, model, groupId, 1, 0, 0);
        t.created = c.now;
        t.tariffEnd = c.now + 30 * World.DAY;
        World.justRegistered(t);
        return t;
    }

    /** tracker/register, as the app plugin sends it: settings JSON with label and groupId. */
    private static JsonNode registerApp(Call c) {
        World.Account a = c.allowed("tracker_register");
        int pluginId = c.needInt("pluginId");
        if (c.world.plugins.stream().noneMatch(p -> p.path("id").asInt() == pluginId
                && p.path("type").asText().equals("tracker_register"))) {
            throw fail(7, "Unknown register plugin");
        }
        JsonNode settings = c.json("settings") != null ? c.json("settings") : c.json("trackerSettings");
        String label = settings != null ? settings.path("label").asText("").trim() : "";
        String phone = c.text("notificationPhone") != null ? c.text("notificationPhone") : c.text("phone");
        if (phone != null && c.world.trackers.values().stream().anyMatch(o -> phone.equals(o.phone))) {
            throw fail(223, "Phone already in use");
        }
        int group = settings == null ? 0 : settings.path("groupId").asInt();
        World.Tracker t = create(c, a, label.isEmpty() ? "New tracker" : label, c.needText("model"),
                hasGroup(a, group) ? group : 0);
        t.phone = phone;
        t.notificationEmail = c.text("notificationEmail");
        return success().set("value", c.world.trackerJson(t));
    }

    /** Hardware by IMEI: 15 hex digits; one with letters has no bundle (201), a used one gives 224. */
    private static JsonNode registerQuick(Call c) {
        World.Account a = c.allowed("tracker_register");
        String name = c.needText("name").trim();
        String imei = c.needText("imei").toLowerCase();
        if (!imei.matches("[0-9a-f]{15}") || name.isEmpty() || name.length() > 60) {
            throw fail(7, "Invalid name or IMEI");
        }
        if (!imei.matches("\\d+")) {
            throw fail(201, "No bundle for this IMEI");
        }
        if (c.world.trackers.values().stream().anyMatch(o -> imei.equals(o.deviceId))) {
            throw fail(224, "Device id already in use");
        }
        World.Tracker t = create(c, a, name, "fleet_x1", 0);
        t.deviceId = imei;
        t.phone = null;
        return success().set("value", c.world.trackerJson(t));
    }

    private static World.Tracker pending(Call c) {
        c.allowed("tracker_register");
        World.Tracker t = owned(c);
        if (!"just_registered".equals(t.connection)) {
            throw fail(7, "Tracker registration is complete");
        }
        return t;
    }

    /** A tracker of the caller's own; a contact's tracker gives 13. */
    private static World.Tracker owned(Call c) {
        World.Tracker t = c.anyTracker(c.needInt("trackerId"));
        if (t.ownerId != c.account().id) {
            throw fail(13, "Not permitted");
        }
        return t;
    }

    private static void remove(World w, World.Tracker t) {
        w.trackers.remove(t.id);
        w.messages.removeIf(m -> m.path("trackerId").asInt() == t.id);
        for (ObjectNode k : w.tasks.values()) {
            if (k.path("trackerId").asInt() == t.id) {
                k.putNull("trackerId").put("status", "unassigned");
            }
        }
        for (World.Account a : w.accounts.values()) {
            for (World.Contact k : a.contacts) {
                k.trackerIds.remove(Integer.valueOf(t.id));
            }
        }
    }

    private static boolean hasGroup(World.Account a, int groupId) {
        return groupId == 0 || World.byId(a.groups, groupId) != null;
    }

    private static JsonNode update(Call c) {
        World.Account a = c.allowed("tracker_update");
        World.Tracker t = owned(c);
        String label = c.needText("label").trim();
        if (label.isEmpty() || label.length() > 60 || label.matches(".*[<>].*")) {
            throw fail(7, "Invalid label");
        }
        int group = c.needInt("groupId");
        if (!hasGroup(a, group)) {
            throw fail(204, "Group not found");
        }
        t.label = label;
        t.groupId = group;
        return success();
    }

    /** Free when no change is due for 0 days; earlier it costs earlyChangePrice (236 when none, 251). */
    private static JsonNode changeTariff(Call c) {
        World.Account a = c.account();
        World.Tracker t = owned(c);
        ObjectNode tariff = World.byId(c.world.tariffs, c.needInt("tariffId"));
        if (tariff == null) {
            throw fail(204, "Tariff not found");
        }
        if (tariff.path("id").asInt() == t.tariffId) {
            return success();
        }
        World.Account payer = a.masterId == null ? a : c.world.accounts.get(a.masterId);
        if (t.daysToNextChange > 0) {
            if (tariff.path("earlyChangePrice").isNull()) {
                throw fail(236, "Tariff cannot be changed yet");
            }
            double price = tariff.path("earlyChangePrice").asDouble();
            if (price > payer.balance) {
                throw fail(251, "Insufficient funds");
            }
            payer.balance -= price;
            c.world.transaction(payer, c.now, "Early tariff change: " + t.label, t.id, -price, null, "charge");
        }
        t.tariffId = tariff.path("id").asInt();
        t.daysToNextChange = 30;
        return success();
    }
}
