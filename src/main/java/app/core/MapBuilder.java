/*
 * Static helpers: a HashMap built from alternating arguments, dp-to-pixel conversion, screen
 * checks from the current configuration, and HTML text for a TextView.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds maps from literals; sizes and text for views.
 */
public final class MapBuilder {

    private MapBuilder() {
    }

    /**
     * Keys and values alternate: of(k1, v1, k2, v2, ...).
     */
    @SuppressWarnings("unchecked")
    public static <K, V> Map<K, V> of(Object... keysAndValues) {
        Map<K, V> map = new HashMap<>();
        // The loop condition keeps whole pairs only, so a trailing key without a value is dropped:
        // of(a, 1, b) gives {a=1}. A repeated key keeps its last value, and the unchecked casts
        // fail only where a value is used.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((K) keysAndValues[i], (V) keysAndValues[i + 1]);
        }
        return map;
    }

    public static float dpToPx(float dp, Context context) {
        // Scales by the display density, so 8 dp at density 2 gives 16 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isTablet(Context context) {
        // The smallest width does not change with rotation, so a device counts as a tablet in both
        // orientations.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Shows HTML text; with clickableLinks its links open when tapped.
     */
    public static void setFormattedText(TextView view, CharSequence html, boolean clickableLinks) {
        view.setText(Html.fromHtml(html.toString()));
        if (clickableLinks) {
            // LinkMovementMethod makes the link spans produced by fromHtml respond to taps.
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
