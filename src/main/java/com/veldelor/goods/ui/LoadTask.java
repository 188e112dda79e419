package com.veldelor.goods.ui;

import task.BackgroundTask2;

/**
 * Background work of a screen (BaseActivity.doTask): doInBackground runs off the main thread,
 * onFinish then runs on the main thread with what it returned.
 */
public abstract class LoadTask implements BackgroundTask2 {

    public abstract boolean doInBackground();

    public void onFinish(boolean isSuccess) {
    }

    @Override
    public boolean exe() {
        return doInBackground();
    }

    @Override
    public void onExeFinish(boolean isSuccess) {
        onFinish(isSuccess);
    }
}
