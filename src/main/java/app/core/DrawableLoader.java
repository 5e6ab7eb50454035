package app.core;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;

/**
 * Loads a drawable, vector or not, with an optional theme.
 */
public final class DrawableLoader {

    private DrawableLoader() {
    }

    public static Drawable load(Resources resources, int drawableRes, Resources.Theme theme) {
        return ResourcesCompat.getDrawable(resources, drawableRes, theme);
    }
}
