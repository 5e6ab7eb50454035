// Plain stand-in for the Mapbox Android SDK's VisibleRegion (its map can't run on a JVM).
package com.mapbox.mapboxsdk.geometry;

public class VisibleRegion {

    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
