/*
 * Defines a URL router: the string constants name the schemes it compares against, router acts on
 * parsed RouterParams with a Context, and shouldInterceptRequest can answer a WebView resource
 * request.
 */
package wendu.dsbridge.router;

import android.content.Context;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

public interface IUriRouter {
    public final static String HTTP_SCHEMA = "http";
    public final static String HTTPS_SCHEMA = "https";
    public final static String APP_SCHEMA = "zhier";
    public final static String TEL_SCHEMA = "tel";
    void router(RouterParams params, Context context);

    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
}
