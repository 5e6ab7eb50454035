// Plain stand-in for the Mapbox Android SDK's CameraUpdateFactory (its map can't run on a JVM).
// Bounds are fitted as if the map were one 512 px tile wide, with no padding.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final double zoom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
                return new CameraPosition(latLng, zoom, 0, 0);
            }
        };
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        double span = Math.max(bounds.getLonEast() - bounds.getLonWest(),
                2 * (bounds.getLatNorth() - bounds.getLatSouth()));
        return newLatLngZoom(bounds.getCenter(), span > 0 ? Math.log(360 / span) / Math.log(2) : 20);
    }
}
