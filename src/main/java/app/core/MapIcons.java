package app.core;

import android.content.res.Resources;
import android.graphics.Bitmap;

/**
 * Marker images for the Mapbox map, drawn by the IconRenderer that CircleGeometry hands over.
 */
final class MapIcons {

    private static IconRenderer renderer;

    private MapIcons() {
    }

    static void use(IconRenderer iconRenderer) {
        renderer = iconRenderer;
    }

    static float dpToPx(float dp) {
        return renderer.dpToPx(dp);
    }

    /** The raw SVG icon with its accent colour replaced by color. */
    static Bitmap tintedIcon(int rawRes, int color, int sizePx) {
        return renderer.getCircleBitmap(rawRes, color, sizePx);
    }

    /** A dot of the colour. */
    static Bitmap dotIcon(int color, int sizePx) {
        return renderer.circleIcon(color, sizePx);
    }

    /** The raw SVG icon in white on a disc of the colour. */
    static Bitmap badgedIcon(int color, int rawRes, int sizePx) {
        return renderer.createCircleBitmap(color, rawRes, sizePx);
    }

    static Resources getResources() {
        return renderer.getResources();
    }
}
