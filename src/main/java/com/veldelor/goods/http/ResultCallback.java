/*
 * Delivers a request outcome either as typed data or as an ErrorBean.
 */
package com.veldelor.goods.http;

public interface ResultCallback<T> {

    void onSuccess(T data);

    void onError(ErrorBean errorBean);
}
