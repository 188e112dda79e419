package com.veldelor.goods;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Older screens' web page: shows mUrl under the title mTitle. mType tells which entry opened it
 * (1 a fixed page such as the user agreement, 2 a home banner).
 */
@EActivity(R.layout.activity_legacy_web_view)
public class WebViewActivity extends BaseActivity {

    @Extra
    String mUrl;
    @Extra
    String mTitle;
    @Extra
    int mType;

    @ViewById
    WebView mWebView;

    @AfterViews
    void initView() {
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        mWebView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this page rather than in a browser.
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
