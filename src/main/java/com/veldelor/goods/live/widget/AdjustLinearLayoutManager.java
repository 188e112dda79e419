/*
 * A linear layout manager whose smooth scrolls run through OffsetSmoothScroller. This lets callers
 * set a scroll speed and a snap offset before they ask for a position. Both values are read only
 * when smoothScrollToPosition runs, so a setter call takes effect on the next smooth scroll.
 */
package com.veldelor.goods.live.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import recycler.OffsetSmoothScroller;

public class AdjustLinearLayoutManager extends LinearLayoutManager {
    /**
     * Starts at 25 and is handed to the scroller class on every smooth scroll; snapOffset starts
     * at 0.
     */
    private float msPerInch = 25;
    private int snapOffset;

    public AdjustLinearLayoutManager(Context context) {
        super(context);
    }

    public AdjustLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setMsPerInch(float msPerInch) {
        this.msPerInch = msPerInch;
    }

    public void setSnapOffset(int offset) {
        this.snapOffset = offset;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The speed goes through a static setter on the scroller class just before the scroller is
        // built, while the snap offset is passed to that instance's constructor.
        OffsetSmoothScroller.setMillisPerInch(msPerInch);
        RecyclerView.SmoothScroller linearSmoothScroller = new OffsetSmoothScroller(recyclerView.getContext(), snapOffset);
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }
}
