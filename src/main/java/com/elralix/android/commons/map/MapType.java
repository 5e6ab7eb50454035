/*
 * Each constant fixes its zoom range, whether noZoomLimit is set, the zoom to start at, and its
 * menu item. fromMenuItemId turns a picked menu item back into a type.
 */
package com.elralix.android.commons.map;

import io.lacak.live.R;

/**
 * The map types the map-type menu offers, with their zoom range and menu item.
 */
public enum MapType {
	google(2, 21, false, 16f, R.id.map_type_google),
	satellite(2, 21, false, 16f, R.id.map_type_satellite),
	hybrid(2, 21, false, 16f, R.id.map_type_hybrid),
	terrain(2, 15, false, 14f, R.id.map_type_terrain),
	osm(2, 18, false, 16f, R.id.map_type_osm),
	osmmapnik(2, 19, false, 16f, R.id.map_type_mapquest),
	/**
	 * This is the only constant with noZoomLimit set to true.
	 */
	wikimapia(3, 18, true, 16f, R.id.map_type_wikimapia),
	rumap(3, 17, false, 15f, R.id.map_type_rumap),
	mapbox(2, 20, false, 16f, R.id.map_type_mapbox),
	doublegis(2, 18, false, 16f, R.id.map_type_doublegis);

	public final int     minZoom;
	public final int     maxZoom;
	public final boolean noZoomLimit;
	public final float   defaultZoom;
	public final int     menuItemId;

	MapType(int minZoom, int maxZoom, boolean noZoomLimit, float defaultZoom, int menuItemId) {
		this.minZoom = minZoom;
		this.maxZoom = maxZoom;
		this.noZoomLimit = noZoomLimit;
		this.defaultZoom = defaultZoom;
		this.menuItemId = menuItemId;
	}

	/**
	 * Null when no type has that menu item.
	 */
	public static MapType fromMenuItemId(int menuItemId) {
		// Scans in declaration order and returns the first match, so if two constants shared an id
		// the earlier one would win.
		for (MapType type : values()) {
			if (type.menuItemId == menuItemId) {
				return type;
			}
		}
		return null;
	}
}
