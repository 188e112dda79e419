/*
 * HorizontalScrollView that stops its ancestors from taking over a touch gesture once the finger
 * has moved mostly sideways past the system touch slop. The down point is recorded on ACTION_DOWN,
 * later moves are measured against it, and the scrolling itself is left to the superclass.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

import androidx.core.view.MotionEventCompat;

public class MyHorizontalScrollView extends HorizontalScrollView {

    private float downX;
    private float downY;
    /**
     * Scaled touch slop in pixels from ViewConfiguration, set by init() in every constructor.
     */
    private int touchSlop;

    public MyHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_MOVE:
                // Distances are measured from the down point, not from the previous move. With a
                // slop of 8, a drag 20 px across and 5 px down claims the gesture.
                float offsetX = Math.abs(ev.getX() - downX);
                float offsetY = Math.abs(ev.getY() - downY);
                // keep the parent from intercepting a mainly horizontal drag
                if (offsetX > touchSlop && offsetX > offsetY
                        && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                downX = MotionEvent.obtain(ev).getX();
                downY = MotionEvent.obtain(ev).getY();
                break;
        }
        return super.onTouchEvent(ev);
    }
}
