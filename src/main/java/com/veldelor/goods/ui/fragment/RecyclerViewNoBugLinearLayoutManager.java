/*
 * Staggered grid layout manager that catches IndexOutOfBoundsException from a layout pass, prints
 * its stack trace and returns, so that pass is dropped instead of crashing the app.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class RecyclerViewNoBugLinearLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Only the XML-attribute constructor is offered, so instances are built from layout
     * attributes.
     */
    public RecyclerViewNoBugLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * 重写该方法,捕获布局时出现的IndexOutOfBoundsException
     */

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

    }

}
