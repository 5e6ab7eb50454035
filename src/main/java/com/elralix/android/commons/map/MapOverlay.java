package com.elralix.android.commons.map;

/**
 * A shape drawn around a marker, such as an area circle; it moves and goes with its marker.
 */
public interface MapOverlay extends MapMarker {
}
