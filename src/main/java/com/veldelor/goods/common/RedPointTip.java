package com.veldelor.goods.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Red-dot tips of the older screens, kept in their own preferences file; the application opens it
 * once at start.
 */
public class RedPointTip {

    private static final String PREFS_NAME = "red_point_tip";

    private static SharedPreferences sPrefs;

    public static void init(Context context) {
        sPrefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
