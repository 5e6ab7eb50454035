/*
 * Wraps a merged track drawn on the Mapbox map for later removal, zooming and colour lookup. The
 * constructor converts the points with MapboxTrackRenderer.toLatLng, draws them as one polyline
 * through the renderer, and adds start and end markers at the first and last points. The overlay
 * keeps the renderer because Mapbox annotations are removed through it rather than by themselves.
 */
package app.core;

import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.elralix.android.client.app.entity.track.MergedTrackInfo;
import com.elralix.android.client.app.entity.tracker.TrackPoint;

import java.util.List;

class MapboxMergedTrackOverlay implements TrackMarker, Boundable {
    private final Polyline polyline;
    private final MarkerView startMarker, endMarker;
    private final int color;
    /**
     * Kept so that remove can hand each annotation back to the renderer, whose removeAnnotation
     * also drops any click registration for it.
     */
    private final MapboxTrackRenderer mapView;

    MapboxMergedTrackOverlay(MapboxTrackRenderer mapView, List<TrackPoint> points, MergedTrackInfo trackInfo, int color) {
        this.color = color;
        this.mapView = mapView;

        polyline = mapView.addPolyline(Lists.map(points, new Mapper<TrackPoint, LatLng>() {
            @Override
            public LatLng map(TrackPoint value) {
                return MapboxTrackRenderer.toLatLng(value);
            }
        }), color, 1f);

        // Requires at least one point. With exactly one point, both markers share its position.
        startMarker = mapView.addStartMarker(MapboxTrackRenderer.toLatLng(points.get(0)), color, trackInfo.startAddress, trackInfo.startDate);
        endMarker = mapView.addEndMarker(MapboxTrackRenderer.toLatLng(points.get(points.size() - 1)), color, trackInfo.endAddress, trackInfo.endDate);
    }

    @Override
    public void remove() {
        if (polyline != null) {
            // Removal goes through the renderer instead of the annotation itself, so the
            // marker-to-track map stays in step with the map.
            mapView.removeAnnotation(polyline);
        }
        if (startMarker != null) {
            mapView.removeAnnotation(startMarker);
        }
        if (endMarker != null) {
            mapView.removeAnnotation(endMarker);
        }
    }

    @Override
    public LatLngBounds getBounds() {
        // The bounds are taken from the polyline's own points, which are the converted track
        // points.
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
