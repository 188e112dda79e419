/*
 * Chooses a handler by the URL's scheme: http and https go to httpRouter, tel goes to telRouter
 * with the whole URL string, and the app scheme goes to the abstract appRouter that subclasses
 * must supply. httpRouter and telRouter do nothing unless overridden.
 */
package com.github.lzyzsd.jsbridge.router;

import android.content.Context;

public abstract class SimpleUriRouter implements IUriRouter {
    @Override
    public void router(RouterParams uriParams, Context context) {
        // A switch on a null String would throw NullPointerException, so URLs without a scheme are
        // dropped first.
        if (uriParams.getScheme() == null)
            return;

        // Matching is exact and case-sensitive, and any other scheme falls through with no action.
        switch (uriParams.getScheme()) {
            case HTTP_SCHEMA:
            case HTTPS_SCHEMA:
                httpRouter(uriParams, context);
                break;
            case TEL_SCHEMA:
                telRouter(uriParams.getUrl(), context);
                break;
            case APP_SCHEMA:
                appRouter(uriParams, context);
                break;
        }
    }

    public void httpRouter(RouterParams uriParams, Context context) {
//        empty implement
    }

    public void telRouter(String tel, Context context) {
//        empty implement

    }

    public abstract void appRouter(RouterParams uriParams, Context context);
}
