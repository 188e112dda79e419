/*
 * Runs work either in the background, through a shared static thread pool fed by execute, or on
 * the main thread through post.
 */
package com.veldelor.goods.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @desc 线程池
 */
public class ThreadUtil {
    private static ExecutorService threadCache;
    private static final int MAX_THREAD_COUNT = 10;

    static {
        // Three core threads stay alive; idle extra threads end after 60 seconds.
        threadCache = new ThreadPoolExecutor(3, MAX_THREAD_COUNT, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    /**
     * Bound to the main Looper, so posted runnables run on the UI thread whichever thread calls
     * post.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Runs the runnable on the main thread, after the work already queued there.
     */
    public static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    public static void execute(Runnable runnable) {
        threadCache.submit(runnable);
    }
}
