/*
 * Shows the products of one category as a two-column staggered grid, paged 20 at a time, with
 * pull-to-refresh, load-more and a filter bar whose changes reload from page 1. beforeInitView
 * copies the launch parameters into fields and into searchCondition. initView then wires the
 * filter fragment, refresh header, list listeners and layout manager. Refresh, load-more and
 * filter changes all go through loadData, whose callback merges the response into
 * searchProductResult and updates the list, footer, empty view and filter bar visibility.
 * isLoading and requestGeneration are shared between those triggers and the callbacks.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.bean.SearchProductResultBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity;
import com.veldelor.goods.ui.adapter.PhpProductListGridAdapter;
import com.veldelor.goods.ui.fragment.SearchBrandConditionFragment;
import com.veldelor.goods.ui.widget.GridSpaceDecoration;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import app.ui.refresh.RefreshHeaderHelper;
import network.OrderCheckApi;

import org.greenrobot.eventbus.EventBus;

import event.TabCountEvent;

/**
 * 新品分类页
 */
public class NewGoodsCategoryActivity extends LoadDataBaseActivity{

    private PtrFrameLayout refresh_layout;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private FrameLayout fl_filter_container;
    private TextView tv_title;
    private StaggeredGridLayoutManager manager;

    private PhpProductListGridAdapter productListAdapter;
    /**
     * Passed unchanged to every search request; stays empty when the launch bundle lacks
     * "newDegree".
     */
    private String newDegree;

    /**
     * Refresh and load-more wait while a request runs, and both callbacks clear it. A filter
     * change clears it to send its reload at once; the older request's callbacks are then ignored.
     */
    private boolean isLoading;
    /**
     * Bumped on each filter change so callbacks of requests sent under an older filter are ignored.
     */
    private int requestGeneration;
    private SearchBrandConditionFragment filterFragment;
    /**
     * The same object is handed to the filter fragment, and loadData reads its path, sort and
     * filter parameters on every request, not the listener's argument.
     */
    private ProductSearchConditionBean searchCondition = new ProductSearchConditionBean();
    /**
     * While true, a failed or empty load hides the filter bar. It turns false after the first
     * non-empty result or on any filter change.
     */
    private boolean isFirstLoad = true;

    /**
     * The first successful response is kept as this object, and later responses are merged into it
     * through refreshResult.
     */
    private SearchProductResultBean searchProductResult;

    /**
     * Last page loaded successfully, 0 before any load. Refresh requests page 1 and load-more
     * requests page + 1, so after page 3 a load-more asks for 4.
     */
    private int page = 0;
    private int pageSize = 20;

    private String categoryId = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_goods_category;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Without launch parameters every field keeps its default, such as an empty title.
        if (getParam() != null) {
            categoryId = getParam().getString("categoryId", "");
            activityTitle = getParam().getString("name", "");
            newDegree = getParam().getString("newDegree", "");
            String ppath = getParam().getString("ppath", "");
            // The launch path goes into searchCondition before the filter fragment is created with
            // that object.
            searchCondition.setSearchResultPath(ppath);
        }
    }

    @Override
    public void initView() {
        super.initView();
        findView(R.id.lv_back, ImageView.class).setOnClickListener(this);
        tv_title = findView(R.id.tv_title, TextView.class);
        tv_title.setText(activityTitle);
        fl_filter_container = findView(R.id.fl_filter_container, FrameLayout.class);
        // The fragment reference is assigned inline so its listener can be attached right after
        // the commit.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_filter_container, filterFragment = SearchBrandConditionFragment.newInstance(searchCondition,9,true))
                .commitAllowingStateLoss();
        filterFragment.setOnConditionChangeListener(new SearchBrandConditionFragment.ConditionChangeListener() {
            @Override
            public void onConditionChanged(ProductSearchConditionBean searchCondition) {
                setEmptyText("没有符合筛选条件的宝贝哦~");
                isFirstLoad = false;
                showProcessDialog();
                // The generation is bumped before isLoading is cleared, so the in-flight request's
                // callbacks become stale and loadData's guard lets the new request through.
                requestGeneration++;
                isLoading = false;
                loadData(true);
            }
        });



        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        loadMoreRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);


        // Pull-to-refresh reloads page 1. It is ignored by loadData while another request is
        // running.
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);


        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setHasFixedSize(true);
        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        loadMoreRecyclerView.setAdapter(productListAdapter = new PhpProductListGridAdapter(getApplicationContext()));
        productListAdapter.setOnProductItemClick(new PhpProductListGridAdapter.OnProductItemClick() {
            @Override
            public void click(ProductBean product, View v) {
                if (ClickUtils.isFastClick()) return;
                EventTracker.trackProductClick(NewGoodsCategoryActivity.this, String.valueOf(product.getId()));
                Bundle bundle = new Bundle();
                bundle.putLong("productId", product.getId());
                gotoActivityWithBundle(ProductDetailActivity.class, bundle);
            }
        });

        // Titles are read once, on the first visible item, and reused for every later exposure. A
        // sold product is logged as 0, any other as 1.
        productListAdapter.setOnItemVisible(new PhpProductListGridAdapter.OnItemVisible() {
            private String pageTitle;
            private String prePageTitle;

            @Override
            public void onVisible(int position, ProductBean product) {
                if(pageTitle == null){
                    pageTitle = getPageTitle();
                    prePageTitle = getPrePageTitle();
                }
                ProductExposureLogger.getInstance().recordExposure(product.getId(), product.isSold() ? 0 : 1, position, pageTitle, prePageTitle);
            }
        });


        loadMoreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // manager stays null until setLayoutManager runs at the end of initView.
                if (manager != null) {
                    manager.invalidateSpanAssignments();
                }
            }
        });
        loadMoreRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(RecyclerView view, int scrollX, int scrollY) {
                // Pull-to-refresh is enabled only while the list is at its top, and the flag is
                // left alone during a refresh so the running gesture isn't cut off.
                if (!refresh_layout.isRefreshing()) {
                    //获取竖直的偏移 如果为0 则滚动到顶部
                    boolean canTop = !loadMoreRecyclerView.canScrollVertically(-1);
                    refresh_layout.setEnabled(canTop);
                }
            }
        });

        // Runs last, after the adapter and listeners are attached.
        setLayoutManager();
    }

    private void onRefreshComplete() {
        if (refresh_layout != null && loadMoreRecyclerView != null) {
            // Posting delays refreshComplete to a later pass of the main thread's queue, after the
            // current callback returns.
            loadMoreRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.refreshComplete();
                }
            });
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Returns before isLoading is set, so a null condition never blocks later loads.
        if(searchCondition == null){
            return;
        }
        if (isLoading) return;
        isLoading = true;
        int pageToLoad = isRefresh ? 1 : page + 1;
        // Captured so each callback can tell whether a filter change happened after this request
        // was sent.
        final int generation = requestGeneration;

        OrderCheckApi.getInstance().searchProducts(searchCondition.getPPath(),searchCondition.getSortStr(),searchCondition.getFilterItemParam(),newDegree
                ,"8-0",pageToLoad,pageSize,null
                ,new HttpCallback<ResultObject>(this) {
                    @Override
                    public void error(ErrorBean error) {
                        // A stale request leaves all state alone, including isLoading, which
                        // already belongs to the newer request.
                        if (generation != requestGeneration) return;
                        // A failure before anything was shown hides the filter bar.
                        if(isFirstLoad){
                            fl_filter_container.setVisibility(View.GONE);
                        }
                        hideProcessDialog();
                        setLoadViewFail();
                        isLoading = false;
                        loadMoreRecyclerView.setLoadingMore(false);
                        onRefreshComplete();
                    }

                    @Override
                    public void success(ResultObject result) {
                        if (generation != requestGeneration) return;
                        isLoading = false;
                        hideProcessDialog();
                        // page advances only on success, so a failed load-more retries the same
                        // page.
                        page = pageToLoad;
                        SearchProductResultBean data = (SearchProductResultBean) result.getData();
                        if (searchProductResult == null) {
                            searchProductResult = data;
                            // TabCountEvent is posted only for the first response. Later refreshes
                            // and filter changes merge into the kept object and post nothing.
                            EventBus.getDefault().post(new TabCountEvent(searchProductResult.getTab(), searchProductResult.getCount(), 9));
                        } else {
                            searchProductResult.refreshResult(data, isRefresh);
                        }

                        // The adapter always receives the whole merged list, not just the new
                        // page.
                        productListAdapter.setProducts(searchProductResult.getList());
                        if (isRefresh) {
                            loadMoreRecyclerView.setLoadingMore(false);
                            loadMoreRecyclerView.resetLoadMore();
                            // A full page keeps auto load-more on and hides the no-more footer.
                            // With 20 items it stays on; with 7 it turns off and the footer shows.
                            loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.getSize(data.getList()) == pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.getSize(data.getList()) >= pageSize ? false : true);
                            loadMoreRecyclerView.smoothScrollToPosition(0);
                        } else {
                            loadMoreRecyclerView.notifyMoreFinish(ListUtils.getSize(data.getList()) == pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.getSize(data.getList()) >= pageSize ? false : true);
                        }

                        onRefreshComplete();
                        // Emptiness is judged on the merged list, so an empty later page still
                        // leaves earlier items on screen.
                        if (ListUtils.isEmpty(searchProductResult.getList())) {
                            setLoadViewEmpty();
                            // After the first non-empty result or a filter change, the filter bar
                            // stays visible on an empty result so the filters can still be
                            // changed.
                            if(isFirstLoad){
                                fl_filter_container.setVisibility(View.GONE);
                            }
                        }else {
                            setLoadViewSuccess();
                            fl_filter_container.setVisibility(View.VISIBLE);
                            isFirstLoad = false;
                        }

                    }
                });
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.lv_back) {
            AppManager.getInstance().finishActivity(this);
        }
        // Runs for every clicked view, not only the back button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void setLayoutManager() {
        GridSpaceDecoration decoration = new GridSpaceDecoration();
        decoration.setIncludeEdge(false);

        // Two vertical columns. GAP_HANDLING_NONE means items are never moved between columns on
        // their own, and the scroll listener calls invalidateSpanAssignments each time the scroll
        // state changes.
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(manager);

        loadMoreRecyclerView.addItemDecoration(decoration);
    }

}
