/*
 * Starts an animated scroll of a RecyclerView to an adapter position, using a scroller that sets
 * its own speed. Negative positions become 0. A null view, or a layout manager that is not a
 * LinearLayoutManager, leaves the view unmoved. Any exception thrown while starting the scroll is
 * dropped.
 */
package com.veldelor.goods.util;

import android.content.Context;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.DisplayMetrics;

public class RecyclerViewScrollHelper {
    public static void scrollToPosition(RecyclerView mRecyclerView, int position) {
        if (mRecyclerView == null) return;
        if (position < 0 ) {
            position = 0;
        }
        try {
            RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                HorizontalSmoothScroller horizontalSmoothScroller = new HorizontalSmoothScroller(mRecyclerView.getContext());
                horizontalSmoothScroller.setTargetPosition(position);
                linearLayoutManager.startSmoothScroll(horizontalSmoothScroller);
            }
        } catch (Exception e) {
        }
    }

    public static class HorizontalSmoothScroller extends LinearSmoothScroller {

        HorizontalSmoothScroller(Context context) {
            super(context);
        }

        @Override
        protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
            // Milliseconds per pixel, scaled by screen density. At 480 dpi this is 0.625 ms, so
            // 800 px take about 500 ms.
            return 300f / displayMetrics.densityDpi;
        }
    }
}
