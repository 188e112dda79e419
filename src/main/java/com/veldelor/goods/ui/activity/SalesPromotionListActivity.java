/*
 * Shows the products of one sales promotion in a two-column staggered grid, with a filter bar,
 * pull-to-refresh, paging and an optional quick image filter header. Each load first fetches the
 * promotion by marketingId, and its callbacks then request a product page, so products are always
 * requested after the promotion call returns. The fields page, isLoading, productRequestSeq and
 * productResult carry paging state between the refresh, load-more and response paths. The activity
 * registers with EventBus in beforeInitView and unregisters in onDestroy.
 */
package com.veldelor.goods.ui.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.appbar.AppBarLayout;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.bean.SalesPromotionResultBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.adapter.ProductListGridAdapter;
import com.veldelor.goods.ui.fragment.QuickImageFilterFragment;
import com.veldelor.goods.ui.fragment.SalePromotionHeaderFragment;
import com.veldelor.goods.ui.fragment.SearchBrandConditionFragment;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.GridSpaceDecoration;
import com.veldelor.goods.util.ListEmptyStateHelper;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.WebRouter;

import event.AppBarCollapseEvent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import productapi.ProductApi;
import app.ui.refresh.RefreshHeaderHelper;
public class SalesPromotionListActivity extends LoadDataBaseActivity {
    private TextView tv_header_title;
    private ImageView iv_header_left;

    private AppBarLayout appbarLayout;
    private PtrFrameLayout refresh_layout;
    private SearchBrandConditionFragment filterFragment;
    private QuickImageFilterFragment quickCategoryFilterFragment;
    private ProductListGridAdapter productListAdapter;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private GridSpaceDecoration stagGridItemDecoration;
    private StaggeredGridLayoutManager manager;
    private NestedScrollView nest_loading;
    private ImageView iv_float_btn;

    /**
     * Read from the launch parameters in beforeInitView; it stays 0 when no parameters are passed.
     */
    private long marketingId;

    /**
     * This one instance is handed to the filter and quick filter fragments, and its sort, path and
     * filter values are read on every product request.
     */
    private ProductSearchConditionBean searchCondition = new ProductSearchConditionBean();
    /**
     * Starts at 0; a refresh sets it to 1 and a load more adds 1 before the request, and a failed
     * load more takes it back.
     */
    private int page = 0;
    /**
     * Also the threshold for more data: a page with fewer than 20 items ends paging and shows the
     * no-more footer.
     */
    private int pageSize = 20;
    /**
     * Holds all pages loaded so far; the first response is stored as is and later ones are merged
     * into it.
     */
    private ProductResultBean productResult;
    private SalesPromotionResultBean promotionResult;
    private FrameLayout fl_filter_container;
    private SalePromotionHeaderFragment promotionHeaderFragment;

    private String votePlace = "12-0";
    /**
     * Set when a product request starts and cleared in both product callbacks; a load more that
     * arrives while it is set is dropped.
     */
    private boolean isLoading = false;
    /**
     * Each product request captures the incremented value, and a callback whose captured value no
     * longer matches ignores its response. For example, a load more with sequence 3 is still in
     * flight when a refresh takes sequence 4; the response for 3 is then discarded.
     */
    private int productRequestSeq = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sales_promotion;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        // Without parameters marketingId stays 0 and the promotion is still requested with it.
        if (getParam() != null) {
            marketingId = getParam().getLong("marketingId", 0L);
        }
        // Needed so onEventMainThread receives AppBarCollapseEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        fl_filter_container = findView(R.id.fl_filter_container, FrameLayout.class);

        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        iv_header_left.setOnClickListener(this);
        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);

        loadMoreRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);
        iv_float_btn = findView(R.id.iv_float_btn, ImageView.class);
        iv_float_btn.setOnClickListener(this);
        nest_loading = findView(R.id.nest_loading, NestedScrollView.class);
        //筛选
        filterFragment = SearchBrandConditionFragment.newInstance(searchCondition, 7);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_filter_container, filterFragment).commit();
        filterFragment.hasSplitLine = false;
        // Any filter change shows the progress dialog and reloads from page 1, including the
        // promotion info.
        filterFragment.setOnConditionChangeListener(new SearchBrandConditionFragment.ConditionChangeListener() {
            @Override
            public void onConditionChanged(ProductSearchConditionBean searchContition) {
                showProcessDialogMode();
                loadData(true);
            }
        });

        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Waits 500 ms before reloading, then runs the same refresh path as a filter
                // change.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 500);
            }
        });
        RefreshHeaderHelper.attachHeader(this, refresh_layout);


        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setHasFixedSize(true);
        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        // Load more goes through loadData too, so the promotion info is fetched again before the
        // next page is requested.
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
            public void click(ProductInfoBean product, View item, int position) {
                // Repeated taps within the fast-click window are ignored, so the detail page opens
                // only once.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                AppTracker.openProductDetail(SalesPromotionListActivity.this, String.valueOf(product.getId()), position);
                WebRouter.INSTANCE.openProductDetail(SalesPromotionListActivity.this, product.getId() + "");
            }

            @Override
            public void askForExplanation(ProductInfoBean product) {
            }
        });
        productListAdapter.setItemVisibleListener(new ProductListGridAdapter.OnItemVisible() {
            // Page titles are read once, on the first visible item, and reused for every later
            // exposure record.
            private String title;
            private String prePageTitle;

            @Override
            public void onVisible(int index, ProductInfoBean product) {
                if (title == null) {
                    title = getPageTitle();
                    prePageTitle = getPrePageTitle();
                }
                // Sold products are logged with 0 and unsold ones with 1, together with their list
                // index.
                ProductExposureLogger.getInstance().recordExposure(product.getId(), product.isSold() ? 0 : 1, index, title, prePageTitle);
            }
        });
        loadMoreRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            private int scrollThreshold = 4;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Uses the first column's first visible position; the float button appears from
                // position 4 onward.
                int position = getScrollPosition();
                iv_float_btn.setVisibility(position >= scrollThreshold ? View.VISIBLE : View.GONE);

                // Near the top the span assignments are invalidated, because gap handling is
                // turned off in setLayoutManager and gaps would otherwise stay.
                if (position <= 1) {
                    if (manager != null) {
                        manager.invalidateSpanAssignments();
                    }
                }

                // Pull-to-refresh is allowed only when the list cannot scroll further up; the
                // check is skipped during a refresh so it is not switched off mid-refresh.
                if (!refresh_layout.isRefreshing()) {
                    boolean isCanScroll = loadMoreRecyclerView.canScrollVertically(-1);
                    refresh_layout.setEnabled(!isCanScroll);
                }
            }
        });
        loadMoreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Span assignments are also reset on every scroll state change so the two columns
                // are re-laid out.
                if (manager != null) {
                    manager.invalidateSpanAssignments();
                }
            }
        });
        setLayoutManager();
        appbarLayout = (AppBarLayout) findView(R.id.appbarLayout);
        appbarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Refresh is enabled only while the app bar is fully expanded (offset 0); the
                // scroll listener toggles the same flag, and the last call wins.
                if (refresh_layout != null) refresh_layout.setEnabled(verticalOffset == 0);
                // Any change of offset closes the filter's quick popup; the previous offset is
                // kept in the verticalOffset field.
                if (filterFragment != null && verticalOffset != SalesPromotionListActivity.this.verticalOffset) {
                    filterFragment.hideQuickPopup();
                }
                SalesPromotionListActivity.this.verticalOffset = verticalOffset;
            }
        });
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Only the promotion request starts here; the product request is chained from its
        // callbacks.
        super.loadData(isRefresh);
        loadPromotionInfo(isRefresh);
    }

    @Subscribe
    public void onEventMainThread(AppBarCollapseEvent event) {
        if (appbarLayout == null) return;
        // Only events of type 7 collapse the app bar, and they do so without animation.
        if (7 == event.getType()) {
            appbarLayout.setExpanded(false, false);
        }
    }

    /**
     * Last app bar offset seen by the offset listener; starts at 0.
     */
    private int verticalOffset;

    /**
     * 加载促销活动信息
     */
    private void loadPromotionInfo(final boolean isRefresh) {
        ProductApi.getInstance().loadPromotion(marketingId, new HttpCallback<SalesPromotionResultBean>(this) {
            @Override
            public void onSuccess(Result<SalesPromotionResultBean> result) {
                promotionResult = result.getData();
                // With no promotion data no products are requested, so the dialog and refresh are
                // ended here and the empty view is shown.
                if (promotionResult == null) {
                    hideProcessDialog();
                    refresh_layout.refreshComplete();
                    setLoadViewEmpty();
                } else {
                    setTitleAndHeaderText(promotionResult);
                    loadPromotionProducts(isRefresh);
                }
            }

            @Override
            public void onError(Result<SalesPromotionResultBean> result) {
                super.onError(result);
                // After a failure, a promotion loaded earlier is still used and products are
                // requested with its path; without one the fail view is shown.
                if (promotionResult == null) {
                    hideProcessDialog();
                    refresh_layout.refreshComplete();
                    setLoadViewFail();
                } else {
                    loadPromotionProducts(isRefresh);
                }

            }
        });
    }


    private void loadPromotionProducts(final boolean isRefresh) {
        // A load-more call made while a request is in flight returns before page is touched; a
        // refresh supersedes it and responses of superseded requests are ignored. Both response
        // paths clear the flag.
        if (isLoading && !isRefresh) {
            return;
        }

        // Returns before isLoading is set, so a null condition never blocks later loads.
        if (searchCondition == null) return;
        isLoading = true;
        final int requestSeq = ++productRequestSeq;
        if (isRefresh)
            page = 1;
        else
            page += 1;

        // The product search is scoped to the promotion through its path.
        if (promotionResult != null) {
            searchCondition.setSearchResultPath(promotionResult.getPpath());
        }
        // The filter item parameter is sent only for page 1; later pages send "0".
        String filirterItemId = "0";
        if (page == 1) {
            filirterItemId = searchCondition.getFilterItemParam();
        }

        // Besides sending the request, the call returns its parameter map, which is passed to the
        // filter fragment at the end.
        Map<String, Object> params = ProductApi.getInstance().getProductList("",
                searchCondition.getSortStr(), searchCondition.getSortRule(),
                searchCondition.getPPath(),
                filirterItemId,
                "", "", votePlace, "", "", null,
                page, this.pageSize,
                new HttpCallback<ProductResultBean>(this) {
                    @Override
                    public void doError(Result<ProductResultBean> result) {
                        // A superseded request leaves every piece of state alone, including
                        // isLoading, which the newer request owns.
                        if (requestSeq != productRequestSeq) return;
                        hideProcessDialog();
                        // Rolls back the page so the next load more asks for the same page again;
                        // for example, if page 3 fails, page becomes 2 and the retry requests 3.
                        if (!isRefresh) page -= 1;
                        // A failed load more keeps the rows already shown; the fail view appears
                        // only on refresh or when nothing has been loaded.
                        if (isRefresh || productResult == null || ListUtils.isEmpty(productResult.getList())) {
                            setLoadViewFail();
                        }
                        isLoading = false;
                        loadMoreRecyclerView.setLoadingMore(false);
                        refresh_layout.refreshComplete();
                        showQuickImageFilterWhenListEmpty(true);
                    }

                    @Override
                    public void onSuccess(Result<ProductResultBean> result) {
                        if (requestSeq != productRequestSeq) return;
                        isLoading = false;
                        hideProcessDialog();
                        ProductResultBean bean = result.getData();
                        // The first response becomes productResult directly; later ones are
                        // merged, replacing the list on refresh and appending otherwise.
                        if (SalesPromotionListActivity.this.productResult == null) {
                            SalesPromotionListActivity.this.productResult = bean;
                        } else {
                            SalesPromotionListActivity.this.productResult.refreshResult(bean, isRefresh);
                        }

                        if (filterFragment != null) {
                            if (bean != null)
                                filterFragment.test();
                        }

                        if (bean != null) {
                            addQuickImageFilter(bean.getFastImageTab());
                        }


                        // Makes sure productResult is not null for the getList calls below, even
                        // when the response had no data.
                        if (SalesPromotionListActivity.this.productResult == null) {
                            SalesPromotionListActivity.this.productResult = new ProductResultBean();
                        }
                        productListAdapter.setData(SalesPromotionListActivity.this.productResult.getList());
                        if (isRefresh) {
                            // The filter bar is hidden only when there are no filter tabs and no
                            // products.
                            fl_filter_container.setVisibility(ListUtils.isEmpty(searchCondition.getFilterTabs())
                                    && (productResult == null || ListUtils.isEmpty(productResult.getList())) ? View.GONE : View.VISIBLE);
                            loadMoreRecyclerView.setLoadingMore(false);
                            loadMoreRecyclerView.finishLoadMore();

                            // After a refresh a full first page of 20 items turns on auto load
                            // more; fewer items show the no-more footer instead.
                            loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.size(productResult.getList()) >= pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(productResult.getList()) < pageSize);

                            loadMoreRecyclerView.smoothScrollToPosition(0);
                        } else {
                            // For load more only the latest page counts: a page of 13 items stops
                            // paging, a page of 20 keeps it going.
                            loadMoreRecyclerView.setHasMoreData(bean != null && ListUtils.size(bean.getList()) >= pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(bean == null || ListUtils.size(bean.getList()) < pageSize);
                        }

                        refresh_layout.refreshComplete();
                        // The empty or success view depends on the whole accumulated list, not
                        // just the last page.
                        if (ListUtils.isEmpty(productResult.getList())) {
                            setLoadViewEmpty();
                        } else {
                            setLoadViewSuccess();
                        }

                        showQuickImageFilterWhenListEmpty(false);
                    }
                });

        // The filter fragment receives the parameters of the latest request.
        if (this.filterFragment != null) {
            this.filterFragment.setRequestParams(params);
        }
    }

    /**
     * 设置标题
     */
    private void setTitleAndHeaderText(SalesPromotionResultBean result) {
        if (result == null) {
            return;
        }

        tv_header_title.setText(result.getMarketingName());

        // The header fragment is created on the first successful promotion load and only updated
        // afterwards.
        if (promotionHeaderFragment == null) {
            promotionHeaderFragment = SalePromotionHeaderFragment.newInstance(promotionResult);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_product_header, promotionHeaderFragment).commit();
        } else {
            promotionHeaderFragment.updateData(result);
        }
    }

    /**
     * 当列表数据为空，展示快速图标筛选器
     */
    private void showQuickImageFilterWhenListEmpty(boolean isloadFail) {
        // Delegates to the helper, which decides from the result and the fail flag whether the
        // quick filter shows in the loading area.
        ListEmptyStateHelper.INSTANCE.updateQuickFilterVisibility(nest_loading, quickCategoryFilterFragment, loadMoreRecyclerView, productResult, isloadFail);
    }

    private void setLayoutManager() {
        stagGridItemDecoration = new GridSpaceDecoration();
        // Two vertical columns with gap handling turned off, which is why the scroll listeners
        // reset span assignments themselves.
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(manager);
        loadMoreRecyclerView.addItemDecoration(stagGridItemDecoration);
    }

    public int getScrollPosition() {
        if (loadMoreRecyclerView == null) return 0;
        // The cast relies on the staggered manager set in setLayoutManager; index 0 is the first
        // column.
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) loadMoreRecyclerView.getLayoutManager();
        int[] positions = layoutManager.findFirstVisibleItemPositions(null);
        return positions[0];
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.iv_float_btn:
                // Hides the button and jumps to the top without animation.
                iv_float_btn.setVisibility(View.GONE);
                if (loadMoreRecyclerView != null) {
                    loadMoreRecyclerView.scrollToPosition(0);
                }
        }
    }

    private void addQuickImageFilter(FilterTabBean filterTab) {
        try {
            // A header is added only when the response carries at least one quick filter tab.
            boolean hasQuickFilter = filterTab != null && !ListUtils.isEmpty(filterTab.getTabs());
            if (productListAdapter != null && loadMoreRecyclerView != null && hasQuickFilter) {
                productListAdapter.hasHeader = true;
                stagGridItemDecoration.setHeaderEnable(true);
                loadMoreRecyclerView.setHeaderEnable(true);
                View headerView = LayoutInflater.from(AppApplication.getInstance()).inflate(R.layout.layout_record_refreshheader, loadMoreRecyclerView, false);
                loadMoreRecyclerView.addHeaderView(headerView);
                loadMoreRecyclerView.setHeaderCreateCallback(new LoadMoreRecyclerView.HeaderCreateCallback() {
                    @Override
                    public void onCreateHeader(View header) {
                        // The fragment is created when the header view is, and is placed into the
                        // fl_quick container inside that header.
                        quickCategoryFilterFragment = QuickImageFilterFragment.newInstance(searchCondition, filterTab, 7);
                        getSupportFragmentManager().beginTransaction().replace(R.id.fl_quick, quickCategoryFilterFragment).commit();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void setLoadViewSuccess() {
        super.setLoadViewSuccess();
        nest_loading.setVisibility(View.GONE);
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
    public void setLoadViewFail() {
        super.setLoadViewFail();
        nest_loading.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, balancing the register in beforeInitView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
