package com.elralix.android.commons.map;

/**
 * A marker on a map that can be moved and taken off.
 */
public interface MapMarker {

	void remove();

	void setPosition(double lat, double lng);
}
