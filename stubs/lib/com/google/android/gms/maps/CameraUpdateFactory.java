// Plain stand-in for Google Maps' CameraUpdateFactory (play-services-maps is not served). Bounds
// are fitted as if the map were one 256 px tile wide, with no padding.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(CameraPosition.fromLatLngZoom(target, zoom));
    }

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        double span = Math.max(bounds.northeast.longitude - bounds.southwest.longitude,
                2 * (bounds.northeast.latitude - bounds.southwest.latitude));
        float zoom = span > 0 ? (float) (Math.log(360 / span) / Math.log(2)) : 21f;
        return newLatLngZoom(bounds.getCenter(), zoom);
    }
}
