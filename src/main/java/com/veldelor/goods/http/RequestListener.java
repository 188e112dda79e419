package com.veldelor.goods.http;

/**
 * 请求返回接口
 *
 * @param <T>
 */
public interface RequestListener<T>{
    /**
     * 网络请求成功
     *
     * @param data 返回对象
     */
    void onSuccess(T data);

    /**
     * 从DB读数据
     *
     * @param response
     */
    void onGetDataFromDB(T response);

    /**
     * 从缓存读数据
     *
     * @param response
     */
    void onGetDataFromCache(T response);

    /**
     * 网络请求错误
     *
     * @param err
     */
    void  onError(ErrorBean err);
}
