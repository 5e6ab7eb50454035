// Plain stand-in for the Mapbox Android SDK's MarkerViewOptions (its map can't run on a JVM).
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public class MarkerViewOptions {

    LatLng position;
    Icon icon;
    String title;
    String snippet;
    float rotation;
    float anchorU = 0.5f;
    float anchorV = 1f;
    boolean flat;

    public MarkerViewOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerViewOptions icon(Icon icon) {
        this.icon = icon;
        return this;
    }

    public MarkerViewOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerViewOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerViewOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerViewOptions rotation(float rotation) {
        this.rotation = rotation;
        return this;
    }

    public MarkerViewOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public MarkerView getMarker() {
        // flat is dropped here; the Mapbox MarkerView keeps it and reports it by isFlat.
        return new MarkerView(this);
    }
}
