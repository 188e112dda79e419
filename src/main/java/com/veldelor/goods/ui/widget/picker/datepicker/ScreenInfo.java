package com.veldelor.goods.ui.widget.picker.datepicker;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size of the screen an activity shows on, read once when it is made.
 */
public class ScreenInfo {

    private final int height;

    public ScreenInfo(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        height = metrics.heightPixels;
    }

    /** Screen height in px. */
    public int getHeight() {
        return height;
    }
}
