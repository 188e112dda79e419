/*
 * CoordinatorLayout behavior that hides a FloatingActionButton while vertical nested scrolling
 * moves the content up, and shows it again when the content moves back.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class ScrollAwareFABBehaviorDefault extends FloatingActionButton.Behavior {
    // 默认behavior
    public ScrollAwareFABBehaviorDefault(Context context, AttributeSet attrs) {
        // The (Context, AttributeSet) signature lets CoordinatorLayout create this behavior from a
        // layout_behavior attribute in XML; the arguments are unused.
        super();
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        // 开启垂直滑动
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL || super.onStartNestedScroll
                (coordinatorLayout, child, directTargetChild, target, nestedScrollAxes);
    }



    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                               View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed);
        // The visibility checks stop repeated scroll events from calling hide or show again while
        // the button is already in that state.
        if (dyConsumed > 0 && child.getVisibility() == View.VISIBLE) {
            // 上滑隐藏
            child.hide(new FloatingActionButton.OnVisibilityChangedListener() {
                @Override
                public void onHidden(FloatingActionButton fab) {
                    super.onHidden(fab);
                    // Forcing INVISIBLE keeps the button from being GONE. CoordinatorLayout skips
                    // GONE children when it dispatches nested scrolls, so a GONE button would
                    // never receive the scroll that shows it again.
                    fab.setVisibility(View.INVISIBLE);
                }
            });
        } else if (dyConsumed < 0 && child.getVisibility() != View.VISIBLE) {
            // 下滑显示
            child.show();
        }
    }
}
