// Stands in for the tracking server: the daily trips, reports and events every travelling tracker makes.
package standin;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The same plan repeats on every local day of the account's time zone, so any period that has
 * passed has data (nothing after the server's clock is reported): from 08:00 home to work (two
 * legs with a 5 min stop), a GPS report at 12:30 and an LBS report at 13:10 while parked at work,
 * and from 17:30 back home. Track and event ids encode the day, the tracker and the item, so reads
 * find what lists returned.
 */
final class DayPlan {
    static final int EVENT_BASE = 500_000_000;

    static final class Place {
        final String name;
        final String address;
        final double lat;
        final double lng;

        Place(String name, String address, double lat, double lng) {
            this.name = name;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
        }
    }

    static final Place[] PLACES = {
        new Place("Depot", "Karl-Marx-Allee 90, 10243 Berlin", 52.5177, 13.4370),
        new Place("Office", "Friedrichstrasse 100, 10117 Berlin", 52.5200, 13.3880),
        new Place("Alexanderplatz", "Alexanderplatz 1, 10178 Berlin", 52.5219, 13.4132),
        new Place("Potsdamer Platz", "Potsdamer Platz 1, 10785 Berlin", 52.5096, 13.3759),
        new Place("Tempelhof", "Tempelhofer Damm 1, 12101 Berlin", 52.4800, 13.3860),
        new Place("Prenzlauer Berg", "Schoenhauser Allee 36, 10435 Berlin", 52.5380, 13.4120),
    };

    static final class Point {
        double lat;
        double lng;
        long time;
        int speed;
        int precision = 10;
        boolean lbs;
        boolean outlier;
    }

    /** index 0, 1, 2: trip legs; 3: GPS report; 4: LBS report. */
    static final class Track {
        int id;
        int index;
        long start;
        long end;
        Place from;
        Place to;
        final List<Point> points = new ArrayList<>();
    }

    private DayPlan() {
    }

    static Place home(World.Tracker t) {
        return PLACES[t.id % 2 == 1 ? 0 : 5];
    }

    static Place work(World.Tracker t) {
        return PLACES[new int[] {1, 3, 4, 4}[t.id % 4]];
    }

    /** The time at this clock time of the local day. */
    static long at(ZoneId zone, long epochDay, int hour, int minute) {
        return LocalDate.ofEpochDay(epochDay).atTime(hour, minute).atZone(zone).toInstant().toEpochMilli();
    }

    static long epochDay(ZoneId zone, long millis) {
        return Instant.ofEpochMilli(millis).atZone(zone).toLocalDate().toEpochDay();
    }

    /** Tracks of every local day that overlap [from, to] and have ended by now, oldest first. */
    static List<Track> tracks(World.Tracker t, ZoneId zone, long from, long to, long now) {
        List<Track> out = new ArrayList<>();
        if (!t.travels) {
            return out;
        }
        for (long d = epochDay(zone, from); d <= epochDay(zone, to); d++) {
            for (Track k : day(t, zone, d)) {
                if (k.start <= to && k.end >= from && k.end <= now) {
                    out.add(k);
                }
            }
        }
        return out;
    }

    /** The track with this id, or null when the id is not one of the tracker's ended tracks. */
    static Track find(World.Tracker t, ZoneId zone, int id, long now) {
        if (!t.travels || id < 0 || id >= EVENT_BASE || (id / 10) % 100 != t.id % 100) {
            return null;
        }
        for (Track k : day(t, zone, id / 1000)) {
            if (k.id == id && k.end <= now) {
                return k;
            }
        }
        return null;
    }

    static List<Track> day(World.Tracker t, ZoneId zone, long epochDay) {
        Place home = home(t);
        Place work = work(t);
        Place mid = new Place("Crossing", null, (home.lat + work.lat) / 2 + 0.004, (home.lng + work.lng) / 2 - 0.004);
        List<Track> out = new ArrayList<>();
        Track first = leg(t, epochDay, 0, home, mid, at(zone, epochDay, 8, 0), true);
        out.add(first);
        out.add(leg(t, epochDay, 1, mid, work, first.end + 5 * World.MINUTE, false));
        out.add(leg(t, epochDay, 2, work, home, at(zone, epochDay, 17, 30), false));
        out.add(report(t, epochDay, 3, work, at(zone, epochDay, 12, 30), false));
        out.add(report(t, epochDay, 4, work, at(zone, epochDay, 13, 10), true));
        return out;
    }

    private static int id(World.Tracker t, long epochDay, int index) {
        return (int) (epochDay * 1000 + (t.id % 100) * 10 + index);
    }

    /** A drive at about 30 km/h with a fix every 15 s, bent off the straight line. */
    private static Track leg(World.Tracker t, long epochDay, int index, Place from, Place to, long start,
            boolean withOutlier) {
        Track k = new Track();
        k.id = id(t, epochDay, index);
        k.index = index;
        k.from = from;
        k.to = to;
        int n = 1 + 4 * (int) Math.max(4, Math.round(meters(from.lat, from.lng, to.lat, to.lng) / 500));
        double dLat = to.lat - from.lat;
        double dLng = to.lng - from.lng;
        for (int i = 0; i < n; i++) {
            double f = i / (double) (n - 1);
            double bend = 0.12 * Math.sin(Math.PI * f);
            Point p = new Point();
            p.lat = from.lat + dLat * f - dLng * bend;
            p.lng = from.lng + dLng * f + dLat * bend;
            p.time = start + i * 15_000L;
            p.outlier = withOutlier && i == n / 2;
            if (p.outlier) {
                p.lat += 0.02;
            }
            k.points.add(p);
        }
        for (int i = 0; i + 1 < n; i++) {
            Point a = k.points.get(i);
            Point b = k.points.get(i + 1);
            a.speed = (int) Math.round(meters(a.lat, a.lng, b.lat, b.lng) / 15 * 3.6);
        }
        k.start = start;
        k.end = k.points.get(n - 1).time;
        return k;
    }

    private static Track report(World.Tracker t, long epochDay, int index, Place at, long time, boolean lbs) {
        Track k = new Track();
        k.id = id(t, epochDay, index);
        k.index = index;
        k.from = at;
        k.to = at;
        k.start = time;
        k.end = time;
        Point p = new Point();
        p.lat = at.lat + (lbs ? 0.002 : 0.0001);
        p.lng = at.lng - (lbs ? 0.003 : 0.0001);
        p.time = time;
        p.lbs = lbs;
        p.precision = lbs ? 800 : 10;
        k.points.add(p);
        return k;
    }

    /** Points without outliers (when filtering) and without LBS fixes (unless included). */
    static List<Point> usable(List<Point> points, boolean filter, boolean includeLbs) {
        List<Point> out = new ArrayList<>();
        for (Point p : points) {
            if ((!filter || !p.outlier) && (includeLbs || !p.lbs)) {
                out.add(p);
            }
        }
        return out;
    }

    static double lengthKm(List<Point> points) {
        double m = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            Point a = points.get(i);
            Point b = points.get(i + 1);
            m += meters(a.lat, a.lng, b.lat, b.lng);
        }
        return Math.round(m / 10) / 100.0;
    }

    static double meters(double lat1, double lng1, double lat2, double lng2) {
        double r = 6_371_000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    static ObjectNode pointJson(Point p) {
        return TrackingServer.object().put("lat", p.lat).put("lng", p.lng).put("precision", p.precision)
                .put("time", p.time).put("speed", p.speed).put("gsmLbs", p.lbs);
    }

    /** The address of the nearest known place, or coordinates near it when farther than 400 m. */
    static String address(double lat, double lng) {
        Place best = PLACES[0];
        for (Place p : PLACES) {
            if (meters(lat, lng, p.lat, p.lng) < meters(lat, lng, best.lat, best.lng)) {
                best = p;
            }
        }
        if (meters(lat, lng, best.lat, best.lng) <= 400) {
            return best.address;
        }
        return String.format(Locale.ROOT, "%.4f, %.4f (near %s)", lat, lng, best.address);
    }

    // ---- history events ----

    /** Events of every local day within [from, to] and not after now, oldest first. */
    static List<ObjectNode> events(World w, World.Tracker t, ZoneId zone, long from, long to, long now) {
        List<ObjectNode> out = new ArrayList<>();
        if (!t.travels) {
            return out;
        }
        for (long d = epochDay(zone, from); d <= epochDay(zone, to); d++) {
            List<Track> day = day(t, zone, d);
            Place home = home(t);
            Place work = work(t);
            Point fast = day.get(1).points.get(day.get(1).points.size() / 2);
            out.add(event(w, t, d, 0, day.get(0).start - 2 * World.MINUTE, "outzone", "left zone " + home.name,
                    home.lat, home.lng, now));
            out.add(event(w, t, d, 1, fast.time, "speedup", "speed 92 km/h exceeded the limit of 80 km/h",
                    fast.lat, fast.lng, now));
            out.add(event(w, t, d, 2, day.get(1).end + World.MINUTE, "inzone", "entered zone " + work.name,
                    work.lat, work.lng, now));
            out.add(event(w, t, d, 3, day.get(2).start - World.MINUTE, "outzone", "left zone " + work.name,
                    work.lat, work.lng, now));
            out.add(event(w, t, d, 4, day.get(2).end + World.MINUTE, "inzone", "entered zone " + home.name,
                    home.lat, home.lng, now));
        }
        out.removeIf(e -> e.path("time").asLong() < from || e.path("time").asLong() > Math.min(to, now));
        return out;
    }

    private static ObjectNode event(World w, World.Tracker t, long day, int index, long time, String event,
            String text, double lat, double lng, long now) {
        int id = EVENT_BASE + id(t, day, index);
        // Speeding and arrival of the last 24 hours start unread; everything else starts read.
        boolean read = w.readEvents.contains(id) || time < now - World.DAY || (index != 1 && index != 2);
        ObjectNode n = TrackingServer.object();
        n.put("id", id).put("event", event).put("message", t.label + ": " + text).put("is_read", read)
                .put("time", time).put("trackerId", t.id);
        n.set("location", w.locationJson(lat, lng, 10));
        n.put("address", address(lat, lng));
        return n;
    }
}
