package app.core;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/**
 * An overlay on the Mapbox map that the camera can zoom to.
 */
interface Boundable {

    /** Null when the overlay has no extent. */
    LatLngBounds getBounds();
}
