// Plain stand-in for the Mapbox Android SDK's Polyline (its map can't run on a JVM).
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline extends Annotation {

    final List<LatLng> points = new ArrayList<>();
    private int color = 0xff000000;
    private float alpha = 1f;
    float width = 10f;

    Polyline() {
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }
}
