package com.veldelor.goods.http;

/**
 * Subclasses need only onSuccess; onError, onGetDataFromCache and onGetDataFromDB default to empty
 * bodies.
 */
public abstract class SimpleResultCallback<T> implements ResultCallback<T> {
    @Override
    public void onError(ErrorBean errorBean) {

    }

    public void onGetDataFromCache(T result) {

    }

    public void onGetDataFromDB(T result) {

    }

}
