package app.core;

import com.elralix.android.client.app.entity.tracker.MovementStatus;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackerLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * The live marker of one tracker, drawn alike on either map: a main marker chosen by the tracker's
 * state, a name label, a circle as wide as the position's accuracy, fading route segments behind a
 * moving tracker and, while the position comes from cell towers, a marker at the last GPS point.
 * Subclasses make and change the objects of their map library: M markers, P lines and C circles.
 */
abstract class MapItem<M, P, C> implements TrackerMarker {

    /** How many route segments stay behind the tracker. */
    private static final int ROUTE_SEGMENTS = 5;

    private static final int HEADING = 0;
    private static final int PLAIN = 1;
    private static final int SIGNAL = 2;
    private static final int ACCURACY = 3;

    protected final int id;
    protected final int color;
    protected final String title;
    protected SourceState sourceState;
    protected M marker;
    protected M label;
    protected M pathMarker;
    protected C circle;
    /** Newest first. */
    protected final List<P> polylines = new ArrayList<>();
    /** The state's gsmLbs: while it is TRUE, the last GPS point is marked. */
    protected Boolean gsmLbs;
    /** What a click on the last GPS point reports. */
    protected final MapItemUpdate anchor = new MapItemUpdate(MarkerMode.NORMAL);
    private int kind;

    MapItem(int id, int color, String title) {
        this.id = id;
        this.color = color;
        this.title = title;
    }

    @Override
    public int getColor() {
        return color;
    }

    /**
     * A state without a position changes nothing. The markers are made on the first state with a
     * position and moved after; a state that calls for another kind of main marker replaces it.
     */
    @Override
    public void update(SourceState state) {
        if (state.gps == null || state.gps.location == null) return;
        sourceState = state;
        gsmLbs = state.gps.gsmLbs;
        if (gsmLbs != Boolean.TRUE) clearPathOverlay();
        if (marker != null && kindOf(state) != kind) removeAllMarkers();

        if (marker == null) {
            createMarkers(state, title, color);
            return;
        }
        refreshForViewport(state.gps.location);
        setRadius(state.gps.precision);
        if (kind == HEADING) setRotation(state.gps.heading);
    }

    /**
     * Makes the main marker, the label (or moves the one there is) and the accuracy circle. The
     * main marker shows the heading while the tracker moves, a plain mark while it stands, a signal
     * tower while its position comes from cell towers and an accuracy mark while it is not
     * connected. A click on it reports the tracker's id.
     */
    protected void createMarkers(SourceState state, String title, int color) {
        TrackerLocation location = state.gps.location;
        kind = kindOf(state);
        switch (kind) {
            case HEADING:
                marker = createHeadingMarker(state, location, color);
                break;
            case SIGNAL:
                marker = createSignalMarker(color, location);
                break;
            case ACCURACY:
                marker = createAccuracyMarker(color, location);
                break;
            default:
                marker = createPlainMarker(color, location);
        }
        if (label == null) label = createLabelMarker(title, color, location);
        else setGroupLocation(location);
        circle = createCircle(location, state.gps.precision, color);
        applyUpdate(new MapItemUpdate(id));
    }

    private static int kindOf(SourceState state) {
        if (state.gps.gsmLbs == Boolean.TRUE) return SIGNAL;
        if (state.connectionStatus != null && !state.connectionStatus.isConnected()) return ACCURACY;
        return state.movementStatus == MovementStatus.moving ? HEADING : PLAIN;
    }

    /**
     * Moves the markers and the circle to the location and leaves a route segment from the old one.
     */
    protected void refreshForViewport(TrackerLocation location) {
        TrackerLocation previous = getLocation();
        setLocation(location);
        setGroupLocation(location);
        setCircleCenter(location);
        if (previous.lat == location.lat && previous.lng == location.lng) return;

        polylines.add(0, createRoute(previous, location, color, 1f));
        if (polylines.size() > ROUTE_SEGMENTS) removePolyline(polylines.remove(ROUTE_SEGMENTS));
        for (int i = 1; i < polylines.size(); i++) {
            applyPolylineStyle(polylines.get(i), color, 1f - (float) i / ROUTE_SEGMENTS);
        }
    }

    protected void removeRoutes() {
        for (P polyline : polylines) removePolyline(polyline);
        polylines.clear();
    }

    /** Tells the main marker what a click on it reports. */
    protected abstract void applyUpdate(MapItemUpdate update);

    protected abstract M createHeadingMarker(SourceState state, TrackerLocation location, int color);

    protected abstract M createPlainMarker(int color, TrackerLocation location);

    protected abstract M createSignalMarker(int color, TrackerLocation location);

    protected abstract M createAccuracyMarker(int color, TrackerLocation location);

    protected abstract M createLabelMarker(String title, int color, TrackerLocation location);

    protected abstract C createCircle(TrackerLocation location, int radius, int color);

    /** A line from one location to the other, in the colour at the opacity alpha (0 to 1). */
    protected abstract P createRoute(TrackerLocation from, TrackerLocation to, int color, float alpha);

    protected abstract void applyPolylineStyle(P polyline, int color, float alpha);

    protected abstract void removePolyline(P polyline);

    /** Where the main marker is; there must be one. */
    protected abstract TrackerLocation getLocation();

    protected abstract void setLocation(TrackerLocation location);

    /** Moves the label. */
    protected abstract void setGroupLocation(TrackerLocation location);

    protected abstract void setCircleCenter(TrackerLocation location);

    protected abstract void setRadius(int radius);

    /** Turns the main marker to the heading in degrees. */
    protected abstract void setRotation(float rotation);

    /** Takes the marker of the last GPS point off the map. */
    protected abstract void clearPathOverlay();

    /** Takes the main marker, the marker of the last GPS point and the circle off; the label stays. */
    protected abstract void removeAllMarkers();
}
