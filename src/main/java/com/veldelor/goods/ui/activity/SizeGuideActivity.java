/*
 * Shows the size guide for one category as an image page in a WebView. The category id comes from
 * the launch bundle. loadData fetches all clothing types on a ThreadUtils thread, saves their
 * second-level children to the database and then looks the id up there. The image path goes
 * through messageHandler as a what 1 message, becomes a middle-size image URL, and is loaded in
 * the WebView. ProgressWebChromeClient drives the progress bar, and the back key first steps back
 * through the WebView's history.
 */
package com.veldelor.goods.ui.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.db.CommonDBHelper;
import com.veldelor.goods.util.ThreadUtils;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;

import java.util.ArrayList;
import java.util.List;

import network.ClothingTypeApi;

/**
 * 尺寸指南
 */
public class SizeGuideActivity extends BaseActivity {
    private ImageView headerLeft;
    private TextView headerTitle;
    private ProgressBar progressBar;
    private WebView webView;
    /**
     * Stays 0 when the launch bundle is missing, because Bundle.getInt also returns 0 for an
     * absent key.
     */
    private int categoryId;

    /**
     * Created in a field initializer while the activity is built on the main thread, so it handles
     * messages on the main looper. isDestroy stops a late reply from touching a WebView that
     * onDestroy has already destroyed.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(isDestroy())
                return;
            if(msg.what == 1){
                String url = (String) msg.obj;
                // An empty or null image path shows the "no size guide" toast, and nothing is
                // loaded.
                if(TextUtils.isEmpty(url)){
                    makeToast("暂无尺码指南");
                    return;
                }
                // The stored image path is turned into the middle-size image URL before loading.
                url = AppConfig.baseConfig.getImageUrlMiddle(url);
                webView.loadUrl(url);
            }
        }
    };


    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        Bundle bundle = getParam();
        if(bundle != null){
            categoryId = bundle.getInt("categoryId");
        }
    }

    @Override
    public void initView() {
        headerLeft = findView(R.id.iv_header_left, ImageView.class);
        headerTitle = findView(R.id.tv_header_title, TextView.class);
        headerTitle.setText(R.string.size_info_header_title);

        headerLeft.setOnClickListener(this);

        progressBar = findView(R.id.progressBar, ProgressBar.class);
        webView = findView(R.id.webView, WebView.class);

        //开启webview的js支持
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        // Together with overview mode, the page is laid out at its own width and then zoomed out
        // to fit the screen.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        //设置webview加载的页面的监听
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                if (s.startsWith("http:") || s.startsWith("https:")) {
                    webView.loadUrl(s);
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling on any certificate error stops that page from loading, and the user
                // is not asked.
                handler.cancel();
            }
        });
        //设置进度加载的监听
        webView.setWebChromeClient(new ProgressWebChromeClient());
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(this);

        }
    }

    /**
     * At 100 the bar hides, and any lower value shows it again; for example, 40 shows the bar at
     * 40 and a later 100 hides it.
     */
    public class ProgressWebChromeClient extends WebChromeClient{
        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            if(newProgress == 100){
                progressBar.setVisibility(View.GONE);
            }else {
                if (progressBar.getVisibility() == View.GONE)
                    progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(webView, newProgress);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Passing pause and resume on to the WebView stops and restarts its page processing along
        // with the activity.
        webView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached from its parent before destroy. Any exception is swallowed; for
        // example, a null parent throws on the cast call and destroy is skipped.
        super.onDestroy();
        try {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the web history first, and the activity closes only when there is no
        // earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void loadData(boolean showProgress) {
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                ClothingTypeApi.getInstance().getClothingTypes(new HttpCallback<ResultObject>() {
                    @Override
                    public void onSuccess(ResultObject resultObject) {
                        List<ClothingTypeBean> clothingTypes = (List<ClothingTypeBean>) resultObject.getData();
                        List<ClothingTypeBean> children = new ArrayList<>();
                        // Only first-level children are saved; for example, two parents with 3 and
                        // 4 children store 7 rows.
                        for (ClothingTypeBean clothingType : clothingTypes) {
                            children.addAll(clothingType.getChildList());
                        }
                        CommonDBHelper.saveClothingTypes(children);

                        // The id is looked up among the saved children; if it is not found the
                        // method returns with no toast and the page stays blank.
                        ClothingTypeBean category = CommonDBHelper.queryClothingTypesById(categoryId);
                        if(category == null)
                            return;
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = category.getImage();
                        messageHandler.sendMessage(msg);
                    }

                    @Override
                    public void onError(ErrorBean error) {
                        SizeGuideActivity.this.makeToast(error.getMsg());
                    }
                });
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_size_list_layout;
    }
}
