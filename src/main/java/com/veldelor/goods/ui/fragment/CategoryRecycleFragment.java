/*
 * Shows one category tab's detail groups in a three-column grid with pull-to-refresh, on top of a
 * lazy-loading base fragment. newInstance keeps the tab and a loadFirst flag in fields. initView
 * wires the adapter, grid, click routing and refresh handler. loadData fetches details for the
 * tab's params and stores them in details, which hasData and reRenderUI read. releaseUI empties
 * the adapter but keeps details, so reRenderUI can refill it without another request.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.CategoryTabBean;
import com.veldelor.goods.bean.CategoryTabDetailBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.adapter.CategoryRecycleAdapter;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.util.ListUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import api.ApiClient;

import java.util.List;

import app.ui.refresh.RefreshHeaderHelper;

import recycler.GridSpanSizeLookup;

public class CategoryRecycleFragment extends LazyLoadDataFragment {
    private CategoryRecycleAdapter recycleAdapter;
    private PtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;

    private CategoryTabBean categoryTab;
    private List<CategoryTabDetailBean> details;
    /**
     * When true, initView marks the load view as successful straight away, without waiting for a
     * request.
     */
    private boolean loadFirst = false;

    public static CategoryRecycleFragment newInstance(CategoryTabBean categoryTab, boolean loadFirst) {
        Bundle args = new Bundle();

        CategoryRecycleFragment fragment = new CategoryRecycleFragment();
        // The arguments bundle stays empty; the tab and the flag are held only in fields of the
        // new instance.
        fragment.setArguments(args);
        fragment.categoryTab = categoryTab;
        fragment.loadFirst = loadFirst;
        return fragment;
    }

    @Override
    public String getPageTitle() {
        // Falls back to the base title when no tab was given.
        return categoryTab != null ? categoryTab.getName() : super.getPageTitle();
    }

    @Override
    protected boolean hasData() {
        // Details count as loaded once a request has returned a non-empty list.
        return !ListUtils.isEmpty(details);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_category_recycle;
    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        recyclerView = findView(R.id.recycler_view, RecyclerView.class);

        recycleAdapter = new CategoryRecycleAdapter(getContext());
        recyclerView.setAdapter(recycleAdapter);

        GridLayoutManager manager = new GridLayoutManager(getContext(), 3);
        // GridSpanSizeLookup gets both the adapter and the manager and decides how many of the
        // three columns each position takes.
        manager.setSpanSizeLookup(new GridSpanSizeLookup(recycleAdapter, manager));
        recyclerView.setLayoutManager(manager);

        recycleAdapter.setOnItemClickListener(new CategoryRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CategoryTabDetailBean headBean, CategoryTabDetailBean.CategoryItem itemBean) {
                if (itemBean != null && !TextUtils.isEmpty(itemBean.getRouter())) {
                    // Appends the category-page flag to the item's route, so a route "x?a=1" opens
                    // as "x?a=1&iscategorypage=1".
                    String router = itemBean.getRouter() + "&iscategorypage=1";
                    Router.open(getContext(), router);
                }
                // Tracking is separate from navigation: it runs whenever both beans exist, even
                // when the route is empty and nothing was opened.
                if(headBean != null && itemBean != null) {
                    EventTracker.trackCategoryItemClick(CategoryRecycleFragment.this, headBean
                        .getTitle(), itemBean.getName(), itemBean.getRouter(), "", "");
                }
            }
        });
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Waits 500 ms, then reloads non-silently, which also shows the progress dialog;
                // refreshComplete in either callback closes the header.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(false);
                    }
                }, 500);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Pull-to-refresh is enabled only while the list is at its top and cannot scroll
                // further up; the setting is left alone during a refresh so it is not switched off
                // mid-pull.
                if (!refreshLayout.isRefreshing()) {
                    boolean enable = !recyclerView.canScrollVertically(-1);
                    refreshLayout.setEnabled(enable);
                }
            }
        });

        RefreshHeaderHelper.attachHeader(getContext(), refreshLayout);

        if (loadFirst) {
            setLoadViewSuccess();
        }
    }

    @Override
    public void loadData(boolean isSilent) {
        // Without a tab there are no request params, so nothing loads and no dialog appears.
        if (categoryTab == null) {
            return;
        }

        if (!isSilent) {
            showProcessDialog();
        }
        ApiClient.getInstance().getCategoryDetails(categoryTab.getParams(), new HttpCallback<List<CategoryTabDetailBean>>(this) {
            @Override
            public void onError(Result<List<CategoryTabDetailBean>> errorResult) {
                // Both callbacks hide the dialog and end the refresh animation first, so neither
                // stays on after a failure.
                hideProcessDialog();
                refreshLayout.refreshComplete();
                makeToast(errorResult.getMsg());

                setLoadViewFail();
            }

            @Override
            public void onSuccess(Result<List<CategoryTabDetailBean>> successResult) {
                hideProcessDialog();
                refreshLayout.refreshComplete();

                // Stored so that hasData and reRenderUI work from the latest response.
                details = successResult.getData();
                recycleAdapter.setData(details);
                recycleAdapter.notifyDataSetChanged();

                setLoadViewSuccess();
            }
        });
    }

    @Override
    protected void reRenderUI() {
        if (recycleAdapter != null) {
            recycleAdapter.setData(details);
            recycleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void releaseUI() {
        if (recycleAdapter != null) {
            // Only the adapter is emptied; details stays, so reRenderUI can restore the list
            // without a new request.
            recycleAdapter.setData(null);
            recycleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected int getDelayTime() {
        return 100;
    }
}
