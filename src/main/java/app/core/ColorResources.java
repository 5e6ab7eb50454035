package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Colours and drawables of the app's resources, as the running Android version gives them.
 */
public final class ColorResources {

    private ColorResources() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
