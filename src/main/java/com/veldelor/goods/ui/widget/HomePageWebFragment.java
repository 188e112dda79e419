/*
 * Shows a home-page tab as a web page and reports over the default EventBus whether it is scrolled
 * far down. Once the page loads, a scroll listener flips a shared flag when the offset crosses a
 * threshold and posts a TabStateEvent with type 1 only when the flag flips. Changes of the
 * visibility hint post the flag again, and a TabEvent of type 1 scrolls the page back to the top.
 */
package com.veldelor.goods.ui.widget;

import android.os.Bundle;

import com.veldelor.goods.event.TabEvent;
import com.veldelor.goods.event.TabStateEvent;
import com.veldelor.goods.bean.BuyTabBean;
import com.veldelor.goods.ui.fragment.WebFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * ================================================
 * 描    述：首页h5 Web
 * ================================================
 */
public class HomePageWebFragment extends WebFragment{

    /**
     * Set lazily to twice the web view's height on the first scroll event; 0 means not yet set.
     */
    private int scrollThreshold = 0;
    private boolean scrolledPastThreshold = false;

    public static WebFragment newInstance(BuyTabBean bean, int index,boolean needInjectToken) {
        Bundle args = new Bundle();
        HomePageWebFragment fragment = new HomePageWebFragment();
        fragment.setArguments(args);

        fragment.url = bean.getUrl();
        fragment.index = index;
        fragment.needInjectToken = needInjectToken;
        fragment.title = bean.getName();
        if (needInjectToken) {
            fragment.url = injectToken(bean.getUrl());
        }
        return fragment;
    }

    @Override
    public void registerEventBus() {
        super.registerEventBus();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Removes the subscription added in registerEventBus so the bus stops delivering TabEvents
        // to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onWebLoaded() {
        super.onWebLoaded();
        // The listener is attached only after loading, once the web view exists; a later load
        // replaces the listener but keeps the threshold already set.
        setupScrollListener();

    }

    private void setupScrollListener() {
        if (webView == null){
            return;
        }
        webView.setOnScrollListener(new CustomWebView.OnScrollListener() {
            @Override
            public void onScroll(int x, int y) {
                // 使用两倍控件高度作为阈值（2 * viewHeight）
                if (scrollThreshold == 0) {
                    // 只在第一次滚动时初始化阈值
                    scrollThreshold = webView.getHeight() * 2; // 2倍控件高度

                    // The first event only sets the threshold, so with a 1000 px view it becomes
                    // 2000; if the height is still 0, the next event tries again.
                    return;
                }

                // 检查是否超过阈值
                if (y >= scrollThreshold) {
                    // Posting only on a change means scrolling from 1500 to 2100 sends one true
                    // event, and scrolling back to 1500 sends one false.
                    if (!scrolledPastThreshold) {
                        scrolledPastThreshold = true;
                        EventBus.getDefault().post(new TabStateEvent(1, true));
                    }
                } else {
                    if (scrolledPastThreshold) {
                        scrolledPastThreshold = false;
                        EventBus.getDefault().post(new TabStateEvent(1, false));
                    }
                }

            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Hiding the tab always posts false; showing it posts whether the page is still past the
        // threshold.
        EventBus.getDefault().post(new TabStateEvent(1, isVisibleToUser && scrolledPastThreshold));
    }

    @Subscribe
    public void onEventMainThread(TabEvent event) {
        switch (event.getType()) {
            case 1:
                if (webView != null){
                    //回到顶部
                    webView.pageUp(true);
                }
                break;
        }
    }
}
