/*
 * Handles page events for a DWebView and decides, for each resource request, whether to answer
 * from the local offline cache held by WebCacheInterceptor or from the network.
 * shouldInterceptRequest goes to the network when the cache is skipped, a debug proxy is active,
 * forceRemote is set, or a /wv URL arrives while offlineEnabled is true. Otherwise it tries
 * loadLocalResponse and falls back to the network on a miss. Outcomes are posted to the Handler
 * from setHandler as what codes 1, 2 and 3. Navigation to zhier, http(s) and tel URLs is passed to
 * DWebView.router, and release() drops the held references so later callbacks skip the work that
 * needs them.
 */
package webcache;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.AppEnv;
import com.veldelor.goods.util.AmountUtil;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import wendu.dsbridge.DWebView;

public class CacheWebViewClient extends WebViewClient {

    /**
     * May stay null; every send checks it first.
     */
    private Handler handler;//用于加载判断

    /**
     * Limits message 1 to one post per client, on the first local hit.
     */
    private boolean offlineMessageSent = false;
    private boolean forceRemote = false;
    /**
     * Empty by default, which turns off the analytics calls in the forceRemote branch.
     */
    private String watchUrl = "";
    /**
     * Static, so setting it affects every instance at once.
     */
    public static boolean offlineEnabled = false;
    /**
     * Makes clearWebCache perform its write only the first time.
     */
    private boolean cleared = false;

    private DWebView webView;
    private Fragment fragment;
    private AppCompatActivity activity;

    private long startTime = 0;

    /**
     * Nulls the view, fragment, activity and handler; each later callback checks these for null
     * before using them.
     */
    public void release() {
        activity = null;
        fragment = null;
        webView = null;
        handler = null;
    }

    public CacheWebViewClient(DWebView webView, Fragment fragment, AppCompatActivity activity) {
        super();
        this.webView = webView;
        this.fragment = fragment;
        this.activity = activity;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setWatchUrl(String watchUrl) {
        this.watchUrl = watchUrl;
    }

    public void setForceRemote(boolean forceRemote) {
        this.forceRemote = forceRemote;
    }

    /**
     * Stores an empty web_cache_code preference once per client, and skips the write when there is
     * no application context.
     */
    private void clearWebCache() {
        if (this.cleared) {
            return;
        }
        this.cleared = true;
        Context context = AppApplication.getInstance().getApplicationContext();
        if (context != null) {
            UserPrefs.putCommonString(context, "web_cache_code", "");
        }
    }

    /**
     * Called with the request host, not the full URL. Returns true when the interceptor is
     * disabled, or in a debug build when AmountUtil.isAllowedHost accepts the host.
     */
    private boolean shouldSkipLocal(String url) {
        return !WebCacheInterceptor.INSTANCE.isEnabled() || (com.veldelor.goods.app.AppEnv.instance.isDebug() && com.veldelor.goods.util.AmountUtil.isAllowedHost(url));
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (this.webView != null) {
            this.webView.setVisibility(View.VISIBLE);
            this.webView.onPageFinished(webView, url);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        if (this.webView != null) {
            this.webView.onReceivedError();
            this.webView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // Cancels on every certificate error, so the affected load never proceeds.
        sslErrorHandler.cancel();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        WebResourceResponse webResourceResponse = null;
        String currPage = webResourceRequest.getUrl().getHost();
        if (shouldSkipLocal(currPage))
            return super.shouldInterceptRequest(webView, webResourceRequest);
        AppEnv appEnv = AppEnv.instance;
        if (appEnv.isDebug() && ProxyConfigStore.INSTANCE.isProxyActive()) {
            Log.i("WebViewClient", "走代理:" + webResourceRequest.getUrl().toString());
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        String url = webResourceRequest.getUrl().toString();
        if (appEnv.isDebug())
            Log.i("WebViewClient", "url:" + url);
        // forceRemote bypasses the cache for every request and resets the stored cache code. Only
        // a request equal to watchUrl is reported: as success when the network returned a
        // response, and as missing otherwise.
        if (forceRemote) {
            if (appEnv.isDebug())
                Log.i("WebViewClient", "加载远端:" + url);
            clearWebCache();
            webResourceResponse = super.shouldInterceptRequest(webView, webResourceRequest);
            if (!TextUtils.isEmpty(watchUrl) && url.equals(watchUrl)) {
                if (webResourceResponse != null) {
                    AnalyticsTracker.trackEndLoadRemoteFile("成功", url);
                } else {
                    AnalyticsTracker.trackEndLoadRemoteFile("远端没有该文件", url);
                }
            }
            return webResourceResponse;
        }

        // Read once into a local, so a release() on another thread cannot null it between the
        // check and the send.
        Handler currentHandler = handler;
        // /wv URLs go to the network while offlineEnabled is set, after message 3 is posted.
        if (url.contains("/wv") && offlineEnabled) {
            if (null != currentHandler)
                currentHandler.sendEmptyMessage(3);
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }

        // startTime is set only in debug builds, where the elapsed time of the local load is
        // logged.
        if (appEnv.isDebug())
            startTime = System.currentTimeMillis();
        webResourceResponse = WebCacheInterceptor.INSTANCE.loadLocalResponse(url);
        // Message 2 carries the URL in obj. It is sent only for a local miss on a URL containing
        // goshare2 and /wv, and never for wv/home/recommend/null.
        if (webResourceResponse == null && url.contains("goshare2") && url.contains("/wv") && !url.contains("wv/home/recommend/null") && currentHandler != null) {
            if (appEnv.isDebug())
                Log.i("WebViewClient", "加载本地失败：" + url);
            Message message = currentHandler.obtainMessage();
            message.what = 2;
            message.obj = url;
            currentHandler.sendMessage(message);
        }
        if (null != webResourceResponse) {
            if (appEnv.isDebug())
                Log.i("WebViewClientOff", url + "用时间：" + (System.currentTimeMillis() - startTime));
            if (null != currentHandler && !offlineMessageSent) {
                offlineMessageSent = true;
                currentHandler.sendEmptyMessage(1);
            }
            if (appEnv.isDebug())
                Log.i("WebViewClient", "本地离线资源加载成功:" + url);
        } else {
            // A local miss falls back to the default network response.
            webResourceResponse = super.shouldInterceptRequest(webView, webResourceRequest);
        }
        return webResourceResponse;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (this.webView != null) {
            // URLs starting with zhier are routed, and returning true stops the WebView from
            // loading them itself.
            if (url.startsWith("zhier")) {
                this.webView.router(url);
                return true;
            }
            // The empty branch leaves other schemes to the default handling; any URL starting with
            // http (which covers https) or tel is routed instead.
            if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("tel")) {
            } else {
                this.webView.router(url);
                return true;
            }
        }
        // Also reached after release(), when this.webView is null and nothing is routed.
        return super.shouldOverrideUrlLoading(webView, url);
    }

}
