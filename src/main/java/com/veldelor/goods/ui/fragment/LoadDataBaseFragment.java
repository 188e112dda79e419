/*
 * Base fragment that finds an optional LoadingStatusLayout with id loadingStatusLayout and drives
 * it. It switches the layout between loading, empty, fail and success, and sets its empty view,
 * text and colour; it also registers itself so the layout can ask for a reload.
 */
package com.veldelor.goods.ui.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.loadingStatusView.LoadingStatusLayout;

import loadstatus.LoadViewListener;

public class LoadDataBaseFragment extends BaseFragment implements LoadViewListener {

    protected LoadingStatusLayout loadingStatusLayout;

    @Override
    public void initView() {
        loadingStatusLayout = (LoadingStatusLayout) rootView.findViewById(R.id.loadingStatusLayout);
        // Every method below does nothing when the layout has no such view.
        if (loadingStatusLayout != null) {
            loadingStatusLayout.setLoadingStatusViewInterface(this);
        }
    }

    @Override
    public void reload(boolean showProcess) {
        // With showProcess false, the current state view stays on screen until the load reports
        // back; either way a page-one refresh follows.
        if (showProcess) setLoadViewLoading();
        loadData(true);
    }

    public void setLoadViewEmpty() {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.updateStatus(LoadingStatusLayout.LoadingStatus.EMPTY);
        }
    }

    public void setLoadViewFail() {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.updateStatus(LoadingStatusLayout.LoadingStatus.FAIL);
        }
    }

    public void setLoadViewLoading() {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.updateStatus(LoadingStatusLayout.LoadingStatus.LOADING);
        }
    }

    public void setLoadViewSuccess() {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.updateStatus(LoadingStatusLayout.LoadingStatus.SUCCESS);
        }
    }

    /**
     * Sets whatever status is passed in, not only LOADING.
     */
    public void setLoadViewLoading(LoadingStatusLayout.LoadingStatus status) {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.updateStatus(status);
        }
    }

    protected void setEmptyView(View emptyView) {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.setEmptyLayout(emptyView);
        }
    }

    /**
     * Shows the given fragment as the empty view through the manager that is passed in.
     */
    protected void setEmptyView(Fragment fragment, FragmentManager fragmentManager) {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.showFragment(fragment, fragmentManager);
        }
    }

    protected void setEmptyText(String emptyText) {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.setEmptyText(emptyText);
        }
    }

    public void setEmptyBgColor(int color) {
        if (loadingStatusLayout != null) {
            loadingStatusLayout.setEmptyBgColor(color);
        }
    }
}
