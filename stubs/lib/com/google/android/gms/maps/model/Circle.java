// Plain stand-in for Google Maps' Circle (play-services-maps is not served).
package com.google.android.gms.maps.model;

import java.util.List;

public final class Circle {

    private final List<Object> map;
    private LatLng center;
    private double radius;
    private boolean visible = true;

    /** Made by GoogleMap.addCircle; map is the map's list of shapes. */
    public Circle(CircleOptions options, List<Object> map) {
        this.map = map;
        center = options.center;
        radius = options.radius;
    }

    public void remove() {
        map.remove(this);
    }

    public LatLng getCenter() {
        return center;
    }

    public void setCenter(LatLng center) {
        this.center = center;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
