/*
 * Returns the plain icon, or stacks a BadgeDrawable on it in a LayerDrawable. The layer drawable
 * gives both layers its own bounds, so the badge measures its circle and text from the icon's box.
 */
package app.core;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.MenuItem;

/**
 * A count in a coloured circle over the top right corner of an action bar icon.
 */
public final class BadgeHelper {

    public enum BadgeColor {
        RED(0xFFE53935);

        private final int color;

        BadgeColor(int color) {
            this.color = color;
        }
    }

    private BadgeHelper() {
    }

    /**
     * Gives the item the icon, with the text in a badge over it; null text shows the icon alone.
     */
    public static void setBadge(Activity activity, MenuItem item, Drawable icon, BadgeColor color, String text) {
        if (text == null) {
            item.setIcon(icon);
            return;
        }
        // The icon is the first layer, so the badge is drawn over it; each call builds a new layer
        // drawable.
        item.setIcon(new LayerDrawable(new Drawable[]{icon, new BadgeDrawable(color.color, text)}));
    }

    private static class BadgeDrawable extends Drawable {
        private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String text;

        BadgeDrawable(int color, String text) {
            this.text = text;
            circlePaint.setColor(color);
            textPaint.setColor(Color.WHITE);
            textPaint.setFakeBoldText(true);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect bounds = getBounds();
            // The centre is one radius in from the right and top edges, so the circle touches
            // both: for a 48 px wide icon, radius 14.4.
            float radius = bounds.width() * 0.3f;
            float cx = bounds.right - radius;
            float cy = bounds.top + radius;
            canvas.drawCircle(cx, cy, radius, circlePaint);
            // Three or more characters get smaller text: with radius 14.4, "99" is drawn at 17.28
            // px and "100" at 12.96 px.
            textPaint.setTextSize(radius * (text.length() > 2 ? 0.9f : 1.2f));
            // Ascent is negative and descent positive, so subtracting their half-sum moves the
            // baseline down until the glyphs' middle lies on cy.
            canvas.drawText(text, cx, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        }

        @Override
        public void setAlpha(int alpha) {
            circlePaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            circlePaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
