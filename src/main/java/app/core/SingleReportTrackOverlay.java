package app.core;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.elralix.android.client.app.entity.track.SingleReportTrackInfo;
import com.elralix.android.client.app.entity.tracker.TrackPoint;

/**
 * A track of a single report on the Mapbox map: its marker, and a circle of the point's precision
 * when that is 66 m or more.
 */
class SingleReportTrackOverlay extends ClusterOverlayBase implements TrackMarker {
    private final int color;

    SingleReportTrackOverlay(MapboxTrackRenderer map, SingleReportTrackInfo track, TrackPoint point, int color) {
        this.color = color;
        final LatLng location = MapboxTrackRenderer.toLatLng(point);
        drawCircle(map, location, point.precision >= 66 ? point.precision : null);
        marker = map.addSingleReportMarker(location, color, track.startAddress, track.startDate);
    }

    @Override
    public int getColor() {
        return color;
    }
}
