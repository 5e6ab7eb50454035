// Plain stand-in for Google Maps' TileProvider (play-services-maps is not served).
package com.google.android.gms.maps.model;

public interface TileProvider {

    /** The answer for a place that has no tile. */
    Tile NO_TILE = new Tile(-1, -1, null);

    Tile getTile(int x, int y, int zoom);
}
