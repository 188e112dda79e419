/*
 * Sets spacing for items of a RecyclerView laid out by a GridLayoutManager, splitting the
 * horizontal gap unevenly across columns so the outer edges get none, and leaving the bottom of
 * the last grid row open. With a SectionedRecyclerViewAdapter, positions for which the adapter's e
 * or f returns true get no offsets and are left out of the row count.
 */
package com.veldelor.goods.ui.widget;

import android.graphics.Rect;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.truizlop.sectionedrecyclerview.SectionedRecyclerViewAdapter;

public class AdjustHorizonItemDecoration extends RecyclerView.ItemDecoration {

    private int horizontalSpacing;
    private int verticalSpacing;

    /**
     * Leaves both spacings at 0, so every item gets zero offsets.
     */
    public AdjustHorizonItemDecoration() {

    }

    public AdjustHorizonItemDecoration(int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
       RecyclerView.State state) {
        // Any exception here, such as a layout manager that is not a GridLayoutManager, falls back
        // to the base class, which sets all offsets to 0.
        try {
            int currentPosition = parent.getChildAdapterPosition(view);
            if (parent.getAdapter() instanceof SectionedRecyclerViewAdapter) {
                SectionedRecyclerViewAdapter sectionedRecyclerViewAdapter =
                    (SectionedRecyclerViewAdapter)parent.getAdapter();
                if(sectionedRecyclerViewAdapter.e(currentPosition)
                    || sectionedRecyclerViewAdapter.f(currentPosition)) {
                    return;
                }
                // Positions past the skipped ones are shifted down by one before the column and
                // row math.
                currentPosition = currentPosition - 1;
            }

            // itemCount leaves out the positions skipped above, so rowCount counts grid rows only.
            int itemCount = parent.getAdapter().getItemCount();
            if (parent.getAdapter() instanceof SectionedRecyclerViewAdapter) {
                itemCount = countGridItems((SectionedRecyclerViewAdapter) parent.getAdapter(),
                    itemCount);
            }
            int columns = ((GridLayoutManager)parent.getLayoutManager()).getSpanCount();

            double computeRows = itemCount * 1.0 / columns;

            int rowCount = (int) Math.ceil(computeRows);
            // For the bottom gap: 7 grid items in 3 columns give 3 rows, so only position 6, in
            // row 2, gets a bottom of 0.
            int currentRow = currentPosition / columns;

            if (horizontalSpacing > 0 && columns > 1) {

                // With 30 px and 3 columns, right is 10 and the step is 15. Lefts are 0/5/10 and
                // rights 10/5/0, giving 15 px between columns. With one column there is no gap
                // between columns, so left and right stay 0.
                int rightSpacing = horizontalSpacing / columns;
                int leftSpacing = horizontalSpacing / (columns - 1);

                outRect.left = (currentPosition % columns) * (leftSpacing - rightSpacing);
                outRect.right = rightSpacing - outRect.left;
            }

            outRect.bottom  = currentRow == rowCount - 1 ? 0 : verticalSpacing;

        } catch (Exception e) {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }

    private int countGridItems(SectionedRecyclerViewAdapter adapter, int itemCount) {
        int count = 0;
        for (int i = 0; i < itemCount; i++) {
            if (!adapter.e(i) && !adapter.f(i)) {
                count++;
            }
        }
        return count;
    }
}
