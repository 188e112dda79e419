/*
 * Web client for a DWebView that passes page-finished and load-error events on to that view and
 * redirects navigation. URLs starting with "zhier", "http" or "tel" go to DWebView.router and
 * return true, so the web view does not load them itself; other URLs get the default handling. SSL
 * errors cancel the load.
 */
package wendu.dsbridge;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class DSWebViewClient extends WebViewClient {

    /**
     * The DWebView given at construction; it receives routed URLs and events and can differ from
     * the WebView passed into each callback.
     */
    private DWebView webView;

    public DSWebViewClient(DWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        super.onPageStarted(webView, s, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // The base callback runs first, then the owning DWebView is told which URL finished.
        this.webView.onPageFinished(webView, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The URL is tested without a null check, so a null URL throws here.
        if (url.startsWith("zhier")) {
            webView.router(url);
            return true;
        } else if (url.startsWith("http") || url.startsWith("https") || url.startsWith("tel")) {
            webView.router(url);
            return true;
        } else {
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // SSL证书校验失败时取消加载
        handler.cancel();
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        // Only the fact of a failure is passed on; the error code, description and failing URL are
        // dropped.
        this.webView.onReceivedError();
    }
}
