/*
 * Renders icons and text labels into bitmaps sized for the screen density. The constructor reads
 * the activity's display metrics once and turns fixed dp values into pixel sizes, and the later
 * drawing methods use those sizes. Icons are drawn from vector resources whose accent color is
 * swapped for a caller color. Bitmaps from getCircleBitmap, arrowIcon and circleIcon come from a
 * byte-bounded LRU cache keyed by icon, color and size, while text, circle and drawable bitmaps
 * are made new on each call.
 */
package app.core;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.LruCache;
import android.util.TypedValue;

public class IconRenderer {

    /**
     * The color inside icon resources that drawArrow replaces with the caller's color.
     */
    public static final int accentColor = Color.parseColor("#049CDB");

    private Resources resources;
    private final DisplayMetrics displayMetrics;
    public final boolean isSmallScreen;
    public final float smallPadding;
    public final float mediumPadding;

    private final int iconSize;
    private final int textSize;
    private final int strokeWidth;

    /**
     * The limit of 8 MiB is counted in bytes through sizeOf, and a miss in get calls create to
     * render the bitmap. Evicted or replaced bitmaps are recycled, so callers must not keep a
     * cached bitmap beyond its time in the cache.
     */
    private final LruCache<CacheKey, Bitmap> bitmapCache = new LruCache<CacheKey, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected Bitmap create(CacheKey key) {
            return renderCircle(key.iconId, key.color, key.size);
        }

        @Override
        protected int sizeOf(CacheKey key, Bitmap value) {
            // For example, 24 dp at density 3 gives 72 px, which is 288 row bytes times 72 rows,
            // or 20736 bytes.
            return value.getRowBytes() * value.getHeight();
        }

        @Override
        protected void entryRemoved(boolean evicted, CacheKey key, Bitmap oldValue, Bitmap newValue) {
            oldValue.recycle();
        }
    };

    /**
     * Keeps the RGB of color and replaces its alpha with alpha times 255, truncated, so 0.5
     * becomes 127; values outside 0 to 1 throw.
     */
    public static int withAlpha(int color, float alpha) {
        if (alpha < 0f || alpha > 1f) {
            throw new IllegalArgumentException("Transparency not in range");
        }

        return Color.argb((int)(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    public IconRenderer(Activity context)
    {
        resources = context.getResources();

        displayMetrics = new DisplayMetrics();

        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // True when either side is at most 640 px; createTextBitmap then draws without
        // anti-aliasing.
        isSmallScreen = displayMetrics.widthPixels <= 640 || displayMetrics.heightPixels <= 640;
        smallPadding = dpToPx(2.3f);
        mediumPadding = dpToPx(1.6f);
        // The int casts truncate: at density 2.0 the icon is 48 px and the 1.3 dp stroke (2.6 px)
        // becomes 2.
        iconSize = (int)dpToPx(24);
        textSize = (int)dpToPx(12);
        strokeWidth = (int)dpToPx(1.3f);
    }

    public float dpToPx(float value)
    {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, displayMetrics);
    }

    /**
     * Divides by densityDpi / 160, so at 320 dpi a value of 100 px gives 50 dp.
     */
    public float pxToDp(int value)
    {
        float dpi = (float)displayMetrics.densityDpi;
        float k = dpi / DisplayMetrics.DENSITY_DEFAULT;

        return value / k;
    }

    public Bitmap arrowIcon(int background)
    {
        return getCircleBitmap(AppResources.Raw.arrow, background, iconSize);
    }

    public Bitmap circleIcon(int background, int size) {
        return getCircleBitmap(AppResources.Raw.circle, background, size);
    }

    /**
     * Not cached: fills a circle with innerCircleColor, adds a white anti-aliased ring, then
     * centers the icon at 64% of size with its accent color turned white.
     */
    public Bitmap createCircleBitmap(int innerCircleColor, int icon, int size)
    {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(innerCircleColor);
        canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, (float)size / 2f, bgPaint);

        Paint broderPaint = new Paint();
        broderPaint.setStyle(Paint.Style.STROKE);
        broderPaint.setStrokeWidth(strokeWidth);
        broderPaint.setColor(Color.WHITE);
        broderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        // A stroke is centered on its path, so the smaller radius (size - strokeWidth) / 2 keeps
        // the whole ring inside the bitmap.
        canvas.drawCircle(canvas.getWidth() / 2f, canvas.getHeight() / 2f, (float)(size - strokeWidth) / 2f, broderPaint);

        // For size 48 this gives arrowSize 30 and a padding of 9 on the left and top.
        int arrowSize = (int)(0.64 * size);
        int arrowLeftPadding = (size - arrowSize) / 2;
        int arrowTopPadding = arrowLeftPadding;

        drawArrow(icon, Color.WHITE, canvas, arrowSize, arrowLeftPadding, arrowTopPadding);

        return bitmap;
    }

    /**
     * The returned bitmap is the cached instance, shared with every caller that asks for the same
     * icon, color and size.
     */
    public Bitmap getCircleBitmap(int iconId, int color, int size) {
        return bitmapCache.get(new CacheKey(iconId, color, size));
    }

    /**
     * Draws only the vector icon, scaled to fill the whole bitmap with no padding, with its accent
     * color replaced by arrowBg.
     */
    private Bitmap renderCircle(int iconId, int arrowBg, int intSize) {
        Bitmap bitmap = Bitmap.createBitmap(intSize, intSize, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        drawArrow(iconId, arrowBg, canvas, intSize, 0, 0);

        return bitmap;
    }

    private void drawArrow(int iconId, int arrowBg, Canvas canvas, int size, int leftPadding, int topPadding) {
        // the accent color of the icon is replaced by arrowBg
        VectorPictureBuilder arrowVectorBuilder = new VectorPictureBuilder()
                .fromResource(resources, iconId)
                .swapColor(accentColor, arrowBg);

        // The vector is parsed from the resource again on each call, and drawPicture scales the
        // picture into the destination rectangle.
        Picture picture = arrowVectorBuilder.build().render().getPicture();

        canvas.drawPicture(picture, new Rect(leftPadding, topPadding, leftPadding + size, topPadding + size));
    }

    public Resources getResources() {
        return resources;
    }

    public Bitmap createTextBitmap(String text, int textColor, int bgColor, boolean shadow,
                                   boolean border) {
        Paint textpaint = new Paint();
        textpaint.setTextSize(textSize);
        if (!isSmallScreen) {
            textpaint.setAntiAlias(true);
            textpaint.setSubpixelText(true);
        }

        Rect bounds = new Rect();
        textpaint.getTextBounds(text, 0, text.length(), bounds);
        float width = textpaint.measureText(text);
        float height = bounds.height();

        // Padding of two strokes on each side; a border adds one more stroke per side. With stroke
        // 2, a measured width of 40.6 and a height of 12, a bordered bitmap is 52 by 24.
        int additionalSpace = (int) (strokeWidth * 4);
        int targetWidth = (int) width + additionalSpace + (border ? strokeWidth * 2 : 0);
        int targetHeight = (int) height + additionalSpace + (border ? strokeWidth * 2 : 0);

        Bitmap bitmap = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(bgColor);

        if (border) {
            Paint rectpaint = new Paint();
            rectpaint.setColor(textColor);
            // Each edge line is 2 strokes wide and centered on the edge, so one stroke lies inside
            // the bitmap, which matches the border margin.
            rectpaint.setStrokeWidth(strokeWidth * 2);
            float maxWidth = targetWidth;
            float maxHeight = targetHeight;
            canvas.drawLine(0, 0, maxWidth, 0, rectpaint);
            canvas.drawLine(0, 0, 0, maxHeight, rectpaint);
            canvas.drawLine(maxWidth, maxHeight, maxWidth, 0, rectpaint);
            canvas.drawLine(maxWidth, maxHeight, 0, maxHeight, rectpaint);
        }

        // The baseline that centers the text vertically: ascent is negative, so subtracting the
        // mean of descent and ascent moves the text down to the middle.
        int y = (int) ((canvas.getHeight() / 2) - ((textpaint.descent() + textpaint.ascent()) / 2));
        // Draws a bold white copy with a white glow first, so the colored text drawn next appears
        // outlined.
        if (shadow) {
            textpaint.setShadowLayer(2, 0, 0, Color.WHITE);
            textpaint.setFakeBoldText(true);
            textpaint.setColor(Color.WHITE);
            canvas.drawText(text, (strokeWidth * 2) + (border ? strokeWidth : 0), y, textpaint);
        }
        // The shadow layer is not cleared here, so with shadow on the second pass also carries the
        // white glow.
        textpaint.setFakeBoldText(false);
        textpaint.setColor(textColor);
        canvas.drawText(text, (strokeWidth * 2) + (border ? strokeWidth : 0), y, textpaint);
        return bitmap;
    }

    /**
     * Uses the drawable's intrinsic size; Bitmap.createBitmap throws when either value is zero or
     * negative, as for drawables with no intrinsic size.
     */
    public Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }
}
