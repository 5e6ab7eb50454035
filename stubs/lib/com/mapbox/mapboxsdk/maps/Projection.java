// Plain stand-in for the Mapbox Android SDK's Projection (its map can't run on a JVM): the map is
// taken as one 512 px tile wide around the camera's target.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.geometry.VisibleRegion;

public class Projection {

    private final MapboxMap map;

    Projection(MapboxMap map) {
        this.map = map;
    }

    public VisibleRegion getVisibleRegion() {
        CameraPosition camera = map.getCameraPosition();
        double halfWidth = 180 / Math.pow(2, camera.zoom);
        double lat = camera.target.getLatitude();
        double lng = camera.target.getLongitude();
        return new VisibleRegion(LatLngBounds.from(lat + halfWidth / 2, lng + halfWidth,
                lat - halfWidth / 2, lng - halfWidth));
    }
}
