/*
 * Hosts a Weex-rendered page and reports over EventBus, as a type 1 ScrollStateEvent, whether the
 * page has scrolled past the height of its scrolling view. A type 1 RefreshEvent scrolls that view
 * back to the top. The fragment registers on the bus in beforeInitView, hooks the scroll listener
 * in initView and unregisters in onDestroy.
 */
package com.veldelor.goods.ui.widget;

import android.os.Bundle;
import android.view.View;

import com.veldelor.goods.weex.OnPageScrollListener;
import com.veldelor.goods.weex.WeexJSLoader;
import com.veldelor.goods.weex.WeexOkFragment;

import event.RefreshEvent;
import event.ScrollStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomePageFragment extends WeexOkFragment {
    private View view;
    /**
     * Remembers which side of the threshold was last reported, so each crossing posts exactly one
     * event.
     */
    private boolean isFired = false;
    private int threshold = 0;

    private void initPageOnScroll() {
        registerPageScroller(new OnPageScrollListener() {
            @Override
            public void onReRegister() {

            }

            @Override
            public void onScrolled(View view, int scrollX, int scrollY) {
                // The first callback only captures the view and takes its height as the threshold,
                // posting nothing; a zero height keeps the capture step running. With an 800px
                // view, scrollY 850 posts true once and a later 300 posts false once.
                if (threshold == 0) {
                    HomePageFragment.this.view = view;
                    threshold = view.getHeight();
                } else if (scrollY >= threshold) {
                    if (!isFired) {
                        isFired = true;
                        EventBus.getDefault().post(new ScrollStateEvent(1, true));
                    }
                } else {
                    if (isFired) {
                        isFired = false;
                        EventBus.getDefault().post(new ScrollStateEvent(1, false));
                    }
                }
            }
        });

    }

    public static HomePageFragment newInstance(String jsPath, WeexJSLoader jsLoader){
        Bundle args = new Bundle();
        HomePageFragment fragment = new HomePageFragment();
        fragment.setArguments(args);
        fragment.renderJs = jsPath;
        fragment.jsLoader = jsLoader;
        return fragment;
    }

    @Override
    public void beforeInitView(){
        super.beforeInitView();
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        initPageOnScroll();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        switch (event.getType()) {
            case 1:
                // Does nothing until the first scroll callback has stored the view.
                if (view != null) {
                    view.scrollTo(view.getScrollX(), 0);
                }
                break;
        }
    }

    @Override
    public String getPageTitle() {
        return "购买首页-精选";
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hidden page reports false; a visible page restores the state it had reached.
        EventBus.getDefault().post(new ScrollStateEvent(1, isVisibleToUser&&isFired));
    }
}
