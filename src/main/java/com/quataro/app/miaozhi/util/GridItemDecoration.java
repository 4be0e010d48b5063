/*
 * Adds equal gaps between RecyclerView cells and can paint them. getItemOffsets reserves space
 * around each child from its adapter position, the span count and the item count. onDraw then asks
 * the layout manager for the child's insets and fills those reserved strips. Builder turns
 * dimension resources or raw pixels into spans, and build fixes them in an immutable decoration.
 */
package com.quataro.app.miaozhi.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quataro.app.miaozhi.app.MyApp;

/**
 * Gaps between the cells of a grid (or list): horizontalSpan between columns, verticalSpan between
 * rows (and below the last row when showLastLine), painted in the given colour (transparent by
 * default).
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private final int horizontalSpan;
    private final int verticalSpan;
    private final boolean showLastLine;
    private final Paint paint = new Paint();

    private GridItemDecoration(int horizontalSpan, int verticalSpan, int color, boolean showLastLine) {
        this.horizontalSpan = horizontalSpan;
        this.verticalSpan = verticalSpan;
        this.showLastLine = showLastLine;
        paint.setColor(color);
    }

    private static int spanCount(RecyclerView parent) {
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        // Any layout manager other than GridLayoutManager, including LinearLayoutManager, is
        // treated as a single column.
        return lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
    }

    private boolean inLastRow(int position, int itemCount, int spanCount) {
        // The last row starts at the last index rounded down to a multiple of spanCount. Example:
        // 7 items in 3 columns give 6 - 6 % 3 = 6, so only position 6 is last. 6 items give 5 - 2
        // = 3, so positions 3 to 5 are last.
        int lastRowStart = itemCount - 1 - (itemCount - 1) % spanCount;
        return position >= lastRowStart;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view that is being removed or is not yet bound has no adapter position and gets no
        // offsets.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int spanCount = spanCount(parent);
        int column = position % spanCount;
        // Spread the column gaps so every cell gets the same width.
        outRect.left = column * horizontalSpan / spanCount;
        // Example: a span of 30 over 3 columns gives column 0 left 0 and right 20, column 1 left
        // 10 and right 10, and column 2 left 20 and right 0. Each cell gives up 20, each inner gap
        // totals 30, and the outer edges get none.
        outRect.right = horizontalSpan - (column + 1) * horizontalSpan / spanCount;
        boolean last = inLastRow(position, state.getItemCount(), spanCount);
        // Every row except the last gets verticalSpan below it. The last row gets it only with
        // showLastLine.
        outRect.bottom = !last || showLastLine ? verticalSpan : 0;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // With the default transparent colour the gaps stay reserved but nothing is painted.
        if (paint.getColor() == Color.TRANSPARENT) {
            return;
        }
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // A fresh Rect for each child. It receives the combined insets of every decoration on
            // the list, not only this one's.
            Rect offsets = new Rect();
            if (lm != null) {
                lm.calculateItemDecorationsForChild(child, offsets);
            }
            // left and right cover the cell plus its side gaps, so the bottom strip also fills the
            // corners where gaps meet.
            int left = child.getLeft() - offsets.left;
            int right = child.getRight() + offsets.right;
            if (offsets.bottom > 0) {
                c.drawRect(left, child.getBottom(), right, child.getBottom() + offsets.bottom, paint);
            }
            if (offsets.left > 0) {
                c.drawRect(left, child.getTop(), child.getLeft(), child.getBottom(), paint);
            }
            if (offsets.right > 0) {
                c.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int horizontalSpan;
        private int verticalSpan;
        private int color = Color.TRANSPARENT;
        private boolean showLastLine;

        public Builder(Context context) {
            // A null context falls back to the application context, which is enough to resolve
            // resources.
            this.context = context != null ? context : MyApp.getAppContext();
        }

        public Builder setHorizontalSpan(@DimenRes int dimenRes) {
            horizontalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setHorizontalSpan(float px) {
            // Raw pixel values are rounded to the nearest whole pixel.
            horizontalSpan = Math.round(px);
            return this;
        }

        public Builder setVerticalSpan(@DimenRes int dimenRes) {
            verticalSpan = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setVerticalSpan(float px) {
            verticalSpan = Math.round(px);
            return this;
        }

        public Builder setColorResource(@ColorRes int colorRes) {
            color = ColorUtil.getMyColor(context, colorRes);
            return this;
        }

        public Builder setShowLastLine(boolean showLastLine) {
            this.showLastLine = showLastLine;
            return this;
        }

        public GridItemDecoration build() {
            return new GridItemDecoration(horizontalSpan, verticalSpan, color, showLastLine);
        }
    }
}
