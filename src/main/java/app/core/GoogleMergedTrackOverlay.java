/*
 * Wraps a merged track drawn on Google Maps so that the caller can later remove it, zoom to it or
 * read its colour. The constructor converts each TrackPoint to a Google LatLng through
 * GoogleMapPresenter and hands that list to the presenter as one polyline. It then places a start
 * marker on the first point and an end marker on the last, titled from the track info's addresses
 * and dates.
 */
package app.core;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.elralix.android.client.app.entity.track.MergedTrackInfo;
import com.elralix.android.client.app.entity.tracker.TrackPoint;

import java.util.List;

/**
 * Draws one merged track as a polyline plus start and end markers, all in the colour, which
 * getColor returns.
 */
class GoogleMergedTrackOverlay implements TrackMarker, BoundedOverlay {
    private final Polyline polyline;
    private final Marker startMarker;
    private final Marker endMarker;
    private final int color;

    GoogleMergedTrackOverlay(GoogleMapPresenter map, List<TrackPoint> points, MergedTrackInfo trackInfo, int color) {
        this.color = color;

        // The anonymous Mapper is applied to every point, so the polyline has exactly as many
        // vertices as the list.
        polyline = map.addPolyline(Lists.map(points, new Mapper<TrackPoint, LatLng>() {
            @Override
            public LatLng map(TrackPoint value) {
                return GoogleMapPresenter.toLatLng(value);
            }
        }), color);

        // Needs a non-empty points list. With a single point, the start and end markers land on
        // the same spot.
        startMarker = map.addStartMarker(GoogleMapPresenter.toLatLng(points.get(0)), color, trackInfo.startAddress, trackInfo.startDate);
        endMarker = map.addEndMarker(GoogleMapPresenter.toLatLng(points.get(points.size() - 1)), color, trackInfo.endAddress, trackInfo.endDate);
    }

    @Override
    public void remove() {
        // Each part is removed through its own remove call, and a null part is skipped.
        if (polyline != null) {
            polyline.remove();
        }
        if (startMarker != null) {
            startMarker.remove();
        }
        if (endMarker != null) {
            endMarker.remove();
        }
    }

    @Override
    public LatLngBounds getBounds() {
        // The bounds are built from the points read back from the drawn polyline, so they cover
        // exactly the line on the map.
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng p : polyline.getPoints()) {
            builder.include(p);
        }
        return builder.build();
    }

    @Override
    public int getColor() {
        return color;
    }
}
