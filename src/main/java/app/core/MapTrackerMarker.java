/*
 * Draws one tracker on a Mapbox map as several annotations: a main marker, a name label, an
 * optional satellite path marker, an accuracy circle polygon and route polylines, all held in
 * fields of the MapItem base class. The base class decides when to create, move or drop them and
 * calls the hooks here, which delegate to the shared MapboxTrackRenderer. The center and radius
 * fields mirror the circle, so it can be redrawn when only one of them changes.
 */
package app.core;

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

class MapTrackerMarker extends MapItem<MarkerView, Polyline, Polygon> {

    /**
     * Last position set by createCircle or setLocation; setRadius redraws the circle around it.
     */
    private LatLng center;
    /**
     * Radius last applied to the circle; it stays 0 until createCircle runs.
     */
    private int radius = 0;
    private final MapboxTrackRenderer mapManager;

    MapTrackerMarker(SourceState state, int id, String title, int color, MapboxTrackRenderer mapManager) {

        super(id, color, title);

        this.mapManager = mapManager;

        // Without a GPS location the constructor stops after the base setup, and update is not
        // called, so no annotations are drawn here.
        if (state.gps == null || state.gps.location == null) return;

        update(state);
    }

    @Override
    protected void applyUpdate(MapItemUpdate update) {
        // Re-registers only the main marker with the update's value; does nothing before a marker
        // exists.
        if (marker != null) {
            mapManager.registerTrackMarker(marker, update.value);
        }
    }

    protected MarkerView createHeadingMarker(SourceState state, TrackerLocation initialLocation, int color) {
        // Places the marker at the initial location and turns it by the GPS heading, so state.gps
        // has to be present.
        return mapManager.addHeadingMarker(MapboxTrackRenderer.toLatLng(initialLocation), color, state.gps.heading);
    }

    protected MarkerView createSignalMarker(int color, TrackerLocation initialLocation) {
        return mapManager.addSignalMarker(MapboxTrackRenderer.toLatLng(initialLocation), color);
    }

    protected MarkerView createPlainMarker(int color, TrackerLocation initialLocation) {
        return mapManager.addParkingMarker(MapboxTrackRenderer.toLatLng(initialLocation), color);
    }

    protected MarkerView createLabelMarker(String title, int color, TrackerLocation initialLocation) {
        MarkerView markerView = mapManager.addNamedMarker(MapboxTrackRenderer.toLatLng(initialLocation), title, color);

        // The label is registered in NORMAL mode as soon as it is added, so a replacement label
        // from setLabel starts registered too.
        mapManager.registerTrackMarker(markerView, MarkerMode.NORMAL);

        return markerView;
    }

    protected MarkerView createAccuracyMarker(int color, TrackerLocation initialLocation) {
        return mapManager.addCircleMarker(MapboxTrackRenderer.toLatLng(initialLocation), color);
    }

    protected Polygon createCircle(TrackerLocation initialLocation, int radius, int circleColor) {
        // Center and radius are stored before the polygon is built, so later setRadius calls
        // redraw around the same center. The fill alpha depends on the radius through
        // CircleOverlay.
        this.center = MapboxTrackRenderer.toLatLng(initialLocation);
        this.radius = radius;

        return mapManager.getMap()
                .addPolygon(new PolygonOptions()
                        .addAll(CircleGeometry.circlePoints(center, radius))
                        .alpha(CircleOverlay.computeFillAlpha(this.radius))
                        .fillColor(circleColor)
                        .strokeColor(circleColor)
                );
    }

    @Override
    protected TrackerLocation getLocation() {
        // The assert is checked only when assertions are enabled; otherwise a null marker fails at
        // getPosition.
        assert marker != null;

        LatLng position = marker.getPosition();

        return new TrackerLocation(position.getLatitude(), position.getLongitude());
    }

    @Override
    protected void refreshForViewport(TrackerLocation viewportLocation) {
        if (marker != null) {
            VisibleRegion visibleRegion = mapManager.getMap()
                    .getProjection()
                    .getVisibleRegion();

            // Checks the marker's position and the given viewport location against the current
            // visible bounds.
            boolean locationVisible = visibleRegion.latLngBounds.contains(marker.getPosition());
            boolean viewportVisible = visibleRegion.latLngBounds.contains(MapboxTrackRenderer.toLatLng(viewportLocation));

            // Crossing the edge of the visible region rebuilds the markers instead of moving them
            if (locationVisible == false && viewportVisible ||
                locationVisible && viewportVisible == false) {
                // Only one of the two points lying inside the visible region triggers a rebuild:
                // marker, path marker, circle and label are removed and recreated from the stored
                // source state. When both points are inside, or both outside, the base class
                // refresh runs instead.
                removeAllMarkers();
                removeLabel();

                createMarkers(sourceState, title, color);
                return;
            }

        }
        super.refreshForViewport(viewportLocation);
    }

    @Override
    protected void setLocation(TrackerLocation trackerLocation) {
        // center is updated even when there is no marker, so the next setRadius uses the latest
        // position.
        center = MapboxTrackRenderer.toLatLng(trackerLocation);

        if (marker != null) {
            marker.setPosition(center);
        }
    }

    @Override
    protected void setGroupLocation(TrackerLocation trackerLocation) {
        // Moves only the label, which must already exist; the main marker keeps its own position.
        label.setPosition(MapboxTrackRenderer.toLatLng(trackerLocation));
    }

    @Override
    public void setLastPoint(TrackPoint trackPoint) {
        // The previous path marker is always removed first, so at most one exists.
        clearPathOverlay();

        // A new one is added only when gsmLbs is Boolean.TRUE; false or null leaves none.
        if (gsmLbs == Boolean.TRUE) {
            // The satellite marker is registered in NORMAL mode, the same as a new label.
            pathMarker = mapManager
                    .addSatelliteMarker(MapboxTrackRenderer.toLatLng(trackPoint), color);
            mapManager.registerTrackMarker(pathMarker, MarkerMode.NORMAL);
        }
    }

    @Override
    protected void setCircleCenter(TrackerLocation trackerLocation) {
        // Recomputes the outline around the given point with the stored radius. center is not
        // changed here, so a later setRadius redraws around the point from setLocation or
        // createCircle.
        circle.setPoints(
                MapboxTrackRenderer.circlePoints(MapboxTrackRenderer.toLatLng(trackerLocation), radius)
        );
    }

    @Override
    protected void setRadius(int radius) {
        // An unchanged radius skips the redraw, so no needless polygon update is made.
        if (this.radius != radius) {
            this.radius = radius;

            circle.setPoints(
                    MapboxTrackRenderer.circlePoints(center, radius)
            );
        }
    }

    @Override
    public void remove() {
        // Full teardown: marker, path marker and circle first, then the label, then the routes.
        removeAllMarkers();
        removeLabel();
        removeRoutes();
    }

    /**
     * Removes the label and clears the field, so repeated calls do nothing.
     */
    private void removeLabel() {
        if (label != null) {
            mapManager.removeAnnotation(label);
            label = null;
        }
    }

    @Override
    public void hide() {
        // Visibility checks avoid redundant setVisible calls. The polygon is hidden by zero alpha,
        // and routes are removed outright, so show does not bring them back.
        if (marker != null && marker.isVisible()) {
            marker.setVisible(false);
        }

        if (label != null && label.isVisible()) {
            label.setVisible(false);
        }

        if (pathMarker != null && pathMarker.isVisible()) {
            pathMarker.setVisible(false);
        }

        if (circle != null) {
            circle.setAlpha(0.0f);
        }

        removeRoutes();
    }

    @Override
    public void show() {
        if (marker != null && marker.isVisible() == false) {
            marker.setVisible(true);
        }

        if (label != null && label.isVisible() == false) {
            label.setVisible(true);
        }

        if (pathMarker != null && pathMarker.isVisible() == false) {
            pathMarker.setVisible(true);
        }

        if (circle != null) {
            // Restores the radius-dependent alpha that createCircle used.
            circle.setAlpha(CircleOverlay.computeFillAlpha(radius));
        }
    }

    /**
     * Changes visibility without recreating the label, unlike setLabel.
     */
    void showLabel() {
        if (label != null) {
            label.setVisible(true);
        }
    }

    @Override
    public void hideLabel() {
        if (label != null) {
            label.setVisible(false);
        }
    }

    @Override
    public void setLabel(String title, boolean labelVisible) {
        // The position is read before the old label is removed, and the new label is placed
        // there.
        LatLng position = label.getPosition();
        mapManager.removeAnnotation(label);
        // createLabelMarker also registers the new label in NORMAL mode.
        label = createLabelMarker(title, color,
                new TrackerLocation(position.getLatitude(), position.getLongitude()));

        // The new label is created visible and is hidden afterwards when labelVisible is false.
        if (labelVisible == false) {
            hideLabel();
        }
    }

    @Override
    protected void setRotation(float rotation) {
        if (marker != null) {
            marker.setRotation(rotation);
        }
    }

    @Override
    protected void clearPathOverlay() {
        if (pathMarker != null) {
            mapManager.removeAnnotation(pathMarker);
            pathMarker = null;
        }
    }

    @Override
    protected void removeAllMarkers() {
        // The label is kept; only marker, path marker and circle are dropped.
        if (marker != null) {
            mapManager.removeAnnotation(marker);
            marker = null;
        }
        clearPathOverlay();

        if (circle != null) {
            mapManager.removeAnnotation(circle);
            circle = null;
        }
    }

    protected Polyline createRoute(TrackerLocation positionLeft, TrackerLocation positionRight, int color, float alpha) {
        LatLng latLngLeft = MapboxTrackRenderer.toLatLng(positionLeft);
        // Each route is a two-point segment from the left position to the right one.
        return mapManager.addPolyline(
                Arrays.asList(
                        latLngLeft,
                        MapboxTrackRenderer.toLatLng(positionRight)
                ), color, alpha
        );
    }

    protected void applyPolylineStyle(Polyline routeLeft, int color, float alpha) {
        routeLeft.setAlpha(alpha);

        // Alpha is always set, but the colour only when it differs.
        if (routeLeft.getColor() != color)
            routeLeft.setColor(color);
    }

    protected void removePolyline(Polyline route) {
        mapManager.removeAnnotation(route);
    }
}
