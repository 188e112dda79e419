package com.veldelor.goods.util;

import android.util.Log;

import com.veldelor.goods.app.AppEnv;

/**
 * Info logging that is written only in debug builds.
 */
public class LogUtils {

    public static void logInfo(String tag, String msg) {
        if (AppEnv.INSTANCE.isDebug()) {
            Log.i(tag, String.valueOf(msg));
        }
    }
}
