/*
 * A Runnable whose run simply calls the subclass's schedule hook.
 */
package com.veldelor.tracker.task;

public abstract class Task implements Runnable {

    @Override
    public void run() {
        schedule();
    }

    protected abstract void schedule();
}
