package com.veldelor.goods.ui.activity.duiba;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The points-mall (Duiba) page: a title bar over a WebView that opens the "url" extra. The page
 * calls back through the "duiba_app" JavaScript object; each call goes to the static
 * creditsListener, which the app sets once.
 */
public class CreditActivity extends Activity {

    public static CreditsListener creditsListener;

    public interface CreditsListener {
        void onShareClick(WebView webView, String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle);

        void onLoginClick(WebView webView, String currentUrl);

        void onCopyCode(WebView webView, String code);

        void onLocalRefresh(WebView webView, String credits);
    }

    private WebView webView;
    private TextView titleView;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra("url");
        int navColor = parseColor(getIntent().getStringExtra("navColor"), Color.WHITE);
        int titleColor = parseColor(getIntent().getStringExtra("titleColor"), Color.DKGRAY);
        int barHeight = (int) (48 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setBackgroundColor(navColor);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = new TextView(this);
        back.setText("返回");
        back.setTextColor(titleColor);
        back.setPadding(barHeight / 3, 0, barHeight / 3, 0);
        back.setOnClickListener(v -> onBackPressed());
        bar.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, barHeight));
        titleView = new TextView(this);
        titleView.setTextColor(titleColor);
        titleView.setTextSize(17);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        bar.addView(titleView, new LinearLayout.LayoutParams(0, barHeight, 1f));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                titleView.setText(title);
            }
        });
        webView.addJavascriptInterface(new DuibaBridge(), "duiba_app");
        root.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);

        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    private static int parseColor(String color, int fallback) {
        try {
            return TextUtils.isEmpty(color) ? fallback : Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Calls from the page arrive on a background thread; they are handed to the UI thread.
     */
    private class DuibaBridge {
        @JavascriptInterface
        public void share(String shareUrl, String shareThumbnail, String shareTitle, String shareSubtitle) {
            runOnUiThread(() -> {
                if (creditsListener != null) {
                    creditsListener.onShareClick(webView, shareUrl, shareThumbnail, shareTitle, shareSubtitle);
                }
            });
        }

        @JavascriptInterface
        public void login() {
            runOnUiThread(() -> {
                if (creditsListener != null) {
                    creditsListener.onLoginClick(webView, webView.getUrl());
                }
            });
        }

        @JavascriptInterface
        public void copyCode(String code) {
            runOnUiThread(() -> {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    cm.setPrimaryClip(ClipData.newPlainText("code", code));
                }
                if (creditsListener != null) {
                    creditsListener.onCopyCode(webView, code);
                }
            });
        }

        @JavascriptInterface
        public void localRefresh(String credits) {
            runOnUiThread(() -> {
                if (creditsListener != null) {
                    creditsListener.onLocalRefresh(webView, credits);
                }
            });
        }
    }
}
