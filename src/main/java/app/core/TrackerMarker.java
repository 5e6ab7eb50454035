package app.core;

import com.elralix.android.client.app.entity.tracker.SourceState;
import com.elralix.android.client.app.entity.tracker.TrackPoint;

/**
 * The live marker of one tracker on the map.
 */
public interface TrackerMarker {

    /** The colour it was made with. */
    int getColor();

    void remove();

    /** Moves and redraws it for the tracker's new state. */
    void update(SourceState state);

    void show();

    void hide();

    void hideLabel();

    /** Marks the tracker's last GPS point, shown while its position comes from cell towers. */
    void setLastPoint(TrackPoint point);

    void setLabel(String label, boolean labelVisible);
}
