/*
 * Smooth scroller for a linear RecyclerView whose speed is shared by all instances and whose
 * vertical snap target is fixed per instance.
 */
package com.veldelor.goods.live.widget;

import android.content.Context;
import androidx.recyclerview.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

public class AdjustLinearSmoothScroller extends LinearSmoothScroller {
    private int snapPreference;
    /**
     * Static, so setSpeedScale affects every instance. It is 0 until set.
     */
    private static float speedScale;
    public AdjustLinearSmoothScroller(Context context, int snapPreference) {
        super(context);
        this.snapPreference = snapPreference;
    }

    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Gives milliseconds per pixel: a scale of 25 at 480 dpi yields about 0.052, and larger
        // scales scroll slower.
        return speedScale / displayMetrics.densityDpi;
    }

    public static void setSpeedScale(float scale) {
        speedScale = scale;
    }

    @Override
    protected int getVerticalSnapPreference() {
        return snapPreference;
    }
}
