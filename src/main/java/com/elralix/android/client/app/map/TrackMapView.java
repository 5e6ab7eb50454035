/*
 * Contract for a track map built on BaseMapView. Its factory methods build history overlays, track
 * polylines and source markers, and its other methods move the map to a location or bring a built
 * track into view.
 */
package com.elralix.android.client.app.map;

import app.core.HistoryOverlay;
import app.core.TrackMarker;
import app.core.TrackerMarker;

import android.graphics.Color;

import com.elralix.android.client.app.entity.history.TrackerHistoryEntry;
import com.elralix.android.client.app.entity.track.TrackInfo;
import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackPoint;
import com.elralix.android.client.app.entity.tracker.TrackerLocation;
import com.elralix.android.commons.map.BaseMapView;

import java.util.List;

public interface TrackMapView extends BaseMapView {
    /**
     * Parsed once into an ARGB int when the interface is initialized, which is the same int form
     * that the color parameters below take.
     */
    int TRACK_COLOR = Color.parseColor("#FFF06621");

    //region Map objects

    HistoryOverlay createHistoryMarker(TrackerHistoryEntry trackerHistoryEntry);

    TrackMarker createTrackPolyline(List<TrackPoint> points, TrackInfo info, int color);

    TrackerMarker createSourceMarker(SourceState source, int id, String label, int color);

    //endregion

    void showLocation(TrackerLocation location);

    void centerOnLocation(TrackerLocation location);

    /** Brings the track into view. */
    void showTrack(TrackMarker track);
}
