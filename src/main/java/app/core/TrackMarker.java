package app.core;

/**
 * One track drawn on the map.
 */
public interface TrackMarker {

    /** The colour the track was drawn with. */
    int getColor();

    void remove();
}
