/*
 * RecyclerView that reports a tap through OnPointClickListener while keeping normal scrolling.
 * onTouchEvent remembers where the finger went down and, on lift, compares the end point; a small
 * move fires the listener.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class LikePhotoRecyclerView extends RecyclerView {
    private float downX;
    private float downY;
    private OnPointClickListener pointClickListener;

    public LikePhotoRecyclerView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down coordinates are kept for comparison with the matching up event.
                downX = e.getX();
                downY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
                float x = Math.abs(downX - e.getX());
                if (x <= 5) {
                    float y = Math.abs(downY - e.getY());
                    // A finger that moved at most 5 px either way counts as a tap on the page.
                    if (y <= 5 && pointClickListener != null) {
                        pointClickListener.onPointClick();
                    }
                }
                break;
        }
        // Every event, tap or not, still goes to RecyclerView so scrolling and flinging behave as
        // usual; the listener fires in addition to that.
        return super.onTouchEvent(e);
    }

    public void setPointClickListener(OnPointClickListener l) {
        pointClickListener = l;
    }

    public interface OnPointClickListener {
        void onPointClick();
    }

    public LikePhotoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LikePhotoRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
