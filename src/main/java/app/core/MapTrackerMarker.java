package app.core;

import com.mapbox.mapboxsdk.annotations.Annotation;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackPoint;
import com.elralix.android.client.app.entity.tracker.TrackerLocation;

import java.util.Arrays;

class MapTrackerMarker extends MapItem {

    private LatLng center;
    private int radius = 0;
    private final MapboxTrackRenderer mapManager;

    MapTrackerMarker(SourceState state, int type, String title, int markerSize, MapboxTrackRenderer mapManager) {

        super(type, markerSize, title);

        this.mapManager = mapManager;

        // Without a GPS location no markers are created, so marker, label and circle stay null;
        // most methods below check for that first.
        if (state.gps == null || state.gps.location == null) return;

        initMarkers(state);
    }

    @Override
    protected void applyUpdate(MapItemUpdate update) {
        // Re-registers only the main marker with the update's mode; does nothing before a marker
        // exists.
        if (marker != null) {
            mapManager.registerTrackMarker((Marker) marker, update.value);
        }
    }

    protected MarkerView createHeadingMarker(SourceState state, TrackerLocation initialLocation, int type) {
        return mapManager.addHeadingMarker(MapboxTrackRenderer.toLatLng(initialLocation), type, state.gps.heading);
    }

    protected MarkerView createBadgeMarker(int count, TrackerLocation initialLocation) {
        return mapManager.addBadgeMarker(MapboxTrackRenderer.toLatLng(initialLocation), count);
    }

    protected MarkerView createPlainMarker(int type, TrackerLocation initialLocation) {
        return mapManager.addPlainMarker(MapboxTrackRenderer.toLatLng(initialLocation), type);
    }

    protected MarkerView createNamedMarker(String title, int type, TrackerLocation initialLocation) {
        MarkerView markerView = mapManager.addNamedMarker(MapboxTrackRenderer.toLatLng(initialLocation), title, type);

        // The label is registered in NORMAL mode as soon as it is added, so a replacement label
        // from replaceGroupMarker starts registered too.
        mapManager.registerTrackMarker(markerView, MarkerMode.NORMAL);

        return markerView;
    }

    protected MarkerView createClusterMarker(int count, TrackerLocation initialLocation) {
        return mapManager.addClusterMarker(MapboxTrackRenderer.toLatLng(initialLocation), count);
    }

    protected Polygon createCircle(TrackerLocation initialLocation, int radius, int circleColor) {
        // Center and radius are kept so that setRadius can rebuild the polygon and show() can
        // restore its alpha.
        this.center = MapboxTrackRenderer.toLatLng(initialLocation);
        this.radius = radius;

        return mapManager.getMap()
                .addPolygon(new PolygonOptions()
                        .addAll(CircleGeometry.circlePoints(center, radius))
                        .alpha(CircleStyle.alphaForRadius(this.radius))
                        .fillColor(circleColor)
                        .strokeColor(circleColor)
                );
    }

    @Override
    protected TrackerLocation getLocation() {
        // Precondition: a marker exists; with no marker, getPosition is called on null.
        assert marker != null;

        LatLng position = ((MarkerView) marker).getPosition();

        return new TrackerLocation(position.getLatitude(), position.getLongitude());
    }

    @Override
    protected void refreshForViewport(TrackerLocation viewportLocation) {
        if (marker != null) {
            VisibleRegion visibleRegion = mapManager.getMap()
                    .getProjection()
                    .getVisibleRegion();

            boolean locationVisible = visibleRegion.latLngBounds.contains(((MarkerView) marker).getPosition());
            boolean viewportVisible = visibleRegion.latLngBounds.contains(MapboxTrackRenderer.toLatLng(viewportLocation));

            // Crossing the edge of the visible region rebuilds the markers instead of moving them
            if (locationVisible == false && viewportVisible ||
                locationVisible && viewportVisible == false) {
                removeAllMarkers();
                removeLabel();

                // Markers are rebuilt from the stored state, and the method returns without
                // running the base refresh.
                createMarkers(sourceState, title, type);
                return;
            }

        }
        // Reached when there is no marker, or when both points are on the same side of the visible
        // bounds.
        super.refreshForViewport(viewportLocation);
    }

    @Override
    protected void setLocation(TrackerLocation trackerLocation) {
        // The center is updated even with no marker, so a later setRadius rebuilds the circle
        // around the newest location.
        center = MapboxTrackRenderer.toLatLng(trackerLocation);

        if (marker != null) {
            ((com.mapbox.mapboxsdk.annotations.MarkerView) marker).setPosition(center);
        }
    }

    /**
     * Requires a label; the main marker is not moved.
     */
    @Override
    protected void setGroupLocation(TrackerLocation trackerLocation) {
        ((MarkerView) label).setPosition(MapboxTrackRenderer.toLatLng(trackerLocation));
    }

    @Override
    public void updateFromTrackPoint(TrackPoint trackPoint) {
        // The previous track marker is always removed first, so at most one exists.
        removeTrackMarker();

        // A new one is added only when enabled is Boolean.TRUE; false or null leaves none.
        if (enabled == Boolean.TRUE) {
            trackMarker = mapManager
                    .addSatelliteMarker(MapboxTrackRenderer.toLatLng(trackPoint), type);
            mapManager.registerTrackMarker((Marker) trackMarker, MarkerMode.NORMAL);
        }
    }

    /**
     * Moves the circle without touching center; setRadius still uses the center set by setLocation
     * or createCircle.
     */
    @Override
    protected void setCircleCenter(TrackerLocation trackerLocation) {
        ((Polygon) circle).setPoints(
                MapboxTrackRenderer.circlePoints(MapboxTrackRenderer.toLatLng(trackerLocation), radius)
        );
    }

    @Override
    protected void setRadius(int radius) {
        // An equal radius skips rebuilding the polygon points.
        if (this.radius != radius) {
            this.radius = radius;

            ((Polygon) circle).setPoints(
                    MapboxTrackRenderer.circlePoints(center, radius)
            );
        }
    }

    @Override
    public void destroy() {
        // removeAllMarkers leaves the label, so it is removed separately.
        removeAllMarkers();
        removeLabel();
        removeRoutes();
    }

    /**
     * Unregisters the label and clears the field, so repeated calls do nothing.
     */
    private void removeLabel() {
        if (label != null) {
            mapManager.unregisterMarker((Annotation) label);
            label = null;
        }
    }

    @Override
    public void hide() {
        if (marker != null && ((MarkerView) marker).isVisible()) {
            ((MarkerView) marker).setVisible(false);
        }

        if (label != null && ((MarkerView) label).isVisible()) {
            ((MarkerView) label).setVisible(false);
        }

        if (trackMarker != null && ((MarkerView) trackMarker).isVisible()) {
            ((MarkerView) trackMarker).setVisible(false);
        }

        // The circle is hidden with zero alpha rather than by visibility; show() restores the
        // radius-based alpha.
        if (circle != null) {
            ((Polygon) circle).setAlpha(0.0f);
        }

        // Routes are removed, not hidden, so show() does not bring them back.
        removeRoutes();
    }

    @Override
    public void show() {
        if (marker != null && ((MarkerView) marker).isVisible() == false) {
            ((MarkerView) marker).setVisible(true);
        }

        if (label != null && ((MarkerView) label).isVisible() == false) {
            ((MarkerView) label).setVisible(true);
        }

        if (trackMarker != null && ((MarkerView) trackMarker).isVisible() == false) {
            ((MarkerView) trackMarker).setVisible(true);
        }

        if (circle != null) {
            ((Polygon) circle).setAlpha(CircleStyle.alphaForRadius(radius));
        }
    }

    void showGroupMarker() {
        if (label != null) {
            ((MarkerView) label).setVisible(true);
        }
    }

    @Override
    public void hideGroupMarker() {
        if (label != null) {
            ((MarkerView) label).setVisible(false);
        }
    }

    @Override
    public void replaceGroupMarker(String title, boolean labelVisible) {
        // The position is read before the old label is unregistered, and the new label is placed
        // there.
        LatLng position = ((MarkerView) label).getPosition();
        mapManager.unregisterMarker((Annotation) label);
        label = createNamedMarker(title, type,
                new TrackerLocation(position.getLatitude(), position.getLongitude()));

        if (labelVisible == false) {
            hideGroupMarker();
        }
    }

    @Override
    protected void setRotation2(float rotation) {
        if (marker != null) {
            ((MarkerView) marker).setRotation(rotation);
        }
    }

    @Override
    protected void removeTrackMarker() {
        if (trackMarker != null) {
            mapManager.unregisterMarker((Annotation) trackMarker);
            trackMarker = null;
        }
    }

    @Override
    protected void removeAllMarkers() {
        // The label is kept; only marker, track marker and circle are dropped.
        if (marker != null) {
            mapManager.unregisterMarker((Annotation) marker);
            marker = null;
        }
        removeTrackMarker();

        if (circle != null) {
            mapManager.unregisterMarker((Annotation) circle);
            circle = null;
        }
    }

    /**
     * Every object passed here is expected to be a Polyline.
     */
    @Override
    protected void removeObject(Object object) {
        removePolyline((Polyline) object);
    }

    @Override
    protected void setPolylineStyle(Object route, int color, float opacity) {
        setPolylineStyle((Polyline) route, color, opacity);
    }

    /**
     * The *2 overrides hand the typed factories to the base class as Object.
     */
    @Override
    protected Object createHeadingMarker2(SourceState state, TrackerLocation initialLocation, int type) {
        return createHeadingMarker(state, initialLocation, type);
    }

    @Override
    protected Object createCircle2(TrackerLocation initialLocation, int radius, int circleColor) {
        return createCircle(initialLocation, radius, circleColor);
    }

    @Override
    protected Object createRoute2(TrackerLocation positionLeft, TrackerLocation positionRight, int color, float alpha) {
        return createRoute(positionLeft, positionRight, color, alpha);
    }

    @Override
    protected Object createNamedMarker2(String title, int type, TrackerLocation initialLocation) {
        return createNamedMarker(title, type, initialLocation);
    }

    @Override
    protected Object createClusterMarker2(int count, TrackerLocation initialLocation) {
        return createClusterMarker(count, initialLocation);
    }

    @Override
    protected Object createBadgeMarker2(int count, TrackerLocation initialLocation) {
        return createBadgeMarker(count, initialLocation);
    }

    @Override
    protected Object createPlainMarker2(int type, TrackerLocation initialLocation) {
        return createPlainMarker(type, initialLocation);
    }

    protected Polyline createRoute(TrackerLocation positionLeft, TrackerLocation positionRight, int color, float alpha) {
        LatLng latLngLeft = MapboxTrackRenderer.toLatLng(positionLeft);
        return mapManager.addPolyline(
                Arrays.asList(
                        latLngLeft,
                        MapboxTrackRenderer.toLatLng(positionRight)
                ), color, alpha
        );
    }

    protected void setPolylineStyle(Polyline routeLeft, int color, float alpha) {
        routeLeft.setAlpha(alpha);

        // Alpha is always set; color is set only when it differs.
        if (routeLeft.getColor() != color)
            routeLeft.setColor(color);
    }

    protected void removePolyline(Polyline route) {
        mapManager.unregisterMarker(route);
    }
}
