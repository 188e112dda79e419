package com.veldelor.goods.util;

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
        threadCache = new ThreadPoolExecutor(3, MAX_THREAD_COUNT, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    public static void execute(Runnable runnable) {
        // submit wraps the task in a Future that is discarded, so an exception thrown by the
        // runnable is not reported.
        threadCache.submit(runnable);
    }
}
