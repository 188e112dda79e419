/*
 * DWebView that acts as a nested scrolling child, so a vertical drag is offered to a nested
 * scrolling parent both before and after the page scrolls itself. Each NestedScrollingChild method
 * overridden here forwards to one NestedScrollingChildHelper. onTouchEvent starts a vertical
 * nested scroll on down, splits each move's distance between the parent and the page, and stops on
 * up, cancel or a second finger. A mainly horizontal drag ends the nested scroll and goes straight
 * to the WebView.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.ViewCompat;

import wendu.dsbridge.DWebView;

public class NestedScrollWebView extends DWebView implements NestedScrollingChild {
    private NestedScrollingChildHelper childHelper;
    private float downX;
    private float downY;
    private int lastY;
    private final int[] scrollConsumed = new int[2];
    private final int[] scrollOffsetInWindow = new int[2];
    /**
     * Total distance the parent has shifted this view during the current gesture. It is reset on
     * ACTION_DOWN and added to each incoming event's Y.
     */
    private int scrollOffset;
    private int touchSlop;

    public NestedScrollWebView(Context context) {
        super(context);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        this.childHelper = new NestedScrollingChildHelper(this);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return childHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return childHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return childHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return childHelper.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return childHelper.isNestedScrollingEnabled();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean returnValue = false;
        // Copy of the event taken before the offset below is applied; this copy is what the
        // WebView receives during vertical moves.
        MotionEvent eve = MotionEvent.obtain(event);
        int action = MotionEventCompat.getActionMasked(event);
        if (action == MotionEvent.ACTION_DOWN) {
            scrollOffset = 0;
        }

        // The raw Y, read before offsetLocation, drives lastY and deltaY.
        int eventY = (int) event.getY();
        event.offsetLocation(0, scrollOffset);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downX = MotionEvent.obtain(event).getX();
                downY = MotionEvent.obtain(event).getY();
                lastY = eventY;
                startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                returnValue = super.onTouchEvent(event);
                break;

            case MotionEvent.ACTION_MOVE:
                float offsetX = Math.abs(event.getX() - downX);
                float offsetY = Math.abs(event.getY() - downY);
                // a mainly horizontal drag is handled by the web view alone
                if (offsetX > touchSlop && offsetX > offsetY) {
                    stopNestedScroll();
                    return super.onTouchEvent(event);
                }
                // Positive when the finger moves up. Example: lastY 500 and eventY 480 give 20.
                int deltaY = lastY - eventY;
                if (dispatchNestedPreScroll(0, deltaY, scrollOffsetInWindow, scrollConsumed)) {
                    // deltaY is reduced by scrollOffsetInWindow[1], the array passed in the
                    // consumed position, and the copy and scrollOffset are moved by
                    // scrollConsumed[1].
                    deltaY -= scrollOffsetInWindow[1];
                    eve.offsetLocation(0, scrollConsumed[1]);
                    scrollOffset += scrollConsumed[1];
                }
                int oldY = getScrollY();
                lastY = eventY - scrollConsumed[1];
                // The page's own share is clamped only at the top. Example: scrollY 0 and deltaY
                // -20 give newScrollY 0, so all 20 px go to the parent as unconsumed; scrollY 0
                // and deltaY 20 consume all 20 px.
                int newScrollY = Math.max(0, oldY + deltaY);
                int dyConsumed = newScrollY - oldY;
                int dyUnconsumed = deltaY - dyConsumed;
                if (dispatchNestedScroll(0, dyConsumed, 0, dyUnconsumed, scrollConsumed)) {
                    lastY -= scrollConsumed[1];
                    eve.offsetLocation(0, scrollConsumed[1]);
                    scrollOffset += scrollConsumed[1];
                }
                // The WebView receives the move only when neither array reports any vertical
                // value; otherwise this move returns false.
                boolean canScrollVertical = scrollOffsetInWindow[1] != 0 || scrollConsumed[1] != 0;
                if (!canScrollVertical) {
                    returnValue = super.onTouchEvent(eve);
                    eve.recycle();
                }
                break;

            case MotionEvent.ACTION_UP:
            // A second finger ends the nested scroll, just as lifting the finger or cancelling
            // does.
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_CANCEL:
                stopNestedScroll();
                returnValue = super.onTouchEvent(event);
                break;
        }
        return returnValue;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        childHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return childHelper.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        childHelper.stopNestedScroll();
    }
}
