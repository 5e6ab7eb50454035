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
 * Google Maps side of a live tracker's map item. The base class holds marker, targetMarker,
 * pathMarker, circle and polylines, and they are cast here to Google types.
 */
class TrackerMarkerOverlay extends MapItem<Marker, Polyline, Circle> {
    private final GoogleMapPresenter mapHelper;

    TrackerMarkerOverlay(SourceState tracker, int trackerId, String label, int color, GoogleMapPresenter mapHelper) {
        super(trackerId, color, label);
        this.mapHelper = mapHelper;

        // Nothing is drawn until the state carries a GPS location, so marker and circle stay null
        // until then.
        if (tracker.gps != null && tracker.gps.location != null) {
            updateFromState(tracker);
        }
    }

    @Override
    protected void applyUpdate(MapItemUpdate update) {
        if (marker != null) {
            ((Marker) marker).a(update);
            ((Marker) marker).a(2.0F);
        }
    }

    @Override
    protected Marker createHeadingMarker(SourceState state, TrackerLocation location, int color) {
        return mapHelper.addHeadingMarker(GoogleMapPresenter.toLatLng(location), color, state.gps.heading);
    }

    @Override
    protected Marker createRangeMarker(int color, TrackerLocation location) {
        return mapHelper.addRangeMarker(GoogleMapPresenter.toLatLng(location), color);
    }

    @Override
    protected Marker createSignalMarker(int color, TrackerLocation location) {
        return mapHelper.addSignalMarker(GoogleMapPresenter.toLatLng(location), color);
    }

    @Override
    protected Marker createLabelMarker(String label, int color, TrackerLocation location) {
        final Marker pin = mapHelper.addLabelMarker(GoogleMapPresenter.toLatLng(location), label, color);
        pin.a(0.0F);
        return pin;
    }

    @Override
    protected Marker createAccuracyMarker(int color, TrackerLocation location) {
        return mapHelper.addAccuracyMarker(GoogleMapPresenter.toLatLng(location), color);
    }

    @Override
    protected Circle createCircle(TrackerLocation location, int radius, int color) {
        return mapHelper.getMap().a(new CircleOptions()
                .center(GoogleMapPresenter.toLatLng(location))
                .radius((double) radius)
                .a(mapHelper.getDisplayHelper().mediumPadding)
                .b(IconRenderer.withAlpha(color, CircleOverlay.computeFillAlpha(radius)))
                .a(IconRenderer.withAlpha(color, CircleOverlay.computeStrokeWidth(radius)))
                .b(2.0F)
        );
    }

    @Override
    protected Polyline createRoute(TrackerLocation prev, TrackerLocation current, int color, float w) {
        final int argb = IconRenderer.withAlpha(color, w);
        return mapHelper.addPolyline(
                Arrays.asList(GoogleMapPresenter.toLatLng(prev),
                        GoogleMapPresenter.toLatLng(current), GoogleMapPresenter.toLatLng(current)),
                argb
        );
    }

    @Override
    protected void applyPolylineStyle(Polyline polyline, int color, float width) {
        polyline.a(IconRenderer.withAlpha(color, width));
    }

    @Override
    protected void removePolyline(Polyline polyline) {
        polyline.a();
    }

    @Override
    protected TrackerLocation getLocation() {
        // Requires an existing marker. Android normally runs with assertions off, so a null marker
        // shows up as a NullPointerException on the next line.
        assert marker != null;
        final LatLng latLng = ((Marker) marker).getPosition();
        return new TrackerLocation(latLng.a, latLng.b);
    }

    @Override
    protected void setLocation(TrackerLocation newLocation) {
        if (marker != null) {
            ((Marker) marker).setPosition(GoogleMapPresenter.toLatLng(newLocation));
        }
    }

    /**
     * There is no null check here, so callers must ensure a label marker already exists.
     */
    @Override
    protected void setTargetLocation(TrackerLocation location) {
        ((Marker) targetMarker).setPosition(GoogleMapPresenter.toLatLng(location));
    }

    @Override
    public void updatePath(TrackPoint last) {
        // The old path marker is always removed first, so at most one exists.
        clearPathOverlay();

        // A null visible counts as hidden: the old marker is still cleared and no new one is
        // drawn.
        if (visible == Boolean.TRUE) {
            pathMarker = mapHelper.addPathMarker(GoogleMapPresenter.toLatLng(last), color);
            ((Marker) pathMarker).a(anchor);
            ((Marker) pathMarker).a(1.0F);
        }
    }

    @Override
    protected void moveCircle(TrackerLocation location) {
        ((Circle) circle).setCenter(GoogleMapPresenter.toLatLng(location));
    }

    @Override
    protected void setRadius(int range) {
        // The radius is only pushed when it differs. The int is widened to double for the
        // comparison, so any whole-metre change is applied.
        if (((double) range) != ((Circle) circle).getRadius()) {
            ((Circle) circle).setRadius(range);
        }
    }

    @Override
    public void destroy() {
        // clearAll leaves targetMarker and polylines alone, so destroy removes them separately.
        clearAll();
        if (targetMarker != null) {
            ((Marker) targetMarker).a();
            targetMarker = null;
        }
        clearPolylines();
    }

    @Override
    public void hide() {
        if (marker != null) {
            ((Marker) marker).a(false);
        }
        if (targetMarker != null) {
            ((Marker) targetMarker).a(false);
        }
        if (pathMarker != null) {
            ((Marker) pathMarker).a(false);
        }
        if (circle != null) {
            ((Circle) circle).a(false);
        }
        if (!polylines.isEmpty()) {
            for (Polyline p : polylines) {
                p.a(false);
            }
        }
    }

    @Override
    public void show() {
        if (marker != null) {
            ((Marker) marker).a(true);
        }
        if (targetMarker != null) {
            ((Marker) targetMarker).a(true);
        }
        if (pathMarker != null) {
            ((Marker) pathMarker).a(true);
        }
        if (circle != null) {
            ((Circle) circle).a(true);
        }
        if (!polylines.isEmpty()) {
            for (Polyline p : polylines) {
                p.a(true);
            }
        }
    }

    void showTarget() {
        if (targetMarker != null) {
            ((Marker) targetMarker).a(true);
        }
    }

    @Override
    public void hideTarget() {
        if (targetMarker != null) {
            ((Marker) targetMarker).a(false);
        }
    }

    @Override
    public void replaceLabel(String label, boolean visible) {
        // Requires an existing targetMarker. The position is read before the old marker goes, so
        // the new label lands on the same spot.
        final LatLng location = ((Marker) targetMarker).getPosition();
        ((Marker) targetMarker).a();

        targetMarker = createLabelMarker(label, color, new TrackerLocation(location.a, location.b));
        // The replacement is created visible and then hidden when requested.
        if (!visible) {
            hideTarget();
        }
    }

    @Override
    protected void setAccuracy(float accuracy) {
        if (marker != null) {
            ((Marker) marker).b(accuracy);
        }
    }

    @Override
    protected void clearPathOverlay() {
        if (pathMarker != null) {
            ((Marker) pathMarker).a();
            // Nulling the field makes repeated clears harmless.
            pathMarker = null;
        }
    }

    @Override
    protected void clearAll() {
        if (marker != null) {
            ((Marker) marker).a();
            marker = null;
        }
        clearPathOverlay();
        if (circle != null) {
            ((Circle) circle).a();
            circle = null;
        }
    }
}
