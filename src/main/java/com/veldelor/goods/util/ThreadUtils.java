package com.veldelor.goods.util;

/**
 * Runs work off the main thread, on ThreadUtil's pool.
 */
public final class ThreadUtils {
    private ThreadUtils() {
    }

    public static void execute(Runnable runnable) {
        ThreadUtil.execute(runnable);
    }

    public static void runInBackground(Runnable runnable) {
        ThreadUtil.execute(runnable);
    }

    public static void runOnBackground(Runnable runnable) {
        ThreadUtil.execute(runnable);
    }
}
