package app.core;

/**
 * What a click on a tracker's main marker reports to the map's listener: the tracker's id.
 */
final class MapItemUpdate {

    final int value;

    MapItemUpdate(int value) {
        this.value = value;
    }
}
