// Stands in for the tracking server: track lists and points, history events and their read state.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.TrackingServer.Call;
import standin.TrackingServer.Handler;

import static standin.TrackingServer.fail;
import static standin.TrackingServer.listReply;
import static standin.TrackingServer.object;

/** track/list, track/read and history/*. */
final class TrackApi {
    private static final long MAX_SPAN = 92 * World.DAY;

    private TrackApi() {
    }

    static void register(Map<String, Handler> routes) {
        routes.put("track/list", TrackApi::list);
        routes.put("track/read", TrackApi::read);
        routes.put("history/tracker/list", TrackApi::trackerHistory);
        routes.put("history/unread/list", c -> {
            List<ObjectNode> unread = unread(c);
            Integer limit = c.optInt("limit");
            return listReply(limit != null && unread.size() > limit ? unread.subList(0, limit) : unread);
        });
        routes.put("history/unread/count", c -> TrackingServer.success().put("count", unread(c).size()));
        routes.put("history/mark_read", TrackApi::markRead);
    }

    private static long[] span(Call c) {
        long from = c.needTime("from");
        long to = c.needTime("to");
        if (to < from) {
            throw fail(7, "Period ends before it starts");
        }
        if (to - from > MAX_SPAN) {
            throw fail(211, "Time span too big");
        }
        return new long[] {from, to};
    }

    /**
     * Per day: the two morning legs as two "regular" tracks (split) or one "merged" track, the
     * evening trip, and the parking reports as "single_report"s or one "cluster"; the LBS report
     * only with includeGsmLbs.
     */
    private static JsonNode list(Call c) {
        World.Tracker t = c.tracker();
        ZoneId zone = c.account().zone();
        long[] span = span(c);
        boolean filter = c.bool("filter", false);
        boolean split = c.bool("split", true);
        boolean lbs = c.bool("includeGsmLbs", false);
        boolean cluster = c.bool("clusterSingleReports", false);
        Map<Long, Map<Integer, DayPlan.Track>> days = new LinkedHashMap<>();
        // Tracks are computed from DayPlan's repeating daily plan for each call, not taken from
        // positions a device reported, as a real tracking server would return.
        for (DayPlan.Track k : DayPlan.tracks(t, zone, span[0], span[1], c.now)) {
            days.computeIfAbsent((long) (k.id / 1000), d -> new LinkedHashMap<>()).put(k.index, k);
        }
        List<ObjectNode> out = new ArrayList<>();
        for (Map<Integer, DayPlan.Track> day : days.values()) {
            List<DayPlan.Track> morning = new ArrayList<>();
            for (int i = 0; i < 2; i++) {
                if (day.containsKey(i)) {
                    morning.add(day.get(i));
                }
            }
            if (!split && morning.size() == 2) {
                out.add(trip(c, t, zone, "merged", morning, filter));
            } else {
                morning.forEach(k -> out.add(trip(c, t, zone, "regular", Collections.singletonList(k), filter)));
            }
            if (day.containsKey(2)) {
                out.add(trip(c, t, zone, "regular", Collections.singletonList(day.get(2)), filter));
            }
            List<DayPlan.Track> reports = new ArrayList<>();
            for (int i = 3; i <= 4; i++) {
                DayPlan.Track r = day.get(i);
                if (r != null && (lbs || !r.points.get(0).lbs)) {
                    reports.add(r);
                }
            }
            if (cluster && reports.size() > 1) {
                out.add(clusterJson(reports));
            } else {
                for (DayPlan.Track r : reports) {
                    DayPlan.Point p = r.points.get(0);
                    out.add(object().put("type", "single_report").put("id", r.id).put("startDate", r.start)
                            .put("avgSpeed", 0).put("startAddress", DayPlan.address(p.lat, p.lng))
                            .put("precision", p.precision).put("gsmLbs", p.lbs));
                }
            }
        }
        out.sort(Comparator.comparingLong(n -> n.path("startDate").asLong()));
        return listReply(out).put("limitExceeded", false);
    }

    /** One "regular" track, or one "merged" track made of several. */
    private static ObjectNode trip(Call c, World.Tracker t, ZoneId zone, String type, List<DayPlan.Track> parts,
            boolean filter) {
        DayPlan.Track first = parts.get(0);
        DayPlan.Track last = parts.get(parts.size() - 1);
        List<DayPlan.Point> all = new ArrayList<>();
        parts.forEach(k -> all.addAll(k.points));
        List<DayPlan.Point> points = DayPlan.usable(all, filter, true);
        double km = DayPlan.lengthKm(points);
        int max = 0;
        for (DayPlan.Point p : points) {
            max = Math.max(max, p.speed);
        }
        ObjectNode m = c.world.model(t.model);
        boolean fuel = m != null && m.path("hasFuelInput").asBoolean();
        ObjectNode n = object().put("type", type);
        if (type.equals("regular")) {
            n.put("id", first.id);
        }
        long start = first.start;
        long end = last.end;
        return n.put("startDate", start).put("endDate", end).put("startAddress", first.from.address)
                .put("endAddress", last.to.address).put("avgSpeed", (int) Math.round(km / ((end - start) / 3.6e6)))
                .put("maxSpeed", max).put("length", km).put("points", points.size())
                .put("normFuelConsumed", fuel ? Double.valueOf(Math.round(km * 9) / 100.0) : null)
                .put("eventCount", DayPlan.events(c.world, t, zone, start, end, c.now).size());
    }

    private static ObjectNode clusterJson(List<DayPlan.Track> reports) {
        DayPlan.Point first = reports.get(0).points.get(0);
        ObjectNode n = object().put("type", "cluster").put("startDate", first.time)
                .put("endDate", reports.get(reports.size() - 1).end).put("avgSpeed", 0)
                .put("startAddress", DayPlan.address(first.lat, first.lng));
        ArrayNode points = n.putArray("points");
        int precision = 0;
        boolean lbs = false;
        for (DayPlan.Track r : reports) {
            DayPlan.Point p = r.points.get(0);
            points.addObject().put("lat", p.lat).put("lng", p.lng).put("precision", p.precision);
            precision = Math.max(precision, p.precision);
            lbs |= p.lbs;
        }
        return n.put("gsmLbs", lbs).put("precision", precision);
    }

    /** Points of the track with trackId, or else of every track point within [from, to]. */
    private static JsonNode read(Call c) {
        World.Tracker t = c.tracker();
        ZoneId zone = c.account().zone();
        long[] span = span(c);
        Integer trackId = c.optInt("trackId");
        DayPlan.Track track = trackId == null ? null : DayPlan.find(t, zone, trackId, c.now);
        List<DayPlan.Point> points = new ArrayList<>();
        if (track != null) {
            points.addAll(track.points);
        } else {
            for (DayPlan.Track k : DayPlan.tracks(t, zone, span[0], span[1], c.now)) {
                for (DayPlan.Point p : k.points) {
                    if (p.time >= span[0] && p.time <= span[1]) {
                        points.add(p);
                    }
                }
            }
            points.sort(Comparator.comparingLong(p -> p.time));
        }
        points = DayPlan.usable(points, c.bool("filter", false), c.bool("includeGsmLbs", false));
        Integer limit = c.optInt("pointLimit");
        boolean exceeded = limit != null && points.size() > limit;
        List<ObjectNode> list = new ArrayList<>();
        for (DayPlan.Point p : exceeded ? points.subList(0, limit) : points) {
            list.add(DayPlan.pointJson(p));
        }
        return listReply(list).put("limitExceeded", exceeded);
    }

    private static JsonNode trackerHistory(Call c) {
        List<Integer> ids = c.intList("trackers");
        if (ids == null || ids.isEmpty()) {
            throw fail(7, "Missing parameter trackers");
        }
        ZoneId zone = c.account().zone();
        long[] span = span(c);
        List<ObjectNode> events = new ArrayList<>();
        for (int id : ids) {
            events.addAll(DayPlan.events(c.world, c.tracker(id), zone, span[0], span[1], c.now));
        }
        Comparator<ObjectNode> byTime = Comparator.comparingLong(n -> n.path("time").asLong());
        events.sort(c.bool("ascending", true) ? byTime : byTime.reversed());
        Integer limit = c.optInt("limit");
        boolean exceeded = limit != null && events.size() > limit;
        return listReply(exceeded ? events.subList(0, limit) : events).put("limitExceeded", exceeded);
    }

    /** Unread events of the last 24 hours of the caller's unblocked trackers, newest first. */
    private static List<ObjectNode> unread(Call c) {
        World.Account a = c.account();
        ZoneId zone = a.zone();
        List<ObjectNode> out = new ArrayList<>();
        for (World.Tracker t : c.world.visible(a)) {
            if (!t.blocked) {
                // History events are also generated from the daily plan on each call; only their
                // read state is kept, in the world's readEvents.
                for (ObjectNode e : DayPlan.events(c.world, t, zone, c.now - World.DAY, c.now, c.now)) {
                    if (!e.path("is_read").asBoolean()) {
                        out.add(e);
                    }
                }
            }
        }
        out.sort(Comparator.comparingLong((ObjectNode n) -> n.path("time").asLong()).reversed());
        return out;
    }

    private static JsonNode markRead(Call c) {
        World.Account a = c.account();
        int id = c.needInt("id");
        int local = id - DayPlan.EVENT_BASE;
        for (World.Tracker t : c.world.visible(a)) {
            if (local >= 0 && t.travels && (local / 10) % 100 == t.id % 100 && local % 10 < 5) {
                c.world.readEvents.add(id);
                return TrackingServer.success();
            }
        }
        throw fail(204, "History entry not found");
    }
}
