// Plain stand-in for Google Maps' Marker (play-services-maps is not served): keeps what its
// options and setters give it.
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> map;
    private LatLng position;
    private final BitmapDescriptor icon;
    private final String title;
    private final String snippet;
    private float rotation;
    private float zIndex;
    private boolean visible = true;
    private boolean infoWindowShown;
    private Object tag;

    /** Made by GoogleMap.addMarker; map is the map's list of markers. */
    public Marker(MarkerOptions options, List<Marker> map) {
        // The anchors and flat set in the options are dropped here, unlike Google Maps, whose
        // marker keeps and uses them.
        this.map = map;
        position = options.position;
        icon = options.icon;
        title = options.title;
        snippet = options.snippet;
        rotation = options.rotation;
    }

    public void remove() {
        map.remove(this);
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        if (!visible) infoWindowShown = false;
    }

    public float getZIndex() {
        return zIndex;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void showInfoWindow() {
        infoWindowShown = title != null;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
