/*
 * Shows one brand's products as a two-column staggered grid, with a condition filter, an image
 * quick-filter and an empty-state view hosted as child fragments. The host passes tab data, brand
 * id and name, a brand header view and an app-bar offset listener through newInstance, and
 * initView moves the header into the collapsing area and the quick-filter container into the list
 * header. loadData asks the view model for a brand search page, or for recommendations, and
 * loadDataSucess merges the page into productResult, updates the paging flags and, when a brand
 * search comes back empty, switches to recommendations and reloads. The isLoading flag allows one
 * request at a time, and scroll listeners drive the back-to-top button and the host's attention
 * button.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.BuyTabBean;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.mvvm.viewmodel.CommodityViewModel;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.BrandAggregationActivity;
import com.veldelor.goods.ui.activity.wishlist.BaseWishListRemindActivity;
import com.veldelor.goods.ui.activity.wishlist.CreateWishDialog;
import com.veldelor.goods.ui.adapter.ProductListGridAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.GridSpaceDecoration;
import com.veldelor.goods.util.LoginUtil;
import com.veldelor.goods.util.ListEmptyStateHelper;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ProductRouter;
import com.veldelor.goods.util.ScreenUtil;
import app.util.StatusBarUtils;

import event.AppBarCollapseEvent;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * 品牌聚合筛选Fragment
 */
public class BrandAggregationFilterFragment extends ProductAnimationBaseFragment implements SearchEmptyFragment.OnCreateWishChecklistListener {

    /**
     * Its name and category are copied into tabName and tabCategory when newInstance runs.
     */
    private BuyTabBean buyTab;//tab数据
    /**
     * Handed to the condition filter fragment when it is first created.
     */
    private String ppath;
    /**
     * Copied into searchCondition in beforeInitView and sent as the "brandId" request parameter.
     */
    private long filterBrandId;
    public String filterBrandName;
    /**
     * Passed to the condition filter fragment as its isCheckPromotionFilter flag.
     */
    public boolean isPromotionCheck;

    /**
     * The scroll listener reads indices 0 and 1 of an array sized to the span count, so this must
     * stay at least 2.
     */
    private static final int SPAN_COUNT = 2;

    /**
     * Passed to the condition filter and quick filter fragments; its sort rule, sort string and
     * ppath are read into each brand search request.
     */
    private ProductSearchConditionBean searchCondition = new ProductSearchConditionBean();
    private String keySearchStr = "";//搜索词

    /**
     * Passed to both filter fragments and compared with AppBarCollapseEvent types, so only events
     * carrying this value collapse this fragment's app bar.
     */
    private int refreshType = 5;//重置AppBar参数

    private String tabName = "";//tab名字
    private int tabCategory;//tab的cid

    /**
     * Passed to the condition filter fragment when it is created.
     */
    public String votePlace = "5-0";//埋点信息参数

    private CollapsingToolbarLayout brand_content;
    private LinearLayout ll_head_layout;

    private ViewGroup brandContent;

    /**
     * Sum of every dy reported by the list; reset to 0 by the back-to-top button and by
     * onScrollTopCall.
     */
    private int totalScroll = 0;
    /**
     * Set in initView to three screen heights, e.g. a 2000 px screen gives 6000 px of scrolling
     * before the host shows its attention button.
     */
    private int attentionBtnShowLimit;

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        /*处理品牌筛选*/
        searchCondition.setFilterBrandId(filterBrandId);

        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        initViewModel();
    }


    /*筛选后的展示大图的视图容器*/
    private FrameLayout fl_fragment_container;
    /**
     * Points at the same view as fl_fragment_container, since both are looked up by the same id
     * below.
     */
    private FrameLayout fl_fragment_quick;

    private FrameLayout fl_fragment_empty;
    private FrameLayout fl_filter_container;

    private SearchBrandConditionFragment filterFragment;//筛选条件fragment
    private QuickImageFilterFragment quickCategoryFilterFragment;//快速筛选条件fragment（快速筛选）
    private SearchEmptyFragment searchEmptyFragment;//查询不到商品时的fragment

    private LoadMoreRecyclerView loadMoreRecyclerView;

    /**
     * Created in setLayoutManager and also read by the scroll listener to find fully visible
     * positions.
     */
    private StaggeredGridLayoutManager manager;  //布局管理器
    private ProductListGridAdapter productListAdapter;

    private GridSpaceDecoration stagGridItemDecoration;

    private NestedScrollView nest_loading;

    private AppBarLayout appbar;
    /**
     * Supplied by the host through newInstance and attached to the app bar in initView.
     */
    private AppBarLayout.OnOffsetChangedListener offsetChangedListener;
    private ImageView iv_float_btn;//回到顶部

    @Override
    public int getLayoutId() {
        return R.layout.brand_aggregation_filter_fg_layout;
    }

    @Override
    public String getPageTitle() {
        // Used as the current-page title in click and exposure tracking.
        return "品牌聚合页-" + filterBrandName;
    }

    @Override
    public void initView() {
        super.initView();
        fl_fragment_empty = (FrameLayout) findView(R.id.fl_fragment_empty);
        brand_content = (CollapsingToolbarLayout) findView(R.id.brand_content);
        ll_head_layout = (LinearLayout) findView(R.id.ll_head_layout);

        int statusBarHeight = StatusBarUtils.getStatusBarHeight(AppApplication.getAppContext());
        int toolbarHeight = StatusBarUtils.getActionBarHeight(AppApplication.getAppContext());
        // The collapsing toolbar stops at status bar plus action bar height, e.g. 24 + 56 = 80 px,
        // so the title bar stays visible when collapsed.
        brand_content.setMinimumHeight(statusBarHeight + toolbarHeight);

        fragmentTitle = tabName;
        attentionBtnShowLimit = ScreenUtil.getScreenHeight(AppApplication.getAppContext()) * 3;

        setEmptyText("没有找到商品哦~");
        initSearchEmptyBtn();

        fl_fragment_container = (FrameLayout) findView(R.id.fl_fragment_container);

        nest_loading = findView(R.id.nest_loading, NestedScrollView.class);

        appbar = findView(R.id.appbar, AppBarLayout.class);
        appbar.addOnOffsetChangedListener(offsetChangedListener);
        loadMoreRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);

        iv_float_btn = findView(R.id.iv_float_btn, ImageView.class);
        iv_float_btn.setOnClickListener(this);

        fl_filter_container = (FrameLayout) findView(R.id.fl_filter_container);
        // Kept hidden until a refresh returns products or filter tabs.
        fl_filter_container.setVisibility(View.GONE);
        fl_fragment_quick = (FrameLayout) findView(R.id.fl_fragment_container);
        //加载筛选条件的fragment
        initFragments();

        // Removes item animations, so replacing the adapter data does not animate each cell.
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setHasFixedSize(true);
        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loads the page after the last one loaded.
                loadData(false);
            }
        });

        loadMoreRecyclerView.setAdapter(productListAdapter = new ProductListGridAdapter(getContext()));
        productListAdapter.setItemClickListener(new ProductListGridAdapter.OnProductItemClick() {
            @Override
            public void click(ProductInfoBean bean, View view, int position) {
                // Rapid repeated taps are ignored before any tracking or caching happens.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                productClickTrack(bean, position);
                // Records the product in the host activity, which must be a wish-list remind
                // activity for this to take effect.
                cacheClickProduct(bean.getId());
                ProductRouter.SensorsTracker.trackProductClick(requireContext(), "" + bean.getId());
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
            public void onVisible(int index, ProductInfoBean bean) {
                if (pageTitle == null) {
                    pageTitle = getPageTitle();
                    prePageTitle = getPrePageTitle();
                }

                // Sold items are logged with 0 and unsold with 1, and the source label follows
                // whether recommended data is currently shown.
                ProductExposureLogger.getInstance().addExposure(
                        bean.getId(),
                        bean.isSold() ? 0 : 1,
                        0L,
                        bean.getExpId(),
                        bean.getRequestId(),
                        index,
                        pageTitle,
                        prePageTitle,
                        isGetRecommendedData ? "猜你喜欢" : "搜索列表"
                );
            }
        });
        loadMoreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // The back-to-top button shows once the first visible item of the first span reaches
            // position 4.
            private int minVisiblePosition = 4;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Checked only when scrolling stops, so the work is not repeated on every
                    // frame.
                    int[] firstVisiblePositions = new int[manager.getSpanCount()];
                    manager.findFirstCompletelyVisibleItemPositions(firstVisiblePositions);

                    // 第1项完全可见时重新分配span
                    if (firstVisiblePositions[0] == 1 || firstVisiblePositions[1] == 1) {
                        // Clears the manager's cached span assignments and requests a layout, so
                        // the items at the top are re-laid out once the first item is fully in
                        // view again.
                        manager.invalidateSpanAssignments();
                    }

                    int nowPos = getScrollPosition();
                    if (nowPos < minVisiblePosition) {
                        iv_float_btn.setVisibility(View.GONE);
                    } else {
                        iv_float_btn.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
        loadMoreRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(RecyclerView view, int dx, int dy) {
                // The total only grows with dy and is reset only by the scroll-to-top actions, so it
                // tracks the list offset from the top.
                totalScroll += dy;
                //悬浮按钮
                controlAttentionBtnByScroll(totalScroll >= attentionBtnShowLimit);

                cacheBrowseProduct();
            }
        });

        // Creates stagGridItemDecoration, which the header setup below needs before it calls
        // setHeaderEnable.
        setLayoutManager();
        //把品牌头view加进去
        if (brandContent != null) {
            // A view can have only one parent, so the brand header is removed from the host layout
            // before being added to the collapsing area.
            ViewGroup rl_parent = (ViewGroup) brandContent.getParent();
            rl_parent.removeView(brandContent);
            ll_head_layout.addView(brandContent);
        }

        // Header mode is switched on in the adapter, the decoration and the list together so that
        // position 0 is treated as the header everywhere.
        productListAdapter.hasHeader = true;
        stagGridItemDecoration.setHeaderEnable(true);
        loadMoreRecyclerView.setHeaderEnable(true);
        ViewGroup fl_parent = (ViewGroup) fl_fragment_container.getParent();
        fl_parent.removeView(fl_fragment_container);
        // The quick filter container becomes the first row of the list, so it scrolls away with
        // the products.
        loadMoreRecyclerView.addHeaderView(fl_fragment_container);
    }


    /**
     * 获取动态参数（转化参数对象）
     */
    private Map<String, String> getParams() {
        if (buyTab != null && buyTab.getParams() != null) {
            Map<String, String> params = new HashMap<>(1);
            params.putAll(buyTab.getParams());
            //清空参数
            buyTab.setParams(null);
            return params;
        }
        return null;
    }

    /**
     * 加载筛选相关的fragment
     */
    private void initFragments() {
        try {
            // getChildFragmentManager fails when the fragment is not attached, so nothing is built
            // in that case.
            if (!isAdded()) return;
            FragmentManager fm = getChildFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            // Each child fragment is created only when its field is null, so a repeated call adds
            // no duplicates.
            if (filterFragment == null) {
                filterFragment = SearchBrandConditionFragment.newInstance(searchCondition, refreshType, true);
                filterFragment.ppath = ppath;
                filterFragment.trackCustName = filterBrandName;
                //--初始化显示赠送的筛选
                filterFragment.isCheckPromotionFilter = isPromotionCheck;
                filterFragment.votePlace = votePlace;

                filterFragment.hasSplitLine = false;//没有附加筛选的分割线
                // A condition change leaves recommendation mode, shows the progress dialog and
                // reloads from page 1 with the new empty text.
                filterFragment.setOnConditionChangeListener(searchBrandCondition -> {
                    //筛选条件变化：显示筛选无结果的空提示
                    setEmptyText("没有符合筛选条件的商品哦~");
                    isGetRecommendedData = false;

                    showProcessDialogMode();
                    loadData(true);
                });
                ft.add(R.id.fl_filter_container, filterFragment);
            }
            if (quickCategoryFilterFragment == null) {
                quickCategoryFilterFragment = QuickImageFilterFragment.newInstance(refreshType);
                quickCategoryFilterFragment.keyWord = filterBrandName;
                // Replace rather than add, so whatever the container already holds is swapped for
                // the quick filter.
                ft.replace(R.id.fl_fragment_container, quickCategoryFilterFragment);
            }
            if (searchEmptyFragment == null) {
                searchEmptyFragment = SearchEmptyFragment.newInstance();
                // Lets the empty view's create-wish action reach onCreateWishChecklistL.
                searchEmptyFragment.setOnCreateWishChecklistLinsener(this);
                searchEmptyFragment.showEmpHeadView();
                ft.add(R.id.fl_fragment_empty, searchEmptyFragment);
            }

            if (!ft.isEmpty()) {
                // Committed synchronously so the children are in place before initView moves
                // containers; an empty transaction is not committed.
                ft.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }

    public static BrandAggregationFilterFragment newInstance(BuyTabBean buyTab, String ppath, long filterBrandId, String filterBrandName, boolean isPromotionCheck, ViewGroup brandContent, AppBarLayout.OnOffsetChangedListener offsetChangedListener) {
        // All values are kept in fields; the arguments Bundle stays empty.
        Bundle args = new Bundle();
        BrandAggregationFilterFragment fragment = new BrandAggregationFilterFragment();
        fragment.setArguments(args);
        fragment.buyTab = buyTab;
        fragment.ppath = ppath;
        // Without a tab, tabName stays "" and tabCategory stays 0.
        if (buyTab != null) {
            fragment.tabName = buyTab.getName();
            fragment.tabCategory = buyTab.getCategory();
        }
        fragment.filterBrandId = filterBrandId;
        fragment.filterBrandName = filterBrandName;
        fragment.isPromotionCheck = isPromotionCheck;
        fragment.brandContent = brandContent;
        fragment.offsetChangedListener = offsetChangedListener;
        return fragment;
    }

    public String getFilterStr() {
        if (searchCondition == null) return "";
        // Used as the filter string when the create-wish dialog is opened.
        return searchCondition.getPPath();
    }

    private CommodityViewModel mCommodityViewModel;

    private void initViewModel() {
        mCommodityViewModel = new ViewModelProvider(this).get(CommodityViewModel.class);

        mCommodityViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage errorMessage) {
                // Only error code 1003 puts the page into the failed state; other codes leave the
                // list as it is.
                if (errorMessage.getCode() == 1003) {
                    loadError();
                }
            }
        });
        mCommodityViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception throwable) {
                // Any exception from the view model ends the current load as a failure.
                loadError();
            }
        });
    }


    private String reqParam = "";

    /**
     * Last page number loaded successfully; 0 before the first result.
     */
    private int page = 0;
    private int pageSize = 20;//每页数量

    /**
     * Never changed in this class, so an empty brand search always falls back to recommendations.
     */
    private boolean isRecommendedType = true;   // 是否显示推荐，作为条件，
    private boolean isGetRecommendedData = false; // 当前如果是猜你喜欢的列表，使用猜你喜欢的逻辑，否则使用带有关键词的逻辑

    /**
     * Set when a request starts and cleared only by loadDataSucess or loadError.
     */
    private boolean isLoading;

    /**
     * 加载数据
     */
    @Override
    public void loadData(boolean isRefresh) {
        if (searchCondition == null) {
            return;
        }

        //避免重复请求
        if (isLoading) {
            // A call made while a request is pending, including a load-more or a condition change,
            // is dropped rather than queued.
            return;
        }


        isLoading = true;

        // Refresh always asks for page 1; after page 2 has loaded, a load-more asks for 3.
        int requestPage = isRefresh ? 1 : page + 1;

        searchCondition.setCategoryId(tabCategory);

        if (isRefresh) {
            reqParam = "";
        }

        if (isGetRecommendedData) {
            // 猜你喜欢的列表使用猜你喜欢的逻辑
            mCommodityViewModel.getRecommendProducts().observe(this, result -> {
                loadDataSucess(result, requestPage, isRefresh);
            });
        } else {
            // 关键词请求列表使用品牌的逻辑
            Map<String, String> params = new HashMap<String, String>();
            params.put("brandId", "" + filterBrandId);
            params.put("sortRule", "" + searchCondition.getSortRule());
            params.put("page", "" + requestPage);
            params.put("size", "" + pageSize);

            // The filter path and sort string come from searchCondition, which the filter
            // fragments are given.
            params.put("ppath", searchCondition.getPPath());
            //品牌聚合排序
            params.put("sort", searchCondition.getSortStr());

            // Each call observes a newly returned LiveData with this fragment as owner.
            mCommodityViewModel.searchProducts(params).observe(this, new Observer<ProductResultBean>() {
                @Override
                public void onChanged(ProductResultBean result) {
                    loadDataSucess(result, requestPage, isRefresh);
                }
            });
            if (filterFragment != null) {
                // The filter fragment receives the parameters that were sent for this request.
                filterFragment.setRequestParams(new HashMap<>(params));
            }
        }
    }

    private void loadDataSucess(ProductResultBean result, int requestPage, boolean isRefresh) {
        // Cleared first, so the recommendation reload further down is not dropped by the
        // duplicate-request guard.
        isLoading = false;
        hideProcessDialog();

        // The page number advances even when result is null.
        page = requestPage;
        // The first response becomes productResult; later ones are merged into it, replacing on
        // refresh.
        if (productResult == null) {
            productResult = result;
        } else {
            productResult.refreshResult(result, isRefresh);
        }

        if (filterFragment != null && result != null) {
            filterFragment.setFilterTabData(result.getTabs(), result.getFastTabs(), page);
            filterFragment.setCurreIsLike(isGetRecommendedData);
        }
        if (result != null) {
            // Only a non-null result updates the request parameter and the quick-filter header.
            reqParam = result.getReqParam();
            //快速筛选数据
            addQuickImageFilter(result.getFastImageTab());
        }

        // Guarantees a non-null object for the list and size calls below.
        if (productResult == null) {
            productResult = new ProductResultBean();
        }

        productListAdapter.setData(productResult.getList());

        // Recommendations are treated as one batch, so any non-empty refresh enables auto load; a
        // brand refresh of 20 enables it, while 12 disables it and shows the no-more footer.
        int pageCount = isGetRecommendedData ? 1 : pageSize;
        if (isRefresh) {
            // The filter bar stays visible on an empty list when filter tabs exist, so the user
            // can still change conditions.
            boolean isVisible = (productResult != null && !ListUtils.isEmpty(productResult.getList())) || !ListUtils.isEmpty(searchCondition.getFilterTabs());
            fl_filter_container.setVisibility(isVisible ? View.VISIBLE : View.GONE);

            loadMoreRecyclerView.setLoadingMore(false);
            loadMoreRecyclerView.finishLoadMore();
            loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.size(productResult.getList()) >= pageCount);
            loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(productResult.getList()) < pageCount);
            // Every refresh returns the list to the top.
            loadMoreRecyclerView.smoothScrollToPosition(0);
        } else {
            //只有在非刷新或者是获取更多的时候才处理
            loadMoreRecyclerView.setHasMoreData(result != null && ListUtils.size(result.getList()) >= pageSize);
            loadMoreRecyclerView.setEnableNoMoreFooter(result != null && ListUtils.size(result.getList()) < pageSize);
        }

        if (ListUtils.isEmpty(productResult.getList())) {
            // First empty brand result: the empty view is shown and the same request is repeated
            // as recommendations; an empty recommendation result shows the empty state instead.
            if (isRecommendedType && !isGetRecommendedData) {
                isGetRecommendedData = true;

                fl_fragment_empty.setVisibility(View.VISIBLE);
                searchEmptyFragment.setCurrentIsVisible(true);
                loadMoreRecyclerView.requestLayout();

                loadData(true);
            } else {
                setLoadViewEmpty();
            }

        } else {
            // Products arriving in brand mode hide an empty view left from an earlier empty
            // search.
            if (isRecommendedType && !isGetRecommendedData && fl_fragment_empty.getVisibility() == View.VISIBLE) {
                fl_fragment_empty.setVisibility(View.GONE);
                searchEmptyFragment.setCurrentIsVisible(false);
            }

            setLoadViewSuccess();
        }
        // Updates the quick filter's visibility for a loaded list rather than an error.
        showQuickImageFilterWhenListEmpty(false);
    }

    private void loadError() {
        hideProcessDialog();
        setLoadViewFail();
        // Clearing the flag lets the next refresh or load-more go through.
        isLoading = false;
        loadMoreRecyclerView.setLoadingMore(false);
        // Updates the quick filter's visibility for the error state.
        showQuickImageFilterWhenListEmpty(true);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_float_btn:
                //回到顶部
                iv_float_btn.setVisibility(View.GONE);
                if (loadMoreRecyclerView != null) {
                    loadMoreRecyclerView.scrollToPosition(0);
                    // Scroll tracking restarts at zero, so the host hides its attention button.
                    totalScroll = 0;
                    controlAttentionBtnByScroll(false);
                }
                break;
            default:
                break;
        }
        // Runs for every clicked view, not only the back-to-top button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    /**
     * APPbar状态
     */
    @Subscribe
    public void onEventMainThread(AppBarCollapseEvent event) {
        if (appbar != null && refreshType == event.getType()) {
            // Collapses without animation.
            appbar.setExpanded(false, false);
        }
    }

    /**
     * 打开创建清单
     */
    private void openCreateWishDialog() {
        try {
            // Opening the dialog needs a logged-in user; otherwise the login screen is opened
            // instead.
            if (!checkLogin()) {
                LoginUtil.goToLogin(false);
                return;
            }
            AppTracker.trackCreateWishClick();
            // The dialog gets the current search text and the condition's filter path.
            new CreateWishDialog((BaseActivity) getActivity(), keySearchStr, getFilterStr(), null).show();
        } catch (Exception e) {
        }
    }

    @Override
    public void onCreateWishChecklistL() {
        openCreateWishDialog();
    }

    private ProductResultBean productResult;

    public void cacheBrowseProduct() {

    }

    /**
     * 缓存点击的商品
     */
    public void cacheClickProduct(long productId) {
        try {
            // For a host of another activity type the cast throws and the catch turns this into a
            // no-op.
            if (getActivity() != null)
                ((BaseWishListRemindActivity) getActivity()).cacheClickProduct(productId);
        } catch (Exception e) {
        }
    }

    /**
     * 商品埋点的通用属性
     */
    private JSONObject getCommonTrackProperty(ProductInfoBean bean) {
        return AppTracker.Builder
                .create()
                .put("cpt", getPageTitle())
                .put("ppt", getPrePageTitle())
                .put("CommodityID", String.valueOf(bean.getId()))
                .put("CommoditySku", bean.getProductSku())
                .put("CommodityName", bean.getName())
                .put("Brand", bean.getBrandName())
                .put("TopCategory", bean.getCategoryOne())
                .put("SecondCategory", bean.getCategoryTwo())
                .put("ThirdCategory", bean.getCategoryThree())
                .build();
    }

    private void productClickTrack(ProductInfoBean bean, int position) {
        // A null product is not tracked.
        if (bean == null) {
            return;
        }
        try {
            AppTracker.trackProductClick(this, "" + bean.getId(), position);
        } catch (Exception e) {
        }
    }

    @Override
    public void setLoadViewEmpty() {
        super.setLoadViewEmpty();
        // The loading overlay stays visible for empty, failed and loading states and is hidden
        // only on success.
        nest_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadViewFail() {
        super.setLoadViewFail();
        nest_loading.setVisibility(View.VISIBLE);

    }

    @Override
    public void setLoadViewLoading() {
        super.setLoadViewLoading();
        nest_loading.setVisibility(View.VISIBLE);

    }

    @Override
    public void setLoadViewSuccess() {
        super.setLoadViewSuccess();
        nest_loading.setVisibility(View.GONE);
    }


    /**
     * 设置瀑布流布局
     */
    private void setLayoutManager() {
        stagGridItemDecoration = new GridSpaceDecoration();
        // Two vertical columns; GAP_HANDLING_NONE keeps the manager from moving items on its own
        // to close gaps, which the scroll listener handles instead.
        manager = new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(manager);
        loadMoreRecyclerView.addItemDecoration(stagGridItemDecoration);
    }


    /**
     * 根据列表状态更新快速筛选的显示
     *
     * @param isError
     */
    private void showQuickImageFilterWhenListEmpty(boolean isError) {
        // Visibility is decided by the shared helper from the overlay, the list, the current
        // result and the error flag.
        ListEmptyStateHelper.INSTANCE.updateQuickFilterVisibility(nest_loading, quickCategoryFilterFragment, loadMoreRecyclerView, productResult, isError);
    }

    /**
     * 获取当前可见项索引
     */
    public int getScrollPosition() {
        if (loadMoreRecyclerView == null) {
            return 0;
        }
        // Passing null makes the manager allocate the array; index 0 is the first visible item of
        // the first span, or 0 when the list has no view yet.
        return ((StaggeredGridLayoutManager) loadMoreRecyclerView.getLayoutManager()).findFirstVisibleItemPositions(null)[0];

    }

    /**
     * 滚动到顶部：
     */
    public void onScrollTopCall() {
        // Also resets the scroll total and hides the host's attention button.
        if (loadMoreRecyclerView != null) loadMoreRecyclerView.scrollToPosition(0);
        totalScroll = 0;
        controlAttentionBtnByScroll(false);
        if (appbar != null) {
            ((AppBarLayout.Behavior) (appbar.getBehavior())).setTopAndBottomOffset(0);
            appbar.setExpanded(true, true);
        }
    }

    private void initSearchEmptyBtn() {

    }

    /**
     * 判断是否有筛选配置
     */
    public boolean hasFilter() {
        return searchCondition != null && searchCondition.hasFilter();
    }


    /**
     * Requires a LinearLayoutManager, and n == 0 returns without scrolling.
     */
    public static void moveToPosition(RecyclerView.LayoutManager manager, RecyclerView mRecyclerView, int n) {
        if (n == 0) {
            return;
        }

        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) manager;
        int firstItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = linearLayoutManager.findLastVisibleItemPosition();

        if (n <= firstItem) {//当要置顶的项在当前显示的第一个项的前面时

            mRecyclerView.scrollToPosition(n);
        }
        else if (n <= lastItem) {//当要置顶的项已经在屏幕上显示时
            // With first 3, last 8 and n 5, child index 2 is the target, and scrolling by its top
            // brings it to the top edge.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        }
        else {//当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.scrollToPosition(n);
        }
    }

    private void addQuickImageFilter(FilterTabBean tabBean) {
        try {
            // Called after every successful load, and returns early when the response has no quick
            // image tabs.
            if (productListAdapter == null || loadMoreRecyclerView == null || tabBean == null || ListUtils.isEmpty(tabBean.getTabs())) {
                return;
            }
            productListAdapter.hasHeader = true;
            stagGridItemDecoration.setHeaderEnable(true);
            loadMoreRecyclerView.setHeaderEnable(true);
            ViewGroup fl_parent = (ViewGroup) fl_fragment_quick.getParent();
            fl_parent.removeView(fl_fragment_quick);

            loadMoreRecyclerView.addHeaderView(fl_fragment_quick);

            loadMoreRecyclerView.setHeaderCreateCallback(new LoadMoreRecyclerView.HeaderCreateCallback() {
                @Override
                public void onCreateHeader(View view) {
                    // When the header view is created, the quick filter receives the current
                    // condition and tabs, but only while this fragment is attached.
                    if (view != null && quickCategoryFilterFragment != null && isAdded()) {
                        quickCategoryFilterFragment.refreshData(searchCondition, tabBean);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    public void hideQuickFilterWindow() {
        if (filterFragment != null) {
            // Closes the condition filter fragment's quick popup, if that fragment exists.
            filterFragment.hideQuickPopup();
        }
    }

    private String getFilter() {
        if (buyTab == null || TextUtils.isEmpty(buyTab.getFilter_tab())) {
            return searchCondition.getFilterItemParam();
        } else {
            if (TextUtils.isEmpty(searchCondition.getFilterItemParam())) {
                return buyTab.getFilter_tab();
            } else {
                return searchCondition.getFilterItemParam() + ";" + buyTab.getFilter_tab();
            }
        }
    }

    private void controlAttentionBtnByScroll(boolean isShow) {
        // Only a BrandAggregationActivity host is told to show or hide its attention button.
        if (getActivity() != null && getActivity() instanceof BrandAggregationActivity) {
            ((BrandAggregationActivity) getActivity()).showHideAttentionBtn(isShow);
        }
    }

    /**
     * 是否是空列表
     */
    public boolean isProductListEmpty() {
        // True before the first result and whenever the merged list is empty.
        return productResult == null || ListUtils.isEmpty(productResult.getList());
    }
}
