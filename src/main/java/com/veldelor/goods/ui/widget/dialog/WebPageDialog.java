/*
 * Dialog with a title, a WebView and a "知道了" (got it) button that dismisses it; touching outside
 * does not cancel it. The WebView runs with JavaScript, DOM storage, database and app cache
 * enabled, and links clicked inside it load in the same view. A url containing
 * "/userInvite/inviteRule" logs a "活动规则" share-popup event.
 */
package com.veldelor.goods.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.util.DialogUtil;
import com.umeng.socialize.core.R;

public class WebPageDialog extends Dialog implements View.OnClickListener{

    private TextView titleView;
    private TextView confirmView;
    private WebView webView;

    private String title = null;
    private String url = null;

    public WebPageDialog(@NonNull Context context, String title, String url) {
        super(context, com.veldelor.goods.R.style.CustomDialog);
        setContentView(com.veldelor.goods.R.layout.dialog_web_page);
        this.setCanceledOnTouchOutside(false);

        this.title = title;
        this.url = url;

        DialogUtil.dialogAutoWidth(this, 30);

        initViews();

        if(url != null && url.contains("/userInvite/inviteRule")) {
            AnalyticsTracker.trackSharePopup(null, "活动规则");
        }
    }

    private void initViews(){
        titleView = (TextView)findViewById(com.veldelor.goods.R.id.dialog_title);
        // The WebView id comes from com.umeng.socialize.core.R, imported here as R; the other
        // views use the app's R class.
        webView = (WebView) findViewById(R.id.webView);
        confirmView = (TextView)findViewById(com.veldelor.goods.R.id.dialog_confirm);
        confirmView.setOnClickListener(this);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webView.getSettings().setDatabaseEnabled(true);   //开启 database storage API 功能
        webView.getSettings().setAppCacheEnabled(true);//开启 Application Caches 功能
        webView.getSettings().setUseWideViewPort(true);//支持 viewport 标签
        webView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });


        titleView.setText(title);
        confirmView.setText("知道了");
        loadUrl();
    }

    private void loadUrl(){
        // The "http" prefix also matches "https". A null or empty url, or any other scheme, leaves
        // the WebView blank.
        if(!TextUtils.isEmpty(url)
                && url.startsWith("http")
        ) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v){
        int viewId = v.getId();
        if(viewId == com.veldelor.goods.R.id.dialog_confirm) {
            dismiss();
        }
    }
}
