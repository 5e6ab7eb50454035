// Plain stand-in for the Mapbox Android SDK's MapView (its map needs native libraries a JVM can't
// load): a plain background; getMapAsync hands its MapboxMap to the callback on the main looper.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final MapboxMap map = new MapboxMap();

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xEE, 0xEB, 0xE4));
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
