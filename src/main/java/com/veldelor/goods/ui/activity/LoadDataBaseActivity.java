/*
 * Base activity that connects an optional LoadingStatusLayout to itself as the reload listener and
 * offers helpers that switch that layout between loading, empty, fail and success, or swap in a
 * custom empty view. A reload request from the layout can first show the loading state and then
 * calls loadData(true). Each helper does nothing while the layout field is null, so initView must
 * have run for the helpers to take effect.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusLayout;

import loadstatus.LoadViewListener;

public class LoadDataBaseActivity extends BaseSlideActivity implements LoadViewListener {

    protected LoadingStatusLayout loadingStatusLayout;

    @Override
    public void initView() {
        // The null check below lets layouts that lack this view still use the class; every helper
        // then does nothing.
        loadingStatusLayout = findView(R.id.loading_status_layout, LoadingStatusLayout.class);
        if (loadingStatusLayout != null) {
            loadingStatusLayout.setLoadingStatusViewInterface(this);
        }
    }

    @Override
    public void reload(boolean showLoad) {
        // With showLoad false the current status view stays on screen while data is fetched again.
        if (showLoad) {
            setLoadViewLoading();
        }
        loadData(true);
    }

    protected void setEmptyText(String text) {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.setEmptyText(text);
        }
    }

    /**
     * 设置自定义空布局页面
     */
    protected void setEmptyView(View emptyView) {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.setEmptyLayout(emptyView);
        }
    }

    /**
     * 设置-空数据显示
     */
    public void setLoadViewEmpty() {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.updateStatus(LoadingStatusLayout.LoadingStatus.EMPTY);
        }
    }

    /**
     * 设置-加载失败显示
     */
    public void setLoadViewFail() {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.updateStatus(LoadingStatusLayout.LoadingStatus.FAIL);
        }
    }

    /**
     * 设置-加载中显示
     */
    public void setLoadViewLoading() {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.updateStatus(LoadingStatusLayout.LoadingStatus.LOADING);
        }
    }

    /**
     * 设置-加载成功显示
     */
    public void setLoadViewSuccess() {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.updateStatus(LoadingStatusLayout.LoadingStatus.SUCCESS);
        }
    }

    /**
     * 设置-自定义空数据页面
     */

    protected void setEmptyView(Fragment fragment, FragmentManager fragmentManager) {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.showFragment(fragment, fragmentManager);
        }
    }
}
