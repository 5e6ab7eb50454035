// Plain stand-in for the Mapbox Android SDK's Marker (its map can't run on a JVM).
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class Marker extends Annotation {

    private LatLng position;
    private final Icon icon;
    private final String title;
    private final String snippet;

    Marker(LatLng position, Icon icon, String title, String snippet) {
        this.position = position;
        this.icon = icon;
        this.title = title;
        this.snippet = snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        // Only stored; in Mapbox the map also moves the drawn marker.
        this.position = position;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    @Override
    public String toString() {
        return "Marker [position[" + position + "]]";
    }
}
