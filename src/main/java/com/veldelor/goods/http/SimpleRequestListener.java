/*
 * Implements RequestListener with empty DB, cache and error callbacks, so subclasses only need to
 * write onSuccess.
 */
package com.veldelor.goods.http;

public abstract class SimpleRequestListener<T> implements RequestListener<T> {
    @Override
    public void onGetDataFromDB(T response) {
    }

    @Override
    public void onGetDataFromCache(T response) {
    }

    @Override
    public void onError(ErrorBean err) {
    }
}
