// Plain stand-in for the Mapbox Android SDK's Polygon (its map can't run on a JVM).
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polygon extends Annotation {

    final List<LatLng> points = new ArrayList<>();
    private float alpha = 1f;
    int fillColor = 0xff000000;
    int strokeColor = 0xff000000;

    Polygon() {
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points.clear();
        this.points.addAll(points);
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
