/*
 * An AppBarLayout behavior that stops forwarding nested scrolling once a touch lands during a
 * fling. A non-touch pre-scroll marks a fling; the next intercepted touch event while that mark is
 * set blocks nested scroll and pre-scroll from reaching the app bar, and onStopNestedScroll clears
 * both flags.
 */
package com.veldelor.goods.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.appbar.AppBarLayout;

public class MyAppBarLayoutBehavior extends AppBarLayout.Behavior {

    private boolean isFling;
    private boolean scrollBlocked;

    public MyAppBarLayoutBehavior() {
        super();
    }

    public MyAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("UnknownNullness")
    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, @NonNull AppBarLayout child, MotionEvent ev) {
        // Recomputed on every intercepted event, so blocking starts only while a fling is marked.
        scrollBlocked = false;
        if (isFling) {
            scrollBlocked = true;
        }
        return super.onInterceptTouchEvent(parent, child, ev);
    }

    @SuppressLint("UnknownNullness")
    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout abl, View target,
            int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        if (!scrollBlocked) {
            super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed,
                    dyUnconsumed, type);
        }
    }

    @SuppressLint("UnknownNullness")
    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout layout,
            View target, int dx, int dy, int[] consumed, int type) {
        // The fling is marked even when this call is then blocked.
        if (type == ViewCompat.TYPE_NON_TOUCH) {  // 惯性滚动
            isFling = true;
        }
        if (!scrollBlocked) {
            super.onNestedPreScroll(coordinatorLayout, layout, target, dx, dy, consumed, type);
        }
    }

    @SuppressLint("UnknownNullness")
    @Override
    public void onStopNestedScroll(CoordinatorLayout parent,
            @NonNull AppBarLayout abl, View target, int type) {
        super.onStopNestedScroll(parent, abl, target, type);
        // Any stop, touch or non-touch, clears both flags so the next gesture scrolls the app bar
        // normally.
        isFling = false;
        scrollBlocked = false;
    }
}
