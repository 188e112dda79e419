/*
 * Runs tasks on a shared pool of three core threads; because the queue is unbounded, extra tasks
 * wait in line rather than adding threads.
 */
package com.veldelor.goods.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
    private static ExecutorService threadPool = new ThreadPoolExecutor(3, 10,
            60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    public static void execute(Runnable command) {
        threadPool.submit(command);
    }
}
