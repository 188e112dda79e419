/*
 * Inflates the scan layout into itself and keeps the finder overlay's window aligned with the ray
 * view: every layout change of the ray view passes that view's screen bounds to
 * FinderView.setWindowRect. It also gives a crop width derived from the ray view and a setter for
 * the tip text.
 */
package com.mpaas.qr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mpaas.qr.QrIds;
import com.mpaas.qr.QrLayouts;

public class ScanView extends RelativeLayout {

    private MyRayView rayView;
    private TextView tipView;//扫一扫的提示文字

    public ScanView(Context context) {
        super(context);
        initView(context);
    }

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ScanView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(QrLayouts.view_scan, this, true);

        tipView = (TextView) findViewById(QrIds.tip_tv);
        FinderView finderView = (FinderView) findViewById(QrIds.finder_view);
        rayView = (MyRayView) findViewById(QrIds.ray_view);
        // Fires on every layout change of the ray view, including the first, so the finder window
        // follows changes in size or position. The lambda captures the local finderView and
        // expects the inflated layout to contain it.
        rayView.addOnLayoutChangeListener((v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            finderView.setWindowRect(location[0], location[1], location[0] + v.getWidth(), location[1] + v.getHeight());
        });
    }

    /**
     * 裁剪区域的宽度,为ray_view宽度的1.1倍
     */
    public float getCropWidth() {
        // Returns 0 before the ray view is laid out; a ray view 500 px wide gives 550.
        return rayView.getWidth() * 1.1f;
    }

    public void setAltetText(String str) {
        // Does nothing when the layout has no tip view.
        if (tipView != null) {
            tipView.setText(str);
        }
    }
}
