// Plain stand-in for Google Maps' Polyline (play-services-maps is not served).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<Object> map;
    private final List<LatLng> points;
    private int color;
    private boolean visible = true;

    /** Made by GoogleMap.addPolyline; map is the map's list of shapes. */
    public Polyline(PolylineOptions options, List<Object> map) {
        this.map = map;
        points = new ArrayList<>(options.points);
        color = options.color;
    }

    public void remove() {
        map.remove(this);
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

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
