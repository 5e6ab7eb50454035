package app.core;

import com.elralix.android.client.app.entity.history.TrackerHistoryEntry;
import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.elralix.android.client.app.map.TrackMapView;

/**
 * A history event on the Mapbox map: a marker at its place in the track colour, with the event's
 * message and time, selected at once.
 */
class HistoryTrackOverlay implements HistoryOverlay {

    private final MapboxTrackRenderer map;
    private final MarkerView marker;

    HistoryTrackOverlay(MapboxTrackRenderer map, TrackerHistoryEntry entry) {
        this.map = map;
        marker = map.addEventMarker(MapboxTrackRenderer.toLatLng(entry.location), TrackMapView.TRACK_COLOR, entry.message,
                entry.time);
    }

    @Override
    public void remove() {
        map.removeAnnotation(marker);
    }
}
