/*
 * Spaces grid items, 6 dp by default, in one of two modes chosen by hasEdgeSpacing. getHeaderCount
 * returns -1 here, so no positions are skipped unless a subclass overrides it.
 */
package com.veldelor.goods.ui.widget;

import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.veldelor.goods.util.DensityUtils;

public class StagGridItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    public boolean hasTopPadding = false;
    private boolean hasEdgeSpacing;

    public StagGridItemDecoration() {

    }

    public StagGridItemDecoration(boolean isSpacing) {
        this.hasEdgeSpacing = isSpacing;

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
        RecyclerView.State state) {
        // spacing is filled in lazily on the first call, once a context is available from the
        // view.
        if (spacing == 0) {
            spacing = DensityUtils.dp2px(view.getContext(), 6);
        }
        int currentPosition = parent.getChildAdapterPosition(view);

        int headerCount = getHeaderCount();

        // Position headerCount itself is skipped too, since the test is <=.
        if (headerCount != -1 && currentPosition <= headerCount) {
            return;
        }

        if (hasEdgeSpacing) {
            int top = hasTopPadding ? 2 : 0;
            // Position 0 gets no side gaps and a top of 2 px or 0.
            outRect.top = currentPosition == 0 ? top : spacing / 2;
            outRect.right = currentPosition == 0 ? 0 : spacing / 2;
            outRect.left = currentPosition == 0 ? 0 : spacing / 2;
            outRect.bottom = spacing / 2;
        } else {
            // Positions 0 and 1 get 6 extra px of top, added as raw pixels, not dp.
            outRect.top = currentPosition > 1 ? spacing : spacing + 6;
            outRect.right = spacing / 2;
            outRect.left = spacing / 2;
        }
    }

    public void setHasEdgeSpacing(boolean hasEdgeSpacing) {
        this.hasEdgeSpacing = hasEdgeSpacing;
    }

    public int getHeaderCount() {
        return -1;
    }
}
