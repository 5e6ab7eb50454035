// Plain stand-in for the Mapbox Android SDK's CameraPosition (its map can't run on a JVM).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class CameraPosition {

    public final LatLng target;
    public final double zoom;
    public final double tilt;
    public final double bearing;

    public CameraPosition(LatLng target, double zoom, double tilt, double bearing) {
        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }
}
