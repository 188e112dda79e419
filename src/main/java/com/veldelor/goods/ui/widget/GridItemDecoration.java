package com.veldelor.goods.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SectionAdapter;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int horizontalSpacing;
    private int verticalSpacing;

    //最左边的padding和最右边的padding
    private int leftEdge;
    private int rightEdge;

    public GridItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        try {
            int position = parent.getChildAdapterPosition(view);
            if (parent.getAdapter() instanceof SectionAdapter) {
                SectionAdapter sectionedRecyclerViewAdapter = (SectionAdapter) parent.getAdapter();
                if (sectionedRecyclerViewAdapter.isHeader(position)) {
                    return;
                }
                if (sectionedRecyclerViewAdapter.isFooter(position)) {
                    return;
                }
                // With a SectionAdapter, grid indexing starts from the adapter position after the
                // first one. Headers and footers get no offsets at all.
                position = position - 1;
            }
            int itemCount = parent.getAdapter().getItemCount();
            int spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Example: 7 items in 3 spans makes 3 lines. Position 6 is on the last line and gets
            // no bottom gap.
            int line = (int) Math.ceil(itemCount * 1.0 / spanCount);//总行数
            int currLine = position / spanCount;//当前行
            int currSpan = position % spanCount;//当前列
            // The last column gets no right gap, and the last line gets no bottom gap.
            outRect.right = currSpan == spanCount - 1 ? 0 : horizontalSpacing;
            outRect.bottom = (currLine == line - 1) ? 0 : verticalSpacing;
            if (leftEdge > 0) {
                // position + 1 - currLine * spanCount equals currSpan + 1. So the first column
                // takes leftEdge and the last column takes rightEdge.
                outRect.left = position + 1 - currLine * spanCount == 1 ? leftEdge : 0;
            }
            if (rightEdge > 0) {
                outRect.right = position + 1 - currLine * spanCount == spanCount ? rightEdge : outRect.right;
            }
        } catch (Exception e) {
            // Any exception here, such as a non-grid layout manager or a null adapter, falls back
            // to zero offsets.
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
