// Plain stand-in for the Mapbox Android SDK's PolylineOptions (its map can't run on a JVM).
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public final class PolylineOptions {

    private final Polyline polyline = new Polyline();

    public PolylineOptions addAll(List<LatLng> points) {
        polyline.points.addAll(points);
        return this;
    }

    public PolylineOptions color(int color) {
        polyline.setColor(color);
        return this;
    }

    public PolylineOptions alpha(float alpha) {
        polyline.setAlpha(alpha);
        return this;
    }

    public PolylineOptions width(float width) {
        polyline.width = width;
        return this;
    }

    public Polyline getPolyline() {
        return polyline;
    }
}
