package app.core;

/**
 * A history event drawn on the map.
 */
public interface HistoryOverlay {

    void remove();
}
