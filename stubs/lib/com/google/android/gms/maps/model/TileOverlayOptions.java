// Plain stand-in for Google Maps' TileOverlayOptions (play-services-maps is not served).
package com.google.android.gms.maps.model;

public final class TileOverlayOptions {

    TileProvider tileProvider;
    boolean fadeIn = true;

    public TileOverlayOptions tileProvider(TileProvider provider) {
        tileProvider = provider;
        return this;
    }

    public TileOverlayOptions fadeIn(boolean fadeIn) {
        this.fadeIn = fadeIn;
        return this;
    }
}
