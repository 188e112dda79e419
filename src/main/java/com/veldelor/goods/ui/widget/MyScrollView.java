/*
 * A ScrollView whose finger scrolling can be switched off, and which reports each new scroll
 * position to a single listener.
 */
package com.veldelor.goods.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    /**
     * When false, onTouchEvent swallows touches so drags no longer scroll the view, while scroll
     * changes made from code still reach the listener.
     */
    private boolean scrollEnabled = true;
    private OnScrollListener scrollListener;

    public MyScrollView(Context context) {
        super(context);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        // Only the new x and y are passed on; the old values are dropped.
        if (scrollListener != null) {
            scrollListener.onScrolled(x, y);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the whole gesture but skips ScrollView's own handling, so nothing
        // moves.
        if (!scrollEnabled) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * 设置监听器
     */
    public void setOnScrollListener(OnScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setScrollEnable(boolean enable) {
        this.scrollEnabled = enable;
    }

    /**
     * 滑动监听器
     */
    public interface OnScrollListener {
        void onScrolled(int x, int y);
    }
}
