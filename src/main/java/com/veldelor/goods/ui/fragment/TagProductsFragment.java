/*
 * Shows a tag's products in a two-column staggered grid with pull-to-refresh, paging on scroll, a
 * filter bar child fragment, and an empty-state child fragment placed as the list header. Loads
 * start on first appearance, on a filter change, on pull-to-refresh and on load-more, and all go
 * through loadData. loadData builds the request from searchCondition, page and reqParam, and
 * stamps it with a sequence number so only the newest answer is applied. A successful answer is
 * merged into productResult and handed to the adapter and the filter fragment. An empty answer
 * switches once to recommended data and shows the empty fragment. Between attach and detach, an
 * event bus subscription puts newly added products at the top.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.ProductListBean;
import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.TagAddProductToTagActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity;
import com.veldelor.goods.ui.activity.wishlist.CreateWishDialog;
import com.veldelor.goods.ui.adapter.ProductListGridAdapter;
import com.veldelor.goods.ui.widget.GridSpaceDecoration;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.LoginUtil;
import com.veldelor.goods.util.PriceParser;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ProductResultFilter;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListEmptyStateHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.Map;

import api.ProductListApi;
import event.TagProductsAddedEvent;
import app.ui.refresh.RefreshHeaderHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 标签 品牌
 */
public class TagProductsFragment extends ProductAnimationBaseFragment implements SearchEmptyFragment.OnCreateWishChecklistListener {
    /**
     * Filter bar child fragment. It receives the tab data from each successful answer and the
     * request parameter map of each load.
     */
    private SearchBrandConditionFragment filterFragment;
    /**
     * Result accumulated across pages. The first successful answer becomes it, and later answers
     * are merged in through refreshResult, with isRefresh deciding whether they replace or append.
     */
    private ProductResultBean productResult;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private StaggeredGridLayoutManager manager;
    private GridSpaceDecoration stagGridItemDecoration;
    private ProductListGridAdapter productListAdapter;
    /**
     * The same object is handed to filterFragment when that fragment is created. loadData reads
     * sort, path and filter parameters from it on each request and does nothing while it is null.
     */
    private ProductSearchConditionBean searchCondition = new ProductSearchConditionBean();
    private String keySearchStr = "";
    /**
     * True from the start of a request until the matching callback runs. It blocks only load-more;
     * a refresh always goes ahead.
     */
    private boolean isLoading;
    /**
     * Incremented for every request. Each callback compares it with the value it captured.
     * Example: load-more for page 3 takes seq 5, then a refresh takes seq 6; the page 3 answer
     * sees 5 != 6 and returns without touching anything.
     */
    private int loadSeq;
    private boolean needFilter = true;
    /**
     * Passed to the filter fragment. Only the value 1 would enable the recommend title header in
     * initView.
     */
    private int refreshType = 10;
    private PtrFrameLayout refresh_layout;
    private ImageView iv_float_btn;
    private FrameLayout fl_filter_container, fl_fragment_container, fl_fragment_empty;
    private SearchEmptyFragment searchEmptyFragment;
    private String tagTitle = "";
    /**
     * Sent as the tag id when opening the add-product screen.
     */
    private long tagId;
    /**
     * ppath, sort and filter are copied into searchCondition once, on first appearance.
     */
    private String ppath = "";
    private String sort = "";
    private String tagSort = "";
    private String filter = "";

    /**
     * Stays true until a non-empty answer, a filter change or a pull-to-refresh. While it is true,
     * an empty or failed answer hides the filter bar.
     */
    private boolean isFirstLoad = true;
    private boolean isFirstAppear = true;
    /**
     * Sent unchanged with every request.
     */
    private String votePlace = "6-0";
    /**
     * When true, an empty list falls back to recommended data instead of the plain empty view.
     */
    private boolean isRecommendedType = true;
    /**
     * Set once the fallback is active, which makes the next request use page type 1002. A filter
     * change clears it.
     */
    private boolean isGetRecommendedData = false;
    private String tabName;
    /**
     * Paging value returned by the server and echoed back on the next request. It is cleared on
     * refresh and replaced from every non-null answer.
     */
    private String reqParam = "";
    /**
     * Last page successfully applied. Load-more asks for page + 1.
     */
    private int page = 0;
    /**
     * A page shorter than this ends automatic load-more, unless recommended mode lowers the
     * threshold to 4.
     */
    private int pageSize = 20;

    @Override
    public int getLayoutId() {
        return R.layout.frag_tag_product_list_child;
    }

    /**
     * Values go straight into fields; the arguments bundle carries none of them.
     */
    public static TagProductsFragment newInstance(long tagId, String tagTitle, String ppath, String tagSort, String tabName) {
        Bundle bundle = new Bundle();
        TagProductsFragment fragment = new TagProductsFragment();
        fragment.setArguments(bundle);
        fragment.tabName = tabName;
        fragment.tagSort = tagSort;
        fragment.ppath = ppath;
        fragment.tagId = tagId;
        fragment.tagTitle = tagTitle;
        return fragment;
    }

    /**
     * Current path filter of the condition, or "" when there is no condition. It is passed to the
     * wish dialog.
     */
    public String getFilterStr() {
        return searchCondition == null ? "" : searchCondition.getPPath();
    }


    /**
     * Adapter position of the first visible item in the first span, or 0 before the list exists.
     * The cast relies on the staggered manager installed by setLayoutManager.
     */
    public int getScrollPosition() {
        if (loadMoreRecyclerView == null) {
            return 0;
        }
        return ((StaggeredGridLayoutManager) loadMoreRecyclerView.getLayoutManager()).findFirstVisibleItemPositions(null)[0];
    }

    @Override
    public void initView() {
        super.initView();
        fragmentTitle = tabName;
        setEmptyText("当前标签下还没有宝贝~");
        setLoadViewSuccess();


        fl_filter_container = findView(R.id.fl_filter_container, FrameLayout.class);

        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        loadMoreRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);
        iv_float_btn = findView(R.id.iv_float_btn, ImageView.class);
        iv_float_btn.setOnClickListener(this);
        // Child fragment and this class share searchCondition. A condition change shows the
        // filter-specific empty text, leaves recommended mode and reloads from page 1 with a
        // progress dialog.
        filterFragment = SearchBrandConditionFragment.newInstance(searchCondition, refreshType, needFilter);
        filterFragment.hasSplitLine = false;
        getChildFragmentManager().beginTransaction().replace(R.id.fl_filter_container, filterFragment).commitAllowingStateLoss();
        filterFragment.setOnConditionChangeListener(new SearchBrandConditionFragment.ConditionChangeListener() {
            @Override
            public void onConditionChanged(ProductSearchConditionBean conditionBean) {
                setEmptyText("没有符合筛选条件的宝贝哦~");
                isFirstLoad = false;
                isGetRecommendedData = false;
                showProcessDialogMode();
                loadData(true);
            }
        });
        // Container that holds SearchEmptyFragment. It is shown when the list comes back empty in
        // recommended mode.
        fl_fragment_empty = (FrameLayout) findView(R.id.fl_fragment_empty);
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh counts as a later load, so an empty answer no longer hides the
                // filter bar.
                isFirstLoad = false;
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getContext(), refresh_layout);
        // No item animator, so notify calls redraw without change animations.
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setHasFixedSize(true);
        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        // The adapter is created here, and the field is assigned within the same expression.
        loadMoreRecyclerView.setAdapter(productListAdapter = new ProductListGridAdapter(getContext()));
        if (1 == refreshType) {
            productListAdapter.hasHeader = true;
            loadMoreRecyclerView.setHeaderEnable(true);
            loadMoreRecyclerView.setHeaderLayout(R.layout.header_list_recommend_title);
        }
        productListAdapter.setItemClickListener(new ProductListGridAdapter.OnProductItemClick() {
            @Override
            public void askForExplanation(ProductInfoBean product) {
            }

            @Override
            public void click(final ProductInfoBean productInfoBean, View ivProduct, int position) {
                // Rapid repeated taps are dropped before tracking and navigation.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                EventTracker.trackProductClick(TagProductsFragment.this, String.valueOf(productInfoBean.getProductId()));
                Bundle bundle = new Bundle();
                bundle.putLong("productId", productInfoBean.getProductId());
                gotoActivityWithAnimation(ProductDetailActivity.class, bundle, ivProduct, productInfoBean);
            }
        });
        productListAdapter.setItemVisibleListener(new ProductListGridAdapter.OnItemVisible() {
            // Page titles are read on the first visible item and reused for every later exposure
            // from this listener.
            private String pageTitle;
            private String prePageTitle;

            @Override
            public void onVisible(int position, ProductInfoBean productInfoBean) {
                if (pageTitle == null) {
                    pageTitle = getPageTitle();
                    prePageTitle = getPrePageTitle();
                }
                // Availability is logged as 0 for a sold product and 1 otherwise.
                ProductExposureLogger.getInstance().addExposure(
                        productInfoBean.getProductId(),
                        productInfoBean.isSold() ? 0 : 1,
                        0L,
                        productInfoBean.getExpId(),
                        productInfoBean.getRequestId(),
                        position,
                        pageTitle,
                        prePageTitle, "");
            }
        });
        loadMoreRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            // 滚动超过该位置后显示返回顶部按钮
            private int scrollThreshold = 4;

            @Override
            public void onScrollChange(RecyclerView recyclerView, int dx, int dy) {
                // The back-to-top button appears from position 4 onward. Near the top (position 0
                // or 1), span assignments are cleared so the two columns can be laid out again.
                int pos = getScrollPosition();
                iv_float_btn.setVisibility(pos >= scrollThreshold ? View.VISIBLE : View.GONE);
                if (pos <= 1 && manager != null) {
                    manager.invalidateSpanAssignments();
                }
            }
        });
        loadMoreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Span assignments are also cleared on every scroll state change.
                if (manager != null) {
                    manager.invalidateSpanAssignments();
                }
            }
        });
        // Must run before the decoration is used below, because it creates stagGridItemDecoration
        // and the layout manager.
        setLayoutManager();
        fl_fragment_container = (FrameLayout) findView(R.id.fl_fragment_container);
        initFragments();
        // From here on a header is enabled in adapter, decoration and list, whatever refreshType
        // is.
        productListAdapter.hasHeader = true;
        stagGridItemDecoration.setHasHeader(true);
        loadMoreRecyclerView.setHeaderEnable(true);
        ((ViewGroup) fl_fragment_container.getParent()).removeView(fl_fragment_container);
        // A view can have only one parent, so the empty-state container is detached from its
        // layout parent before it becomes the list header.
        loadMoreRecyclerView.addHeaderView(fl_fragment_container);

    }

    @Override
    public void loadData(final boolean isRefresh) {
        // Nothing loads without a condition. A load-more asked for while another request is in
        // flight is dropped. A refresh (a new filter) replaces the pending request, whose answer
        // is then ignored. Both callbacks clear isLoading.
        if (searchCondition == null) {
            return;
        }
        if (isLoading && !isRefresh) {
            return;
        }
        isLoading = true;
        final int seq = ++loadSeq;

        // A refresh always asks for page 1; a load-more after page 2 asks for page 3.
        final int pageNo = isRefresh ? 1 : page + 1;
        String sortType = searchCondition.getSortStr();
        // With no sort in the condition, tagSort is used. Sort rule "1" sends an empty sort value
        // but still sends the rule itself.
        sortType = TextUtils.isEmpty(sortType) ? tagSort : sortType;
        boolean defSort = TextUtils.equals(searchCondition.getSortRule(), "1");
        String sortValue = defSort ? "" : sortType;
        showProcessDialog();
        // 1002：推荐数据，1003：标签商品数据
        final int currentPageType = isRecommendedType && isGetRecommendedData ? 1002 : 1003;
        // The filter item parameter goes only with the first page; later pages send "0".
        String itemParam = pageNo == 1 ? searchCondition.getFilterItemParam() : "0";
        if (isRefresh) {
            // A refresh drops the previous paging value so page 1 starts fresh.
            reqParam = "";
        }
        Map<String, Object> params;
        // The returned parameter map is passed to filterFragment once the request is set up.
        params = ProductListApi.getInstance()
                .getProductList(reqParam, currentPageType, keySearchStr, sortValue, searchCondition.getSortRule(), searchCondition.getPPath(),
                        itemParam, "", "", votePlace,
                        "0", "", "", null, pageNo, pageSize, null, new HttpCallback<ProductResultBean>(this) {
                            @Override
                            public void onSuccess(final Result<ProductResultBean> response) {
                                // Answers to superseded requests are ignored, and isLoading is
                                // left to the newer request.
                                if (seq != loadSeq) return;
                                Result<ProductResultBean> filtered = ProductResultFilter.INSTANCE.filter(response);
                                // isLoading is cleared before anything below, so the nested
                                // loadData(true) for recommendations leaves it set for its own
                                // request.
                                isLoading = false;
                                hideProcessDialog();
                                // page advances only on success, so a failed load-more retries the
                                // same page number.
                                page = pageNo;
                                ProductResultBean data = filtered.getData();
                                if (productResult == null) {
                                    productResult = data;
                                } else {
                                    productResult.refreshResult(data, isRefresh);
                                }
                                // Tabs go to the filter bar only when the answer carries data. The
                                // page number lets the filter fragment tell the first page from
                                // later ones.
                                if (filterFragment != null && data != null) {
                                    filterFragment.setFilterTabData(data.getTabs(), data.getFastTabs(), page);
                                    filterFragment.setCurreIsLike(currentPageType == 1002);
                                }
                                if (data != null) {
                                    reqParam = data.getReqParam();
                                    reenderQuickImageFilter(data.getFastImageTab());
                                }
                                // Guarantees a non-null result for the list and size checks below,
                                // even when both the stored and the returned data were null.
                                if (productResult == null) {
                                    productResult = new ProductResultBean();
                                }
                                // End-of-list threshold. Example: a refresh in tag mode returning
                                // 12 items gives 12 < 20, so auto load-more turns off and the
                                // no-more footer shows. In recommended mode, 4 or more items keep
                                // load-more on.
                                int begin = isGetRecommendedData ? 4 : pageSize;
                                productListAdapter.setData(productResult.getList());
                                if (isRefresh) {
                                    loadMoreRecyclerView.setLoadingMore(false);
                                    loadMoreRecyclerView.notifyDataChanged();
                                    // After a refresh, the checks use the whole merged list.
                                    loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.size(productResult.getList()) >= begin);
                                    loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(productResult.getList()) < begin);
                                    loadMoreRecyclerView.smoothScrollToPosition(0);
                                } else {
                                    // After a load-more, only the size of the page just returned
                                    // decides whether more can load.
                                    loadMoreRecyclerView.notifyMoreFinish(data != null && ListUtils.size(data.getList()) >= begin);
                                    loadMoreRecyclerView.setEnableNoMoreFooter(data != null && ListUtils.size(data.getList()) < begin);
                                }
                                // Stops the pull-to-refresh header on success as well as on error.
                                onRefreshComplete();
                                if (ListUtils.isEmpty(productResult.getList())) {
                                    if (isRecommendedType) {
                                        // The switch to recommended data and its reload happen
                                        // only on the first empty answer. If recommended data is
                                        // also empty, no further reload follows, so there is no
                                        // loop.
                                        boolean firstSwitch = !isGetRecommendedData;
                                        isGetRecommendedData = true;
                                        fl_fragment_empty.setVisibility(View.VISIBLE);
                                        searchEmptyFragment.setCurrentIsVisible(true);
                                        if (firstSwitch) {
                                            loadData(true);
                                        }
                                    } else {
                                        setLoadViewEmpty();
                                    }
                                    // An empty first load hides the filter bar, since there is
                                    // nothing to filter.
                                    if (isFirstLoad) {
                                        fl_filter_container.setVisibility(View.GONE);
                                    }
                                } else {
                                    // The empty fragment is hidden only in tag mode with items. In
                                    // recommended mode it stays above the recommended products.
                                    if (isRecommendedType && !isGetRecommendedData && fl_fragment_empty.getVisibility() == View.VISIBLE) {
                                        fl_fragment_empty.setVisibility(View.GONE);
                                        searchEmptyFragment.setCurrentIsVisible(false);
                                    }
                                    setLoadViewSuccess();
                                    fl_filter_container.setVisibility(View.VISIBLE);
                                    isFirstLoad = false;
                                }
                                // The quick image filter's visibility is recomputed after every
                                // success, with error false.
                                showQuickImageFilterWhenListEmpty(false);
                            }

                            @Override
                            public void doError(Result<ProductResultBean> t) {
                                // A stale error is ignored just like a stale success.
                                if (seq != loadSeq) return;
                                if (isFirstLoad) {
                                    fl_filter_container.setVisibility(View.GONE);
                                }
                                hideProcessDialog();
                                setLoadViewFail();
                                isLoading = false;
                                // Clears the load-more spinner so the user can retry.
                                loadMoreRecyclerView.setLoadingMore(false);
                                onRefreshComplete();
                                showQuickImageFilterWhenListEmpty(true);
                            }
                        });
        if (filterFragment != null) {
            filterFragment.setRequestParams(params);
        }
    }


    private void setLayoutManager() {
        stagGridItemDecoration = new GridSpaceDecoration();
        // Two vertical columns. GAP_HANDLING_NONE stops the manager from shifting items to fill
        // gaps by itself, which is why the scroll listeners clear span assignments.
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(manager);
        loadMoreRecyclerView.addItemDecoration(stagGridItemDecoration);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach, so events also arrive while the view is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(TagProductsAddedEvent event) {
        List<ProductListBean> list = event.getList();
        if (!ListUtils.isEmpty(list)) {
            if (productListAdapter != null) {
                productListAdapter.addToTop(list);
                loadMoreRecyclerView.notifyDataChanged();
                loadMoreRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    private void initFragments() {
        // Runs only while attached. The empty fragment is created and added at most once.
        if (isAdded()) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (searchEmptyFragment == null) {
                searchEmptyFragment = SearchEmptyFragment.newInstance();
                searchEmptyFragment.showEmpHeadView();
                searchEmptyFragment.setOnCreateWishChecklistLinsener(this);
                transaction.add(R.id.fl_fragment_empty, searchEmptyFragment);
                if (!transaction.isEmpty()) {
                    // commitNow applies the add synchronously rather than queuing it, even after
                    // state has been saved.
                    transaction.commitNowAllowingStateLoss();
                }
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {

        // Back-to-top hides its own button and jumps without animation. The scroll listener shows
        // the button again past position 4.
        if (v.getId() == R.id.iv_float_btn) {
            iv_float_btn.setVisibility(View.GONE);
            if (loadMoreRecyclerView != null) {
                loadMoreRecyclerView.scrollToPosition(0);
            }
        }
        // The click is tracked for every view, not only the float button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onRefreshComplete() {
        if (refresh_layout == null || loadMoreRecyclerView == null) {
            return;
        }
        // Posted to the list's queue, so the header finishes after the current pass of list
        // updates.
        loadMoreRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                refresh_layout.refreshComplete();
            }
        });
    }


    @Override
    protected void onFragmentAppear() {
        super.onFragmentAppear();
        // Only the first appearance seeds the condition from sort, ppath and filter and starts the
        // initial refresh. Later appearances keep the loaded list.
        if (isFirstAppear) {
            isFirstAppear = false;
            searchCondition.setSortType(PriceParser.parseSortType(sort));
            searchCondition.setSearchResultPath(ppath);
            searchCondition.setFilter(filter);
            loadData(true);
        }
    }

    /**
     * Ignored until the view exists.
     */
    public void setRefreshLayoutEnable(boolean enable) {
        if (refresh_layout == null) {
            return;
        }
        refresh_layout.setEnabled(enable);
    }

    @Override
    public String getPageTitle() {
        return tagTitle;
    }

    @Override
    public void onCreateWishChecklistL() {
        openCreateWishDialog();
    }

    public void addMyProduct(String productType) {
        // Logged-out users are sent to login instead.
        if (!UserPrefs.isLoggedIn()) {
            LoginUtil.goToLogin(false);
            return;
        }
        gotoAddMyProduct(productType);
    }

    private void gotoAddMyProduct(String productType) {
        // A null button means the views are not created, so nothing opens.
        if (iv_float_btn == null) {//UI是dead状态
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("tagId", tagId);
        // The product type passed in is sent as the title, not tagTitle.
        bundle.putString("tagTitle", productType);
        gotoActivityWithBundle(TagAddProductToTagActivity.class, bundle);
    }

    /**
     * Requires login. Any exception while building or showing the dialog is caught and dropped.
     */
    private void openCreateWishDialog() {
        try {
            if (!checkLogin()) {
                LoginUtil.goToLogin(false);
            } else {
                EventTracker.trackCreateWish();
                CreateWishDialog createWishDialog = new CreateWishDialog((BaseActivity) getActivity(), keySearchStr, getFilterStr(), null);
                createWishDialog.show();
            }

        } catch (Exception e) {

        }


    }

    private void reenderQuickImageFilter(FilterTabBean fastImageTab) {
        // Returns quietly unless the adapter, list, non-empty fast tabs and quick filter fragment
        // all exist and the fragment is attached.
        try {
            if (productListAdapter == null || loadMoreRecyclerView == null || fastImageTab == null || ListUtils.isEmpty(fastImageTab.getTabs())
                    || quickCategoryFilterFragment == null || !isAdded()) {
                return;
            }
            quickCategoryFilterFragment.refreshData(searchCondition, fastImageTab);
        } catch (Exception e) {

        }
    }

    /**
     * Quick image filter fragment. It is refreshed with the fast image tabs of each non-null
     * answer.
     */
    private QuickImageFilterFragment quickCategoryFilterFragment;

    private void showQuickImageFilterWhenListEmpty(boolean error) {
        // Visibility is decided by the helper from the loading layout, the list, the accumulated
        // result and the error flag.
        ListEmptyStateHelper.INSTANCE.updateQuickFilterVisibility(loadingStatusLayout, quickCategoryFilterFragment, loadMoreRecyclerView, productResult, error);
    }

}
