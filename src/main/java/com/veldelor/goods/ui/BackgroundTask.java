package com.veldelor.goods.ui;

import task.BackgroundTask2;

/**
 * Work for doTask: exe runs off the main thread and must be written; onExeFinish runs on the main
 * thread afterwards and does nothing unless overridden.
 */
public abstract class BackgroundTask implements BackgroundTask2 {

    @Override
    public void onExeFinish(boolean isSuccess) {
    }
}
