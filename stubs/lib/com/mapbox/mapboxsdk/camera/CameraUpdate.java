// Plain stand-in for the Mapbox Android SDK's CameraUpdate (its map can't run on a JVM).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
