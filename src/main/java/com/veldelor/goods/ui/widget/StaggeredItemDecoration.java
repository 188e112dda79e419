/*
 * Item offsets for a two-column grid. The spacing is 20 dp, set on the first call, and each item's
 * side insets depend on whether its span index is even or odd. With includeEdge off, the first two
 * positions also get top spacing; with it on, position 0 gets no side insets.
 */
package com.veldelor.goods.ui.widget;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.veldelor.goods.util.AndroidUtil;

public class StaggeredItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private boolean includeEdge;

    /**
     * Override to skip items: when includeEdge is set and the span index is at most this value, no
     * offsets are set; -1 turns the check off.
     */
    public int getMaxSpan() {
        return -1;
    }

    public void setIncludeEdge(boolean includeEdge) {
        this.includeEdge = includeEdge;
    }

    public boolean edgeEnabled = false;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (spacing == 0) {
            spacing = AndroidUtil.dpToPxInt(view.getContext(), 20);
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        final int pos = parent.getChildAdapterPosition(view);
        final int spanSize;
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            final StaggeredGridLayoutManager.LayoutParams sglp = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
            // Staggered params supply the span index. Otherwise the adapter position is used, so
            // the parity rule below alternates by position.
            spanSize = sglp.getSpanIndex();
        } else {
            spanSize = pos;
        }

        int maxSize = getMaxSpan();
        if (includeEdge) {
            if (maxSize != -1) {
                if (spanSize <= maxSize) {
                    return;
                }
            }
        }

        if (!includeEdge) {
            if (pos <= 1) {
                outRect.top = spacing;
            }
        }

        // With spacing 60, positions 0 and 1 (only 0 with includeEdge) get bottom 60, and the rest
        // get 40.
        if (pos <= (includeEdge ? 0 : 1)) {
            outRect.bottom = spacing;
        } else {
            outRect.bottom = (int) (spacing / 1.5);
        }
        if (pos == 0 && includeEdge) {
            outRect.right = 0;
            outRect.left = 0;
        } else {
            // Even spans get left 60 and right 20, and odd spans the reverse, so outer edges get
            // the full spacing and the gap between columns is 40.
            if ((spanSize % 2) == 0) {
                outRect.right = spacing / 3;
                outRect.left = spacing;
            } else {
                outRect.right = spacing;
                outRect.left = spacing / 3;
            }
        }
    }
}
