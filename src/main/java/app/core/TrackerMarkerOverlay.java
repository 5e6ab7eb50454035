/*
 * Draws a live tracker on Google Maps by giving the base MapItem the Google markers, circles and
 * polylines it asks for, all built through GoogleMapPresenter. The base class decides when to
 * create, move, rotate, restyle or drop these parts, while this class performs each step on the
 * Google objects. Z-indexes place the main marker and accuracy circle at 2, the path marker at 1
 * and the label at 0. Hiding only toggles visibility, whereas removal deletes the objects and
 * nulls the fields.
 */
package app.core;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackPoint;
import com.elralix.android.client.app.entity.tracker.TrackerLocation;

import java.util.Arrays;

/**
 * Google Maps side of a live tracker's map item. The base class holds marker, label,
 * pathMarker, circle and polylines, here of the Google types.
 */
class TrackerMarkerOverlay extends MapItem<Marker, Polyline, Circle> {
    private final GoogleMapPresenter mapHelper;

    TrackerMarkerOverlay(SourceState tracker, int trackerId, String label, int color, GoogleMapPresenter mapHelper) {
        super(trackerId, color, label);
        this.mapHelper = mapHelper;

        // An update runs only when a GPS fix with a location exists. Without one, the constructor
        // applies no update.
        if (tracker.gps != null && tracker.gps.location != null) {
            update(tracker);
        }
    }

    @Override
    protected void applyUpdate(MapItemUpdate update) {
        if (marker != null) {
            // The update is attached to the marker as its tag, and the marker is raised to z-index
            // 2.
            marker.setTag(update);
            marker.setZIndex(2.0F);
        }
    }

    @Override
    protected Marker createHeadingMarker(SourceState state, TrackerLocation location, int color) {
        // The heading comes from the state's GPS data, so that data must be present when this is
        // called.
        return mapHelper.addHeadingMarker(GoogleMapPresenter.toLatLng(location), color, state.gps.heading);
    }

    @Override
    protected Marker createPlainMarker(int color, TrackerLocation location) {
        return mapHelper.addParkingMarker(GoogleMapPresenter.toLatLng(location), color);
    }

    @Override
    protected Marker createSignalMarker(int color, TrackerLocation location) {
        return mapHelper.addSignalMarker(GoogleMapPresenter.toLatLng(location), color);
    }

    @Override
    protected Marker createLabelMarker(String label, int color, TrackerLocation location) {
        final Marker pin = mapHelper.addLabelMarker(GoogleMapPresenter.toLatLng(location), label, color);
        // Z-index 0 keeps the label below the path marker and the main marker.
        pin.setZIndex(0.0F);
        return pin;
    }

    @Override
    protected Marker createAccuracyMarker(int color, TrackerLocation location) {
        return mapHelper.addAccuracyMarker(GoogleMapPresenter.toLatLng(location), color);
    }

    @Override
    protected Circle createCircle(TrackerLocation location, int radius, int color) {
        // The radius is in metres. Fill and stroke opacity are both computed from the radius, and
        // the stroke width is the display helper's medium padding.
        return mapHelper.getMap().addCircle(new CircleOptions()
                .center(GoogleMapPresenter.toLatLng(location))
                .radius((double) radius)
                .strokeWidth(mapHelper.getDisplayHelper().mediumPadding)
                .fillColor(IconRenderer.withAlpha(color, CircleOverlay.computeFillAlpha(radius)))
                .strokeColor(IconRenderer.withAlpha(color, CircleOverlay.computeStrokeAlpha(radius)))
                .zIndex(2.0F)
        );
    }

    @Override
    protected Polyline createRoute(TrackerLocation prev, TrackerLocation current, int color, float alpha) {
        // The alpha is applied to the colour once, and the result is passed as the polyline's ARGB
        // colour.
        final int argb = IconRenderer.withAlpha(color, alpha);
        return mapHelper.addPolyline(
                Arrays.asList(GoogleMapPresenter.toLatLng(prev),
                        GoogleMapPresenter.toLatLng(current), GoogleMapPresenter.toLatLng(current)),
                argb
        );
    }

    @Override
    protected void applyPolylineStyle(Polyline polyline, int color, float alpha) {
        // Restyling changes only the colour and alpha, keeping the existing polyline and its
        // points.
        polyline.setColor(IconRenderer.withAlpha(color, alpha));
    }

    @Override
    protected void removePolyline(Polyline polyline) {
        polyline.remove();
    }

    @Override
    protected TrackerLocation getLocation() {
        // Reads the position back from the marker, so the marker must exist. The assert only
        // checks this when assertions are enabled.
        assert marker != null;
        final LatLng latLng = marker.getPosition();
        return new TrackerLocation(latLng.latitude, latLng.longitude);
    }

    @Override
    protected void setLocation(TrackerLocation newLocation) {
        if (marker != null) {
            marker.setPosition(GoogleMapPresenter.toLatLng(newLocation));
        }
    }

    @Override
    protected void setGroupLocation(TrackerLocation location) {
        // Moves only the label, which must already exist at this point.
        label.setPosition(GoogleMapPresenter.toLatLng(location));
    }

    @Override
    public void setLastPoint(TrackPoint last) {
        clearPathOverlay();

        // A null gsmLbs counts as off: the old marker is still cleared and no new one is
        // drawn.
        if (gsmLbs == Boolean.TRUE) {
            pathMarker = mapHelper.addPathMarker(GoogleMapPresenter.toLatLng(last), color);
            // The path marker is tagged with the base class's anchor and sits at z-index 1,
            // between the label and the main marker.
            pathMarker.setTag(anchor);
            pathMarker.setZIndex(1.0F);
        }
    }

    @Override
    protected void setCircleCenter(TrackerLocation location) {
        // Requires the circle to exist.
        circle.setCenter(GoogleMapPresenter.toLatLng(location));
    }

    @Override
    protected void setRadius(int range) {
        // Compares the int range with the circle's double radius, so 150 against 150.0 skips the
        // call and 200 against 150.0 resizes.
        if (range != circle.getRadius()) {
            circle.setRadius(range);
        }
    }

    @Override
    public void remove() {
        // removeAllMarkers leaves label and polylines alone, so remove takes them separately.
        removeAllMarkers();
        if (label != null) {
            label.remove();
            label = null;
        }
        removeRoutes();
    }

    @Override
    public void hide() {
        // Only visibility changes, so show can bring back the same objects. Parts that are null
        // are skipped.
        if (marker != null) {
            marker.setVisible(false);
        }
        if (label != null) {
            label.setVisible(false);
        }
        if (pathMarker != null) {
            pathMarker.setVisible(false);
        }
        if (circle != null) {
            circle.setVisible(false);
        }
        if (!polylines.isEmpty()) {
            for (Polyline p : polylines) {
                p.setVisible(false);
            }
        }
    }

    @Override
    public void show() {
        if (marker != null) {
            marker.setVisible(true);
        }
        if (label != null) {
            label.setVisible(true);
        }
        if (pathMarker != null) {
            pathMarker.setVisible(true);
        }
        if (circle != null) {
            circle.setVisible(true);
        }
        if (!polylines.isEmpty()) {
            for (Polyline p : polylines) {
                p.setVisible(true);
            }
        }
    }

    /**
     * Package-private counterpart of hideLabel, used by the presenter when labels are enabled.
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
    public void setLabel(String text, boolean visible) {
        // Requires an existing label. The position is read before the old marker goes, so
        // the new label lands on the same spot.
        final LatLng location = label.getPosition();
        label.remove();

        label = createLabelMarker(text, color, new TrackerLocation(location.latitude, location.longitude));
        // A hidden label is created visible and then hidden straight away.
        if (!visible) {
            hideLabel();
        }
    }

    @Override
    protected void setRotation(float rotation) {
        // The rotation is ignored while there is no main marker.
        if (marker != null) {
            marker.setRotation(rotation);
        }
    }

    @Override
    protected void clearPathOverlay() {
        if (pathMarker != null) {
            // The field is nulled so that later checks and calls treat the path marker as gone.
            pathMarker.remove();
            pathMarker = null;
        }
    }

    @Override
    protected void removeAllMarkers() {
        // Each part is removed and nulled, so that hide, show, setLocation and setRotation skip it
        // afterwards.
        if (marker != null) {
            marker.remove();
            marker = null;
        }
        clearPathOverlay();
        if (circle != null) {
            circle.remove();
            circle = null;
        }
    }
}
