/*
 * Shows a two-column staggered product grid with a filter bar, a quick image filter, an
 * empty-state panel and an optional bag header. Pull-to-refresh, load-more and filter changes all
 * go through loadData. loadData picks a request type from the entry type and sends the request
 * through CommodityViewModel LiveData or ProductListApi. Every result ends in loadDataSucess,
 * which merges pages, sets the footer state and can switch once to recommendation data, or in
 * loadError. Fields such as layoutType, layoutOffsetTop, votePlace and pullRefreshEnable are read
 * during view setup, so set them before the view is created. EventBus registration runs from
 * beforeInitView to onDestroyView.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.bean.BuyTabBean;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.bean.SearchParamsBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.mvvm.viewmodel.CommodityViewModel;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.wishlist.BaseWishListRemindActivity;
import com.veldelor.goods.ui.activity.wishlist.CreateWishDialog;
import com.veldelor.goods.ui.adapter.ProductListGridAdapter;
import com.veldelor.goods.ui.widget.GridSpaceDecoration;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListEmptyStateHelper;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.LoginUtil;
import com.veldelor.goods.util.ProductResultHelper;
import com.veldelor.goods.util.ProductRouter;

import event.AppBarCollapseEvent;
import event.HeaderLoadEvent;
import event.RefreshEvent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;


import page.scroll.FirstPageScrollHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

import api.ProductApi;
import api.ProductListApi;

import listener.SearchBurialListener;

import app.ui.refresh.RefreshHeaderHelper;

/**
 * Implements the empty-panel callback so that SearchEmptyFragment can open the create-wish dialog
 * through onCreateWishChecklistL.
 */
public class SearchFilterCommonFragment extends ProductAnimationBaseFragment
        implements SearchEmptyFragment.OnCreateWishChecklistListener {
    /**
     * getLayoutId picks the search layout only for LAYOUT_TYPE_SEARCH. The app bar listener
     * records verticalOffset only for LAYOUT_TYPE_COMMON.
     */
    public static final int LAYOUT_TYPE_COMMON=0;
    public static final int LAYOUT_TYPE_SEARCH=1;
    private AppBarLayout appbar;
    private NestedScrollView nest_loading;
    private ProductListGridAdapter productListAdapter;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    /**
     * Lets only one request run at a time. loadData sets it, loadDataSucess and loadError clear
     * it, and checkCanDoRefresh refuses a pull while it is true.
     */
    private boolean isLoading;
    private StaggeredGridLayoutManager manager;
    private GridSpaceDecoration stagGridItemDecoration;
    private SearchBrandConditionFragment filterFragment;
    private QuickImageFilterFragment quickCategoryFilterFragment;
    private SearchEmptyFragment searchEmptyFragment;

    /**
     * Taken from the raw page-1 response and merged into later keyword-search (1003) requests.
     */
    private Map<String, String> extReqParam;
    private FrameLayout fl_filter_container, fl_fragment_container;
    private PtrFrameLayout refresh_layout;
    private View header_holder;
    private ImageView iv_float_btn;
    /**
     * Set by checkEnterPagerType when the entry type is one of 1001 to 1008. Only these entries
     * fall back to recommendation data on an empty result.
     */
    private boolean isRecommendedType = false;
    private int abSource;
    /**
     * Becomes true when a recommended-type entry gets an empty list. It then turns the request
     * type into 1002 and changes the exposure label. A filter change resets it.
     */
    private boolean isGetRecommendedData = false;
    private String keySearchStr;

    //开启下拉刷新
    public boolean pullRefreshEnable = true;
    /**
     * The same instance is passed to the condition filter fragment and to the quick image filter.
     * beforeInitView seeds it from searchParams.
     */
    private final ProductSearchConditionBean searchCondition = new ProductSearchConditionBean();

    private static final int SPAN_COUNT = 2;
    private FrameLayout fl_fragment_empty;

    /**
     * With the default "1009", the entry is not in the 1001–1008 list and matches none of 1008,
     * 1010 or 1011. getRequestType therefore yields 1003, or 1001 when isChannel is set.
     */
    private String mEntryType = "1009";
    private SearchParamsBean searchParams;
    /**
     * Last AppBarLayout offset recorded in the common layout. It is 0 when fully expanded and
     * negative when collapsed. Pull-to-refresh needs it to be 0.
     */
    private int verticalOffset;
    private FirstPageScrollHandler firstPageScrollHandler;
    private CommodityViewModel mCommodityViewModel;
    /**
     * Token copied from each response's getReqParam and sent back to ProductListApi with the next
     * page. It is cleared on refresh so page 1 starts fresh.
     */
    private String reqParam = "";
    private SearchBurialListener mSearchBurialLinsener;
    /**
     * Last page that loaded successfully. Load-more asks for page + 1, and refresh asks for 1.
     */
    private int page;
    /**
     * A page with fewer items than this is taken as the last one, unless recommendation mode
     * lowers the threshold to 1.
     */
    private final int pageSize = 20;
    /**
     * Extra pairs that are sent only in the ProductListApi branch of loadData.
     */
    private Map<String, String> mRedundantPar = new HashMap<>();;
    public void addRedundantPar(String key, String value) { mRedundantPar.put(key, value); }
    private BagHeaderFragment bagHeaderFragment;
    private String tabName = "";
    private int tabCategory;
    /**
     * When true, the success view waits for both the list and a HeaderLoadEvent for this tab's
     * category. headerRequestComplete records the second of these.
     */
    private boolean hasHeader;
    private boolean headerRequestComplete;
    public int layoutOffsetTop;
    private ProductResultBean productResult; //商品列表数据
    public String keySearchType;  //搜索关键词的来源类型
    public String trackEventName;
    public String votePlace = ""; //埋点使用
    public String customTrackParam = "";
    private final boolean needFilter = true;
    public String filterBrandName;
    private String customDefaultFilterName;
    /**
     * Set by each list outcome. HeaderLoadEvent uses it to decide whether the list is already
     * shown.
     */
    private boolean loadSuccess = true;


    private DataLoadListener onDataLoadListener;
    /**
     * While true, an empty or failed load hides the filter bar. It is cleared after a non-empty
     * result, a pull-to-refresh or a filter change.
     */
    private boolean isFirstLoad = true;
    private listener.OnScrollListener onScrollListener;
    public int layoutType;
    public boolean defaultLoading = true;
    private BuyTabBean buyTab; //用于loadData
    private boolean isFilter = false;
    public boolean isChannel = false;
    /**
     * Passed to the condition filter fragment and the quick filter. The tab-based factory sets it
     * to the tab category.
     */
    private int refreshType;

    /**
     * Builds a fragment for a keyword entry. searchParams may be null, because beforeInitView then
     * substitutes an empty bean.
     */
    public static SearchFilterCommonFragment newInstance(String entryType,String key, int refreshType, SearchParamsBean searchParams) {
        Bundle args = new Bundle();
        SearchFilterCommonFragment fragment = new SearchFilterCommonFragment();
        fragment.setArguments(args);
        fragment.keySearchStr = key;
        fragment.refreshType=refreshType;
        fragment.mEntryType=entryType;
        fragment.searchParams = searchParams;
        return fragment;
    }

    /**
     * Builds a fragment from a buy tab. A non-null tab supplies both the category and the refresh
     * type, plus a default filter label. addBagHeader decides whether BagHeaderFragment is added.
     */
    public static SearchFilterCommonFragment newInstance(String entryType, String key, BuyTabBean tab, boolean addBagHeader) {
        Bundle args = new Bundle();
        SearchFilterCommonFragment fragment = new SearchFilterCommonFragment();
        fragment.setArguments(args);
        fragment.keySearchStr = key;
        fragment.mEntryType = entryType;
        fragment.buyTab = tab;
        if(tab!=null){
            fragment.tabName = tab.getName();
            fragment.tabCategory = tab.getCategory();
            fragment.refreshType = tab.getCategory();
            fragment.customDefaultFilterName="最新上架";
        }
        fragment.hasHeader = addBagHeader;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        if(layoutType!=LAYOUT_TYPE_SEARCH){
            return R.layout.fragment_product_list_filter_gridview;
        }
        return R.layout.fragment_product_list_filter_gridview_for_search;
    }

    /**
     * Compares mEntryType with the eight listed codes and stops at the first match. For example,
     * "1003" sets the flag to true and "1009" leaves it false.
     */
    private void checkEnterPagerType() {
        List<String> pageNameList = new ArrayList<>();
        pageNameList.add("1001");
        pageNameList.add("1002");
        pageNameList.add("1003");
        pageNameList.add("1004");
        pageNameList.add("1005");
        pageNameList.add("1006");
        pageNameList.add("1007");
        pageNameList.add("1008");
        for (int i = 0; i < pageNameList.size(); i++) {
            if (pageNameList.get(i).equals(mEntryType)) {
                isRecommendedType = true;
                break;
            } else
                isRecommendedType = false;
        }
    }

    @Override
    public void beforeInitView() {
        // A missing bean is replaced so that the sort, ppath, filter and brand id can be copied
        // into searchCondition below.
        if (searchParams == null) {
            searchParams = new SearchParamsBean();
        }
        searchCondition.setSortStr(searchParams.getSort());
        searchCondition.setSearchResultPath(searchParams.getPpath());
        searchCondition.setFilter(searchParams.getFilter());
        searchCondition.setFilterBrandId(searchParams.getFilterBrandId());

        // Needed for the HeaderLoadEvent and AppBarCollapseEvent subscribers. It is paired with
        // the unregister call in onDestroyView.
        EventBus.getDefault().register(this);
    }


    public void closePopupWindow() {
        if (filterFragment != null) {
            filterFragment.closePopupWindow();
        }
    }

    @Override
    public void initView() {
        super.initView();

        // Must run before any load, because getRequestType and loadDataSucess both read
        // isRecommendedType.
        checkEnterPagerType();
        fragmentTitle = tabName;
        setEmptyText("没有符合筛选条件的商品哦~");
        initSearchEmptyBtn();
        header_holder = (View) findView(R.id.header_holder);
        fl_fragment_empty = (FrameLayout) findView(R.id.fl_fragment_empty);
        // Pads the top of the content by layoutOffsetTop so it sits below an outer header. This
        // happens only when the offset is positive.
        if (layoutOffsetTop > 0 && header_holder != null) {
            header_holder.getLayoutParams().height = layoutOffsetTop;
            header_holder.requestLayout();
        }
        nest_loading = findView(R.id.nest_loading, NestedScrollView.class);
        fl_filter_container = findView(R.id.fl_filter_container, FrameLayout.class);
        appbar = findView(R.id.appbar, AppBarLayout.class);
        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        refresh_layout.setEnabled(pullRefreshEnable);

        loadMoreRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);

        iv_float_btn = findView(R.id.iv_float_btn, ImageView.class);
        iv_float_btn.setOnClickListener(this);

        fl_fragment_container = (FrameLayout) findView(R.id.fl_fragment_container);

        // Child fragments are committed synchronously here, so they exist before the list header
        // is put together at the end of initView.
        initFragments();
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Allows a pull only when no request is running and the app bar is fully expanded.
                // The list itself must also be at its top, which is why loadMoreRecyclerView is
                // passed instead of the given content view.
                return !isLoading && verticalOffset == 0 && super.checkCanDoRefresh(frame, loadMoreRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // After 300 ms the flags are reset, the bag header reloads if present, and page 1
                // of the list is requested.
                frame.postDelayed(() -> {
                    isFirstLoad = false;
                    isFilter = false;
                    if (bagHeaderFragment != null) {
                        bagHeaderFragment.loadData(true);
                    }
                    loadData(true);
                }, 300);
            }
        });
        RefreshHeaderHelper.attachHeaderWithOptions(getContext(), refresh_layout, layoutOffsetTop, true);

        loadMoreRecyclerView.setItemAnimator(null);
        //当确保每个Item的改变不会影响RecyclerView宽高时，可以设置它为true以避免多余的计算
        loadMoreRecyclerView.setHasFixedSize(true);
        //设置加载更多监听器
        loadMoreRecyclerView.setLoadMoreListener(() -> {
            isFilter = false;
            loadData(false);
        });

        //设置适配器
        this.productListAdapter = new ProductListGridAdapter(getContext());
        loadMoreRecyclerView.setAdapter(productListAdapter);
        productListAdapter.setItemClickListener(new ProductListGridAdapter.OnProductItemClick() {
            @Override
            public void click(ProductInfoBean data, View view, int position) {
                // A second tap within the fast-click window is ignored, so it opens no duplicate
                // detail page and sends no second event.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                productClickTrack(trackEventName, data, position);
                // Records the product for the wish-list activity before navigating. Only votePlace
                // 7-0 or 4-0 qualify.
                cacheClickProductIfNeed(data);
                ProductRouter.INSTANCE.openProductDetail(requireContext(), data.getId() + "");
            }

            @Override
            public void askForExplanation(ProductInfoBean product) {
                // This list offers no explanation request.
            }
        });
        // The page titles are read once, at the first visible item, and reused for every later
        // exposure from this listener. Sold items are reported with 0 and others with 1.
        this.productListAdapter.setItemVisibleListener(new ProductListGridAdapter.OnItemVisible() {
            private String pageTitle;
            private String prePageTitle;

            @Override
            public void onVisible(int position, ProductInfoBean productInfoBean) {
                if (pageTitle == null) {
                    pageTitle = getPageTitle();
                    prePageTitle = getPrePageTitle();
                }
                ProductExposureLogger.getInstance().addExposure(
                        productInfoBean.getId(),
                        productInfoBean.isSold() ? 0 : 1,
                        0L,
                        productInfoBean.getExpId(),
                        productInfoBean.getRequestId(),
                        position,
                        pageTitle, prePageTitle,
                        isGetRecommendedData ? "猜你喜欢" : "搜索列表"
                );
            }
        });
        loadMoreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // The float button stays hidden while the first visible position is below 4.
            private final int threshold = 4;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                //当不滚动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取每列第一个完全显示的item position
                    int[] lastItemPosition = new int[manager.getSpanCount()];
                    // The array has one slot per span (2), so index 0 and index 1 hold the first
                    // fully visible position of each column.
                    manager.findFirstCompletelyVisibleItemPositions(lastItemPosition);

                    //  重新刷新manager的图片的所占高度信息
                    ProductListGridAdapter productListGridAdapter = productListAdapter;
                    boolean newUser = productListGridAdapter != null && productListGridAdapter.hasHeader;

                    //  判断无效，就重新调用一下刷新方法
                    if (lastItemPosition[0] == 1 || lastItemPosition[1] == 1
                            || newUser && (lastItemPosition[0] == 0 || lastItemPosition[1] == 0)) {
                        manager.invalidateSpanAssignments();
                    }

                    //前4个位置内不显示
                    int scrollPosition = getScrollPosition();
                    iv_float_btn.setVisibility(scrollPosition < threshold ? View.GONE : View.VISIBLE);
                }
            }
        });
        loadMoreRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(androidx.recyclerview.widget.RecyclerView v, int scrollX, int scrollY) {
                cacheBrowseProductIfNeed();
            }
        });

        // Ignored while the fragment is not visible to the user. The quick popup closes only when
        // the offset really changed. Listeners receive the positive distance, -verticalOffset.
        appbar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {

            if (!getUserVisibleHint()) {
                return;
            }

            hideQuickFilterWindow(verticalOffset != this.verticalOffset);
            //表示第一级页面滚动
            if(layoutType==LAYOUT_TYPE_COMMON){
                this.verticalOffset = verticalOffset;
            }

            //通知滚动监听

            if (onScrollListener != null) {
                onScrollListener.onScroll(0, 0, -verticalOffset);
            }

            if (firstPageScrollHandler != null)
                firstPageScrollHandler.onScroll(-verticalOffset);
        });

        // Must come before the header setup below, because stagGridItemDecoration is created
        // inside setLayoutManager.
        setLayoutManager();
        initScrollTopHandle();
        // When the caller turns off default loading, the loading overlay is dismissed right away
        // instead of after the first result.
        if (!defaultLoading) {
            this.setLoadViewSuccess();
        }

        //列表带有头部
        ProductListGridAdapter productListAdapter = this.productListAdapter;
        productListAdapter.hasHeader = true;
        stagGridItemDecoration.setHasHeader(true);
        loadMoreRecyclerView.setHeaderEnable(true);
        ((ViewGroup) fl_fragment_container.getParent()).removeView(fl_fragment_container);
        loadMoreRecyclerView.addHeaderView(fl_fragment_container);
    }

    private void initSearchEmptyBtn() {

    }

    /**
     * Returns early when the fragment is not attached. Each child is created only while its field
     * is null, so a repeated call adds nothing and commits nothing.
     */
    private void initFragments() {
        try {
            if (!isAdded()) {
                return;
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (hasHeader) {
                if (bagHeaderFragment == null) {
                    bagHeaderFragment = BagHeaderFragment.newInstance(tabCategory, tabName);
                    transaction.replace(R.id.fl_fragment_header, bagHeaderFragment);
                }
            }

            if (filterFragment == null) {
                filterFragment = SearchBrandConditionFragment.newInstance(searchCondition, refreshType, true, customDefaultFilterName);
                // Places 3-0 and 4-0 hide the filter's split line. Place 4-0 also tracks by
                // keyword instead of tab name.
                if("3-0".equals(votePlace) || "4-0".equals(votePlace)){
                    filterFragment.hasSplitLine=false;
                }
                filterFragment.votePlace = votePlace;
                filterFragment.trackCustName = "4-0".equals(votePlace)? keySearchStr:tabName;
                // A tab named 上新 makes the filter start on its new-arrivals tab.
                if(buyTab!=null && TextUtils.equals("上新",buyTab.getName())){
                    filterFragment.defaultNewTab=true;
                }
                filterFragment.setOnConditionChangeListener(new SearchBrandConditionFragment.ConditionChangeListener() {
                    @Override
                    public void onConditionChanged(ProductSearchConditionBean searchCondition) {
                        // A condition change restarts at page 1 in normal mode, not recommendation
                        // mode, and shows a progress dialog until the result arrives.
                        isFilter = true;
                        isFirstLoad = false;
                        isGetRecommendedData = false;
                        showProcessDialogMode();
                        loadData(true);
                    }
                });
                transaction.add(R.id.fl_filter_container, filterFragment);
            }
            if (quickCategoryFilterFragment == null) {
                quickCategoryFilterFragment = QuickImageFilterFragment.newInstance(this.refreshType);
                transaction.add(R.id.fl_fragment_other, quickCategoryFilterFragment);
            }
            if (searchEmptyFragment == null) {
                searchEmptyFragment = SearchEmptyFragment.newInstance();
                searchEmptyFragment.setOnCreateWishChecklistLinsener(this);
                transaction.add(R.id.fl_fragment_empty, searchEmptyFragment);
            }
            // commitNowAllowingStateLoss runs the transaction at once and does not throw if state
            // has already been saved.
            if (!transaction.isEmpty()) {
                transaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }

    /**
     * status is true with the merged total count on success, and false with 0 on error.
     * isRecommendProduct tells whether the data came from the recommendation fallback.
     */
    public interface DataLoadListener {
        void onDataLoad(boolean status, int count, boolean isRecommendProduct);
    }

    public void setOnDataLoadListener(DataLoadListener onDataLoadListener) {
        this.onDataLoadListener = onDataLoadListener;
    }

    public void setOnScrollListener(listener.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * 保持和首页滚动同步。
     */
    private void initScrollTopHandle() {
        // Runs only when the list sits under an outer header, that is, when layoutOffsetTop is
        // positive. An existing handler is unregistered first, so at most one is registered.
        // onDestroy unregisters the last one.
        if (layoutOffsetTop <= 0) {
            return;
        }

        if (firstPageScrollHandler != null) {
            firstPageScrollHandler.unregister();
        }
        firstPageScrollHandler = new FirstPageScrollHandler();
        firstPageScrollHandler.register();
        firstPageScrollHandler.setOnScrollTopListener(() -> scrollToTop());
    }

    /**
     * Expands the app bar without animation, jumps and then smooth-scrolls the list to position 0,
     * and reports an offset of 0 to the scroll listener.
     */
    public void scrollToTop() {
        if (appbar != null) {
            CoordinatorLayout.Behavior behavior = ((CoordinatorLayout
                    .LayoutParams) appbar.getLayoutParams()).getBehavior();
            if (!(behavior instanceof AppBarLayout.Behavior)) {
                return;
            }
            ((AppBarLayout.Behavior) behavior).setTopAndBottomOffset(-verticalOffset);
            appbar.setExpanded(true, false);
        }

        if (loadMoreRecyclerView != null) {
            loadMoreRecyclerView.scrollToPosition(0);
            loadMoreRecyclerView.smoothScrollToPosition(0);
        }
        verticalOffset = 0;
        if (onScrollListener != null)
            onScrollListener.onScroll(0, 0, 0);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Clears the inherited delayTime before the base class reacts to the visibility change.
        delayTime = 0;
        super.setUserVisibleHint(isVisibleToUser);

        // When this tab becomes visible, its current scroll distance is sent again so the shared
        // handler matches this tab.
        if (isVisibleToUser && firstPageScrollHandler != null)
            firstPageScrollHandler.onScroll(-verticalOffset);
    }

    /**
     * Two vertical columns with GAP_HANDLING_NONE. The decoration is kept in a field so its header
     * flag can be set later.
     */
    private void setLayoutManager() {
        stagGridItemDecoration = new GridSpaceDecoration();
        manager = new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(manager);
        loadMoreRecyclerView.addItemDecoration(stagGridItemDecoration);
    }

    public void setSearchBurialLinsener(SearchBurialListener mSearchBurialLinsener) {
        this.mSearchBurialLinsener = mSearchBurialLinsener;
    }

    /**
     * The ViewModel is created lazily. Without a context it stays null and no request is sent. The
     * branch is chosen by getRequestType, and every path ends in loadDataSucess or loadError.
     */
    @Override
    public void loadData(boolean isRefresh) {
        if (mCommodityViewModel == null) {
            initViewModel();
        }

        if (searchCondition == null) {
            return;
        }
        if (isLoading)
            return;

        if (mCommodityViewModel == null) {
            return;
        }
        isLoading = true;
        // On refresh this is 1. Otherwise it is the next page, so after page 3 has loaded, a
        // load-more asks for 4.
        int page = isRefresh ? 1 : this.page + 1;
        // The tab category is written into the shared condition before each request.
        searchCondition.setCategoryId(this.tabCategory);
        String searchId = searchParams == null ? "" : searchParams.getSearchId();
        String containImage = searchParams == null ? "" : searchParams.getContainImage();
        String fastFilters = searchParams == null ? "" : searchParams.getFastFilters();
        int requestType = getRequestType();
        if(isRefresh){
            reqParam="";
        }
        // Final copy of the page number for the callbacks below.
        final int capturedPage = page;
        // The recommendation calls take no page, filter or sort arguments. Entry "1003" uses the
        // special recommendation source and the other entries use the general one.
        if (requestType == 1002) {
            if (mEntryType.equals("1003")) {
                mCommodityViewModel.getSpecialRecommendProducts().observe(this, new Observer<ProductResultBean>() {
                    @Override
                    public void onChanged(ProductResultBean data) {
                        loadDataSucess(data, capturedPage, isRefresh, requestType);
                    }
                });
            } else {
                mCommodityViewModel.getRecommendProducts().observe(this, new Observer<ProductResultBean>() {
                    @Override
                    public void onChanged(ProductResultBean data) {
                        loadDataSucess(data, capturedPage, isRefresh, requestType);
                    }
                });
            }
        } else if (requestType == 1006) {
            // Ppath listing (entry 1008). The condition filter gets its own copy of the
            // parameters.
            Map<String, String> params = new HashMap<>();
            params.put("sortRule", "" + searchCondition.getSortRule());
            params.put("page", "" + page);
            params.put("size", 20 + "");
            params.put("ppath", getPPath());
            params.put("sort", getSort());
            mCommodityViewModel.getPpathProducts(params).observe(this, data -> {
                loadDataSucess(data, capturedPage, isRefresh, requestType);
            });
            if(filterFragment!=null){
                filterFragment.setRequestParams(new HashMap<>(params));
            }
        } else if (requestType == 1003) {
            // Keyword search. extReqParam is merged last, so its values replace any key of the
            // same name set above.
            Map<String, String> params = new HashMap<>();
            params.put("key", getKey());
            params.put("sortRule", "" + searchCondition.getSortRule());
            params.put("page", "" + page);
            params.put("size", 20 + "");
            params.put("ppath", getPPath());
            params.put("sort", getSort());
            if (extReqParam != null) {
                params.putAll(extReqParam);
            }
            mCommodityViewModel.searchProducts(params).observe(this, data -> {
                loadDataSucess(data, page, isRefresh, requestType);
                if (mSearchBurialLinsener != null) {
                    // Saved for click tracking, where abSource 0 is reported as the new search
                    // type.
                    abSource = data.getAbSource();
                    mSearchBurialLinsener.onSearchResult(data.getCount(), data.getAbSource());
                }
            });
            if(filterFragment!=null){
                filterFragment.setRequestParams(new HashMap<>(params));
            }
        } else {
            // Request types 1001, 1004 and 1005 go through ProductListApi. This branch reports
            // errors through doError, while the LiveData branches rely on the observers set up in
            // initViewModel.
            Map<String, Object> params = ProductListApi.getInstance()
                    .getProductList(reqParam,
                            requestType,
                            getKey(),
                            getSort(),
                            searchCondition.getSortRule(),
                            getPPath(),
                            getFilter(page),
                            getInvisible(),
                            searchId,
                            getVotePlaceParam(),
                            getPutType(),
                            containImage,
                            fastFilters,
                            getParams(),
                            page,
                            20,
                            mRedundantPar,
                            new HttpCallback<ProductResultBean>(this) {
                                @Override
                                public void doError(Result<ProductResultBean> result) {
                                    loadError();
                                }

                                @Override
                                public void onSuccess(Result<ProductResultBean> result) {
                                    ProductResultBean data = result.getData();
                                    loadDataSucess(data, capturedPage, isRefresh, requestType);
                                }
                            });

            if(filterFragment!=null){
                filterFragment.setRequestParams(params);
            }
        }
    }

    /**
     * Returns the tab's extra parameters, or null when there is no tab or the tab has none.
     */
    private Map<String, String> getParams() {
        if (buyTab != null && buyTab.getParams() != null) {
            return buyTab.getParams();
        }
        return null;
    }

    /**
     * The condition sort comes first and the tab order is appended after ";". For example, sort
     * "s1" with tab order "o1" gives "s1;o1". With no condition sort, only the tab order is used.
     */
    private String getSort() {
        if (buyTab != null && !TextUtils.isEmpty(buyTab.getOrder())) {
            return TextUtils.isEmpty(searchCondition.getSortStr()) ? buyTab.getOrder() : searchCondition.getSortStr() + ";" + buyTab.getOrder();
        } else {
            return searchCondition.getSortStr();
        }
    }

    /**
     * Precedence is a non-empty searchParams value, then the tab's value, then "" when there is no
     * tab.
     */
    private String getInvisible() {
        if (searchParams != null && !TextUtils.isEmpty(searchParams.getInvisible())) {
            return searchParams.getInvisible();
        }
        if (buyTab == null) {
            return "";
        }
        return buyTab.getInvisible();
    }

    /**
     * A non-empty tab keyword takes priority over the keyword given at creation.
     */
    private String getKey() {
        if (buyTab != null && !TextUtils.isEmpty(buyTab.getKeyword())) {
            return buyTab.getKeyword();
        } else {
            return keySearchStr;
        }
    }

    /**
     * Joins the condition filter and the tab filter with ";", the same way getSort does. Every
     * page after the first sends "0" instead, so page 2 gets "0".
     */
    private String getFilter(int page) {
        String filterParams;
        if (buyTab != null && !TextUtils.isEmpty(buyTab.getFilter_tab())) {
            filterParams = TextUtils.isEmpty(searchCondition.getFilterItemParam()) ? buyTab.getFilter_tab() : searchCondition.getFilterItemParam() + ";" + buyTab.getFilter_tab();
        } else {
            filterParams = searchCondition.getFilterItemParam();
        }
        return page != 1 ? "0" : filterParams;
    }

    /**
     * The tab ppath is appended directly after the condition ppath, with no separator.
     */
    private String getPPath() {
        if (buyTab != null && !TextUtils.isEmpty(buyTab.getPpath())) {
            return searchCondition.getPPath() + buyTab.getPpath();
        } else {
            return searchCondition.getPPath();
        }
    }

    /**
     * Entry 1008 maps to 1006, 1010 to 1004, 1011 to 1005, and a channel to 1001; anything else
     * maps to 1003. A recommended-type entry already in fallback mode uses 1002, so an empty
     * "1008" result turns it into 1002 as well.
     */
    private int getRequestType() {
        int requestType = mEntryType.equals("1008") ? 1006
                : Objects.equals(mEntryType, "1010") ? 1004
                : Objects.equals(mEntryType, "1011") ? 1005
                : isChannel ? 1001 : 1003;
        if (isRecommendedType && isGetRecommendedData) {
            requestType = 1002;
        }
        return requestType;
    }
    /**
     * Place "4-0" gives "1", place "1-" gives "2", and any other place gives "0".
     */
    public String getPutType() {
        if (TextUtils.equals(votePlace, "4-0"))
            return "1";
        else if (TextUtils.equals(votePlace, "1-"))
            return "2";
        return "0";
    }

    /**
     * Appends the tab category to the place when a tab exists. For example, "1-" with category 3
     * gives "1-3".
     */
    public String getVotePlaceParam(){
        if (buyTab == null) {
            return votePlace;
        }
        return votePlace+buyTab.getCategory();
    }

    /**
     * Normalizes the response and filters it by entry type. The first response becomes
     * productResult, and later ones are merged in through refreshResult. The adapter always
     * receives the whole merged list.
     */
    private void loadDataSucess(final ProductResultBean data, int page, boolean isRefresh, int requestType) {
        ProductResultHelper productResultHelper = ProductResultHelper.INSTANCE;
        ProductResultBean productResultBean = productResultHelper.filterByEntryType(productResultHelper.normalize(data), mEntryType);
        isLoading = false;
        hideProcessDialog();
        this.page = page;
        if (page == 1) {
            //第一页时更新扩展请求参数
            extReqParam = data != null ? data.getExtReqParam() : null;
        }
        if (productResult == null) {
            productResult = productResultBean;
        } else {
            productResult.refreshResult(productResultBean, isRefresh);
        }
        if (filterFragment != null) {
            if (productResultBean != null) {
                filterFragment.setFilterTabData(productResultBean.getTabs(), productResultBean.getFastTabs(), this.page);
                filterFragment.setCurreIsLike(requestType == 1002);
            }
        }
        if (productResultBean != null) {
            // Keeps the continuation token and refreshes the quick image filter from the same
            // response.
            reqParam = productResultBean.getReqParam();
            reenderQuickImageFilter(productResultBean.getFastImageTab());
        }

        if (productResult == null) {
            productResult = new ProductResultBean();
        }
        productListAdapter.setData(productResult.getList());
        // In normal mode a page of 12 items (below 20) turns off auto load-more and shows the
        // no-more footer, while 20 items keep it going. In recommendation mode any non-empty page
        // keeps it going.
        int pageThreshold = isGetRecommendedData ? 1 : pageSize;
        // A refresh measures the merged list, while a load-more measures only the page that just
        // arrived.
        if (isRefresh) {
            loadMoreRecyclerView.setLoadingMore(false);
            loadMoreRecyclerView.resetFooter();
            loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.size(productResult.getList()) >= pageThreshold);
            loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(productResult.getList()) < pageThreshold);

            // 刷新后滚动到顶部
            loadMoreRecyclerView.smoothScrollToPosition(0);
        } else {
            loadMoreRecyclerView.notifyMoreFinish(productResultBean != null && ListUtils.size(productResultBean.getList()) >= pageThreshold);
            loadMoreRecyclerView.setEnableNoMoreFooter(productResultBean != null && ListUtils.size(productResultBean.getList()) < pageThreshold);
        }
        // Completing the pull on the next UI pass also restores pullRefreshEnable, which overrides
        // any earlier setRefreshEnable call.
        fl_filter_container.post(new Runnable() {
            @Override
            public void run() {
                refresh_layout.refreshComplete();
                refresh_layout.setEnabled(pullRefreshEnable);
            }
        });
        if (ListUtils.isEmpty(productResult.getList())) {
            // The first empty result of a recommended-type entry shows the empty panel and
            // immediately requests recommendation data. isLoading is already cleared, so the
            // nested loadData goes through. A second empty result shows the empty view.
            if (isRecommendedType && !isGetRecommendedData) {
                isGetRecommendedData = true;
                fl_fragment_empty.setVisibility(View.VISIBLE);
                searchEmptyFragment.setCurrentIsVisible(true);
                loadData(true);
            } else {
                setLoadViewEmpty();
            }
            loadSuccess = false;
            if (isFirstLoad) {
                fl_filter_container.setVisibility(View.GONE);
            }
        } else {
            // Once normal results come back, the empty panel left by an earlier fallback is
            // hidden.
            if (isRecommendedType && !isGetRecommendedData) {
                if (fl_fragment_empty.getVisibility() == View.VISIBLE) {
                    fl_fragment_empty.setVisibility(View.GONE);
                    searchEmptyFragment.setCurrentIsVisible(false);
                }
            }
            // With a bag header, the success view is held back until HeaderLoadEvent reports that
            // the header has loaded.
            if (!hasHeader || headerRequestComplete) {
                setLoadViewSuccess();
            }
            fl_filter_container.setVisibility(View.VISIBLE);
            loadSuccess = true;
            isFirstLoad = false;

        }
        if (onDataLoadListener != null)
            onDataLoadListener.onDataLoad(true, productResult.getCount(), isGetRecommendedData);

        showQuickImageFilterWhenListEmpty(false);
    }
    /**
     * Undoes the same loading state as a success does and shows the fail view. The filter bar is
     * hidden only if nothing has loaded yet.
     */
    private void loadError() {
        loadSuccess = false;
        if (isRecommendedType && !isGetRecommendedData) {
            if (fl_fragment_empty.getVisibility() == View.VISIBLE) {
                fl_fragment_empty.setVisibility(View.GONE);
            }
        }
        if (isFirstLoad) {
            fl_filter_container.setVisibility(View.GONE);
        }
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
        if (onDataLoadListener != null)
            onDataLoadListener.onDataLoad(false, 0, isGetRecommendedData);

        showQuickImageFilterWhenListEmpty(true);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Hides the button, jumps to the top and posts a RefreshEvent with -1.
        if (view.getId() == R.id.iv_float_btn) {
            iv_float_btn.setVisibility(View.GONE);
            if (loadMoreRecyclerView != null) {
                loadMoreRecyclerView.scrollToPosition(0);
                EventBus.getDefault().post(new RefreshEvent(-1));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 创建愿望清单
     */
    private void openCreateWishDialog() {
        try {
            if (!checkLogin()) {
                LoginUtil.goToLogin(false);
                return;
            }

            AppTracker.trackCreateWishList();
            new CreateWishDialog((BaseActivity) getActivity(), keySearchStr, getFilterStr(), null).show();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing without an event name or a product. Both events add the position. The ppath
     * event also adds the search id, the search type and, unless the keyword is "share" or its
     * source is unknown, the keyword and its source flags.
     */
    private void productClickTrack(String eventName, ProductInfoBean productData, int position) {
        if (TextUtils.isEmpty(eventName) || productData == null) return;
        try {
            JSONObject jsonObject = getCommonTrackProperty(productData);
            switch (eventName) {
                case "PodTagGoodClick":
                    jsonObject.put("position", position);
                    break;
                case "PpathProdClick":
                    SearchParamsBean searchParams = this.searchParams;
                    if (searchParams != null && !TextUtils.isEmpty(searchParams.getSearchId())) {
                        jsonObject.put("PpathID", this.searchParams.getSearchId());
                    }
                    jsonObject.put("position", position);
                    if (mSearchBurialLinsener != null) {
                        jsonObject.put("SearchType", abSource == 0 ? "新搜索" : "老搜索");
                    }
                    if (!TextUtils.equals("share", keySearchStr) && !TextUtils.isEmpty(keySearchType)) {
                        jsonObject.put("KeyWord", keySearchStr);
                        jsonObject.put("IsHistory", TextUtils.equals("history", keySearchType));
                        jsonObject.put("IsRecommend", TextUtils.equals("recommend", keySearchType));
                        jsonObject.put("Isdefault", TextUtils.equals("default", keySearchType));
                        jsonObject.put("IsFuzzy", TextUtils.equals("brandMatch", keySearchType));
                    }
                    break;
            }
            AppTracker.track(eventName, jsonObject);
        } catch (Exception e) {
        }
    }

    /**
     * Properties shared by every click event: current page title, previous page title and product
     * id.
     */
    private JSONObject getCommonTrackProperty(ProductInfoBean data) {
        return AppTracker.TrackBuilder.create()
                .put("cpt", getPageTitle())
                .put("ppt", getPrePageTitle())
                .put("CommodityID", String.valueOf(data.getId()))
                .build();
    }

    @Override
    public void onCreateWishChecklistL() {
        openCreateWishDialog();
    }

    /**
     * The wish dialog's filter string is the ppath of the shared condition.
     */
    public String getFilterStr() {
        return searchCondition == null ? "" : searchCondition.getPPath();
    }

    /**
     * The nest_loading overlay is shown for the loading, fail and empty states.
     */
    @Override
    public void setLoadViewLoading() {
        super.setLoadViewLoading();
        nest_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadViewSuccess() {
        super.setLoadViewSuccess();
        // Hidden after 50 ms, and only if the activity has not been destroyed by then.
        nest_loading.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!getGetAcitivityIsDestroy()) {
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
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void setLoadViewEmpty() {
        super.setLoadViewEmpty();
        nest_loading.setVisibility(View.VISIBLE);
    }

    /**
     * With a tab, place 5-0 builds a brand-page title that includes filterBrandName. Any other
     * place uses the buy-home prefix plus the tab name.
     */
    @Override
    public String getPageTitle() {
        if (buyTab != null) {
            return (TextUtils.equals("5-0",votePlace)?"品牌聚合页-"+filterBrandName+"-":"购买首页-") + buyTab.getName();
        } else {
            return super.getPageTitle();
        }
    }

    @Override
    public void onDestroy() {
        if (firstPageScrollHandler != null)
            firstPageScrollHandler.unregister();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    /**
     * Scoped to this fragment. Error codes 1002, 1006, 1007 and 1008, and any exception, end the
     * current load through loadError.
     */
    private void initViewModel() {
        if (getContext() == null)
            return;
        mCommodityViewModel = new ViewModelProvider(this).get(CommodityViewModel.class);
        mCommodityViewModel.getErrorMessageLiveData().observe(this, message -> {
            if (message.getCode() == 1002 || message.getCode() == 1006 || message.getCode() == 1007
                    || message.getCode() == 1008) {
                loadError();
            }
        });
        mCommodityViewModel.getExceptionLiveData().observe(this, dataVo -> {
            loadError();
        });
    }

    public boolean isProductListEmpty() {
        return productResult == null || ListUtils.isEmpty(productResult.getList());
    }


    /**
     * Reacts only to the header of this tab's category. If the list has already loaded, the
     * success view is shown now.
     */
    @Subscribe
    public void onEventMainThread(HeaderLoadEvent event) {
        if (event != null && tabCategory == event.getCategory()) {
            headerRequestComplete = true;
            if (loadSuccess) {
                setLoadViewSuccess();
            }
        }
    }

    /**
     * Collapses the app bar without animation when the event type equals this tab's category.
     */
    @Subscribe
    public void onEventMainThread(AppBarCollapseEvent event) {
        if (appbar != null && tabCategory == event.getType()) {
            appbar.setExpanded(false, false);
        }
    }

    /**
     * The flag only gates the call; the quick popup is hidden only when it is true.
     */
    public void hideQuickFilterWindow(boolean isFilter) {
        if (filterFragment != null && isFilter) {
            filterFragment.hideQuickPopup();
        }
    }

    /**
     * Changes the live view only. pullRefreshEnable is applied again at the end of every load.
     */
    public void setRefreshEnable(boolean refreshEnable) {
        if (refresh_layout != null) {
            refresh_layout.setEnabled(refreshEnable);
        }
    }

    /**
     * Takes effect at the next initView or load completion, not immediately.
     */
    public void setPullRefreshEnable(boolean pullRefreshEnable) {
        this.pullRefreshEnable = pullRefreshEnable;
    }

    public boolean hasFilter() {
        return searchCondition != null && searchCondition.hasFilter();
    }

    /**
     * Returns the first visible position in the first column, or 0 before the list exists.
     */
    public int getScrollPosition() {
        if (loadMoreRecyclerView == null) {
            return 0;
        }
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) loadMoreRecyclerView.getLayoutManager();
        return layoutManager.findFirstVisibleItemPositions(null)[0];
    }

    private void cacheBrowseProductIfNeed() {

    }

    /**
     * Only places 7-0 and 4-0 cache clicks, and the host activity must be a
     * BaseWishListRemindActivity.
     */
    private void cacheClickProductIfNeed(ProductInfoBean data) {
        if (!(TextUtils.equals(votePlace, "7-0") || TextUtils.equals(votePlace, "4-0"))
                || data == null) return;

        try {
            if (getActivity() != null)
                ((BaseWishListRemindActivity) getActivity()).cacheClickProduct(data.getId());
        } catch (Exception e) {
        }
    }

    /**
     * Skipped when the response has no quick image tabs or the quick filter fragment is not
     * attached. The shared condition goes along so that selections feed the same search.
     */
    private void reenderQuickImageFilter(FilterTabBean data) {
        try {
            if (productListAdapter == null || loadMoreRecyclerView == null
                    || data == null || ListUtils.isEmpty(data.getTabs())
                    || quickCategoryFilterFragment == null || !isAdded()) return;

            quickCategoryFilterFragment.refreshData(searchCondition, data);
        } catch (Exception e) {
        }
    }

    /**
     * Lets the helper decide, from the loaded result and whether the load failed, if the quick
     * image filter stays visible.
     */
    private void showQuickImageFilterWhenListEmpty(boolean isError) {
        ListEmptyStateHelper.INSTANCE.updateQuickFilterVisibility(
                nest_loading, quickCategoryFilterFragment, loadMoreRecyclerView,
                productResult, isError
        );
    }
}
