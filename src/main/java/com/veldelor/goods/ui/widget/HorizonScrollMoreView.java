/*
 * Wraps a RecyclerView and turns horizontal drags into calls on the holder of the adapter's last
 * item. dispatchTouchEvent records the drag before any child handles it, scales it and passes it
 * to scrollMoreItem. That method forwards the value only while the last item is visible, resets
 * the holder otherwise, and resets it again on release.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.ui.adapter.BaseHorizonScrollMoreAdapter;

public class HorizonScrollMoreView extends FrameLayout {
    private float downX;
    private float deltaX;
    /**
     * Scales the raw drag; for example, a 250px drag to the left becomes -10.
     */
    private float scrollRatio = 0.04f;
    /**
     * Replaced on first use by the adapter's getThreshold(); lists with no more items than this
     * get no effect.
     */
    private int visibleCount = 5;

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;

    public HorizonScrollMoreView(@NonNull Context context) {
        super(context);
    }

    public HorizonScrollMoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizonScrollMoreView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void scrollMoreItem(float x, boolean reset) {
        // Any exception, such as a failed cast to the adapter or holder type, is caught and
        // ignored, and the call then has no effect.
        try {
            RecyclerView rv = recyclerView;
            if (rv == null
                    || !(rv.getLayoutManager() instanceof LinearLayoutManager)
                    || recyclerView.getAdapter() == null)
                return;

            // The layout manager and threshold are read once, on the first call that finds an
            // adapter.
            if (layoutManager == null) {
                layoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                visibleCount = ((BaseHorizonScrollMoreAdapter)recyclerView.getAdapter()).getThreshold();
            }
            int itemCount = recyclerView.getAdapter().getItemCount();
            if (itemCount > visibleCount) {
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Null when the last item is not laid out, and then nothing happens.
                View convertView = layoutManager.findViewByPosition(itemCount - 1);
                if (convertView != null) {
                    BaseHorizonScrollMoreAdapter.ScrollMoreViewHolder holder
                            = (BaseHorizonScrollMoreAdapter.ScrollMoreViewHolder) rv.getChildViewHolder(convertView);
                    if (lastVisibleItem == itemCount-1) {
                        holder.handleScrollMore(x, reset);
                    } else {
                        holder.reset();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Routes the two-argument add, which LayoutInflater uses for XML children, through
     * addView(View) so a RecyclerView child is captured; the params are set first so the child
     * keeps them.
     */
    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        child.setLayoutParams(params);
        addView(child);
    }

    @Override
    public void addView(View child) {
        if (child instanceof RecyclerView) {
            this.recyclerView = (RecyclerView) child;
        }
        super.addView(child);
    }

    /**
     * Sees every touch before the RecyclerView handles it, and always passes the event on
     * unchanged.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                deltaX = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                deltaX = ev.getRawX() - downX;
                scrollMoreItem(deltaX * scrollRatio, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap, or a drag of 5px or less, does not reset the holder.
                if (Math.abs(deltaX) > 5) {
                    scrollMoreItem(0, true);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
