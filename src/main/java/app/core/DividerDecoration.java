/*
 * getItemOffsets reserves size pixels under each row that hasDivider accepts, and onDraw fills
 * that same gap between the list's left and right padding. Sharing hasDivider keeps the reserved
 * space and the drawn lines in step. Outside the package, instances come from
 * DividerDecorationBuilder, which resolves the resources first.
 */
package app.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of one colour and thickness under each row of a vertical list; none under the last row
 * unless the builder asks for it.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int size;
    private final boolean showLastDivider;

    DividerDecoration(int color, int size, boolean showLastDivider) {
        paint.setColor(color);
        this.size = size;
        this.showLastDivider = showLastDivider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasDivider(view, parent, state)) {
            // Only the bottom offset is set, so rows are spaced apart without shifting sideways.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasDivider(child, parent, state)) {
                // Adding the translation keeps the line under a row while the row is being
                // animated.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                canvas.drawRect(left, top, right, top + size, paint);
            }
        }
    }

    private boolean hasDivider(View view, RecyclerView parent, RecyclerView.State state) {
        // The last adapter position fails the test: with 5 items, rows 0 to 3 get a line and row 4
        // none unless showLastDivider is set.
        return showLastDivider || parent.getChildAdapterPosition(view) < state.getItemCount() - 1;
    }

    /**
     * Colour and size are given as resource ids; unset, the divider is transparent and 0 thick.
     */
    public static class DividerDecorationBuilder {

        private final Context context;
        private int color;
        private int size;
        private boolean showLastDivider;

        public DividerDecorationBuilder(Context context) {
            this.context = context;
        }

        public DividerDecorationBuilder colorRes(int colorRes) {
            // ContextCompat resolves the resource to an ARGB int for the paint.
            color = ContextCompat.getColor(context, colorRes);
            return this;
        }

        public DividerDecorationBuilder sizeRes(int sizeRes) {
            // getDimensionPixelSize rounds to whole pixels, with at least 1 px for a non-zero
            // dimension.
            size = context.getResources().getDimensionPixelSize(sizeRes);
            return this;
        }

        public DividerDecorationBuilder showLastDivider() {
            showLastDivider = true;
            return this;
        }

        public DividerDecoration build() {
            return new DividerDecoration(color, size, showLastDivider);
        }
    }
}
