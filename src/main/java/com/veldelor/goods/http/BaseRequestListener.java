/*
 * Keeps network callbacks away from a screen that has gone: each on* callback first checks that
 * the DestroyInterface source is neither null nor destroyed, and only then passes the data to
 * success, error, fromDB or fromCache. Subclasses must supply success and error.
 */
package com.veldelor.goods.http;

import com.veldelor.goods.ui.DestroyInterface;

public abstract class BaseRequestListener<T> implements RequestListener<T> {
    private DestroyInterface source;

    public BaseRequestListener(DestroyInterface source) {
        this.source = source;
    }

    /**
     * A null source counts as destroyed, so a listener built without one drops every callback.
     */
    private boolean sourceIsDestroy() {
        return source == null || source.isDestroy();
    }

    @Override
    public void onSuccess(T response) {
        if (!sourceIsDestroy()) success(response);
    }

    @Override
    public void onGetDataFromDB(T response) {
        if (!sourceIsDestroy()) fromDB(response);
    }

    @Override
    public void onGetDataFromCache(T response) {
        if (!sourceIsDestroy()) fromCache(response);
    }

    @Override
    public void onError(ErrorBean err) {
        if (!sourceIsDestroy()) error(err);
    }

    /**
     * 网络请求错误
     *
     * @param err
     */
    public abstract void error(ErrorBean err);

    /**
     * 网络请求成功
     *
     * @param data 返回对象
     */
    public abstract void success(T data);

    /**
     * 从DB读数据
     *
     * @param response
     */
    public void fromDB(T response) {
    }

    /**
     * 从缓存读数据
     *
     * @param response
     */
    public void fromCache(T response) {
    }
}
