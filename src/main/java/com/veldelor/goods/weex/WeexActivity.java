/*
 * Hosts one Weex page in a full-screen FrameLayout. onCreate builds the container and then calls
 * handleLoad, which reads the page URL from the launching intent's data and adds a WeexOkFragment
 * that loads through ZhierJSLoader. The activity receives render, error and back-blocking events
 * through WeexCallback. A JS callback set with setJSCallback takes over the back key. Title,
 * scroll and header calls are forwarded to the fragment only once it exists.
 */
package com.veldelor.goods.weex;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.util.LogUtils;
import com.veldelor.goods.weex.loaders.ZhierJSLoader;
import com.taobao.weex.bridge.JSCallback;

public class WeexActivity extends BaseActivity implements WeexCallback {

    private FragmentManager fragmentManager;
    private WeexOkFragment weexFragment;
    private View rootView;
    /**
     * Set through the WeexCallback isBackPager event; when true, onKeyDown swallows the back key.
     */
    private boolean isBackPager = false;
    private JSCallback mJSCallback;
    /**
     * Read from the "resultKey" intent extra and may become null there; getResultKey turns null
     * back into an empty string.
     */
    private String resultKey = "";

    /**
     * Returns without adding a fragment when the intent has no data URI or its string is empty.
     * weexFragment then stays null, so every forwarding method below does nothing.
     */
    private void handleLoad() {
        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri == null) return;
        resultKey = intent.getStringExtra("resultKey");
        String url = uri.toString();
        if (TextUtils.isEmpty(url)) return;
        // Depends on fragmentManager, which onCreate assigns just before it calls this method.
        FragmentTransaction mFragmentTransaction = fragmentManager.beginTransaction();
        weexFragment = WeexOkFragment.newInstance(url,new ZhierJSLoader(this));
        mFragmentTransaction.add(R.id.fl_weex, weexFragment).commit();
        // commit only schedules the transaction, so the callback is in place before the fragment
        // runs.
        weexFragment.setWeexCallback(this);
    }

    @Override
    public String getPageTitle() {
        String pageTitle = null;
        if (weexFragment != null) pageTitle = weexFragment.getPageTitle();
        // Falls back to the base title when there is no fragment or it reports a null or empty
        // title.
        return TextUtils.isEmpty(pageTitle) ? super.getPageTitle() : pageTitle;
    }

    public String getResultKey() {
        return  !TextUtils.isEmpty(resultKey) ? resultKey : "";
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public void isBackPager(boolean isBackPager) {
        this.isBackPager = isBackPager;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context rather than the activity; R.id.fl_weex is the container
        // that handleLoad adds the fragment into.
        rootView = new FrameLayout(getApplicationContext());
        rootView.setId(R.id.fl_weex);
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(rootView);
        fragmentManager = getSupportFragmentManager();
        handleLoad();
    }

    @Override
    public void onException(String errCode, String msg) {
        LogUtils.logInfo("zhierweex",errCode + ";" + msg);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A registered JS callback consumes every back press and takes priority over isBackPager.
        // invokeAndKeepAlive keeps it usable, so later presses fire it again.
        if (keyCode == KeyEvent.KEYCODE_BACK && mJSCallback != null) {
            mJSCallback.invokeAndKeepAlive(null);
            return true;
        }

        // The page has asked to block back, so the key is swallowed and nothing else happens.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isBackPager) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRenderSuccess() {
        LogUtils.logInfo("zhierweex","render ok");
    }

    public void scrollToTop() {
        if (weexFragment != null) weexFragment.scrollToTop();
    }

    public void setHeadersTop(boolean headersTop) {
        if (weexFragment != null) weexFragment.setHeadersTop(headersTop);
    }

    public void setJSCallback(JSCallback mJSCallback) {
        this.mJSCallback = mJSCallback;
    }

    public void setScreenplayZeb() {
        if (weexFragment != null) weexFragment.setCurrenPlayZfb();
    }
}
