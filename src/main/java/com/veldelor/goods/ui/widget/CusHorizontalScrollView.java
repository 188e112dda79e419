/*
 * Horizontal scroller that keeps its parent from taking over a horizontal drag, except when the
 * content is already at its left or right edge. onTouchEvent records the down point. Once a move
 * passes the touch slop and is more horizontal than vertical, it asks the parent not to intercept
 * while away from the edges. Up or cancel releases that request.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.HorizontalScrollView;

public class CusHorizontalScrollView extends HorizontalScrollView {

    private float downX;
    private float downY;
    private int touchSlop;

    public CusHorizontalScrollView(Context context) {
        super(context);
        initTouchSlop();
    }

    public CusHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTouchSlop();
    }

    public CusHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }


    private void initTouchSlop() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private boolean isAtStart() {
        return getScrollX() == 0;
    }

    private boolean isAtEnd() {
        // At the end when the last child's right edge equals the scroll offset plus the view
        // width.
        return getChildAt(getChildCount() - 1).getRight() == (getScrollX() + getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = MotionEvent.obtain(ev).getX();
                downY = MotionEvent.obtain(ev).getY();

                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float moveY = ev.getY();
                float disX = Math.abs(moveX - downX);
                float disY = Math.abs(moveY - downY);
                // With an 8 px slop, a move 20 px across and 5 px down qualifies; a move 6 px
                // across does not.
                if (disX > touchSlop && disX > disY) {
                    // 在边缘, 请求父控件拦截; 否则只有本控件捕获事件
                    boolean atEdge = isAtStart() || isAtEnd();
                    // The request is re-sent on every qualifying move, so reaching an edge
                    // mid-drag hands interception back to the parent.
                    getParent().requestDisallowInterceptTouchEvent(!atEdge);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clears the request so the next gesture starts with the parent allowed to
                // intercept.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The scroll itself is always handled by the superclass, whichever branch ran.
        return super.onTouchEvent(ev);
    }
}
