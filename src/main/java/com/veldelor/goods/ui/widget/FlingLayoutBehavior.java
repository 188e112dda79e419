/*
 * AppBarLayout behavior that stops a running app-bar fling as soon as a new touch or nested scroll
 * begins, and ends a child's non-touch nested scroll once the bar is fully expanded or collapsed.
 * The fling scroller is a private field of an inherited class, so it is read through reflection
 * under two possible field names. userScrolling and skipScrolling let super's nested-scroll
 * handling be skipped after a fling pre-scroll, until onStopNestedScroll resets both flags.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

import java.lang.reflect.Field;

public class FlingLayoutBehavior extends AppBarLayout.Behavior {

    private boolean userScrolling;
    private boolean skipScrolling;

    public FlingLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlingLayoutBehavior() {
    }

    /**
     * Looks for "mFlingRunnable" on the class two levels above the runtime class; if that lookup
     * throws, it looks for "flingRunnable" one class higher still. A second miss throws, and
     * stopFling catches it.
     */
    private Field getFlingRunnableField() throws NoSuchFieldException {

        Field flingRunnableField = null;
        Class clazz = getClass().getSuperclass();
        try {
            Class cls =clazz!=null? clazz.getSuperclass():null;
            if (cls != null)
                flingRunnableField = cls.getDeclaredField("mFlingRunnable");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Class cls = clazz.getSuperclass().getSuperclass();
            if (cls != null)
                flingRunnableField = cls.getDeclaredField("flingRunnable");
        }
        return flingRunnableField;
    }

    /**
     * Same lookup as the fling runnable, for "mScroller" first and then "scroller".
     */
    private Field getScrollerField() throws NoSuchFieldException {
        Field scrollerField = null;
        Class clazz = getClass().getSuperclass();
        try {
            Class cls =clazz!=null? clazz.getSuperclass():null;
            if (cls != null)
                scrollerField = cls.getDeclaredField("mScroller");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Class cls = clazz.getSuperclass().getSuperclass();
            if (cls != null)
                scrollerField = cls.getDeclaredField("scroller");
        }
        return scrollerField;
    }

    /**
     * Aborts the inherited OverScroller if it is still running. Any reflection failure is caught
     * and ignored, and the fling then keeps running.
     */
    private void stopFling(AppBarLayout abl) {
        try {
            Field mFlingRunnableField = getFlingRunnableField();
            Field mScrollerField = getScrollerField();
            Runnable mFlingRunnable = null;
            OverScroller mScroller = null;

            if (mFlingRunnableField != null) {
                mFlingRunnableField.setAccessible(true);
            }
            if (mScrollerField != null) {
                mScrollerField.setAccessible(true);
            }
            if (mFlingRunnableField != null)
                mFlingRunnable = (Runnable) mFlingRunnableField.get(this);
            if (mScrollerField != null)
                mScroller = (OverScroller) mScrollerField.get(this);
            if (mScroller != null && !mScroller.isFinished()) {
                mScroller.abortAnimation();
            }
        } catch (Exception e) {
        }
    }


    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        // The flag is copied on every intercepted event, so a skip set during a fling applies to
        // the gesture that follows.
        skipScrolling = userScrolling;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopFling(child);
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // Type 1 is ViewCompat.TYPE_NON_TOUCH, the fling phase of a nested scroll.
        if (type == 1) {
            // An offset of 0 means the bar is fully expanded, and -getTotalScrollRange() means it
            // is fully collapsed.
            int topAndBottomOffset = getTopAndBottomOffset();
            //惯性滚动到达边界时停止子view的嵌套滚动
            if (dyUnconsumed < 0 && topAndBottomOffset == 0) {
                ViewCompat.stopNestedScroll(target, 1);
            } else if (dyUnconsumed > 0 && topAndBottomOffset == -abl.getTotalScrollRange()) {
                ViewCompat.stopNestedScroll(target, 1);
            }
        }
        if (!skipScrolling) {
            super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        // A non-touch pre-scroll sets the flag. The next event through onInterceptTouchEvent copies it into
        // skipScrolling, and super is then skipped until the nested scroll stops.
        if (type == 1) {
            userScrolling = true;
        }
        if (!skipScrolling) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Stops any running fling before super decides whether to accept the new nested scroll.
        stopFling(child);
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        // Both flags are cleared after super has run, so the next gesture starts with nothing
        // skipped.
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
        userScrolling = false;
        skipScrolling = false;
    }
}
