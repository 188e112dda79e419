package com.veldelor.goods.util;

import android.os.SystemClock;

/**
 * Guards against repeated taps: a click within the interval of the last accepted one is "fast".
 */
public class ClickUtils {
    private static final long DEFAULT_INTERVAL = 500;
    private static long lastClickTime;

    public static synchronized boolean isFastClick(long interval) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static boolean isFastClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick() {
        return isFastClick(DEFAULT_INTERVAL);
    }

    public static boolean isFastDoubleClick(long interval) {
        return isFastClick(interval);
    }

    /** True when the click may go through. */
    public static boolean isClickAllowed() {
        return !isFastClick(DEFAULT_INTERVAL);
    }
}
