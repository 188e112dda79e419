/*
 * Runs Task objects on two shared single-thread executors: one for fire-and-forget work, the other
 * for immediate, bounded-wait and delayed work. Every method is synchronized on the class, and
 * each submit method recreates its executor if exit shut it down. Delayed tasks are recorded as
 * weak references so exit can cancel those still pending before shutting both executors down.
 */
package com.veldelor.tracker.task;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class TaskSchedule {
    /**
     * The value is in seconds. It bounds the wait in scheduleTaskInTimeOut and each termination
     * wait in exit.
     */
    private static final long waitTime = 5;

    private static ExecutorService executorService = Executors.newSingleThreadExecutor();
    private static ScheduledExecutorService scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    private static List<WeakReference<ScheduledFuture<?>>> scheduleTasks = new ArrayList<>();

    /**
     * 只提交 不等待结果
     */
    public static synchronized void executeTask(Task task) {
        if (executorService.isShutdown()) {
            executorService = Executors.newSingleThreadExecutor();
        }
        executorService.execute(task);
    }


    public static synchronized void scheduleTask(Task task) {
        if (scheduledExecutorService.isShutdown()) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        // Runs without delay, but on the scheduled thread, so it never overlaps a delayed task
        // running there.
        scheduledExecutorService.execute(task);
    }

    /**
     * 提交并等待结果一定时间
     */
    public static synchronized void scheduleTaskInTimeOut(Task task) {
        if (scheduledExecutorService.isShutdown()) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        Future<?> future = scheduledExecutorService.submit(task);
        try {
            // Blocks the caller for up to 5 s while holding the class lock. On timeout or failure
            // the exception is only printed, and the task is not cancelled.
            future.get(waitTime,TimeUnit.SECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param delay 延迟时间，单位：ms
     */
    public static synchronized void scheduleTask(Task task, long delay) {
        if (scheduledExecutorService.isShutdown()) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        // A delay of 2000 runs the task about 2 s later on the scheduled thread. The list holds
        // only weak references to the futures.
        scheduleTasks.add(new WeakReference<ScheduledFuture<?>>(scheduledExecutorService.schedule(task, delay, TimeUnit.MILLISECONDS)));
    }

    public static synchronized void exit() {
        try {
            for (WeakReference<ScheduledFuture<?>> reference : scheduleTasks) {
                ScheduledFuture<?> future = reference.get();
                if (future != null) {
                    // Passing false lets a task that is already running finish; only pending tasks
                    // are dropped.
                    future.cancel(false);
                }
            }
            scheduleTasks.clear();


            if (!executorService.isShutdown())
                executorService.shutdown();
            if (!scheduledExecutorService.isShutdown())
                scheduledExecutorService.shutdown();
            // The two waits are sequential, so exit can block for up to 10 s in total.
            executorService.awaitTermination(waitTime, TimeUnit.SECONDS);
            scheduledExecutorService.awaitTermination(waitTime, TimeUnit.SECONDS);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
