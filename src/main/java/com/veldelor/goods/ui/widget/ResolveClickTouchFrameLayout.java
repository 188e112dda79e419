/*
 * Lets children receive taps but takes over a gesture when the finger lifts at least the system
 * touch slop away from where it went down. The child then receives a cancel instead of its
 * release, so it does not fire a click.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class ResolveClickTouchFrameLayout extends FrameLayout {
    private float downX;
    private float downY;
    /**
     * Scaled for screen density and filled in by the constructor.
     */
    int touchSlop = 0;

    /**
     * Stays true from a moving release until the next down event resets it.
     */
    private boolean moved;
    public ResolveClickTouchFrameLayout(Context context) {
        this(context, null);
    }

    public ResolveClickTouchFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ResolveClickTouchFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTouchSlop();
    }

    /**
     * 获取touch消息敏感度
     */
    private void initTouchSlop() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                moved = false;
                break;
            // For example, with a slop of 24 px, down at x 100 and up at x 130 gives a distance of
            // 30, which intercepts; up at x 110 gives 10 and the release passes to the child.
            case MotionEvent.ACTION_UP:
                float disX = Math.abs(downX - ev.getX());
                float disY = Math.abs(downY - ev.getY());
                if (disX >= touchSlop || disY >= touchSlop) {
                    moved = true;
                }
                break;
        }
        return moved || super.onInterceptTouchEvent(ev);
    }
}
