package com.veldelor.goods.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * NestedScrollView whose touch handling can be switched off with setScrollingEnabled.
 */
public class LockableNestedScrollView extends NestedScrollView {

    private boolean scrollingEnabled=true;

    public LockableNestedScrollView(Context context) {
        super(context);
    }

    /**
     * super is only called while scrolling is enabled. The return value decides whether this view keeps receiving
     * the gesture (true) or leaves it to its parent (false).
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollingEnabled && super.onTouchEvent(ev);
    }

    public void setScrollingEnabled(boolean enabled) {
        this.scrollingEnabled = enabled;
    }

    public LockableNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
