package com.veldelor.goods.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Sets a screen's result with a text payload under "data".
 */
public class ResultUtil {

    public static void setResult(Activity activity, int resultCode, String data) {
        Intent intent = new Intent();
        intent.putExtra("data", data);
        activity.setResult(resultCode, intent);
    }
}
