/*
 * Shows one tab of the new-arrivals product list as a two-column staggered grid, with a filter
 * bar, a quick image filter, an empty-state panel and pull-to-refresh. initView wires the views
 * and child fragments, and both pull-to-refresh and load-more end in loadData. loadData builds the
 * request from searchCondition, which the filter fragment edits, merged with the tab's own
 * keyword, sort, path and filter settings. Each answer is merged into productResult and pushed to
 * the adapter; the callbacks update the paging state only if their sequence number is still
 * current. When a normal query returns nothing, the fragment retries once in recommended mode and
 * shows the empty panel above the results.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.bean.BuyTabBean;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.bean.SearchParamsBean;
import com.veldelor.goods.bean.TodayUpdateAttentionBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.TodayUpdateProductActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity;
import com.veldelor.goods.ui.activity.wishlist.BaseWishListRemindActivity;
import com.veldelor.goods.ui.activity.wishlist.BrowseCacheHelper;
import com.veldelor.goods.ui.activity.wishlist.CreateWishDialog;
import com.veldelor.goods.ui.adapter.ProductListGridAdapter;
import com.veldelor.goods.ui.widget.GridSpaceDecoration;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListEmptyStateHelper;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.LoginUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Map;

import api.ProductListApi;

import event.RefreshEvent3;
import event.ScrollPositionEvent;

import app.ui.refresh.RefreshHeaderHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * Reports create-wish requests from the embedded empty panel through onCreateWishChecklistL, which
 * opens the wish dialog.
 */
public class TodayUpdateSearchFilterFragment extends ProductAnimationBaseFragment implements SearchEmptyFragment.OnCreateWishChecklistListener {
    /**
     * The idle-scroll handler reads the first two entries of the span array, so this must stay at
     * least 2.
     */
    private static final int SPAN_COUNT = 2;
    private AppBarLayout appbar;
    /**
     * Last offset reported by the app bar. Pull-to-refresh is allowed only at 0 (bar fully
     * expanded), and the offset listener compares against it to detect movement.
     */
    private int verticalOffset;
    private PtrFrameLayout refresh_layout;
    private NestedScrollView nest_loading;
    private FrameLayout fl_fragment_container;

    /**
     * Re-applied to the refresh layout after every load finishes, so a change made from outside
     * takes effect after the next request.
     */
    public boolean pullRefreshEnable = true;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private ProductResultBean productResult;
    private ImageView iv_float_btn;
    private boolean isLoading;
    /**
     * Incremented for each request. Callbacks compare their captured value with it so that only
     * the newest request's answer is used.
     */
    private int loadSeq;

    private ProductListGridAdapter productListAdapter;
    private StaggeredGridLayoutManager manager;

    /**
     * Shared by reference with the filter fragment, which receives it in newInstance, and with the
     * quick filter's refreshData. Its sort, path, filter and brand values are seeded from
     * searchParams in beforeInitView.
     */
    private ProductSearchConditionBean searchCondition = new ProductSearchConditionBean();

    private SearchBrandConditionFragment filterFragment;

    private String keySearchStr;
    private boolean needFilter = true;
    /**
     * Passed unchanged to both child filter fragments when they are created.
     */
    private int refreshType = 6;
    private BuyTabBean buyTab;
    private String tabName = "";
    private int tabCategory;
    /**
     * While true, a failed or empty first load hides the filter bar. A non-empty result, a
     * pull-to-refresh or a filter change clears it.
     */
    private boolean isFirstLoad = true;
    /**
     * Sent with every request, but copied into the filter fragment only once, when initFragments
     * creates it.
     */
    public String votePlace = "3-0";
    /**
     * When false, initView switches straight to the success state instead of showing the loading
     * view.
     */
    public boolean defaultLoading = true;
    private FrameLayout fl_filter_container;
    private FrameLayout fl_fragment_empty;
    private SearchParamsBean searchParams;
    private boolean isRecommendedType = true;
    private FrameLayout fl_fragment_quick;
    private QuickImageFilterFragment quickCategoryFilterFragment;
    private SearchEmptyFragment searchEmptyFragment;
    private GridSpaceDecoration stagGridItemDecoration;
    /**
     * Set after an empty normal result and cleared on a filter change. While it and
     * isRecommendedType are both true, requests use type 1002 instead of 1001 and the page-size
     * threshold drops to 4.
     */
    private boolean isGetRecommendedData = false;
    private String customDefaultFilterName;
    /**
     * Echoed back to the server from the previous response on load-more, and reset to empty on
     * each refresh.
     */
    private String reqParam = "";

    private List<TodayUpdateAttentionBean.BrandInfoBean> attentionBrandList;

    /**
     * Does nothing until both the adapter and the first result exist. It is called again after
     * every successful load, so a brand list set earlier is applied once data arrives. The list is
     * redrawn only when addAttentionAnchorProduct reports a change.
     */
    private void addAttentionBrand() {
        if (productListAdapter != null && productResult != null) {
            if (productResult.addAttentionAnchorProduct(attentionBrandList)) {
                loadMoreRecyclerView.notifyDataChanged();
            }
        }
    }

    /**
     * Stays 0 until the first success and is updated only in onSuccess. After a failed load-more,
     * the next attempt asks for the same page again.
     */
    private int page = 0;
    private int pageSize = 20;

    /**
     * The keyword and tab are stored in fields, not in the Bundle. With a null buyTab, tabName
     * stays "" and tabCategory stays 0.
     */
    public static TodayUpdateSearchFilterFragment newInstance(String keySearchStr, BuyTabBean buyTab) {
        Bundle args = new Bundle();
        TodayUpdateSearchFilterFragment fragment = new TodayUpdateSearchFilterFragment();
        fragment.setArguments(args);
        fragment.keySearchStr = keySearchStr;
        fragment.buyTab = buyTab;
        if (buyTab != null) {
            fragment.tabName = buyTab.getName();
            fragment.tabCategory = buyTab.getCategory();
        }
        return fragment;
    }

    @Override
    public void beforeInitView() {
        // A missing searchParams is replaced by an empty bean, so searchCondition takes that
        // bean's default values.
        if (searchParams == null) {
            searchParams = new SearchParamsBean();
        }
        searchCondition.setSortStr(searchParams.getSort());
        searchCondition.setSearchResultPath(searchParams.getPpath());
        searchCondition.setFilter(searchParams.getFilter());
        searchCondition.setFilterBrandId(searchParams.getFilterBrandId());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_today_update_search_filter;
    }

    @Override
    public void initView() {
        super.initView();

        fragmentTitle = tabName;
        setEmptyText("没有找到商品哦~");
        fl_fragment_empty = (FrameLayout) findView(R.id.fl_fragment_empty);
        nest_loading = findView(R.id.nest_loading, NestedScrollView.class);
        fl_filter_container = findView(R.id.fl_filter_container, FrameLayout.class);
        appbar = findView(R.id.appbar, AppBarLayout.class);
        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        refresh_layout.setEnabled(pullRefreshEnable);
        // Looks up the same view id as fl_fragment_quick below. initView detaches this view and
        // adds it as the list header.
        fl_fragment_container = (FrameLayout) findView(R.id.fl_fragment_quick);
        loadMoreRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);
        iv_float_btn = findView(R.id.iv_float_btn, ImageView.class);
        iv_float_btn.setOnClickListener(this);

        fl_fragment_quick = (FrameLayout) findView(R.id.fl_fragment_quick);

        // Creates the child fragments synchronously so that searchEmptyFragment exists before any
        // load callback uses it.
        initFragments();

        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Passing loadMoreRecyclerView as the content means the library's can-scroll-up
                // check tests the list itself. A pull starts only when no load is pending, the app
                // bar is fully expanded and the list is at its top.
                return !isLoading && verticalOffset == 0 &&
                        super.checkCanDoRefresh(frame, loadMoreRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // After 300 ms, it announces the refresh to the host screen and then reloads from
                // page 1.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        notifyTodayUpdateRefresh();
                        isFirstLoad = false;
                        loadData(true);
                    }
                }, 300);
            }
        });

        RefreshHeaderHelper.attachHeader(getContext(), refresh_layout);

        // Item animations are turned off, and a "no more" footer appears once paging ends.
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setHasFixedSize(true);
        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        productListAdapter = new ProductListGridAdapter(getContext());
        loadMoreRecyclerView.setAdapter(productListAdapter);
        productListAdapter.setItemClickListener(new ProductListGridAdapter.OnProductItemClick() {
            @Override
            public void click(ProductInfoBean bean, View sharedView, int position) {
                // Quick repeated taps are ignored, so detail screens don't open twice.
                if (ClickUtils.isFastClick()) return;
                cacheClickProduct(bean.getProductId());
                productClickTrack(bean);
                Bundle bundle = new Bundle();
                bundle.putLong("productId", bean.getProductId());
                gotoActivityWithAnimation(ProductDetailActivity.class, bundle, sharedView, bean);
            }

            @Override
            public void askForExplanation(ProductInfoBean product) {
                // This list offers no explanation request.
            }
        });
        productListAdapter.setItemVisibleListener(new ProductListGridAdapter.OnItemVisible() {
            private String pageTitle;
            private String prePageTitle;

            @Override
            public void onVisible(int position, ProductInfoBean bean) {
                // Page titles are read once, on the first exposure, and cached in this listener.
                if (pageTitle == null) {
                    pageTitle = getPageTitle();
                    prePageTitle = getPrePageTitle();
                }
                // The second argument is 0 for sold items and 1 otherwise.
                ProductExposureLogger.getInstance().addExposure(bean.getProductId(), bean.isSold() ? 0 : 1, 0, bean.getExpId(), bean.getRequestId(),
                        position, pageTitle, prePageTitle, "");
            }
        });
        loadMoreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int threshold = 4;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Gets each column's first fully visible position. If either column shows
                    // position 1, near the top, span assignments are recomputed. This is needed
                    // because the GAP_HANDLING_NONE strategy set in setLayoutManager leaves gaps
                    // unfilled.
                    int[] first = new int[manager.getSpanCount()];
                    manager.findFirstCompletelyVisibleItemPositions(first);
                    if (first[0] == 1 || first[1] == 1) {
                        manager.invalidateSpanAssignments();
                    }
                    int scrollPosition = getScrollPosition();
                    // The back-to-top button shows only when the first visible position is 4 or
                    // more, for example after scrolling past the first two rows.
                    iv_float_btn.setVisibility(scrollPosition < threshold ? View.GONE : View.VISIBLE);
                }
            }
        });

        loadMoreRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(androidx.recyclerview.widget.RecyclerView v, int scrollX, int scrollY) {
                cacheBrowseProduct();
            }
        });

        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // While the fragment is hidden, offsets are neither stored nor acted on. Any
                // change in offset closes the filter's quick popup.
                if (!getUserVisibleHint()) return;
                hideQuickFilterWindow(verticalOffset != TodayUpdateSearchFilterFragment.this.verticalOffset);
                TodayUpdateSearchFilterFragment.this.verticalOffset = verticalOffset;
            }
        });

        // Creates stagGridItemDecoration, so it must run before the header setup below uses it.
        setLayoutManager();

        if (!defaultLoading)
            setLoadViewSuccess();

        // The adapter, the spacing decoration and the list are all told that a header occupies the
        // top, then the container is moved from its layout position into the list header.
        productListAdapter.hasHeader = true;
        stagGridItemDecoration.setHasHeader(true);
        loadMoreRecyclerView.setHeaderEnable(true);
        ((ViewGroup) fl_fragment_container.getParent()).removeView(fl_fragment_container);
        loadMoreRecyclerView.addHeaderView(fl_fragment_container);
    }


    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public String getPageTitle() {
        return "今日上新页";
    }

    /**
     * Runs only when TodayUpdateProductActivity is in the activity stack. Clearing the brand list
     * stops the reloaded data from getting old anchors until setAttentionBrandList is called
     * again.
     */
    private void notifyTodayUpdateRefresh() {
        if (AppManager.getInstance().hasActivity(TodayUpdateProductActivity.class)) {
            attentionBrandList = null;
            EventBus.getDefault().post(new RefreshEvent3());
        }
    }

    /**
     * Any exception from tracking is swallowed, so the click still opens the detail page.
     */
    private void productClickTrack(ProductInfoBean bean) {
        if (bean == null) return;
        try {
            EventTracker.trackEvent("NewArrivalClick", EventTracker.EventParamsBuilder.create()
                    .put("cpt", getPageTitle())
                    .put("ppt", getPrePageTitle())
                    .put("CommodityID", String.valueOf(bean.getProductId()))
                    .build());
        } catch (Exception e) {
        }
    }

    @Override
    public void setLoadViewLoading() {
        super.setLoadViewLoading();
        // The nest_loading panel is visible in the loading, empty and failed states and hidden
        // only on success.
        nest_loading.setVisibility(View.VISIBLE);
    }

    private void setLayoutManager() {
        // Two vertical columns. Gap handling is turned off, which the scroll listener makes up
        // for.
        stagGridItemDecoration = new GridSpaceDecoration();
        manager = new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(manager);
        loadMoreRecyclerView.addItemDecoration(stagGridItemDecoration);
    }

    @Override
    public void setLoadViewEmpty() {
        super.setLoadViewEmpty();
        nest_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadViewSuccess() {
        super.setLoadViewSuccess();
        nest_loading.setVisibility(View.GONE);
    }

    @Override
    public void setLoadViewFail() {
        super.setLoadViewFail();
        nest_loading.setVisibility(View.VISIBLE);
    }

    /**
     * Each child fragment is created once. The filter is added, while the quick filter and the
     * empty panel replace whatever their containers hold. The transaction is committed
     * synchronously, and only if it holds changes. Any exception is swallowed.
     */
    private void initFragments() {
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (filterFragment == null) {
                filterFragment = SearchBrandConditionFragment.newInstance(searchCondition, refreshType, needFilter,customDefaultFilterName);
                filterFragment.hasSplitLine = false;
                filterFragment.votePlace = votePlace;
                filterFragment.trackCustName = tabName;
                filterFragment.defaultNewTab = true;
                // Sets the sort type on the shared condition object that was just handed to the
                // filter fragment.
                searchCondition.setSortType(1);
                filterFragment.setOnConditionChangeListener(new SearchBrandConditionFragment.ConditionChangeListener() {
                    @Override
                    public void onConditionChanged(ProductSearchConditionBean conditionBean) {
                        // A filter change leaves recommended mode, shows a progress dialog and
                        // reloads from page 1. The empty text is changed so it speaks of the
                        // filter.
                        setEmptyText("没有符合筛选条件的宝贝哦~");
                        isFirstLoad = false;
                        isGetRecommendedData = false;
                        showProcessDialogMode();
                        loadData(true);
                    }
                });
                transaction.add(R.id.fl_filter_container, filterFragment);
            }
            if (quickCategoryFilterFragment == null) {
                quickCategoryFilterFragment = QuickImageFilterFragment.newInstance(refreshType);
                transaction.replace(R.id.fl_fragment_quick, quickCategoryFilterFragment);
            }
            if (searchEmptyFragment == null) {
                searchEmptyFragment = SearchEmptyFragment.newInstance();
                // This fragment receives the empty panel's create-wish callback.
                searchEmptyFragment.setOnCreateWishChecklistLinsener(this);
                transaction.replace(R.id.fl_fragment_empty, searchEmptyFragment);
            }
            if (!transaction.isEmpty()) transaction.commitNowAllowingStateLoss();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreateWishChecklistL() {
        openCreateWishDialog();
    }

    /**
     * Users who are not logged in are sent to login instead. Otherwise the dialog gets the search
     * keyword and the current path from getFilterStr.
     */
    private void openCreateWishDialog() {
        try {
            if (!checkLogin()) {
                LoginUtil.goToLogin(false);
                return;
            }
            EventTracker.trackCreateWish();
            CreateWishDialog createWishDialog = new CreateWishDialog((BaseActivity) getActivity(), keySearchStr, getFilterStr(), null);
            createWishDialog.show();
        } catch (Exception e) {
        }
    }

    public String getFilterStr() {
        return searchCondition == null ? "" : searchCondition.getPPath();
    }

    public void setRefreshEnable(boolean enable) {
        if (refresh_layout != null) refresh_layout.setEnabled(enable);
    }

    /**
     * Returns the first visible position of the first column, or 0 before the list exists.
     */
    public int getScrollPosition() {
        if (loadMoreRecyclerView == null) return 0;
        int position;
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) loadMoreRecyclerView.getLayoutManager();
        // With a null argument, the manager allocates an array with one entry per column.
        int[] positions = layoutManager.findFirstVisibleItemPositions(null);
        position = positions[0];
        return position;
    }

    /**
     * Hands the layout manager, the current product list (or null) and the adapter's header flag
     * to the cache helper. If the host is not a BaseWishListRemindActivity, the cast fails and is
     * swallowed.
     */
    public void cacheBrowseProduct() {
        try {
            if (getActivity() == null) return;
            BrowseCacheHelper.cacheBrowseProducts((BaseWishListRemindActivity) getActivity(), manager,
                    productResult == null ? null : productResult.getList(), productListAdapter.hasHeader);
        } catch (Exception e) {
        }
    }

    public void cacheClickProduct(long productId) {
        try {
            if (getActivity() == null) return;
            ((BaseWishListRemindActivity) getActivity()).cacheClickProduct(productId);
        } catch (Exception e) {
        }
    }

    //------------------------------------------loadData-----------------------------------------------//

    @Override
    public void loadData(final boolean refresh) {
        // isLoading drops a load-more while a request is pending; a refresh (a new filter)
        // replaces the pending request, whose answer is then ignored. Both callbacks clear it.
        if (searchCondition == null) return;
        if (isLoading && !refresh) return;
        isLoading = true;
        // Example: a load-more is pending as seq 5 and a refresh takes seq 6. When the answer to 5
        // arrives, 5 != 6, so it is dropped.
        final int seq = ++loadSeq;

        // A refresh asks for page 1; a load-more asks for the next one, so with page 3 it requests
        // page 4.
        final int targetPage = refresh ? 1 : page + 1;
        searchCondition.setCategoryId(tabCategory);
        String searchId = searchParams == null ? "" : searchParams.getSearchId();
        String containImage = searchParams == null ? "" : searchParams.getContainImage();
        String fastFilters = searchParams == null ? "" : searchParams.getFastFilters();
        // This snapshot of the mode used for this request is what the callbacks read, even if the
        // fields change meanwhile.
        final boolean isGetrecommendedData = isRecommendedType && isGetRecommendedData;
        // Only the first page carries the combined filter string; later pages send "0".
        String filterStr = targetPage == 1 ? getFilter() : "0";
        if (refresh) reqParam = "";
        // Request type 1002 asks for recommended data and 1001 for normal results. The callback is
        // bound to this fragment and the returned map is the request's parameters.
        Map<String, Object> requestParams = ProductListApi.getInstance().getProductList(reqParam, isGetrecommendedData ? 1002 : 1001,
                getKey(), getSort(), searchCondition.getSortRule(), getPPath(), filterStr, getInvisible(),
                searchId, votePlace, "", containImage, fastFilters, null, targetPage, pageSize, null,
                new HttpCallback<ProductResultBean>(this) {
                    @Override
                    public void doError(Result<ProductResultBean> errBean) {
                        if (seq != loadSeq) return;
                        if (isFirstLoad)
                            fl_filter_container.setVisibility(View.GONE);
                        hideProcessDialog();
                        setLoadViewFail();
                        isLoading = false;
                        loadMoreRecyclerView.setLoadingMore(false);
                        fl_filter_container.post(new Runnable() {
                            @Override
                            public void run() {
                                refresh_layout.refreshComplete();
                                refresh_layout.setEnabled(pullRefreshEnable);
                            }
                        });
                        showQuickImageFilterWhenListEmpty(true);
                    }

                    @Override
                    public void onSuccess(Result<ProductResultBean> result) {
                        if (seq != loadSeq) return;
                        isLoading = false;
                        hideProcessDialog();
                        // The page advances only here, so it always matches the last page that
                        // loaded.
                        page = targetPage;
                        ProductResultBean resultData = result.getData();
                        if (productResult == null) {
                            productResult = resultData;
                        } else {
                            productResult.refreshResult(resultData, refresh);
                        }
                        // The filter bar is refreshed with the tabs from each response, along with
                        // the page number and the current mode.
                        if (filterFragment != null && resultData != null) {
                            filterFragment.setFilterTabData(resultData.getTabs(), resultData.getFastTabs(), page);
                            filterFragment.setCurreIsLike(isGetrecommendedData);
                        }
                        if (resultData != null) {
                            reqParam = resultData.getReqParam();
                            addQuickImageFilter(resultData.getFastImageTab());
                        }
                        if (productResult == null) productResult = new ProductResultBean();
                        productListAdapter.setData(productResult.getList());

                        // In recommended mode 4 items count as a full page, otherwise pageSize
                        // (20). Example: a refresh that yields 15 normal items turns auto
                        // load-more off and shows the "no more" footer.
                        int minPageSize = isGetRecommendedData ? 4 : pageSize;
                        if (refresh) {
                            loadMoreRecyclerView.setLoadingMore(false);
                            loadMoreRecyclerView.notifyDataChanged();
                            loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.size(productResult.getList()) >= minPageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(productResult.getList()) < minPageSize);
                            loadMoreRecyclerView.scrollToPosition(0);
                        } else {
                            // For load-more, only this response's size decides whether more pages
                            // may follow.
                            loadMoreRecyclerView.notifyMoreFinish(resultData != null && ListUtils.size(resultData.getList()) >= minPageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(resultData != null && ListUtils.size(resultData.getList()) < minPageSize);
                        }
                        // Refresh completion is posted, so it runs after the list changes above
                        // are laid out.
                        fl_filter_container.post(new Runnable() {
                            @Override
                            public void run() {
                                refresh_layout.refreshComplete();
                                refresh_layout.setEnabled(pullRefreshEnable);
                            }
                        });

                        if (ListUtils.isEmpty(productResult.getList())) {
                            // The first empty normal result sets isGetRecommendedData before
                            // reloading, so the retry happens at most once. A second empty answer
                            // shows the empty view. isLoading is already false here, so the nested
                            // refresh is not dropped.
                            if (isRecommendedType && !isGetrecommendedData) {
                                isGetRecommendedData = true;
                                fl_fragment_empty.setVisibility(View.VISIBLE);
                                searchEmptyFragment.setCurrentIsVisible(true);
                                loadData(true);
                            } else {
                                setLoadViewEmpty();
                            }
                            if (isFirstLoad)
                                fl_filter_container.setVisibility(View.GONE);
                        } else {
                            // The empty panel is hidden again once a normal, non-recommended query
                            // returns items.
                            if (isRecommendedType && !isGetRecommendedData && fl_fragment_empty.getVisibility() == View.VISIBLE) {
                                fl_fragment_empty.setVisibility(View.GONE);
                                searchEmptyFragment.setCurrentIsVisible(false);
                            }
                            setLoadViewSuccess();
                            fl_filter_container.setVisibility(View.VISIBLE);
                            isFirstLoad = false;
                        }
                        // Runs after every successful load, and again after each attention-brand
                        // update.
                        showQuickImageFilterWhenListEmpty(false);
                        addAttentionBrand();
                    }
                });
        // The filter fragment receives the parameter map of the latest request.
        if (filterFragment != null)
            filterFragment.setRequestParams(requestParams);
    }

    /**
     * A non-empty tab keyword overrides the typed search keyword.
     */
    private String getKey() {
        return buyTab == null || TextUtils.isEmpty(buyTab.getKeyword()) ? keySearchStr : buyTab.getKeyword();
    }

    /**
     * Joins the two sorts with ';', the user's sort first: "a" and tab "b" give "a;b". Either one
     * alone is used as is.
     */
    private String getSort() {
        if (buyTab == null || TextUtils.isEmpty(buyTab.getOrder()))
            return searchCondition.getSortStr();
        return TextUtils.isEmpty(searchCondition.getSortStr()) ?
                buyTab.getOrder() :
                searchCondition.getSortStr() + ";" + buyTab.getOrder();
    }

    /**
     * The tab's path is appended with no separator: "x" plus tab "y" gives "xy".
     */
    private String getPPath() {
        return buyTab == null || TextUtils.isEmpty(buyTab.getPpath()) ? searchCondition.getPPath() :
                (searchCondition.getPPath() + buyTab.getPpath());
    }

    /**
     * Joins the user's filter and the tab's filter with ';', user first. An empty side yields the
     * other one unchanged.
     */
    private String getFilter() {
        return buyTab == null || TextUtils.isEmpty(buyTab.getFilter_tab()) ? searchCondition.getFilterItemParam() :
                (TextUtils.isEmpty(searchCondition.getFilterItemParam()) ? buyTab.getFilter_tab() :
                        (searchCondition.getFilterItemParam() + ";" + buyTab.getFilter_tab()));
    }

    /**
     * A non-empty value from searchParams wins, then the tab's value, then "".
     */
    private String getInvisible() {
        if (searchParams != null && !TextUtils.isEmpty(searchParams.getInvisible()))
            return searchParams.getInvisible();
        return buyTab == null ? "" : buyTab.getInvisible();
    }

    public boolean hasFilter() {
        return searchCondition != null && searchCondition.hasFilter();
    }

    /**
     * Acts only when the response carries image tabs. It moves fl_fragment_quick into the list
     * header, and once the header is built the quick filter is filled with the current condition
     * and tabs, provided the fragment is still attached. Exceptions are swallowed.
     */
    private void addQuickImageFilter(final FilterTabBean tabBean) {
        try {
            if (productListAdapter == null || loadMoreRecyclerView == null) return;
            if (tabBean == null || ListUtils.isEmpty(tabBean.getTabs())) return;
            productListAdapter.hasHeader = true;
            stagGridItemDecoration.setHasHeader(true);
            loadMoreRecyclerView.setHeaderEnable(true);
            ((ViewGroup) fl_fragment_quick.getParent()).removeView(fl_fragment_quick);
            loadMoreRecyclerView.addHeaderView(fl_fragment_quick);
            loadMoreRecyclerView.setHeaderCreateCallback(new LoadMoreRecyclerView.HeaderCreateCallback() {
                @Override
                public void onHeaderCreated(View header) {
                    if (header == null || quickCategoryFilterFragment == null || !isAdded()) return;
                    quickCategoryFilterFragment.refreshData(searchCondition, tabBean);
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The back-to-top button hides itself, jumps the list to the top and posts a
        // ScrollPositionEvent with -1.
        if (v.getId() == R.id.iv_float_btn) {
            iv_float_btn.setVisibility(View.GONE);
            if (loadMoreRecyclerView != null) {
                loadMoreRecyclerView.scrollToPosition(0);
                EventBus.getDefault().post(new ScrollPositionEvent(-1));
            }
        }
        // The click is reported to analytics for every view, not only the button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * If data is already loaded, the anchors are inserted at once; otherwise addAttentionBrand
     * adds them after the next success.
     */
    public void setAttentionBrandList(List<TodayUpdateAttentionBean.BrandInfoBean> attentionBrandList) {
        this.attentionBrandList = attentionBrandList;
        addAttentionBrand();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Resets the inherited delayTime to 0 before the base class handles the visibility change.
        delayTime = 0;
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Closes the filter's quick popup only when the flag is true.
     */
    public void hideQuickFilterWindow(boolean refresh) {
        if (filterFragment != null && refresh)
            filterFragment.hideQuickPopup();
    }

    /**
     * The helper decides whether the quick image filter shows, using the loading panel, the list,
     * the current result and whether the load failed.
     */
    private void showQuickImageFilterWhenListEmpty(boolean error) {
        ListEmptyStateHelper.INSTANCE.updateQuickFilterVisibility(nest_loading, quickCategoryFilterFragment, loadMoreRecyclerView, productResult, error);
    }

}
