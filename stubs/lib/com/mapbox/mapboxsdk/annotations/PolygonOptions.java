// Plain stand-in for the Mapbox Android SDK's PolygonOptions (its map can't run on a JVM).
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

public final class PolygonOptions {

    private final Polygon polygon = new Polygon();

    public PolygonOptions addAll(List<LatLng> points) {
        polygon.points.addAll(points);
        return this;
    }

    public PolygonOptions alpha(float alpha) {
        polygon.setAlpha(alpha);
        return this;
    }

    public PolygonOptions fillColor(int color) {
        polygon.fillColor = color;
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        polygon.strokeColor = color;
        return this;
    }

    public Polygon getPolygon() {
        return polygon;
    }
}
