package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A horizontal row whose first child fills the row's width; the children after it (e.g. a delete
 * button) lie beyond the right edge and are revealed by swiping left. Once a touch's direction is
 * judged (horizontal = a valid swipe), the listener is told, so the list can close the other rows.
 */
public class SwipeLinearLayout extends LinearLayout {

    /** scrollAuto direction: open the row fully. */
    public static final int DIRECTION_EXPAND = 0;
    /** scrollAuto direction: close the row. */
    public static final int DIRECTION_SHRINK = 1;

    public interface OnSwipeListener {
        void onDirectionJudged(SwipeLinearLayout sll, boolean isSwipeValid);
    }

    private final Scroller scroller;
    private final int touchSlop;
    private OnSwipeListener onSwipeListener;
    private float downX;
    private float downY;
    private float lastX;
    private boolean judged;
    private boolean swiping;

    public SwipeLinearLayout(Context context) {
        this(context, null);
    }

    public SwipeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
        this.onSwipeListener = onSwipeListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The first child takes the whole row; the others are measured at their own width.
        if (getChildCount() > 0) {
            View first = getChildAt(0);
            int height = getMeasuredHeight();
            first.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            for (int i = 1; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /** Width of the children beyond the first one: how far the row can open. */
    private int getHiddenWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                judged = false;
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                judgeDirection(ev);
                break;
            default:
                break;
        }
        return swiping;
    }

    private void judgeDirection(MotionEvent ev) {
        if (judged) {
            return;
        }
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dx < touchSlop && dy < touchSlop) {
            return;
        }
        judged = true;
        swiping = dx > dy;
        if (swiping) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (onSwipeListener != null) {
            onSwipeListener.onDirectionJudged(this, swiping);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                judgeDirection(ev);
                if (swiping) {
                    int target = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(getHiddenWidth(), target)), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    // Past half of the hidden part the row opens, else it closes.
                    scrollAuto(getScrollX() > getHiddenWidth() / 2 ? DIRECTION_EXPAND : DIRECTION_SHRINK);
                    swiping = false;
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** Scrolls smoothly open ({@link #DIRECTION_EXPAND}) or closed ({@link #DIRECTION_SHRINK}). */
    public void scrollAuto(int direction) {
        int target = direction == DIRECTION_EXPAND ? getHiddenWidth() : 0;
        scroller.startScroll(getScrollX(), 0, target - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            invalidate();
        }
    }
}
