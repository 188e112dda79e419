/*
 * Hosts the first page as a Weex-rendered fragment and keeps a native background image in step
 * with the list's scroll and pull-to-refresh offset. initView places the background at topMargin,
 * creates the scroll-to-top handler and registers a page scroll listener. Each scroll event
 * updates distanceY, moves the background, looks up the swipe layout and list if they are not
 * cached, and forwards the distance to the optional external listener and to the handler.
 * newInstance sets renderJs, jsLoader and topMargin before the view is built.
 */
package com.veldelor.goods.ui.firstpage.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.NetStretchWidthImageView;
import com.veldelor.goods.weex.OnPageScrollListener;
import com.veldelor.goods.weex.WeexJSLoader;
import com.veldelor.goods.weex.WeexOkFragment;
import com.taobao.weex.ui.component.list.SimpleListView;
import com.taobao.weex.ui.view.refresh.core.WXSwipeLayout;

import page.scroll.FirstPageScrollHandler;
import listener.OnScrollListener;

/**
 * 用Weex来加载首页，列表用SimpleListView
 */
public class AppFirstWeexPageFragment extends WeexOkFragment implements WXSwipeLayout.OnRefreshOffsetChangedListener, page.FirstPageView {
    private NetStretchWidthImageView img_background;
    /**
     * Top margin in pixels for the background image; set only in newInstance and applied in
     * initView.
     */
    private int topMargin;
    private FirstPageScrollHandler firstPageScrollHandler;
    private SimpleListView recyclerView;
    private WXSwipeLayout wxSwipeLayout;
    /**
     * Last computed scroll distance; setUserVisibleHint reuses it when the page becomes visible
     * again.
     */
    private int distanceY = 0;
    private OnScrollListener onScrollListener;

    private String backgroundImageUrl;

    @Override
    public String getPageTitle() {
        return "购买首页-精选";
    }

    private void initPageOnScroll() {
        registerPageScroller(new OnPageScrollListener() {
            // Running sum of every dy since this listener was created; the fallback distance while
            // the list's real offset is unavailable.
            int totalScrollY = 0;

            @Override
            public void onReRegister() {
                // The cached views are dropped here, so setRefreshScroll looks both up again on
                // the next scroll event.
                wxSwipeLayout = null;
                recyclerView = null;
            }

            @Override
            public void onScrolled(View view, int dx, int dy) {
                totalScrollY += dy;
                int scrollY = getComputerScrollY();
                // getComputerScrollY gives -1 until the list is cached, so the running sum is used
                // instead; e.g. events with dy 30 and 20 before the lookup give distanceY 50.
                distanceY = scrollY < 0 ? totalScrollY : scrollY;
                if (onScrollListener != null) {
                    onScrollListener.onScroll(dx, dy, distanceY);
                }
                scrollBackgroundImage();
                // Runs after distanceY is computed, so the very first scroll event always uses the
                // running-sum fallback.
                setRefreshScroll();
                // Called without a null check, which is why initView creates the handler before
                // registering this listener.
                firstPageScrollHandler.onScroll(distanceY);
            }
        });
    }

    /**
     * Returns the list's real vertical offset, or -1 as a marker when the list is not cached yet.
     */
    private int getComputerScrollY() {
        if (recyclerView == null) {
            return -1;
        }
        return recyclerView.computeRealVerticalScrollY();
    }

    private void scrollBackgroundImage() {
        if (img_background != null) {
            // Negated so the background moves up with the content; a distance of 120 shifts it by
            // -120 pixels.
            img_background.setTranslationY(-distanceY);
        }

    }

    /**
     * The early return keeps the offset listener from being added again on each scroll event; the
     * list is looked up only together with the swipe layout.
     */
    private void setRefreshScroll() {
        if (wxSwipeLayout != null) {
            return;
        }
        wxSwipeLayout = (WXSwipeLayout) findView(R.id.swipe_container_first_page);
        if (wxSwipeLayout != null) {
            wxSwipeLayout.addOnRefreshOffsetChangedListener(this);
        }
        recyclerView = (SimpleListView) findView(R.id.list_first_page);
    }


    @Override
    public void initView() {
        super.initView();
        img_background = (NetStretchWidthImageView) findView(R.id.img_background);
        // The cast requires the background's parent to be a FrameLayout.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) img_background.getLayoutParams();
        layoutParams.topMargin = topMargin;
        img_background.requestLayout();

        initScrollTopHandle();
        initPageOnScroll();

        // 显示背景图片背景
        displayBackgroundImage();
    }

    private void initScrollTopHandle() {
        firstPageScrollHandler = new FirstPageScrollHandler();
        firstPageScrollHandler.register();
        firstPageScrollHandler.setOnScrollTopListener(this::scrollToTop);
    }

    public static AppFirstWeexPageFragment newInstance(String renderJs, WeexJSLoader weexJSLoader, int topMargin) {
        Bundle args = new Bundle();
        AppFirstWeexPageFragment fragment = new AppFirstWeexPageFragment();
        fragment.setArguments(args);
        // The values go into fields directly; the arguments bundle stays empty.
        fragment.renderJs = renderJs;
        fragment.jsLoader = weexJSLoader;
        fragment.topMargin = topMargin;
        return fragment;
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in initScrollTopHandle.
        firstPageScrollHandler.unregister();
        super.onDestroy();
    }

    @Override
    public void onOffsetChanged(int offset) {
        if (img_background != null) {
            // A refresh offset moves the background down with the pulled content, the opposite
            // direction to a scroll.
            img_background.setTranslationY(offset);
        }
    }

    @Override
    public void scrollToTop() {
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
        // Reports a zero distance at once, so the external listener resets without waiting for
        // scroll events; distanceY itself is left as it was.
        if (onScrollListener != null) {
            onScrollListener.onScroll(0, 0, 0);
        }
    }

    public void setBackgroundImage(String url) {
        // The URL is kept so displayBackgroundImage in initView can show it if the view does not
        // exist yet.
        backgroundImageUrl = url;
        displayBackgroundImage();
    }

    private void displayBackgroundImage() {

        if (!TextUtils.isEmpty(backgroundImageUrl)
                && img_background != null) {
            img_background.setDisplayImage(backgroundImageUrl);
        }
    }

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Replays the last distance so the handler matches this page when it is shown again.
        if (isVisibleToUser && firstPageScrollHandler != null) {
            firstPageScrollHandler.onScroll(distanceY);
        }
    }
}
