/*
 * Declares the URL scheme constants and the one routing call that implementations use to act on a
 * parsed URL with a Context.
 */
package com.github.lzyzsd.jsbridge.router;

import android.content.Context;

public interface IUriRouter {
    //    app shema
    String APP_SCHEMA = "zhier";
    String HTTP_SCHEMA = "http";
    String HTTPS_SCHEMA = "https";
    String TEL_SCHEMA = "tel";

    //    按规则跳转
    void router(RouterParams uriParams, Context context);
}
