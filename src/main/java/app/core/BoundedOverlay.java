package app.core;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * An overlay on the Google map that the camera can zoom to.
 */
interface BoundedOverlay {

    /** Null when the overlay has no extent. */
    LatLngBounds getBounds();
}
