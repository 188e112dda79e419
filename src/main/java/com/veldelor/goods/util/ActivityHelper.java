package com.veldelor.goods.util;

import android.app.Activity;

import app.util.KeyboardUtils;

/**
 * Work a page does just before it closes: the soft keyboard it opened is put away.
 */
public class ActivityHelper {

    public static void beforeFinish(Activity activity) {
        if (activity == null) return;
        KeyboardUtils.hideKeyboard(activity);
    }
}
