/*
 * Shows one tab of products as a two-column staggered grid with pull-to-refresh, load-more and a
 * child TagFilterFragment. Each load calls HundredApi with the tab's category plus path and filter
 * strings merged from the tab and the shared searchCondition. isLoading allows one request at a
 * time and requestGeneration makes callbacks from superseded requests return early. The first
 * successful result is kept, broadcast once as a SearchEvent and later merged with each page. The
 * filter bar is hidden while the first load fails or is empty, and shown once products arrive.
 */
package com.veldelor.goods.ui.fragment;

import app.api.HundredApi;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.bean.BuyTabBean;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.bean.SearchProductResultBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.PhpProductListGridAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.StaggeredItemDecoration;
import com.veldelor.goods.util.AmountUtil;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.WebRouter;

import app.ui.refresh.RefreshHeaderHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;

import event.SearchEvent;

public class HundredGoodsTabFragment extends OptimizeLazyLoadDataFragment {

    private BuyTabBean tabBean;
    private FrameLayout fl_filter_container;
    private PtrFrameLayout refreshLayout;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private PhpProductListGridAdapter productListAdapter;
    private StaggeredGridLayoutManager manager;
    private SearchProductResultBean searchProductResult;
    private TagFilterFragment tagFilterFragment;

    /**
     * Stays true until a non-empty result arrives or the user refreshes or changes the filter.
     * While true, an error or empty result hides the filter bar.
     */
    private boolean isFirstLoad = true;
    /**
     * Last page number loaded successfully, 0 before any; load-more asks for page + 1.
     */
    private int page = 0;
    /**
     * A response with fewer items than this is taken as the last page.
     */
    private int pageSize = 20;
    /**
     * "8" is prefixed to the category and the result parsed, so category 3 gives 83. It tags the
     * filter fragment and every SearchEvent.
     */
    private int refreshType;

    /**
     * The same object is given to TagFilterFragment. getPPath and getFilter read it afresh for
     * each request.
     */
    private ProductSearchConditionBean searchCondition = new ProductSearchConditionBean();

    /**
     * True while a request is in flight; loadData returns at once while it is set.
     */
    private boolean isLoading;
    /**
     * Advanced on a filter change; responses to requests started before that are ignored.
     */
    private int requestGeneration;

    public static HundredGoodsTabFragment newInstance(BuyTabBean tabBean) {
        HundredGoodsTabFragment fragment = new HundredGoodsTabFragment();
        fragment.tabBean = tabBean;
        return fragment;
    }

    @Override
    @LayoutRes
    public int getLayoutId() {
        return R.layout.fragment_hundred_goods_tab;
    }

    @Override
    public void initView() {
        super.initView();

        loadingStatusLayout.setEmptyBgColor(Color.parseColor("#F5F5F5"));

        refreshLayout = findView(R.id.refreshLayout, PtrFrameLayout.class);
        loadMoreRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);
        fl_filter_container = findView(R.id.fl_filter_container, FrameLayout.class);

        if (tabBean != null) {
            // Without a tabBean, refreshType stays 0.
            refreshType = AmountUtil.parseInt("8" + tabBean.getCategory());
        }
        tagFilterFragment = TagFilterFragment.newInstance(searchCondition, refreshType);
        // Added through the child fragment manager, so the filter fragment lives inside this
        // fragment's lifecycle.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_filter_container, tagFilterFragment).commit();
        tagFilterFragment.setOnConditionChangeListener(new SearchBrandConditionFragment.ConditionChangeListener() {
            @Override
            public void onConditionChanged(ProductSearchConditionBean bean) {
                // A filter change comes from the user, so this is no longer the first load. The
                // isLoading check in loadData drops a second call made while one is in flight.
                // A request still in flight for the old filter is superseded.
                isFirstLoad = false;
                requestGeneration++;
                isLoading = false;
                refreshLayout.autoRefresh(true);
                loadData(true);
            }
        });

        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A user pull counts as a user action, so a later empty result no longer hides the
                // filter bar.
                isFirstLoad = false;
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getContext(), refreshLayout);

        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setHasFixedSize(true);

        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more requests the next page; it is dropped if a request is already running.
                loadData(false);
            }
        });

        loadMoreRecyclerView.setAdapter(productListAdapter = new PhpProductListGridAdapter(getContext()));
        productListAdapter.setOnProductItemClick(new PhpProductListGridAdapter.OnProductItemClick() {
            @Override
            public void click(ProductBean product, View v) {
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                AnalyticsTracker.trackHundredCommodityClick(HundredGoodsTabFragment.this, String.valueOf(product.getId()));
                WebRouter.INSTANCE.openProductDetail(requireContext(), product.getId() + "");
            }
        });
        //曝光埋点
        productListAdapter.setOnItemVisible(new PhpProductListGridAdapter.OnItemVisible() {
            // Page titles are fetched on the first visible item and reused for every later
            // exposure from this adapter.
            private String pageTitle;
            private String prePageTitle;
            @Override
            public void onVisible(int position, ProductBean product) {
                if (pageTitle == null) {
                    pageTitle = getPageTitle();
                    prePageTitle = getPrePageTitle();
                }
                // Sold products are recorded as type 0 and the rest as type 1.
                int type = product.isSold() ? 0 : 1;
                ProductExposureLogger.getInstance().recordExposure(product.getId(), type, position, pageTitle, prePageTitle);
            }
        });
        loadMoreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // With gap handling off, asking the manager to recompute span assignments when
                // scrolling changes lets items be reassigned to columns.
                if (manager != null) {
                    manager.invalidateSpanAssignments();
                }
            }

        });
        //仅在列表滚动到顶部时允许下拉刷新
        loadMoreRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChanged(RecyclerView view, int scrollX, int scrollY) {
                // The enabled state is left alone during a refresh so the running refresh is not
                // cut off.
                if (refreshLayout.isRefreshing()) {
                    return;
                }
                // canScrollVertically(-1) is false only at the top of the list, which is the only
                // place a pull is allowed.
                boolean canRefresh = !loadMoreRecyclerView.canScrollVertically(-1);
                refreshLayout.setEnabled(canRefresh);
            }
        });
        setLayoutManager();
    }

    /**
     * 创建瀑布流布局管理器及条目装饰
     */
    private void setLayoutManager() {
        StaggeredItemDecoration decoration = new StaggeredItemDecoration();
        decoration.setIncludeEdge(false);
        // Two vertical columns, with gap handling handled through the scroll listener above.
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(manager);
        loadMoreRecyclerView.addItemDecoration(decoration);
    }

    @Override
    public String getPageTitle() {
        if (tabBean != null) {
            // For example, a base title "Hundred" and tab name "Shoes" give "Hundred-Shoes".
            return super.getPageTitle() + "-" + tabBean.getName();
        } else {
            return super.getPageTitle();
        }
    }

    private String getPPath() {
        if (tabBean == null || TextUtils.isEmpty(tabBean.getPpath())) {
            // With no tab path, the filter's path is used alone and may be empty or null.
            return searchCondition.getPPath();
        } else {
            // Both parts are joined with ";", filter first. For example, "a:1" from the filter and
            // "b:2" from the tab give "a:1;b:2".
            return TextUtils.isEmpty(searchCondition.getPPath()) ? tabBean.getPpath() : (searchCondition.getPPath() + ";" + tabBean.getPpath());
        }
    }

    private String getFilter() {
        if (tabBean == null || TextUtils.isEmpty(tabBean.getFilter_tab())) {
            return searchCondition.getFilterItemParam();
        } else {
            // Same merge rule as getPPath, applied to the filter parameters.
            return TextUtils.isEmpty(searchCondition.getFilterItemParam()) ? tabBean.getFilter_tab() : (searchCondition.getFilterItemParam() + ";" + tabBean.getFilter_tab());
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isRefresh) {
        if (searchCondition == null) {
            return;
        }
        if(isLoading) return;
        isLoading = true;
        // A refresh always asks for page 1. After page 2 has loaded, load-more asks for 3. page
        // changes only on success, so a failed load-more retries the same page.
        final int pageNumber = isRefresh ? 1 : (page + 1);
        // The generation at send time is captured; a filter change afterwards makes both callbacks
        // return early.
        final int generation = requestGeneration;
        HundredApi.getInstance().listHundredProducts(tabBean == null ? 0 : tabBean.getCategory(), getPPath(), getFilter(),
                "10-", pageNumber, pageSize, null, new ActivityCallback<ResultObject>(this) {
                    @Override
                    public void handleError(ErrorBean error) {
                        // Stale errors change nothing, including isLoading, which
                        // onConditionChanged has already reset.
                        if (generation != requestGeneration) {
                            return;
                        }
                        if (isFirstLoad) {
                            fl_filter_container.setVisibility(View.GONE);
                        }
                        hideProcessDialog();
                        // The fail view replaces content only on a refresh or when nothing has
                        // been shown yet. A failed load-more keeps the current list.
                        if (isRefresh || searchProductResult == null || ListUtils.isEmpty(searchProductResult.getList())) {
                            setLoadViewFail();
                        }
                        isLoading = false;
                        loadMoreRecyclerView.setLoadingMore(false);
                        onRefreshComplete();
                    }

                    @Override
                    public void handleSuccess(ResultObject result) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        isLoading = false;
                        hideProcessDialog();

                        page = pageNumber;

                        SearchProductResultBean newSearchResult = (SearchProductResultBean) result.getData();

                        // Only the first response is broadcast as a SearchEvent. Later responses
                        // are merged into it through refreshResult, with isRefresh passed along.
                        if (searchProductResult == null) {
                            searchProductResult = newSearchResult;
                            EventBus.getDefault().post(new SearchEvent(searchProductResult.getTab(), searchProductResult.getQuickFilterTab(), searchProductResult.getCount(), refreshType));
                        } else {
                            searchProductResult.refreshResult(newSearchResult, isRefresh);
                        }

                        // The adapter always receives the whole accumulated list, not just the new
                        // page.
                        productListAdapter.setProducts(searchProductResult.getList());

                        if (isRefresh) {
                            loadMoreRecyclerView.setLoadingMore(false);
                            loadMoreRecyclerView.resetLoadMore();
                            // A full page of 20 keeps auto load-more on and hides the no-more
                            // footer; a page of 13 turns load-more off and shows the footer.
                            loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.size(newSearchResult.getList()) == pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(newSearchResult.getList()) >= pageSize ? false : true);

                            // After a refresh the grid scrolls back to the first item.
                            loadMoreRecyclerView.smoothScrollToPosition(0);
                        } else {
                            // Tells the list whether more pages may follow, judged by whether this
                            // page was full.
                            loadMoreRecyclerView.notifyLoadMoreFinish(ListUtils.size(newSearchResult.getList()) == pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(newSearchResult.getList()) >= pageSize ? false : true);
                        }

                        onRefreshComplete();

                        // Emptiness is judged on the accumulated list, so an empty later page does
                        // not show the empty view.
                        if (ListUtils.isEmpty(searchProductResult.getList())) {
                            setLoadViewEmpty();
                            if (isFirstLoad) {
                                fl_filter_container.setVisibility(View.GONE);
                            }
                        } else {
                            setLoadViewSuccess();
                            // Once products have been shown, isFirstLoad stays false, so later
                            // empty or failed loads leave the filter bar visible.
                            fl_filter_container.setVisibility(View.VISIBLE);
                            isFirstLoad = false;
                        }
                    }
                });
    }

    private void onRefreshComplete() {
        if (refreshLayout == null || loadMoreRecyclerView == null) {
            return;
        }
        // refreshComplete is queued on the list's message queue, so it runs after the current work
        // in that queue.
        loadMoreRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.refreshComplete();
            }
        });
    }
}
