// Stands in for the tracking server: chat messages per tracker, tasks, routes and checkpoints.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import standin.TrackingServer.Call;
import standin.TrackingServer.Handler;

import static standin.TrackingServer.fail;
import static standin.TrackingServer.listReply;
import static standin.TrackingServer.success;

/** tracker/chat/* and task/*. */
final class ChatTaskApi {
    private static final List<String> FINISHED = Arrays.asList("done", "failed");

    private ChatTaskApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("tracker/chat/list", ChatTaskApi::messages);
        routes.put("tracker/chat/send", c -> {
            World.Tracker t = chatTracker(c);
            return success().set("value", c.world.message(t.id, false, "SENT", c.needText("text"), c.now));
        });
        routes.put("tracker/chat/mark_read", c -> {
            int id = c.needInt("id");
            for (ObjectNode m : visibleMessages(c, null)) {
                if (m.path("id").asInt() == id) {
                    if (m.path("type").asText().equals("INCOMING")) {
                        m.put("status", "READ");
                    }
                    return success();
                }
            }
            throw fail(204, "Message not found");
        });
        routes.put("tracker/chat/mark_all_read", c -> {
            for (ObjectNode m : visibleMessages(c, c.optInt("trackerId"))) {
                if (m.path("type").asText().equals("INCOMING")) {
                    m.put("status", "READ");
                }
            }
            return success();
        });
        routes.put("tracker/chat/unread/count", c -> {
            ObjectNode counts = TrackingServer.object();
            for (ObjectNode m : visibleMessages(c, null)) {
                String key = m.path("trackerId").asText();
                if (m.path("type").asText().equals("INCOMING") && !m.path("status").asText().equals("READ")) {
                    counts.put(key, counts.path(key).asInt() + 1);
                }
            }
            return success().set("value", counts);
        });
        routes.put("task/list", c -> listReply(tasks(c, "task")));
        routes.put("task/route/list", c -> listReply(tasks(c, "route")));
        routes.put("task/read", c -> success().set("value", task(c, c.needInt("taskId"), "task")));
        routes.put("task/route/read", c -> success().set("value", task(c, c.needInt("routeId"), "route")));
        routes.put("task/checkpoint/read", c -> success().set("value",
                task(c, c.needInt("checkpointId"), "checkpoint")));
        routes.put("task/checkpoint/list", c -> {
            List<Integer> ids = c.intList("checkpointIds");
            if (ids == null) {
                throw fail(7, "Missing parameter checkpointIds");
            }
            List<ObjectNode> list = new ArrayList<>();
            for (int id : ids) {
                list.add(task(c, id, "checkpoint"));
            }
            return listReply(list);
        });
        routes.put("task/assign", c -> {
            assign(c, task(c, c.needInt("taskId"), "task"));
            return success();
        });
        routes.put("task/route/assign", c -> {
            ObjectNode route = task(c, c.needInt("routeId"), "route");
            assign(c, route);
            for (JsonNode id : route.path("checkpoint_ids")) {
                ObjectNode point = c.world.tasks.get(id.asInt());
                if (!FINISHED.contains(point.path("status").asText())) {
                    point.set("trackerId", route.get("trackerId"));
                    point.put("status", route.path("status").asText()).put("statusChangeDate", c.now);
                }
            }
            return success();
        });
    }

    /** A tracker whose model and tariff have chat (236 otherwise). */
    private static World.Tracker chatTracker(Call c) {
        World.Tracker t = c.tracker();
        ObjectNode model = c.world.model(t.model);
        ObjectNode tariff = World.byId(c.world.tariffs, t.tariffId);
        if (model == null || !model.path("hasChat").asBoolean() || tariff == null
                || !tariff.path("chatEnabled").asBoolean()) {
            throw fail(236, "Chat is not available for this tracker");
        }
        return t;
    }

    /** Messages of the caller's unblocked trackers, or of one of them. */
    private static List<ObjectNode> visibleMessages(Call c, Integer trackerId) {
        World.Account a = c.account();
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode m : c.world.messages) {
            World.Tracker t = c.world.trackers.get(m.path("trackerId").asInt());
            if (c.world.canSee(a, t) && !t.blocked && (trackerId == null || trackerId == t.id)) {
                out.add(m);
            }
        }
        return out;
    }

    private static JsonNode messages(Call c) {
        World.Tracker t = chatTracker(c);
        Long from = c.optTime("from");
        Long to = c.optTime("to");
        List<ObjectNode> found = new ArrayList<>();
        for (ObjectNode m : visibleMessages(c, t.id)) {
            long time = m.path("submitTime").asLong();
            if ((from == null || time >= from) && (to == null || time <= to)) {
                found.add(m);
            }
        }
        Comparator<ObjectNode> byTime = Comparator.comparingLong(m -> m.path("submitTime").asLong());
        found.sort(c.bool("ascending", false) ? byTime : byTime.reversed());
        Integer limit = c.optInt("limit");
        return listReply(limit != null && found.size() > limit ? found.subList(0, limit) : found);
    }

    /** Tasks or routes of the caller overlapping [from, to], of the given trackers and statuses. */
    private static List<ObjectNode> tasks(Call c, String type) {
        World.Account a = c.account();
        long from = c.needTime("from");
        long to = c.needTime("to");
        List<Integer> trackers = c.intList("trackers");
        List<JsonNode> statuses = c.array("statuses");
        List<ObjectNode> out = new ArrayList<>();
        for (ObjectNode k : c.world.tasks.values()) {
            JsonNode tracker = k.path("trackerId");
            if (k.path("userId").asInt() == a.id && k.path("type").asText().equals(type)
                    && k.path("from").asLong() <= to && k.path("to").asLong() >= from
                    && (statuses == null || statuses.contains(k.get("status")))
                    && (trackers == null || (!tracker.isNull() && trackers.contains(tracker.asInt())))) {
                out.add(k);
            }
        }
        out.sort(Comparator.comparingLong(n -> n.path("from").asLong()));
        return out;
    }

    private static ObjectNode task(Call c, int id, String type) {
        World.Account a = c.account();
        ObjectNode k = c.world.tasks.get(id);
        if (k == null || k.path("userId").asInt() != a.id || !k.path("type").asText().equals(type)) {
            throw fail(204, "No " + type + " " + id);
        }
        return k;
    }

    /** Unassigns with no trackerId; finished tasks stay as they are (7). */
    private static void assign(Call c, ObjectNode k) {
        c.allowed("task_update");
        String status = k.path("status").asText();
        if (FINISHED.contains(status)) {
            throw fail(7, "Task is finished");
        }
        Integer trackerId = c.optInt("trackerId");
        if (trackerId != null) {
            c.tracker(trackerId);
        }
        k.put("trackerId", trackerId).put("statusChangeDate", c.now)
                .put("status", trackerId == null ? "unassigned" : status.equals("unassigned") ? "assigned" : status);
    }
}
