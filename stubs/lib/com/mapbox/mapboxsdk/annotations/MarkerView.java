// Plain stand-in for the Mapbox Android SDK's MarkerView (its map can't run on a JVM).
package com.mapbox.mapboxsdk.annotations;

public class MarkerView extends Marker {

    private float rotation;
    private boolean visible = true;

    MarkerView(MarkerViewOptions options) {
        super(options.position, options.icon, options.title, options.snippet);
        rotation = options.rotation;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
