package app.core;

import com.google.android.gms.maps.model.LatLng;

/**
 * Distances on the earth taken as a sphere.
 */
final class GeoMath {

    /** Mean radius of the earth in metres. */
    private static final double EARTH_RADIUS = 6371009;

    private GeoMath() {
    }

    /**
     * The point distanceMeters away from from, going along a great circle that starts with the
     * heading (degrees clockwise from north).
     */
    static LatLng computeOffset(LatLng from, double distanceMeters, double headingDegrees) {
        double angle = distanceMeters / EARTH_RADIUS;
        double heading = Math.toRadians(headingDegrees);
        double fromLat = Math.toRadians(from.latitude);
        double sinLat = Math.sin(fromLat) * Math.cos(angle) + Math.cos(fromLat) * Math.sin(angle) * Math.cos(heading);
        double dLng = Math.atan2(Math.sin(heading) * Math.sin(angle) * Math.cos(fromLat),
                Math.cos(angle) - Math.sin(fromLat) * sinLat);
        return new LatLng(Math.toDegrees(Math.asin(sinLat)), from.longitude + Math.toDegrees(dLng));
    }
}
