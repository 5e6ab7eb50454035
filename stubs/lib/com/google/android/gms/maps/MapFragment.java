// Plain stand-in for Google Maps' MapFragment (play-services-maps is not served): its view is a
// plain background; getMapAsync hands the fragment's GoogleMap to the callback on the main looper.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(0xE8, 0xE4, 0xDC));
        return view;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
