package app.core;

/**
 * What a click on one of a tracker's other markers reports to the map's listener.
 */
final class MarkerMode {

    /** The name label and the last GPS point report no tracker. */
    static final int NORMAL = -1;

    private MarkerMode() {
    }
}
