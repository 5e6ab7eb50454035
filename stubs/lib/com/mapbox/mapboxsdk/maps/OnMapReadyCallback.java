// Plain stand-in for the Mapbox Android SDK's OnMapReadyCallback (its map can't run on a JVM).
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
