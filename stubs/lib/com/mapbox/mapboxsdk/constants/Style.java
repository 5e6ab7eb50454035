// Plain stand-in for the Mapbox Android SDK's Style constants (its map can't run on a JVM): the
// URLs of the styles the app offers.
package com.mapbox.mapboxsdk.constants;

public final class Style {

    public static final String MAPBOX_STREETS = "mapbox://styles/mapbox/streets-v10";
    public static final String OUTDOORS = "mapbox://styles/mapbox/outdoors-v10";
    public static final String SATELLITE = "mapbox://styles/mapbox/satellite-v9";
    public static final String SATELLITE_STREETS = "mapbox://styles/mapbox/satellite-streets-v10";

    private Style() {
    }
}
