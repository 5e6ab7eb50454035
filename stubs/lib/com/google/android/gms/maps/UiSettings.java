// Plain stand-in for Google Maps' UiSettings (play-services-maps is not served): keeps the switches.
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean zoomControlsEnabled;
    private boolean compassEnabled = true;
    private boolean myLocationButtonEnabled = true;
    private boolean mapToolbarEnabled = true;
    private boolean gesturesEnabled = true;

    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbarEnabled = enabled;
    }

    /** Scroll, zoom, tilt and rotate gestures at once. */
    public void setAllGesturesEnabled(boolean enabled) {
        gesturesEnabled = enabled;
    }

    public boolean isScrollGesturesEnabled() {
        return gesturesEnabled;
    }
}
