/*
 * Wraps result handlers so doSuccess and doError skip them once the linked activity status reports
 * destroyed; with a null source they always run. onError does nothing by default.
 */
package com.veldelor.goods.httpbase;

import app.mapnav.ActivityDestroyStatus;

public abstract class ResultCallback<T> {
    private ActivityDestroyStatus source;

    protected ResultCallback(ActivityDestroyStatus source) {
        this.source = source;
    }

    public void doError(Result<T> error) {
        if (!isDestroy()) {
            onError(error);
        }
    }

    public void doSuccess(Result<T> result) {
        if (!isDestroy()) {
            onSuccess(result);
        }
    }

    public boolean isDestroy() {
        return source != null && source.getGetAcitivityIsDestroy();
    }

    public void onError(Result<T> error) {
    }

    public abstract void onSuccess(Result<T> result);
}
