/*
 * Linear layout manager that works out the vertical scroll offset from item heights it records
 * after each layout pass. Heights are cached by adapter position in onLayoutCompleted, so items
 * scrolled out of view still count toward the offset.
 */
package com.taobao.weex.ui.component.list;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.weex.ui.view.listview.ExtendedLinearLayoutManager;

import java.util.HashMap;
import java.util.Map;

public class OffsetLinearLayoutManager extends ExtendedLinearLayoutManager {

    /**
     * Maps adapter position to last measured height; entries are only added or overwritten.
     */
    private Map<Integer, Integer> heightMap = new HashMap<>();


    /** Sums the recorded heights of the items above the first visible one. */
    public int computeVerticalScrollOffset() {
        if (getChildCount() == 0) {
            return 0;
        }
        int firstPosition = 0;
        int offset = 0;
        int top = 0;
        try {
            firstPosition = findFirstVisibleItemPosition();
            final View firstVisibleItemView = findViewByPosition(firstPosition);
            offset = 0;
            // With positions 0 and 1 recorded as 100 and 80, and the first visible item at
            // position 2 with top -30, the result is 180 - (-30) = 210. Positions never laid out
            // count as 0.
            for (int i = 0; i < firstPosition; i++) {
                offset += heightMap.get(i) == null ? 0 : heightMap.get(i);
            }

            top = firstVisibleItemView.getTop();
            return offset - top;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        int childCount = getChildCount();

        // Records the height of each attached child under its adapter position.
        for (int i = 0; i < childCount; i++) {
            View view = getChildAt(i);
            heightMap.put(getPosition(view), view.getHeight());
        }
    }


    public OffsetLinearLayoutManager(Context context) {
        super(context);
    }


    public OffsetLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
