/*
 * Reports this image view's on-screen bounds to an attached FinderView after every layout pass, so
 * the finder's window follows wherever this view is placed. Without a FinderView, layout only
 * records the position.
 */
package com.mpaas.qr.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 二维码扫描线View
 */
public class RayView extends androidx.appcompat.widget.AppCompatImageView {

    private FinderView finderView;
    /**
     * Reused buffer for getLocationOnScreen, with x at index 0 and y at index 1.
     */
    private int[] location = new int[2];

    public RayView(Context context) {
        super(context);
    }

    public RayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        getLocationOnScreen(location);
        if (finderView != null) {
            finderView.setWindowRect(location[0], location[1], location[0] + getWidth(), location[1] + getHeight());
        }
    }

    /**
     * 设置扫描框
     *
     * @param finderView 扫描框
     */
    public void setFinderView(FinderView finderView) {
        // Takes effect at the next layout; a finder set after layout is not updated until then.
        this.finderView = finderView;
    }
}
