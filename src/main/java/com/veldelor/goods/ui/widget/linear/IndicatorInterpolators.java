/*
 * Shared, stateless interpolator instances and an integer interpolation helper for the package's
 * indicator animations.
 */
package com.veldelor.goods.ui.widget.linear;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import interpolator.EaseInterpolator;

/**
 * 指示器动画插值工具
 */
class IndicatorInterpolators {

    /**
     * 线性效果
     */
    final static Interpolator linearInterpolator = new LinearInterpolator();

    final static Interpolator easeInterpolator = new EaseInterpolator();

    /**
     * 减速效果
     */
    final static Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * 按进度在两个值之间插值
     */
    static int interpolate(int left, int right, float progress) {
        // Example: left 100, right 220 and progress 0.5 give 100 + round(60) = 160; progress 0 and
        // 1 return left and right.
        return left + Math.round(progress * (right - left));
    }
}
