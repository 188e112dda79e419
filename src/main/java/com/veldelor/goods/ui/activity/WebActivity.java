/*
 * Shows a web page in a bridged web view under a toolbar whose look the page can change.
 * beforeInitView reads the launch bundle into the title, URL and header and share flags, and
 * initView then uses them to set up the toolbar, web view settings, router, JS bridge, load
 * listener and progress client before loading the URL. The field loadErrorCount is shared by the
 * load listener, the router and loadData to pick the success or failure view once a load finishes.
 * Lifecycle callbacks and login events are forwarded to the page through callHandler, and the back
 * key walks web history first.
 */
package com.veldelor.goods.ui.activity;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.event.LoginEvent;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.bean.HeaderStyleBean;
import com.veldelor.goods.bean.JsCalLAndroidMsg;
import com.veldelor.goods.bean.WebShareBean;
import com.veldelor.goods.ui.router.AppJsBridgeManager;
import com.veldelor.goods.ui.router.AppUriRouter;
import com.veldelor.goods.ui.router.JsBridge;
import com.veldelor.goods.ui.router.JsBridgeHandler;
import com.veldelor.goods.util.JsonUtil;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.bugly.crashreport.crash.h5.H5JavaScriptInterface;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.StatusBarUtils;
import app.util.UrlParamUtils;
import wendu.dsbridge.CompletionHandler;
import wendu.dsbridge.DSWebViewClient;
import wendu.dsbridge.DWebView;
import wendu.dsbridge.router.RouterParams;

/**
 * 标准WebView页面
 */
public class WebActivity extends LoadDataBaseActivity {

    private ProgressBar progressBar;

    private DWebView webView;

    private String title;
    private String url;
    /**
     * Any value above zero forces the share button on; with the default 0 the URL's zhierShare
     * parameter decides instead.
     */
    private int needShare;
    /**
     * 1 hides the toolbar and makes the status bar transparent and immersive; any other value
     * keeps the normal header.
     */
    private int hideHeader;
    /**
     * True when the URL has hideProgress=1; the progress client then returns before touching the
     * bar.
     */
    private boolean hideProgress;

    private Toolbar toolbar;
    private ImageView backButton;
    private TextView titleView;
    private ImageView shareButton;

    private ValueCallback uploadMessage;
    /**
     * Pending multi-file chooser callback; handleFileChooserResult answers it once and then clears
     * it.
     */
    private ValueCallback<Uri[]> uploadMessageLollipop;

    private JsBridge jsHandler;
    // Set to 1 when a page load fails, reset before reloading or routing
    private int loadErrorCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_web_layout;
    }

    @Override
    public void beforeInitView() {
        EventBus.getDefault().register(this);

        Bundle param = getParam();
        if (param != null) {
            title = param.getString("title");
            url = param.getString("url");
            if (!TextUtils.isEmpty(url))
                url = url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
            needShare = param.getInt("needShare", 0);
            hideHeader = param.getInt("hideHeader", 0);

            // A hideHeader query parameter overrides the bundle value only when it is exactly "1"
            // or "0", so bundle 0 with "?hideHeader=1" gives 1. Any exception from parsing is
            // ignored, and the bundle value is kept.
            try {
                String hideHeader = Uri.parse(url).getQueryParameter("hideHeader");
                if (TextUtils.equals(hideHeader, "1") || TextUtils.equals(hideHeader, "0")) {
                    this.hideHeader = Integer.parseInt(hideHeader);
                }
            } catch (Exception e) {
            }
        }
    }

    private boolean isHeaderHidden() {
        return hideHeader == 1;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return isHeaderHidden();
    }

    @Override
    protected int getStatusBarColor() {
        return isHeaderHidden() ? Color.TRANSPARENT : super.getStatusBarColor();
    }

    @Override
    public void initView() {
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        super.initView();

        // Marked successful up front; onLoaded later switches to success or failure from
        // loadErrorCount.
        setLoadViewSuccess();

        shareButton = findView(R.id.iv_header_right, ImageView.class);

        toolbar = findView(R.id.toolbar, Toolbar.class);
        toolbar.setVisibility(isHeaderHidden() ? View.GONE : View.VISIBLE);

        backButton = findView(R.id.iv_header_left, ImageView.class);
        titleView = findView(R.id.tv_header_title, TextView.class);

        enableHardwareAcceleration();

        // A title from the bundle stays fixed; when it is empty, onLoaded and onReceivedTitle fill
        // it from the page.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
            setTitle(title);
        }
        backButton.setOnClickListener(this);

        progressBar = findView(R.id.progressBar, ProgressBar.class);
        webView = findView(R.id.webView, DWebView.class);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // Every page sees the " zhier?version=" marker plus AppConfig.extraInfo at the end of the
        // default user agent.
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " zhier?version=" + AppConfig.extraInfo + " ");
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // setMixedContentMode is only called on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // onReturnRefresh shows or hides the share button from the login flag. httpRouter zeroes
        // the error counter before routing, so an earlier failure does not mark the next page as
        // failed.
        webView.registerRouter(new AppUriRouter() {
            @Override
            public void onReturnRefresh(boolean isLogin) {
                updateShareButton(isLogin);
            }

            @Override
            public void httpRouter(RouterParams params, Context context) {
                loadErrorCount = 0;
                super.httpRouter(params, context);
            }
        });
        // Only "headerStyle" and "finish" are handled here and return true; any other function
        // returns false and is left to the bridge.
        jsHandler = new JsBridge(this, false, new JsBridgeHandler() {
            @Override
            public boolean onPageIsDisplay() {
                return !isFinishing();
            }

            @Override
            public void setObservationMode(boolean enable) {
            }

            @Override
            public void onRegCallJs(String funName, CompletionHandler<Object> completionHandler) {
            }

            @Override
            public void onRemCallJs(String funName) {
            }

            @Override
            public boolean onHandler(JsCalLAndroidMsg msgObject, CompletionHandler<Object> function) {
                if (TextUtils.equals("headerStyle", msgObject.getFunc())) {
                    String data = msgObject.dataToString();
                    if (TextUtils.isEmpty(data)) {
                        return true;
                    }
                    // The data string is parsed into a HeaderStyleBean. Style 1 turns on dark
                    // status bar icons and uses the gray icon set; style 0 uses white icons and a
                    // white title; any other value gets the gray set with light status bar icons.
                    // Example: style 0 with color "#000000" gives a black toolbar and status bar
                    // with white back, title and share. A color string Color.parseColor rejects
                    // throws into the empty catch, leaving the status bar icon change applied but
                    // the rest unchanged.
                    HeaderStyleBean style = JsonUtil.fromJson(data, HeaderStyleBean.class);
                    if (style == null) {
                        return true;
                    }
                    try {
                        StatusBarUtils.setStatusBarDark(style.getStyle() == 1, WebActivity.this);
                        int headerBgColor = Color.parseColor(style.getHeaderBgColor());
                        toolbar.setBackgroundColor(headerBgColor);
                        setStatusBarBackground(headerBgColor);
                        if (style.getStyle() == 0) {
                            backButton.setImageResource(R.mipmap.img_back_normal_white);
                            titleView.setTextColor(Color.WHITE);
                            shareButton.setImageResource(R.mipmap.img_share_white_icon);
                        } else {
                            backButton.setImageResource(R.mipmap.img_back_normal_gray);
                            titleView.setTextColor(0xff333333);
                            shareButton.setImageResource(R.mipmap.img_share_icon);
                        }
                    } catch (Exception e) {
                    }
                    return true;
                } else if (TextUtils.equals("finish", msgObject.getFunc())) {
                    AppManager.getInstance().finishActivity(WebActivity.this);
                    return true;
                }
                return false;
            }
        }, url);
        // The bridge object is added with a null namespace, so the page calls its methods without
        // a prefix.
        webView.addJavascriptObject(new AppJsBridgeManager(this, jsHandler, false, ""), null);
        webView.setWebViewClient(new DSWebViewClient(webView));
        // onLoadFail sets the counter to 1; onLoaded then shows the failure view instead of
        // success. If no bundle title was given, onLoaded also uses the page title.
        webView.setOnLoadedCompleteListener(new DWebView.OnLoadedCompleteListener() {
            @Override
            public void onLoaded(WebView view, String url) {
                if (TextUtils.isEmpty(WebActivity.this.title)) {
                    titleView.setText(view.getTitle());
                    setTitle(view.getTitle());
                }
                if (loadErrorCount > 0) {
                    setLoadViewFail();
                } else {
                    setLoadViewSuccess();
                }
            }

            @Override
            public void onLoadFail() {
                loadErrorCount = 1;
            }
        });
        Analytics.bindWebView(webView);
        webView.setWebChromeClient(new ProgressChromeClient());
        webView.loadUrl(url);
        // With needShare 0, "…?zhierShare=1" shows the button; any other value or a missing
        // parameter hides it.
        if (needShare > 0) {
            updateShareButton(true);
        } else {
            updateShareButton(TextUtils.equals(UrlParamUtils.getParam(url, "zhierShare"), "1"));
        }
        hideProgress = TextUtils.equals(UrlParamUtils.getParam(url, "hideProgress"), "1");
    }

    /**
     * true shows the share icon and wires clicks to onClick; false hides it and removes the
     * listener. The null check covers any call made before initView has found the view.
     */
    private void updateShareButton(boolean isLogin) {
        if (shareButton == null)
            return;

        if (isLogin) {
            shareButton.setImageResource(R.mipmap.img_share_icon);
            shareButton.setOnClickListener(this);
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
            shareButton.setOnClickListener(null);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The back icon closes the screen; the share icon asks the page's "shareCustom" handler to
        // share. Every click, including unmatched ids, is passed to click tracking after the
        // switch.
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.iv_header_right:
                webView.callHandler("shareCustom", null, null);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();

            // The page's "pause" handler runs after the web view itself is paused; onResume
            // mirrors this with "resume".
            webView.callHandler("pause", null, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (jsHandler != null)
            jsHandler.onPageResume();

        if (webView != null) {
            webView.onResume();

            webView.callHandler("resume", null, null);
        }
        WebShareBean.showGetNewUserRemind(this, false);

    }

    @Override
    protected void onDestroy() {
        if (jsHandler != null)
            jsHandler.clear();

        // The web view is removed from its parent before destroy, and exceptions from either call
        // are ignored.
        if (webView == null) return;
        try {
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);
            webView.destroy();
        } catch (Exception e) {
        }
        EventBus.getDefault().unregister(this);

        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back through page history; only when there is none does the default key
        // handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 1 is the file chooser result. The multi-file callback takes priority; the
        // single-URI result is null when the user cancelled or no intent came back.
        if (requestCode == 1) {
            if (null == uploadMessage && null == uploadMessageLollipop) return;
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (uploadMessageLollipop != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    /**
     * Progress 100 hides the bar; any lower value shows it if hidden and sets the value. Example:
     * 40 shows the bar at 40, then 100 hides it.
     */
    public class ProgressChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView webView, int i) {
            if (hideProgress) return;
            if (i == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(i);
            }
            // The crash report JavaScript monitor is set again with webViewInterface on every
            // progress update that gets past the hideProgress check.
            CrashReport.setJavascriptMonitor(webViewInterface, true);
            super.onProgressChanged(webView, i);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);
            // Titles from the page are used only when no bundle title was given.
            if (TextUtils.isEmpty(title)) {
                titleView.setText(s);
                setTitle(s);
            }
        }
    }

    // Bugly's web view interface (CrashReport.a in the served AAR): b() turns JavaScript on,
    // a(url) loadUrl, a(object, name) addJavascriptInterface, a() getUrl, c() getContentDescription.
    CrashReport.a webViewInterface = new CrashReport.a() {

        @Override
        public void b() {
            webView.getSettings().setJavaScriptEnabled(true);
        }

        @Override
        public void a(String url) {
            webView.loadUrl(url);
        }

        @Override
        public void a(H5JavaScriptInterface jsInterface, String name) {
            webView.addJavascriptInterface(jsInterface, name);
        }

        @Override
        public String a() {
            return webView.getUrl();
        }

        @Override
        public CharSequence c() {
            return webView.getContentDescription();
        }
    };

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or failed pick delivers null. With ClipData, each item gives one URI, so
        // three picked files give three URIs; a non-null data string then replaces that array with
        // its single URI.
        if (requestCode != 1 || uploadMessageLollipop == null) return;
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }
        uploadMessageLollipop.onReceiveValue(results);
        uploadMessageLollipop = null;
    }

    /**
     * A reload clears the error counter first, so the failure view from the last load does not
     * stick once the page loads again.
     */
    @Override
    public void loadData(boolean isReload) {
        if (webView != null) {
            loadErrorCount = 0;
            webView.reload();
        }
    }

    private void enableHardwareAcceleration() {
        try {
            // Build.VERSION.SDK is parsed as an integer. From 11 up, the window is flagged for
            // hardware acceleration, and a parse error is ignored.
            if (Integer.parseInt(Build.VERSION.SDK) >= 11) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
        }
    }

    public String getUrlWithoutQuery() {
        if (TextUtils.isEmpty(url))
            return null;
        int index = url.indexOf('?');
        if (index > 0) {
            return url.substring(0, index);
        }
        return url;
    }

    /**
     * Registered with EventBus in beforeInitView and unregistered in onDestroy; each login event
     * calls the page's "login" handler.
     */
    @Subscribe
    public void onEventMainThread(LoginEvent event) {
        if (webView != null)
            webView.callHandler("login", null, null);
    }
}
