/*
 * Places one cluster track on the Mapbox map as a titled marker in the track's colour, with a
 * circle drawn through the base class. The marker position depends on how many points the track
 * has, and the circle radius depends on the track's precision.
 */
package app.core;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.elralix.android.client.app.entity.track.ClusterTrackInfo;
import com.elralix.android.client.app.entity.tracker.TrackerLocation;

class ClusterTrackOverlay extends ClusterOverlayBase implements TrackMarker {
    private final int color;

    ClusterTrackOverlay(MapboxTrackRenderer map, ClusterTrackInfo track, int color) {
        this.color = color;
        final LatLng location;
        // At least one point is needed: with an empty list, get(0) throws. With two or more
        // points, the marker sits at the centre of their bounding box.
        if (track.points.size() > 1) {
            final LatLngBounds.Builder bbox = new LatLngBounds.Builder();
            for (TrackerLocation p : track.points) {
                bbox.include(MapboxTrackRenderer.toLatLng(p));
            }
            location = bbox.build().getCenter();
        } else {
            final TrackerLocation p = track.points.get(0);
            location = new LatLng(p.lat, p.lng);
        }

        // A precision below 66, e.g. 40, passes null to drawCircle. A precision of 66 or more,
        // e.g. 120, is passed as the radius.
        drawCircle(map, location, track.precision >= 66 ? track.precision : null);
        marker = map.addClusterMarker(location, color, track.startAddress, track.startDate);

    }

    @Override
    public int getColor() {
        return color;
    }
}
