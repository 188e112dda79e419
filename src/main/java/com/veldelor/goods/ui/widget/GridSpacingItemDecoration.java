package com.veldelor.goods.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Spreads the width left over by a grid's cells (freeWidth) evenly between its columns, with no
 * inset at the outer edges, and puts rowSpacing above every row but the first.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int freeWidth;
    private final int rowSpacing;

    public GridSpacingItemDecoration(int freeWidth, int rowSpacing) {
        this.freeWidth = freeWidth;
        this.rowSpacing = rowSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildLayoutPosition(view);
        if (position == RecyclerView.NO_POSITION) return;
        RecyclerView.LayoutManager lm = parent.getLayoutManager();
        int spanCount = lm instanceof GridLayoutManager ? ((GridLayoutManager) lm).getSpanCount() : 1;
        if (spanCount > 1) {
            int gap = Math.max(0, freeWidth) / (spanCount - 1);
            int column = position % spanCount;
            outRect.left = column * gap / spanCount;
            outRect.right = gap - (column + 1) * gap / spanCount;
        }
        outRect.top = position >= spanCount ? rowSpacing : 0;
    }
}
