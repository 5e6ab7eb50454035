package com.elralix.android.commons.map;

/**
 * A map that loads in the background and tells a listener once it can draw.
 */
public interface MapLayer {

	boolean isReady();

	/**
	 * Starts loading the map unless it exists. The listener hears once the map is ready, at once if
	 * it already is.
	 */
	void loadMap(MapMarkerListener listener);

	interface MapMarkerListener {
		void onMapLoaded();
	}
}
