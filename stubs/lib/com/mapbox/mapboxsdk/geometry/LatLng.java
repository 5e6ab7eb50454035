// Plain stand-in for the Mapbox Android SDK's LatLng (its map can't run on a JVM).
package com.mapbox.mapboxsdk.geometry;

public class LatLng {

    private final double latitude;
    private final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LatLng)) return false;
        LatLng other = (LatLng) o;
        return latitude == other.latitude && longitude == other.longitude;
    }

    @Override
    public int hashCode() {
        return Double.valueOf(latitude).hashCode() * 31 + Double.valueOf(longitude).hashCode();
    }

    /**
     * Unlike the Mapbox class, whose text also gives the altitude, this text has only latitude and
     * longitude.
     */
    @Override
    public String toString() {
        return "LatLng [latitude=" + latitude + ", longitude=" + longitude + "]";
    }
}
