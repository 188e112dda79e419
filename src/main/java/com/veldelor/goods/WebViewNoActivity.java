package com.veldelor.goods;

import android.text.TextUtils;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.WindowFeature;

/**
 * Older screens' web page without a title bar: shows mUrl full screen.
 */
@WindowFeature(Window.FEATURE_NO_TITLE)
@EActivity(R.layout.activity_legacy_web_view)
public class WebViewNoActivity extends BaseActivity {

    @Extra
    String mUrl;

    @ViewById
    WebView mWebView;

    @AfterViews
    void initView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        if (!TextUtils.isEmpty(mUrl)) {
            mWebView.loadUrl(mUrl);
        }
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
