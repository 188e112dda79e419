/*
 * Draws a level progress bar as a thin full-width track with a taller fill on top, whose width is
 * a fraction of the view's width. setProgress clamps and stores the fraction. The width is applied
 * only after the first global layout, when a one-shot listener marks the view laid out and applies
 * whatever progress was stored before.
 */
package com.veldelor.goods.ui.fragment.mine;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.util.DisplayUtil;

/**
 * 用户等级进度条
 */

public class UserLevelProgressView extends FrameLayout {
    /**
     * Fraction of the width to fill, kept between 0 and 1 by setProgress.
     */
    private float progress;
    private TextView fillBar;
    private boolean laidOut;

    public UserLevelProgressView(Context context) {
        this(context, null);
    }

    public UserLevelProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UserLevelProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                laidOut = true;
                updateFillWidth();
                // Removed after its first call, so later layout passes do not invoke it again.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void updateFillWidth() {
        // A progress of 0 sets the fill width to 0.
        if (!laidOut || fillBar == null) {
            return;
        }
        int width = getWidth();
        if (width == 0) return;
        ViewGroup.LayoutParams layoutParams = fillBar.getLayoutParams();
        // The cast truncates: a width of 300 px at progress 0.455 gives 136 px.
        layoutParams.width = (int) (width * progress);
        fillBar.requestLayout();
    }

    private void initView(Context context) {
        // 进度背景
        TextView bar = new TextView(context);
        bar.setBackground(DisplayUtil.getRoundDrawable(context, 0x40000000, DisplayUtil.dp2px(context, 2), 0, Color.TRANSPARENT));
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dp2px(context, 4));
        barParams.gravity = Gravity.CENTER_VERTICAL;
        addView(bar, barParams);

        // 进度
        fillBar = new TextView(context);
        fillBar.setBackgroundResource(R.drawable.app_bg_lv_us_health);
        LayoutParams fillBarParams = new LayoutParams(0, DisplayUtil.dp2px(context, 6));
        fillBarParams.gravity = Gravity.CENTER_VERTICAL;
        // Added after the track so it draws on top; it starts at width 0 and is 2 dp taller than
        // the track, with both centred vertically.
        addView(fillBar, fillBarParams);
    }

    public void setProgress(float progress) {
        // Values below 0 become 0 and values above 1 become 1, so the fill is never wider than the
        // view.
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > 1) {
            this.progress = 1;
        } else {
            this.progress = progress;
        }
        updateFillWidth();
    }
}
