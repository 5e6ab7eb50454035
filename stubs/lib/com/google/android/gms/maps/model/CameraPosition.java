// Plain stand-in for Google Maps' CameraPosition (play-services-maps is not served): target and
// zoom, no tilt or bearing.
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;
    public final float zoom;

    private CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    public static CameraPosition fromLatLngZoom(LatLng target, float zoom) {
        return new CameraPosition(target, zoom);
    }
}
