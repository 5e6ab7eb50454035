// Plain stand-in for the Mapbox Android SDK's MyLocationViewSettings (its map can't run on a JVM).
package com.mapbox.mapboxsdk.maps.widgets;

public class MyLocationViewSettings {

    private boolean enabled;
    private int accuracyAlpha = 100;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAccuracyAlpha(int alpha) {
        accuracyAlpha = alpha;
    }
}
