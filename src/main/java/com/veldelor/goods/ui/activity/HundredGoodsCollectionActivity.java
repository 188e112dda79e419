/*
 * Shows a topic's products in a two-column staggered grid under a collapsing header whose image
 * and title come from a separate topic-detail request. loadData drives both requests. Refreshes
 * from pull-to-refresh and filter changes ask for page 1, load-more asks for the next page, and
 * every call also refetches the topic detail. Product responses are merged into one shared
 * ProductResultBean, which then feeds the adapter, the filter fragment's tabs and an optional
 * quick image filter header. When a header image exists, collapsing the app bar fades the header
 * bar from transparent to white and swaps the icon and title colors.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.bean.TopicDetailBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.adapter.ProductListGridAdapter;
import com.veldelor.goods.ui.fragment.QuickImageFilterFragment;
import com.veldelor.goods.ui.fragment.SearchBrandConditionFragment;
import com.veldelor.goods.ui.widget.GridSpaceDecoration;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListEmptyStateHelper;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.zxing.R;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import productapi.ProductApi;

import java.util.Map;

import app.ui.refresh.RefreshHeaderHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.util.StatusBarUtils;

import event.PageSelectEvent;

/**
 * 百款合集
 */

public class HundredGoodsCollectionActivity extends LoadDataBaseActivity {
    private LinearLayout fl_header;
    private AppBarLayout appbar;
    private CollapsingToolbarLayout appbar_collapsing;
    private FrameLayout fl_filter_container;
    private SearchBrandConditionFragment filterFragment;
    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_bg_img;
    private PtrFrameLayout refresh_layout;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private ProductListGridAdapter productListAdapter;
    private StaggeredGridLayoutManager manager;
    private GridSpaceDecoration stagGridItemDecoration;
    /**
     * The filter fragment and the quick image filter fragment are both given this same instance,
     * and the list request reads its sort, path and filter values from it.
     */
    private ProductSearchConditionBean searchCondition = new ProductSearchConditionBean();
    private String title = "";//标题
    /**
     * Holds the list accumulated across pages. It is taken from the first successful response and
     * afterwards updated in place through refreshResult.
     */
    private ProductResultBean productResult;
    private boolean isLoading;
    /**
     * Incremented for each list request. A callback whose captured number no longer equals it
     * belongs to a superseded request and does nothing.
     */
    private int loadSeq;
    /**
     * Stays true until a non-empty list arrives or the user changes a filter. While it is true, an
     * empty or failed result hides the filter bar entirely.
     */
    private boolean isFirstLoad = true;
    /**
     * Last page that loaded successfully. 0 means none yet, so a load-more at that point would ask
     * for page 1.
     */
    private int page = 0;
    /**
     * Also the threshold for assuming more pages exist: a page with at least 20 items keeps
     * load-more enabled.
     */
    private int pageSize = 20;
    private String topicId = "";
    private String entrance;

    private String votePlace = "13-0";//百款合集投票推广位

    @Override
    public int getLayoutId() {
        return R.layout.activity_hundred_goods_collection;
    }

    @Override
    protected boolean statusBarLight() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        // Reads the launch extras before views are built. With no extras, title and topicId stay
        // empty and entrance stays null. The EventBus registration here is matched by the
        // unregister in onDestroy.
        super.beforeInitView();
        if (getParam() != null) {
            title = getParam().getString("title", "");
            topicId = getParam().getString("topicId", "");
            entrance = getParam().getString("entrance", "");
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        fl_header = findView(R.id.fl_header, LinearLayout.class);
        iv_back = findView(R.id.iv_back, ImageView.class);
        iv_back.setOnClickListener(this);
        tv_title = findView(R.id.tv_title, TextView.class);
        iv_bg_img = findView(R.id.iv_bg_img, ImageView.class);
        appbar = findView(R.id.appbar, AppBarLayout.class);
        appbar_collapsing = (CollapsingToolbarLayout) findView(R.id.appbar_collapsing);
        fl_filter_container = findView(R.id.fl_filter_container, FrameLayout.class);

        // The filter bar fragment shares searchCondition, and its listener below turns every
        // condition change into a page-1 reload.
        filterFragment = SearchBrandConditionFragment.newInstance(searchCondition, 9, true);
        filterFragment.hasSplitLine = false;
        getSupportFragmentManager().
                beginTransaction().
                replace(R.id.fl_filter_container, filterFragment).
                commit();
        filterFragment.setOnConditionChangeListener(new SearchBrandConditionFragment.ConditionChangeListener() {
            @Override
            public void onConditionChanged(ProductSearchConditionBean searchCondition) {
                setEmptyText("没有符合筛选条件的宝贝哦~");
                // isFirstLoad is cleared before reloading, so an empty filtered result shows this
                // text and keeps the filter bar visible instead of hiding it.
                isFirstLoad = false;
                showProcessDialog();
                loadData(true);
            }
        });

        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        loadMoreRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);

        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh always reloads from page 1 through loadData.
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);

        // With no item animator, notifyDataChanged swaps grid items without change animations.
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setHasFixedSize(true);
        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        productListAdapter = new ProductListGridAdapter(getApplicationContext());
        loadMoreRecyclerView.setAdapter(productListAdapter);
        productListAdapter.setItemClickListener(new ProductListGridAdapter.OnProductItemClick() {
            @Override
            public void click(ProductInfoBean productInfo, View iv_product_img, int position) {
                // Fast repeated taps are ignored so the detail page opens only once; the product
                // id is the only value passed on.
                if (ClickUtils.isFastClick()) return;
                EventTracker.trackProductClick(HundredGoodsCollectionActivity.this, String.valueOf(productInfo.getProductId()));

                Bundle bundle = new Bundle();
                bundle.putLong("productId", productInfo.getProductId());
                gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
            }

            @Override
            public void askForExplanation(ProductInfoBean productInfo) {
            }
        });

        productListAdapter.setItemVisibleListener(new ProductListGridAdapter.OnItemVisible() {
            private String pageTitle;
            private String prePageTitle;

            @Override
            public void onVisible(int pos, ProductInfoBean productInfoBean) {
                // Page titles are fetched on the first exposure only and reused for the rest of
                // this listener's lifetime.
                if (pageTitle == null) {
                    pageTitle = getPageTitle();
                    prePageTitle = getPrePageTitle();
                }
                // Sold items are logged with 0 and others with 1, together with the adapter
                // position.
                ProductExposureLogger.getInstance().recordExposure(
                        productInfoBean.getProductId(), productInfoBean.isSold() ? 0 : 1,
                        pos,
                        pageTitle, prePageTitle);
            }
        });

        loadMoreRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(RecyclerView recyclerView, int dx, int dy) {
                // While not refreshing, pull-to-refresh is enabled only when the list cannot
                // scroll further up. The app bar listener also writes this flag, so whichever
                // event fires last decides.
                if (!refresh_layout.isRefreshing()) {
                    boolean canScrollTop = !loadMoreRecyclerView.canScrollVertically(-1);
                    refresh_layout.setEnabled(canScrollTop);
                }
            }
        });

        setLayoutManager();
        // Status bar plus action bar height becomes the collapsed minimum, so the header bar stays
        // visible when the image scrolls away.
        topHeight = StatusBarUtils.getStatusBarHeight(this) + StatusBarUtils.getActionBarHeight(this);
        appbar_collapsing.setMinimumHeight(topHeight);

    }

    @Override
    public void loadData(boolean isRefresh) {
        // Every load, including load-more, re-requests the topic detail as well as the product
        // page. The two requests are independent and may answer in either order.
        loadTopicDetail();
        loadProductList(isRefresh);
    }

    private AppBarLayout.OnOffsetChangedListener onOffsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            // The quick popup is hidden only when the offset actually differs from the previous
            // callback, not on repeated callbacks at the same position.
            if (filterFragment != null && verticalOffset != HundredGoodsCollectionActivity.this.verticalOffset) {
                filterFragment.hideQuickPopup();
            }
            // Pull-to-refresh is allowed only while the app bar is fully expanded.
            refresh_layout.setEnabled(verticalOffset == 0);
            // Header opacity follows the collapse distance. For example, with topHeight 200 and
            // offset -150, fraction is 0.75 and alpha is 191. At offset -300, alpha would be 382
            // and is clamped to 255.
            float fraction = Math.abs(verticalOffset) * 1.0f / topHeight;
            int alpha = (int) (fraction * 255);
            if (alpha >= 255) {
                alpha = 255;
            }
            // From alpha 180 upward the background is mostly white, so a gray back icon and black
            // title replace the white ones.
            iv_back.setImageResource(alpha >= 180 ? R.mipmap.img_back_normal_gray : R.mipmap.img_back_normal_white);
            tv_title.setTextColor(alpha >= 180 ? 0xff000000 : 0xffffffff);
            // Alpha 0 means fully expanded over the image. The header then uses the shadow
            // drawable instead of a transparent white fill.
            if (alpha == 0) {
                setStatusBarTheme(false);
                fl_header.setBackgroundResource(R.drawable.fl_brand_bg_shadow);
            } else {
                setStatusBarTheme(true);
                fl_header.setBackgroundColor(Color.argb(alpha, 0xff, 0xff, 0xff));
            }
            // Stored for the next callback's comparison.
            HundredGoodsCollectionActivity.this.verticalOffset = verticalOffset;
        }
    };
    private int topHeight;


    private int verticalOffset;

    /**
     * 两列瀑布流布局及条目间距
     */
    private void setLayoutManager() {
        stagGridItemDecoration = new GridSpaceDecoration();
        // Two vertical columns. Gap strategy 0 is GAP_HANDLING_NONE, so items are not moved
        // between spans to close gaps.
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(0);
        loadMoreRecyclerView.setLayoutManager(manager);
        loadMoreRecyclerView.addItemDecoration(stagGridItemDecoration);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            // Only the back button finishes the page; the click is reported to the tracking helper
            // for every view.
            AppManager.getInstance().finishActivity(this);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    //商品
    private void loadProductList(boolean isRefresh) {
        // Without a condition object nothing is requested, and isLoading is left untouched.
        if (searchCondition == null) {
            return;
        }
        // Only one list request may be in flight. A load-more that arrives meanwhile is dropped,
        // not queued; a refresh (a new filter) replaces it, and the older answer is ignored. Both
        // callbacks clear this flag.
        if (isLoading && !isRefresh) {
            return;
        }
        isLoading = true;
        // seq is captured for both callbacks. A later refresh increments loadSeq, so this
        // request's answer is then discarded.
        final int seq = ++loadSeq;
        // A refresh always asks for page 1. Otherwise the request asks for the page after the last
        // successful one: with page 2 loaded, a load-more asks for 3.
        int pageSearch = isRefresh ? 1 : page + 1;
        final int a = pageSearch;
        // The filter item parameter is sent only with page 1; later pages send "0" in its place.
        String firstFilterValue = pageSearch == 1 ? searchCondition.getFilterItemParam() : "0";

        // The API call returns its request parameter map, which is passed to the filter fragment
        // below so it sees the same query.
        Map<String, Object> params = ProductApi.getInstance().getTopicProductList(topicId, "", searchCondition.getSortStr(), searchCondition.getSortRule(), searchCondition.getPPath(), firstFilterValue, "", "", votePlace, "", "", null, pageSearch, pageSize,
                new HttpCallback<ProductResultBean>(HundredGoodsCollectionActivity.this) {
                    @Override
                    public void doError(Result<ProductResultBean> responseResult) {
                        if (seq != loadSeq) return;
                        // Only while nothing has loaded yet does a failure hide the filter bar.
                        // After that, the bar stays visible on errors.
                        if (isFirstLoad) {
                            fl_filter_container.setVisibility(View.GONE);
                        }
                        hideProcessDialog();
                        setLoadViewFail();
                        isLoading = false;
                        loadMoreRecyclerView.setLoadingMore(false);
                        onRefreshComplete();
                        showQuickImageFilterWhenListEmpty(true);
                    }

                    @Override
                    public void onSuccess(Result<ProductResultBean> responseResult) {
                        if (seq != loadSeq) return;
                        isLoading = false;
                        hideProcessDialog();
                        // page advances only on success, so a failed load-more asks for the same
                        // page again next time.
                        page = a;
                        ProductResultBean result = responseResult.getData();
                        // The first non-null response becomes the accumulated result. Later ones
                        // are merged into it, with isRefresh deciding whether they replace or
                        // append.
                        if (productResult == null) {
                            productResult = result;
                        } else {
                            productResult.refreshResult(result, isRefresh);
                        }

                        if (filterFragment != null && result != null) {
                            // The filter fragment's tabs are refreshed from each response together
                            // with the page number just loaded.
                            filterFragment.setFilterTabData(result.getTabs(), result.getFastTabs(), page);
                        }
                        if (result != null) {
                            addQuickImageFilter(result.getFastImageTab());
                        }

                        // Falls back to an empty bean so the adapter and size checks below never
                        // see a null result.
                        if (productResult == null) {
                            productResult = new ProductResultBean();
                        }

                        productListAdapter.setData(productResult.getList());
                        // After a refresh the decision uses the whole list. 20 items keeps auto
                        // load-more on and the no-more footer off, while 13 items does the
                        // opposite. The list then scrolls back to the top.
                        if (isRefresh) {
                            loadMoreRecyclerView.setLoadingMore(false);
                            loadMoreRecyclerView.notifyDataChanged();
                            loadMoreRecyclerView.setAutoLoadMoreEnable(
                                    ListUtils.getSize(productResult.getList()) >= pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(
                                    !(ListUtils.getSize(productResult.getList()) >= pageSize));
                            loadMoreRecyclerView.smoothScrollToPosition(0);
                        } else {
                            // After a load-more the decision uses only this page's items. A null
                            // page reports no more data and keeps the footer off, while a short
                            // page of 7 reports no more data and turns the footer on.
                            loadMoreRecyclerView.notifyMoreFinish(
                                    result != null && ListUtils.getSize(result.getList()) >= pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(
                                    !(result == null || ListUtils.getSize(result.getList()) >= pageSize));
                        }
                        onRefreshComplete();

                        // An empty list on the first load hides the filter bar and forces dark
                        // header icons, since there is nothing to scroll the header over.
                        if (ListUtils.isEmpty(productResult.getList())) {
                            setLoadViewEmpty();
                            if (isFirstLoad) {
                                fl_filter_container.setVisibility(View.GONE);
                                iv_back.setImageResource(R.mipmap.img_back_normal_gray);
                                tv_title.setTextColor(0xff000000);
                            }
                        } else {
                            setLoadViewSuccess();
                            fl_filter_container.setVisibility(View.VISIBLE);
                            isFirstLoad = false;
                        }
                        // Quick filter visibility is re-evaluated after each handled response; the
                        // error path passes true instead.
                        showQuickImageFilterWhenListEmpty(false);
                    }
                });

        if (filterFragment != null) {
            // The filter fragment receives the map only if it exists, which it does once initView
            // has run.
            filterFragment.setRequestParams(params);
        }
    }

    private QuickImageFilterFragment quickCategoryFilterFragment;

    private void addQuickImageFilter(final FilterTabBean fastImageTab) {
        // Acts only when the response carries image tabs. It then marks the adapter, the spacing
        // decoration and the list as having a header and adds the inflated header view. Any
        // exception is swallowed and the list continues without the header.
        try {
            if (productListAdapter == null || loadMoreRecyclerView == null) return;
            if (fastImageTab == null || ListUtils.isEmpty(fastImageTab.getTabs())) {
                return;
            }

            productListAdapter.hasHeader = true;
            stagGridItemDecoration.setHasHeader(true);
            loadMoreRecyclerView.setHeaderEnable(true);
            View v = LayoutInflater.from(AppApplication.getInstance()).inflate(R.layout.include_quick_category_switch, loadMoreRecyclerView, false);
            loadMoreRecyclerView.addHeaderView(v);

            loadMoreRecyclerView.setHeaderCreateCallback(new LoadMoreRecyclerView.HeaderCreateCallback() {
                @Override
                public void onHeaderCreate(View headerView) {
                    // The fragment is created only once the list has created the header view,
                    // because its container fl_switch_container lives inside that header.
                    quickCategoryFilterFragment = QuickImageFilterFragment.newInstance(searchCondition, fastImageTab, 9);
                    getSupportFragmentManager().
                            beginTransaction().
                            replace(R.id.fl_switch_container, quickCategoryFilterFragment).
                            commit();
                }
            });
        } catch (Exception e) {
        }
    }

    private void showQuickImageFilterWhenListEmpty(boolean isError) {
        // Visibility of the quick filter against the empty or error state is decided by the shared
        // helper from the current list and error flag.
        ListEmptyStateHelper.INSTANCE.updateQuickFilterVisibility(
                loadingStatusLayout, quickCategoryFilterFragment,
                loadMoreRecyclerView, productResult, isError);
    }

    //头部标题与主题
    private void loadTopicDetail() {
        // Only success is handled. A null payload or a failed request leaves the current header
        // unchanged.
        ProductApi.getInstance().getTopicDetail(topicId, new HttpCallback<TopicDetailBean>(this) {
            @Override
            public void onSuccess(Result<TopicDetailBean> responseResult) {
                TopicDetailBean topicDetail = responseResult.getData();
                if (topicDetail != null) {
                    showHeadImgAndTitle(topicDetail.getImage(), topicDetail.getTitle());
                }
            }
        });
    }

    private void onRefreshComplete() {
        if (refresh_layout != null && loadMoreRecyclerView != null) {
            // refreshComplete is posted to the list's message queue, so it runs after the current
            // callback and data update have finished.
            loadMoreRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.refreshComplete();
                }
            });
        }
    }

    /**
     * 设置头图和标题  TopicDetailBean接口  SensorsTrack
     */
    private void showHeadImgAndTitle(String image_logo, String title) {
        // The padding and event interception are reapplied on every topic-detail response, since
        // each load refetches it.
        if (refresh_layout != null) {
            // Without a header image, the refresh header is offset by the header bar's height.
            // With one, it gets no offset.
            // ultra-ptr 1.0.11 has no header offset: top padding moves the refresh header down.
            View header = refresh_layout.getHeaderView();
            if (header != null) {
                header.setPadding(header.getPaddingLeft(), TextUtils.isEmpty(image_logo) ? fl_header.getHeight() : 0,
                        header.getPaddingRight(), header.getPaddingBottom());
            }
            refresh_layout.setInterceptEventWhileWorking(TextUtils.isEmpty(image_logo));
        }

        // Reported while the title view is still empty and an entrance was supplied. It uses the
        // field title before the value below replaces it, so on the first call this is the title
        // from the launch extras.
        if (TextUtils.isEmpty(tv_title.getText()) && !TextUtils.isEmpty(entrance)) {
            EventTracker.trackEvent(
                    "Topicpv",
                    EventTracker.EventParamsBuilder.create()
                            .put("Type", entrance)
                            .put("Title", this.title)
                            .build());
        }

        // An empty topic title keeps the title from the launch extras.
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
            tv_title.setText(title);
        }


        // With an image, the offset listener takes over the header colors as the app bar moves,
        // and the image is loaded at the middle size from the configured base URL.
        if (!TextUtils.isEmpty(image_logo) && iv_bg_img != null) {
            appbar.addOnOffsetChangedListener(onOffsetChangedListener);
            iv_bg_img.setVisibility(View.VISIBLE);
            ImageLoader.display(AppConfig.baseConfig.getImageUrlMiddle(image_logo), iv_bg_img);
        } else {
            // Without an image, the header is a static white bar with dark icons, and the offset
            // listener is removed so scrolling no longer changes its colors.
            setStatusBarTheme(true);
            iv_bg_img.setVisibility(View.GONE);
            iv_back.setImageResource(R.mipmap.img_back_normal_gray);
            tv_title.setTextColor(0xff000000);
            fl_header.setBackgroundColor(Color.WHITE);
            appbar.removeOnOffsetChangedListener(onOffsetChangedListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(PageSelectEvent event) {
        if (appbar != null) {
            // Only the event with page index 9 collapses the app bar, immediately and without
            // animation; other indices are ignored.
            if (9 == event.getPageIndex()) {
                appbar.setExpanded(false, false);
            }
        }
    }
}
