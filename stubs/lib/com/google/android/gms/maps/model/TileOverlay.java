// Plain stand-in for Google Maps' TileOverlay (play-services-maps is not served): keeps its tile
// provider; the map never asks it for tiles.
package com.google.android.gms.maps.model;

import java.util.List;

public final class TileOverlay {

    private final List<Object> map;
    private final TileProvider tileProvider;

    /** Made by GoogleMap.addTileOverlay; map is the map's list of shapes. */
    public TileOverlay(TileOverlayOptions options, List<Object> map) {
        this.map = map;
        tileProvider = options.tileProvider;
    }

    public void remove() {
        map.remove(this);
    }
}
