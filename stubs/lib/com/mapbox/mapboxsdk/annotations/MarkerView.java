// Plain stand-in for the Mapbox Android SDK's MarkerView (its map can't run on a JVM).
package com.mapbox.mapboxsdk.annotations;

public class MarkerView extends Marker {

    private float rotation;
    private boolean visible = true;
    private final float anchorU;
    private final float anchorV;

    MarkerView(MarkerViewOptions options) {
        super(options.position, options.icon, options.title, options.snippet);
        rotation = options.rotation;
        anchorU = options.anchorU;
        anchorV = options.anchorV;
    }

    /** Where the position lies on the icon, as shares of its width (0 left, 1 right). */
    public float getAnchorU() {
        return anchorU;
    }

    /** Where the position lies on the icon, as shares of its height (0 top, 1 bottom). */
    public float getAnchorV() {
        return anchorV;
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
