/*
 * Passes results on to handleError or handleSuccess only while the screen object is still
 * referenced and getGetAcitivityIsDestroy reports false; otherwise the result is dropped.
 */
package com.veldelor.goods.http;

import app.mapnav.ActivityDestroyStatus;

import java.lang.ref.WeakReference;

public abstract class ActivityCallback<T> implements ResultCallback<T> {

    /**
     * Held weakly, so a pending request does not keep the screen object alive.
     */
    private WeakReference<ActivityDestroyStatus> activityRef;

    public ActivityCallback(ActivityDestroyStatus activity) {
        activityRef = new WeakReference<>(activity);
    }

    private boolean isActivityDestroyed() {
        return activityRef == null || activityRef.get() == null || activityRef.get().getGetAcitivityIsDestroy();
    }

    @Override
    public void onError(ErrorBean errorBean) {
        if (!isActivityDestroyed()) {
            handleError(errorBean);
        }
    }

    @Override
    public void onSuccess(T data) {
        if (!isActivityDestroyed()) {
            handleSuccess(data);
        }
    }

    public abstract void handleError(ErrorBean errorBean);

    public abstract void handleSuccess(T data);
}
