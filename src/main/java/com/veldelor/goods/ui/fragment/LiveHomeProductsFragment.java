/*
 * Shows products in a two-column staggered grid that is fetched page by page through
 * ProductListApi, with a child filter fragment above it and a quick image filter that can move
 * into the list header. Pull-to-refresh, filter changes and the load-more footer all go through
 * loadData, and isLoading lets only one request run at a time. A filter change made during a
 * request sets pendingRefresh; when that request's callback arrives, it drops the response and
 * starts again from page one. Successful pages build up in productResult, whose list feeds the
 * adapter, while reqParam carries a value from each response into the next request.
 */
package com.veldelor.goods.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import api.ProductListApi;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;
import com.veldelor.goods.ui.adapter.ProductListGridAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.StaggeredItemDecoration;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ScrollTopMarginHelper;
import com.veldelor.goods.util.WebRouter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import app.ui.refresh.RefreshHeaderHelper;

import java.util.Map;

/**
 * 首页进来的商品列表
 */
public class LiveHomeProductsFragment extends ProductAnimationBaseFragment {
    /**
     * Values for refreshType; getPageTitle tests only TYPE_LIVING, so any other value gets the
     * second title.
     */
    public static final int TYPE_LIVING = 135425;
    public static final int TYPE_ORDER = 135426;
    /**
     * Read in initView and again after every finished load to turn the pull-to-refresh frame on or
     * off.
     */
    public boolean pullRefreshEnable = true;
    private NestedScrollView nest_loading;
    private FrameLayout fl_filter_container;
    /**
     * Path given to newInstance; beforeInitView copies it into searchCondition as the search
     * result path.
     */
    private String paramPPath;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private ImageView iv_float_btn;
    private ProductListGridAdapter productListAdapter;
    /**
     * Called after each finished request, on success or error, but not when a queued refresh
     * restarts the load instead.
     */
    private DataLoadOkListener onDataLoadOkListener;
    private StaggeredItemDecoration stagGridItemDecoration;
    private StaggeredGridLayoutManager manager;
    private static final int SPAN_COUNT = 2;
    /**
     * One of the TYPE_ constants; it is passed to both filter fragments and picks the page title.
     */
    private int refreshType;
    private PtrFrameLayout refresh_layout;
    /**
     * Holder for the quick image filter; addQuickImageFilter detaches it from its layout parent
     * and reuses it as the list header.
     */
    private FrameLayout fl_fragment_quick;

    /**
     * The arguments are stored in plain fields, not in a Bundle. When isListEmbed is true, the
     * quick filter is hidden in the filter bar and is never created here.
     */
    public static LiveHomeProductsFragment newInstance(String pPath, int type, boolean isListEmbed) {
        LiveHomeProductsFragment fragment = new LiveHomeProductsFragment();
        fragment.paramPPath = pPath;
        fragment.refreshType = type;
        fragment.isListEmbed = isListEmbed;
        return fragment;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    /**
     * These read the sort, category path and filter from searchCondition, which is the same object
     * handed to the filter fragment at creation.
     */
    private String getSort() {
        return searchCondition.getSortStr();
    }

    private String getPPath() {
        return searchCondition.getPPath();
    }

    private String getFilter() {
        return searchCondition.getFilterItemParam();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_livehome_products;
    }

    public void setOnDataLoadOkListener(DataLoadOkListener l) {
        this.onDataLoadOkListener = l;
    }

    private SearchBrandConditionFragment filterFragment;
    private QuickImageFilterFragment quickCategoryFilterFragment;

    private boolean isListEmbed;

    @Override
    public void initView() {
        super.initView();
        // Replaced by a filter-specific empty text once the user changes a condition.
        setEmptyText("没有找到商品哦~");

        nest_loading = findView(R.id.nest_loading, NestedScrollView.class);
        fl_filter_container = findView(R.id.fl_filter_container, FrameLayout.class);

        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        refresh_layout.setEnabled(pullRefreshEnable);
        loadMoreRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);

        iv_float_btn = findView(R.id.iv_float_btn, ImageView.class);
        // The fragment handles this click in onClick, which scrolls to the top.
        iv_float_btn.setOnClickListener(this);

        fl_fragment_quick = (FrameLayout) findView(R.id.fl_fragment_quick);

        // Child fragments are created only while the fragment is added; if it is not, this call
        // does nothing.
        initFragments();

        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Starts the reload 300 ms after the gesture. Clearing isFirstLoad means a failed
                // or empty pull refresh keeps the filter bar visible.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isFirstLoad = false;
                        loadData(true);
                    }
                }, 300);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                // Refresh is refused while a request is in flight. The scroll-up check uses the
                // recycler view instead of the content view passed in, so a pull starts only when
                // the grid is at its top.
                return !isLoading && super.checkCanDoRefresh(frame, loadMoreRecyclerView, header);
            }
        });
        RefreshHeaderHelper.attachHeader(getContext(), refresh_layout);

        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setHasFixedSize(true);
        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        // Footer trigger for the next page; loadData ignores it while another request is still
        // running.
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
            public void askForExplanation(ProductInfoBean bean) {

            }

            @Override
            public void click(ProductInfoBean productInfoBean,View view, int pos) {
                // Drops rapid repeat taps. The click is tracked with the id, name, price and a
                // sold or on-sale label before the detail page opens.
                if (ClickUtils.isFastDoubleClick()) return;
                AnalyticsTracker.trackLiveProdListClick(LiveHomeProductsFragment.this,String.valueOf(productInfoBean.getId()), productInfoBean.getName(), productInfoBean.getPrice(), productInfoBean.isSold() ? "已售" : "在售");
                WebRouter.INSTANCE.openProductDetail(requireContext(), productInfoBean.getId() + "");
            }
        });
        productListAdapter.setItemVisibleListener(new ProductListGridAdapter.OnItemVisible() {
            // Both titles are read on the first exposure and then cached for every later one.
            private String title,prevTitle;
            @Override
            public void onVisible(int position, ProductInfoBean productInfoBean) {
                if(title==null){
                    title = getPageTitle();
                    prevTitle = getPrePageTitle();
                }
                // The second argument is 1 for items not sold and 0 for sold ones; position is the
                // adapter position passed to onVisible.
                ProductExposureLogger.getInstance().recordExposureWithId(
                        productInfoBean.getId(),
                        !productInfoBean.isSold() ? 1 : 0,
                        0L,
                        position,
                        title,
                        prevTitle
                );
            }
        });


        loadMoreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The float button stays hidden for first visible positions 0 through 3 and appears
            // from 4 on.
            private int scrollThreshold = 4;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // One slot per span, filled with the first completely visible position in that
                    // column.
                    int[] lastPositions = new int[manager.getSpanCount()];
                    manager.findFirstCompletelyVisibleItemPositions(lastPositions);
                    boolean hasHeader = productListAdapter!=null && productListAdapter.hasHeader;
                    // When the grid settles at the top, span assignments are recomputed; for
                    // example, columns reporting [0, 1] trigger it, and so does [0, 2] when a
                    // header is present.
                    if (lastPositions[0] == 1 || lastPositions[1] == 1
                            || (hasHeader && (lastPositions[0] == 0 || lastPositions[1] == 0))) {  // 顶行第一个是header吧  (在回到顶部的时候刷新)
                        manager.invalidateSpanAssignments();
                    }

                    // Uses only the first visible position of the first column.
                    int firstVisibleItem = getScrollPosition();
                    iv_float_btn.setVisibility(firstVisibleItem < scrollThreshold ? View.GONE : View.VISIBLE);

                }
            }
        });

        // Called last, so manager stays null until initView finishes; the scroll listener reads it
        // only on later scroll events.
        setLayoutManager();
    }

    private void setLayoutManager() {
        stagGridItemDecoration = new StaggeredItemDecoration();
        manager = new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE, the layout does not move items to close column gaps by itself;
        // the scroll listener re-assigns spans near the top instead.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(manager);
        loadMoreRecyclerView.addItemDecoration(stagGridItemDecoration);
    }

    /**
     * Each child fragment is created once per instance: null checks skip those already made, and a
     * commit happens only if something was added. Exceptions are caught and ignored, leaving the
     * containers as they were.
     */
    private void initFragments() {
        try {
            if (isAdded()) {
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                if (filterFragment == null) {
                    filterFragment = SearchBrandConditionFragment.newInstance(searchCondition,refreshType);

                    if(isListEmbed){
                        filterFragment.setShowQuickFilter(false);
                    }

                    // votePlace and hasFilterSplitLine are copied at creation, so changing them
                    // later does not reach the filter fragment.
                    filterFragment.votePlace = votePlace;
                    filterFragment.hasSplitLine = hasFilterSplitLine;
                    filterFragment.setOnConditionChangeListener(new SearchBrandConditionFragment.ConditionChangeListener() {
                        @Override
                        public void onConditionChanged(ProductSearchConditionBean condition) {
                            setEmptyText("没有符合筛选条件的商品哦~");
                            isFirstLoad = false;
                            // If a request is running, loadData below returns at once;
                            // pendingRefresh makes that request's callback drop its result and
                            // start this refresh instead.
                            if (isLoading) pendingRefresh = true;
                            showProcessDialogMode();
                            loadData(true);
                        }
                    });
                    transaction.replace(R.id.fl_filter_container, filterFragment);
                }
                // When not embedded it is created here, so addQuickImageFilter later only
                // refreshes it, creating one only if it is still null.
                if (quickCategoryFilterFragment == null && !isListEmbed){
                    quickCategoryFilterFragment = QuickImageFilterFragment.newInstance(refreshType);
                    transaction.replace(R.id.fl_fragment_quick, quickCategoryFilterFragment);
                }
                if (!transaction.isEmpty()) {
                    // Lets the commit go through even after the host has saved its state.
                    transaction.commitAllowingStateLoss();
                }
            }
        } catch (Exception e) {
        }
    }

    public void closePapupWindow() {
        if (filterFragment != null) {
            filterFragment.closePopupWindow();
        }
    }

    /**
     * Last page number that loaded successfully; it is 0 before any success, so the first
     * load-more asks for page 1.
     */
    private int page;
    private int pageSize = 20;
    private ProductSearchConditionBean searchCondition = new ProductSearchConditionBean();
    /**
     * isLoading stops loadData from overlapping requests; isLoadData turns true after the first
     * success; pendingRefresh marks a refresh that was asked for during a request.
     */
    private boolean isLoading, isLoadData, pendingRefresh;
    /**
     * Stays true until the first finished load or a user-driven refresh; while true, an empty or
     * failed result hides the filter bar.
     */
    private boolean isFirstLoad = true;

    /**
     * Called first in both callbacks. It resets isLoading before calling loadData, since loadData
     * would otherwise return at once, and its true result tells the caller to skip the stale
     * response.
     */
    private boolean restartIfPending() {
        if (!pendingRefresh) return false;
        pendingRefresh = false;
        isLoading = false;
        loadData(true);
        return true;
    }

    @Override
    public void beforeInitView() {
        searchCondition.setSearchResultPath(paramPPath);
    }

    public boolean loadAble() {
        return isLoadData;
    }

    @Override
    public void loadData(final boolean isRefresh) {
        if(searchCondition==null){
            return;
        }
        // A call made while a request is outstanding is ignored, so a load-more triggered by
        // scrolling cannot overlap a refresh.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // A refresh asks for page 1; otherwise it asks for the page after the last success, e.g.
        // page 3 after page 2 has loaded.
        int pageNum = isRefresh ? 1 : page + 1;
        // The real filter is sent only with page 1; every later page sends "0" in its place.
        String filter = pageNum == 1 ? getFilter() : "0";
        if (isRefresh) {
            // A refresh drops the value carried over from earlier responses, so page 1 is
            // requested without it.
            reqParam = "";
        }

        Map<String, Object> requestParams = ProductListApi.getInstance().getProductList(
                reqParam,
                1003,
                "",
                getSort(),
                searchCondition.getSortRule(),
                getPPath(),
                filter,
                "", "",
                getVotePlaceParam(), getPutType(),
                "", "", null, pageNum, pageSize, null,
                new ResultCallback<ProductResultBean>(this) {

                    @Override
                    public void doError(Result<ProductResultBean> result) {
                        if (restartIfPending()) return;

                        // Only a failure on the first load hides the filter bar; later failures
                        // leave it as it is.
                        if (isFirstLoad)
                            fl_filter_container.setVisibility(View.GONE);

                        hideProcessDialog();
                        setLoadViewFail();
                        isLoading = false;
                        loadMoreRecyclerView.setLoadingMore(false);
                        // Ends the refresh header and re-applies pullRefreshEnable on a later pass
                        // of the main thread.
                        fl_filter_container.post(new Runnable() {
                            @Override
                            public void run() {
                                refresh_layout.refreshComplete();
                                refresh_layout.setEnabled(pullRefreshEnable);
                            }
                        });

                        // Passes true on error; the helper also receives the current
                        // productResult.
                        showQuickImageFilterWhenListEmpty(true);

                        if (onDataLoadOkListener != null)
                            onDataLoadOkListener.onDataLoadOk2();
                    }

                    @Override
                    public void onSuccess(Result<ProductResultBean> result) {
                        if (restartIfPending()) return;
                        isLoading = false;
                        isLoadData = true;
                        hideProcessDialog();
                        // page advances only on success, so after a failed load-more the next
                        // attempt asks for the same page again.
                        page = pageNum;
                        ProductResultBean bean = result.getData();
                        // The first response becomes productResult itself; later ones go through
                        // refreshResult, which is told whether this load was a refresh.
                        if (productResult == null) {
                            productResult = bean;
                        } else {
                            productResult.refreshResult(bean, isRefresh);
                        }
                        if(filterFragment!=null && bean!=null){
                            filterFragment.test();
                        }

                        if (bean != null) {
                            // This response's reqParam is sent with the next request, and its
                            // quick image tabs, if any, are set up as a list header.
                            reqParam = bean.getReqParam();
                            addQuickImageFilter(bean.getFastImageTab());
                        }
                        // Makes sure productResult is not null for the list checks below, even
                        // when the first response carried no data.
                        if (productResult == null) productResult = new ProductResultBean();

                        if (isRefresh) {
                            loadMoreRecyclerView.setLoadingMore(false);
                            loadMoreRecyclerView.resetLoadMoreState();
                            // After a refresh, auto load-more stays on only when at least 20
                            // (pageSize) items are in the list; with 12 items it turns off and the
                            // no-more footer is shown.
                            loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.getSize(productResult.getList()) >= pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.getSize(productResult.getList()) < pageSize);
                            loadMoreRecyclerView.smoothScrollToPosition(0);
                        } else {
                            // For a later page, only the new page is checked: a full page of 20
                            // keeps loading on, while a short or missing one ends it.
                            loadMoreRecyclerView.notifyMoreFinish(bean != null && ListUtils.getSize(bean.getList()) >= pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(bean != null && ListUtils.getSize(bean.getList()) < pageSize);
                        }
                        fl_filter_container.post(new Runnable() {
                            @Override
                            public void run() {
                                refresh_layout.refreshComplete();
                                refresh_layout.setEnabled(pullRefreshEnable);
                            }
                        });
                        // Emptiness is judged on the whole accumulated list, so an empty later
                        // page still leaves the loaded items on screen.
                        if (ListUtils.isEmpty(productResult.getList())) {
                            setLoadViewEmpty();

                            if (isFirstLoad)
                                fl_filter_container.setVisibility(View.GONE);

                        } else {
                            productListAdapter.setData(productResult.getList());
                            setLoadViewSuccess();
                            fl_filter_container.setVisibility(View.VISIBLE);
                        }
                        isFirstLoad = false;

                        showQuickImageFilterWhenListEmpty(false);

                        if (onDataLoadOkListener != null)
                            onDataLoadOkListener.onDataLoadOk2();
                    }
                });
        // Reached only when a request was actually started, because a busy call returned earlier.
        if(filterFragment!=null){
            filterFragment.setRequestParams(requestParams);
        }

    }

    /**
     * Returns the first visible position of the first column, or 0 before the view exists; the
     * cast expects the staggered manager set in setLayoutManager.
     */
    public int getScrollPosition(){
        if(loadMoreRecyclerView==null){
            return 0;
        }
        return ((StaggeredGridLayoutManager) loadMoreRecyclerView.getLayoutManager())
                .findFirstVisibleItemPositions(null)[0];
    }

    @Override
    public void setLoadViewLoading() {
        super.setLoadViewLoading();
        nest_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadViewEmpty() {
        super.setLoadViewEmpty();
        nest_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadViewSuccess() {
        super.setLoadViewSuccess();
        // The loading view is hidden after 50 ms, and only if the activity is not being destroyed
        // by then.
        nest_loading.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!getGetAcitivityIsDestroy()) {
                    nest_loading.setVisibility(View.GONE);
                }
            }
        }, 50);
    }

    @Override
    public void setLoadViewFail() {
        super.setLoadViewFail();
        nest_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_float_btn) {
            // The button hides at once; the scroll listener shows it again only when a later
            // scroll settles at position 4 or beyond.
            iv_float_btn.setVisibility(View.GONE);
            scrollToTop();
        }
    }

    public void scrollToTop() {
        if(loadMoreRecyclerView!=null) {
            loadMoreRecyclerView.scrollToPosition(0);
        }
    }

    /**
     * Callback run after each completed load attempt, whether it succeeded or failed.
     */
    public interface DataLoadOkListener {
        void onDataLoadOk2();
    }

    private ProductResultBean productResult;
    /**
     * Value from the last response, sent back as the first request parameter; it is reset to empty
     * on refresh.
     */
    private String reqParam = "";
    /**
     * Sent with each request and also used by getPutType to choose the put type.
     */
    public String votePlace = "";
    public boolean hasFilterSplitLine = true;

    private void showQuickImageFilterWhenListEmpty(boolean show) {
        ScrollTopMarginHelper.INSTANCE.applyTopMargin(
                nest_loading,
                quickCategoryFilterFragment,
                loadMoreRecyclerView,
                productResult,
                show);
    }

    /**
     * When the response has tabs, the quick filter container moves into the list as a header, the
     * item decoration includes edges, and the adapter marks that it has a header, which the scroll
     * listener checks. The quick filter fragment is created or refreshed once the header view
     * exists. Exceptions are caught and ignored.
     */
    private void addQuickImageFilter(final FilterTabBean tab) {
        try {
            if (productListAdapter != null && loadMoreRecyclerView != null) {
                if (tab != null && !ListUtils.isEmpty(tab.getTabs())) {
                    productListAdapter.hasHeader = true;
                    stagGridItemDecoration.setIncludeEdge(true);
                    loadMoreRecyclerView.setHeaderEnable(true);
                    ((ViewGroup) fl_fragment_quick.getParent()).removeView(fl_fragment_quick);


                    // Added only after being removed from its old parent, since an Android view
                    // can have only one parent at a time.
                    loadMoreRecyclerView.addHeaderView(fl_fragment_quick);
                    loadMoreRecyclerView.setHeaderCreateCallback(new LoadMoreRecyclerView.HeaderCreateCallback() {

                        @Override
                        public void onHeaderCreate(View header) {
                            // Embedded lists never get the quick filter fragment, not even in the
                            // header.
                            if (!isListEmbed){
                                if (header != null && quickCategoryFilterFragment == null && isAdded()) {
                                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                                    quickCategoryFilterFragment = QuickImageFilterFragment.newInstance(searchCondition, tab, refreshType);
                                    transaction.replace(R.id.fl_fragment_quick, quickCategoryFilterFragment).commit();
                                } else if (header != null && quickCategoryFilterFragment != null && isAdded()) {
                                    quickCategoryFilterFragment.refreshData(searchCondition, tab);
                                }
                            }
                        }
                    });


                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.delayTime = 0;//标记不需要延迟
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public String getPageTitle() {
        // Any refreshType other than TYPE_LIVING gets the second title.
        return TYPE_LIVING == refreshType ? "正在直播" : "预约看货";
    }

    /**
     * votePlace "4-0" gives "1", "1-" gives "2", and any other value gives "0".
     */
    public String getPutType() {
        if (TextUtils.equals(votePlace, "4-0")){
            return "1";
        }else if (TextUtils.equals(votePlace, "1-")){
            return "2";
        }else{
            return "0";
        }
    }
    public String getVotePlaceParam() {
        return votePlace;
    }
}
