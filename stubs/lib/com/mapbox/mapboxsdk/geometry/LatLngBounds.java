// Plain stand-in for the Mapbox Android SDK's LatLngBounds (its map can't run on a JVM); bounds
// that cross the antimeridian are not handled.
package com.mapbox.mapboxsdk.geometry;

public class LatLngBounds {

    private final double latNorth;
    private final double lonEast;
    private final double latSouth;
    private final double lonWest;

    private LatLngBounds(double north, double east, double south, double west) {
        latNorth = north;
        lonEast = east;
        latSouth = south;
        lonWest = west;
    }

    public static LatLngBounds from(double north, double east, double south, double west) {
        return new LatLngBounds(north, east, south, west);
    }

    public double getLatNorth() {
        return latNorth;
    }

    public double getLatSouth() {
        return latSouth;
    }

    public double getLonEast() {
        return lonEast;
    }

    public double getLonWest() {
        return lonWest;
    }

    public LatLng getCenter() {
        return new LatLng((latNorth + latSouth) / 2, (lonEast + lonWest) / 2);
    }

    public boolean contains(LatLng point) {
        return point.getLatitude() <= latNorth && point.getLatitude() >= latSouth
                && point.getLongitude() <= lonEast && point.getLongitude() >= lonWest;
    }

    public static final class Builder {
        private int count;
        private double north = -90, east = -180, south = 90, west = 180;

        public Builder include(LatLng point) {
            count++;
            north = Math.max(north, point.getLatitude());
            south = Math.min(south, point.getLatitude());
            east = Math.max(east, point.getLongitude());
            west = Math.min(west, point.getLongitude());
            return this;
        }

        /** Like the SDK, refuses fewer than two points. */
        public LatLngBounds build() {
            // Fewer than two included points give an IllegalStateException here, while the SDK
            // throws its own InvalidLatLngBoundsException, so code that catches one of the two
            // does not catch the other.
            if (count < 2) throw new IllegalStateException("Cannot create a LatLngBounds from " + count + " items");
            return new LatLngBounds(north, east, south, west);
        }
    }
}
