/*
 * Dispatches a URL by scheme: tel passes the raw string to telRouter, http and https go to
 * httpRouter, and the app scheme goes to the abstract appRouter. Anything else is ignored, and the
 * tel and http hooks do nothing unless overridden.
 */
package wendu.dsbridge.router;

import android.content.Context;

public abstract class SimpleUriRouter implements IUriRouter{

    @Override
    public void router(RouterParams routerParams, Context context) {
        // This check is needed because a switch on a null String throws NullPointerException.
        // Matching is exact and case-sensitive, so 'HTTP' falls through to default.
        if (routerParams.getScheme() == null) {
            return;
        }
        String scheme = routerParams.getScheme();
        switch (scheme) {
            case TEL_SCHEMA:
                telRouter(routerParams.getUrl(), context);
                break;
            case HTTP_SCHEMA:
            case HTTPS_SCHEMA:
                httpRouter(routerParams, context);
                break;
            case APP_SCHEMA:
                appRouter(routerParams, context);
                break;
            default:
                break;
        }
    }

    public abstract void appRouter(RouterParams routerParams, Context context);

    public void httpRouter(RouterParams routerParams, Context context) {
    }

    public void telRouter(String str, Context context) {
    }
}
