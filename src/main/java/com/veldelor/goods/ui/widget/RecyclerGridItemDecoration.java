/*
 * Adds horizontal and vertical gaps between cells of a GridLayoutManager list, with no gap after
 * the last column or below the last row. With a SectionedRecyclerViewAdapter, positions for which
 * e or f returns true get no offsets and the others are shifted down by one.
 */
package com.veldelor.goods.ui.widget;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

/**
 * 文件描述：分割线
 */
public class RecyclerGridItemDecoration extends RecyclerView.ItemDecoration {

    private int leftEdgeSpacing;
    private int rightEdgeSpacing;
    private int horizontalSpacing;
    private int verticalSpacing;

    public RecyclerGridItemDecoration() {

    }

    public RecyclerGridItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
       RecyclerView.State state) {
        // Any exception, such as a layout manager that is not a GridLayoutManager, falls back to
        // the base class, which sets all offsets to 0.
        try {
            int currentPosition = parent.getChildAdapterPosition(view);
            if (parent.getAdapter() instanceof SectionedRecyclerViewAdapter) {
                SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter =
                    (SectionedRecyclerViewAdapter)parent.getAdapter();
                if(sectionedRecyclerViewAdapter.e(currentPosition)
                    || sectionedRecyclerViewAdapter.f(currentPosition)) {
                    return;
                }
                currentPosition = currentPosition - 1;
            }

            // Here itemCount is the adapter's whole count, including any positions skipped above.
            int itemCount = parent.getAdapter().getItemCount();
            int columns = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();

            double computeRows = itemCount * 1.0 / columns;

            int rowCount = (int) Math.ceil(computeRows);
            int currentRow = currentPosition / columns;

            // With 2 columns and 10 px, position 0 gets 10 px on the right and position 1 gets 0;
            // with 5 items, rowCount is 3 and position 4 has no bottom gap.
            outRect.right = (currentPosition % columns) == (columns - 1)
                ? 0 : horizontalSpacing;
            outRect.bottom = currentRow == rowCount - 1 ? 0 : verticalSpacing;

            if (leftEdgeSpacing > 0) {
                outRect.left = (currentPosition + 1 - currentRow * columns) == 1 ? leftEdgeSpacing : 0;
            }

            if (rightEdgeSpacing > 0) {
                outRect.right = (currentPosition + 1 - currentRow * columns) == columns ? rightEdgeSpacing : outRect.right;
            }

        } catch (Exception e) {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }
}
