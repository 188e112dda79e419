package com.veldelor.goods.util;

/**
 * Tagged log lines of the app's components; written through LogUtils, so only in debug builds.
 */
public class AppLogger {

    public static void log(String tag, String msg) {
        LogUtils.logInfo(tag, msg);
    }
}
