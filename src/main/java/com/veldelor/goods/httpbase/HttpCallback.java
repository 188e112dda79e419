package com.veldelor.goods.httpbase;

import app.mapnav.ActivityDestroyStatus;

/**
 * The callback the Retrofit API calls take: results are dropped once the page that made the call
 * reports itself destroyed (see {@link ResultCallback}).
 */
public abstract class HttpCallback<T> extends ResultCallback<T> {

    public HttpCallback(ActivityDestroyStatus source) {
        super(source);
    }
}
