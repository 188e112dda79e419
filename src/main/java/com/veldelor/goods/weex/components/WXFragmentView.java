/*
 * Extends the fragment host with a LoadingStatusLayout drawn over the nested Weex container. A
 * WeexPage object is handed to the entity as its view tag. Through it the nested page can report
 * empty, failed or successful loads, set a title and ask for a reload. Reloads coming from the
 * status layout or from the page both set the LOADING state and then call reloadPage. Render
 * exceptions switch the overlay to FAIL.
 */
package com.veldelor.goods.weex.components;

import android.content.Context;
import android.widget.FrameLayout;

import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusLayout;
import com.veldelor.goods.weex.WeexJSLoader;
import com.veldelor.goods.weex.WeexPagerInterface;
import com.veldelor.goods.weex.component.WXFragment;
import com.veldelor.goods.weex.loaders.ZhierJSLoader;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

import loadstatus.LoadViewListener;
import app.mapnav.PageTitleSource;

public class WXFragmentView extends WXFragment implements LoadViewListener {

    private FrameLayout weexContainer;
    private LoadingStatusLayout loadingStatusLayout;
    /**
     * Created with the field so that getViewTag returns it already during initWeexAgency inside
     * host view creation.
     */
    private WeexPage weexPagerInterface = new WeexPage();

    @Override
    public Object getViewTag() {
        return weexPagerInterface;
    }

    @Override
    public FrameLayout getWeexContainer() {
        // Before the host view is built weexContainer is still null, so the outer host view is
        // returned instead.
        return weexContainer == null ? getHostView() : weexContainer;
    }

    @Override
    protected WeexJSLoader getWeexLoader() {
        // Returns a new loader on each call; initWeexAgency calls it once per host view creation.
        return new ZhierJSLoader(getContext());
    }

    @Override
    public void onException(String errCode, String msg) {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.updateStatus(LoadingStatusLayout.LoadingStatus.FAIL);
        }
    }

    public void setLoadViewEmpty() {

    }

    public void setLoadViewFail() {

    }

    public void setLoadViewLoading() {

    }

    public void setLoadViewSuccess() {

    }

    @Override
    public void reload(boolean isReLoad) {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.updateStatus(LoadingStatusLayout.LoadingStatus.LOADING);
        }
        reloadPage();
    }


    public WXFragmentView(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        FrameLayout container = new FrameLayout(context);
        // Adding the Weex container first puts the status layout above it in the FrameLayout.
        // initWeexAgency must run after this assignment, or the entity would get a null container.
        container.addView(weexContainer = new FrameLayout(context));
        loadingStatusLayout = new LoadingStatusLayout(context);
        loadingStatusLayout.setLoadingStatusViewInterface(this);
        container.addView(loadingStatusLayout);
        initWeexAgency(context, weexContainer);
        handleRender();
        return container;
    }


    /**
     * Acts as the page's callback target; every status change is skipped while the status layout
     * does not yet exist.
     */
    private class WeexPage implements WeexPagerInterface, PageTitleSource {

        private String pageTitle;

        @Override
        public String getPageTitle() {
            return pageTitle;
        }

        @Override
        public String getPrePageTitle() {
            return null;
        }

        @Override
        public void setPageTitle(String title) {
            pageTitle = title;
        }

        @Override
        public void loadEmpty(String des) {
            if (loadingStatusLayout != null) {
                // The text is set before switching to EMPTY so the empty view shows the new
                // description.
                loadingStatusLayout.setEmptyText(des);
                loadingStatusLayout.updateStatus(LoadingStatusLayout.LoadingStatus.EMPTY);
            }
        }

        @Override
        public void loadFail() {
            if (loadingStatusLayout != null) {
                loadingStatusLayout.updateStatus(LoadingStatusLayout.LoadingStatus.FAIL);
            }
        }

        @Override
        public void loadSuccess() {
            if (loadingStatusLayout != null) {
                loadingStatusLayout.updateStatus(LoadingStatusLayout.LoadingStatus.SUCCESS);
            }
        }

        @Override
        public void reload() {
            if (loadingStatusLayout != null) {
                loadingStatusLayout.updateStatus(LoadingStatusLayout.LoadingStatus.LOADING);
            }
            reloadPage();
        }

        @Override
        public void isBackPager(boolean isBackPager) {

        }

        @Override
        public void showProcess(boolean isProcess) {

        }

        @Override
        public void hideProcess() {

        }
    }
}
