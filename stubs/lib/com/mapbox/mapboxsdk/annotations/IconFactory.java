// Plain stand-in for the Mapbox Android SDK's IconFactory (its map can't run on a JVM).
package com.mapbox.mapboxsdk.annotations;

import android.content.Context;
import android.graphics.Bitmap;

public final class IconFactory {

    private static final IconFactory instance = new IconFactory();

    private IconFactory() {
    }

    public static IconFactory getInstance(Context context) {
        return instance;
    }

    public Icon fromBitmap(Bitmap bitmap) {
        return new Icon(bitmap);
    }
}
