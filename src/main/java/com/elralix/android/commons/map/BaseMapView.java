package com.elralix.android.commons.map;

import android.graphics.drawable.Drawable;
import android.view.Menu;
import android.view.View;

/**
 * What a screen asks of its map, whichever library draws it. The screen hands on its lifecycle.
 */
public interface BaseMapView extends MapLayer {

	void onCreate();

	void onStart();

	void onResume();

	void onPause();

	void onStop();

	/** Pops up the map-type menu at the given view. */
	void showMapTypeMenu(View anchor);

	/** Checks the item of the current map type in the menu. */
	void updateMapTypeMenu(Menu menu);

	void zoomToOverlay(MapOverlay overlay);

	/**
	 * A circle of radiusMeters (none if null) in the colour around a marker with the icon, the
	 * label as its title and the snippet.
	 */
	MapOverlay addAreaCircle(double lat, double lng, Integer radiusMeters, Drawable icon, int color, String label,
	                         String snippet);

	/** A map that is not interactive ignores gestures. */
	void setInteractive(boolean interactive);
}
