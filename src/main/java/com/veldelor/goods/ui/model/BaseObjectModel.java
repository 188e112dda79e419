/*
 * Loads one value of type T from memory, then the disk cache, then the network, and keeps the
 * result for later calls. loadData picks the source: isUpdate goes straight to the network,
 * otherwise a strong or weak in-memory value is returned at once, else the disk cache is read on a
 * background task, falling back to the network when it is null or an empty list. Network results
 * arrive through onSuccess or ModelRequestListener, are stored in memory, passed to the listener,
 * then written to disk in the background. Subclasses set the three flags and supply requestData,
 * getDiskCache and cacheToDisK.
 */
package com.veldelor.goods.ui.model;

import android.os.AsyncTask;
import android.util.Log;

import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.RequestListener;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.DestroyInterface;
import com.veldelor.goods.util.DataUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：数据转为单个类型的 mvp model基类
 */
public abstract class BaseObjectModel<T> extends BaseModel implements RequestListener<ResultObject> {
    /**
     * 数据是否需要更新
     * true：跳过缓存读取，从网络请求，请求结果将更新缓存或内存数据
     * false：从主存、缓存、网络的顺序读取数据
     */
    boolean isUpdate;
    /**
     * 所有主存读取是否是弱引用缓存
     */
    boolean isWeak;
    /**
     * 是否使用磁盘缓存
     */
    boolean isCache;

    private T data;
    private WeakReference<T> weakReference;
    private static final Map<String, Object> cache = new HashMap<>();//内存缓存

    /**
     * 加载数据
     */
    public void loadData(OnLoadListener onLoadListener) {
        // Each call replaces the stored listener, so an earlier caller whose request is still
        // pending no longer receives its result.
        this.onLoadListener = onLoadListener;
        Log.i("data__", "load start");
        if (isUpdate) {
            Log.i("data__", "isUpdate");
            //更新，从网络获取
            requestData();
        } else {
            // Memory counts as filled when data is set or the weak referent has not been collected.
            if (data == null && (weakReference == null || weakReference.get() == null)) {
                //主内存没缓存数据，尝试从缓存或网络获取
                if (isCache) {
                    Log.i("data__", "get from cache");
                    readCache();
                } else {
                    Log.i("data__", "get from http");
                    requestData();
                }
            } else {
                //主内存中有数据
                if (isWeak) {
                    Log.i("data__", "get from weak memory");
                    if (weakReference != null && weakReference.get() != null && onLoadListener != null) {
                        onLoadListener.loadSuccess(weakReference.get());
                    }
                } else {
                    Log.i("data__", "get from memory");
                    if (onLoadListener != null) {
                        onLoadListener.loadSuccess(data);
                    }
                }
            }
        }
    }

    /**
     * 请求数据
     */
    abstract void requestData();

    /**
     * 获取磁盘缓存
     */
    abstract T getDiskCache();

    /**
     * 保存数据到磁盘缓存
     */
    abstract void cacheToDisK(T t);

    /**
     * Shared by loadData, readCache and both request callbacks; it may be null, so every use
     * checks it first.
     */
    private OnLoadListener onLoadListener;

    @SuppressWarnings("unchecked")
    private void onRequestSuccess(ResultObject result) {
        try {
            // After one successful network load, later loadData calls use memory or the disk cache
            // until isUpdate is set again.
            isUpdate = false;
            T t = (T) result.getData();
            // In weak mode only a weak reference is kept, so the value can be garbage collected
            // and the next load falls back to the disk cache or the network.
            if (isWeak) {
                weakReference = new WeakReference<>(t);
            } else {
                data = t;
            }
            if (onLoadListener != null) {
                onLoadListener.loadSuccess(t);
            }
            if (isCache) {
                // The listener is told before the disk write starts, so the caller does not wait
                // for the cache.
                saveToCache(t);
            }
        } catch (Exception e) {
            // Exceptions thrown by the listener or while starting the cache write are printed and
            // not passed to the caller.
            e.printStackTrace();
        }
    }

    /**
     * 保存到缓存
     */
    private void saveToCache(final T t) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                cacheToDisK(t);
                return null;
            }
        }.execute();
    }

    /**
     * 从缓存获取数据
     */
    private void readCache() {
        new AsyncTask<Void, Void, T>() {
            @Override
            protected T doInBackground(Void... params) {
                // Runs off the main thread, while onPostExecute runs on the main thread, where
                // stored data is set and the listener is called.
                return getDiskCache();
            }

            @Override
            protected void onPostExecute(T t) {
                if (t == null) {
                    //缓存无数据，从网络获取
                    requestData();
                } else {
                    // An empty list read from the cache is treated as a cache miss.
                    if (t instanceof List) {
                        if (DataUtil.isEmpty((List) t)) {
                            //缓存有数据，但是为空列表，也从网络获取
                            requestData();
                            return;
                        }
                    }
                    if (isWeak) {
                        weakReference = new WeakReference<>(t);
                    } else {
                        data = t;
                    }
                    if (onLoadListener != null) {
                        onLoadListener.loadSuccess(t);
                    }
                }
            }
        }.execute();
    }

    /**
     * Not static, so each listener is tied to one model instance and receives its T.
     */
    public abstract class OnLoadListener {
        public abstract void loadSuccess(T t);

        public abstract void loadFail(ErrorBean error);
    }

    /**
     * 支持销毁的请求回调
     */
    class ModelRequestListener extends BaseRequestListener<ResultObject> {

        /**
         * Passes the destroy hook to the base listener, which can then drop the response once the
         * owner is destroyed.
         */
        ModelRequestListener(DestroyInterface destroyInterface) {
            super(destroyInterface);
        }

        @Override
        public void success(ResultObject result) {
            onRequestSuccess(result);
        }

        @Override
        public void error(ErrorBean error) {
            if (onLoadListener != null) {
                onLoadListener.loadFail(error);
            }
        }
    }

    @Override
    public void onSuccess(ResultObject result) {
        onRequestSuccess(result);
    }

    @Override
    public void onGetDataFromDB(ResultObject result) {
    }

    @Override
    public void onGetDataFromCache(ResultObject result) {
    }

    @Override
    public void onError(ErrorBean error) {
        if (onLoadListener != null) {
            onLoadListener.loadFail(error);
        }
    }

    DestroyInterface destroyInterface;//请求响应回调钩子对象，可销毁

    public void setDestroyInterface(DestroyInterface destroyInterface) {
        this.destroyInterface = destroyInterface;
    }
}
