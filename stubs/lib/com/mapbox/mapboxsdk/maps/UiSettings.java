// Plain stand-in for the Mapbox Android SDK's UiSettings (its map can't run on a JVM).
package com.mapbox.mapboxsdk.maps;

public final class UiSettings {

    private boolean gesturesEnabled = true;

    UiSettings() {
    }

    /** Scroll, zoom, tilt and rotate gestures at once. */
    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return gesturesEnabled;
    }
}
