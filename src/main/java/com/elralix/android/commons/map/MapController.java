package com.elralix.android.commons.map;

import android.graphics.drawable.Drawable;

/**
 * A map view that also follows the device's location and places vehicle markers.
 */
public interface MapController extends BaseMapView {

	void setMyLocationEnabled(boolean enabled);

	/** A vehicle's marker with the icon, the label as its title and the plate number below it. */
	MapMarker createMarker(double lat, double lng, int time, Drawable icon, int speed, String plateNumber, String label);

	/** The listener hears once the map is ready, at once if it already is. */
	void whenReady(MapMarkerListener listener);
}
