// Plain stand-in for the Mapbox Android SDK's Icon (its map can't run on a JVM): a marker image.
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class Icon {

    private final Bitmap bitmap;

    Icon(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
