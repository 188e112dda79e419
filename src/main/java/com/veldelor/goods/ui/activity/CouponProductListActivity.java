/*
 * Lists the products a coupon applies to in a two-column staggered grid, with a filter bar,
 * pull-to-refresh, load-more paging and an optional quick image filter header. The launch
 * parameters fix the coupon, a preset sort and a product id filter. A filter change or a pull
 * calls loadData(true), which restarts at page 1; reaching the end of the list calls
 * loadData(false) for the next page. loadCouponProducts uses isLoading and loadSeq to keep
 * requests from overlapping, merges each answer into productResult, then updates the footer, the
 * empty state and the filter bar.
 */
package com.veldelor.goods.ui.activity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.adapter.ProductListGridAdapter;
import com.veldelor.goods.ui.fragment.QuickImageFilterFragment;
import com.veldelor.goods.ui.fragment.SearchBrandConditionFragment;
import com.veldelor.goods.ui.widget.GridSpaceDecoration;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ListEmptyStateHelper;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.WebRouter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.Map;

import productapi.ProductApi;
import app.ui.refresh.RefreshHeaderHelper;
/**
 * 功  能：红包适用商品列表页
 */
public class CouponProductListActivity extends LoadDataBaseActivity {
    private NestedScrollView nest_loading;

    private FrameLayout fl_filter_container;
    private PtrFrameLayout refresh_layout;
    private ImageView iv_float_btn;

    private ImageView iv_header_left;
    private TextView tv_header_title;

    private GridSpaceDecoration stagGridItemDecoration;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private ProductListGridAdapter productListAdapter;
    private StaggeredGridLayoutManager manager;

    private SearchBrandConditionFragment filterFragment;
    private QuickImageFilterFragment quickCategoryFilterFragment;
    /**
     * Holds the whole list built up across pages. It is null until the first successful answer.
     */
    private ProductResultBean productResult;
    /**
     * Passed to both filter fragments. Each request reads its sort, filter and path values when it
     * is built.
     */
    private ProductSearchConditionBean searchCondition = new ProductSearchConditionBean();
    /**
     * 0 before the first load. A fresh load sets it to 1, each load-more adds 1, and a failed
     * load-more takes that 1 back.
     */
    private int page = 0;
    /**
     * A page that returns at least this many items is taken to mean more may follow.
     */
    private int pageSize = 20;
    private long couponId;
    private String couponName = "";
    private String sort;
    private String selectProductIds;
    private int refreshType = 4;//当前列表类型
    private String votePlace = "11-0";//位置标识符

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            // Missing values fall back to coupon id 0 and empty strings.
            couponId = getParam().getLong("couponId", 0);
            couponName = getParam().getString("couponName", "");
            sort = getParam().getString("sort", "");
            selectProductIds = getParam().getString("selectProductIds", "");
        }
    }

    @Override
    public int getLayoutId() {
        return 2131558454;
    }

    @Override
    public String getPageTitle() {
        // A name of "X" gives "红包适用商品列表页-X". An empty name leaves a trailing dash.
        return "红包适用商品列表页"+ "-" + couponName;
    }

    @Override
    public void initView() {
        super.initView();

        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        // The header text is set only for a non-empty name, with "可用" appended to it.
        if (!TextUtils.isEmpty(couponName)) {
            tv_header_title.setText(couponName + "可用");
        }
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        iv_header_left.setOnClickListener(this);

        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        loadMoreRecyclerView = findView(R.id.loadMoreRecyclerView, LoadMoreRecyclerView.class);
        iv_float_btn = findView(R.id.iv_float_btn, ImageView.class);
        iv_float_btn.setOnClickListener(this);
        nest_loading = findView(R.id.nest_loading, NestedScrollView.class);
        fl_filter_container = findView(R.id.fl_filter_container, FrameLayout.class);

        // "14:1" maps to sort type 14 with order -1, and "9:1" to type 9 with order 1. Any other
        // non-empty value, such as "9:0", maps to type 9 with order 0. An empty sort leaves the
        // condition's own defaults.
        if (!TextUtils.isEmpty(sort)) {
            if (sort.equals("14:1")) {
                searchCondition.setSortOrder(-1);
                searchCondition.setSortType(14);
            } else {
                searchCondition.setSortType(9);
                if (sort.equals("9:1")) {
                    searchCondition.setSortOrder(1);
                } else {
                    searchCondition.setSortOrder(0);
                }
            }
        }

        //筛选
        filterFragment = SearchBrandConditionFragment.newInstance(searchCondition, 4, true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_filter_container, filterFragment).commitAllowingStateLoss();
        filterFragment.setOnConditionChangeListener(new SearchBrandConditionFragment.ConditionChangeListener() {
            @Override
            public void onConditionChanged(ProductSearchConditionBean conditionBean) {
                // A condition change shows the progress dialog and reloads from page 1, which also
                // replaces any request still pending.
                showProcessDialogMode();
                loadData(true);
            }
        });

        //下拉刷新
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(final PtrFrameLayout refreshLayout) {
                // The reload starts 500 ms after the pull begins. Both request callbacks call
                // refreshComplete, which ends the pull animation.
                refreshLayout.postDelayed(new Runnable() {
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
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        // The adapter is built with the application context.
        loadMoreRecyclerView.setAdapter(productListAdapter = new ProductListGridAdapter(getApplicationContext()));
        productListAdapter.setItemClickListener(new ProductListGridAdapter.OnProductItemClick() {
            @Override
            public void click(ProductInfoBean productInfoBean, View view, int position) {
                // Taps that come too fast after a previous one are dropped, so one quick double
                // tap opens a single detail page.
                if (ClickUtils.isFastClick()) return;
                AppTracker.trackProductClick(String.valueOf(productInfoBean.getId()), position);
                WebRouter.INSTANCE.openProductDetail(CouponProductListActivity.this, "" + productInfoBean.getId());
            }

            @Override
            public void askForExplanation(ProductInfoBean productInfoBean) {
            }
        });
        productListAdapter.setItemVisibleListener(new ProductListGridAdapter.OnItemVisible() {
            // Both titles are read on the first visible item and reused for every later exposure
            // record.
            private String pageTitle, prePageTitle;

            @Override
            public void onVisible(int position, ProductInfoBean productInfoBean) {
                if (pageTitle == null) {
                    pageTitle = getPageTitle();
                    prePageTitle = getPrePageTitle();
                }
                // Sold items are recorded with 0 and all others with 1.
                ProductExposureLogger.getInstance().recordExposure(productInfoBean.getId(), productInfoBean.isSold() ? 0 : 1, position, pageTitle, prePageTitle);
            }
        });
        loadMoreRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            // The scroll-to-top button shows once the first column's top visible position reaches
            // 4. For example, position 5 shows it and position 2 hides it.
            private int floatBtnThreshold = 4;

            @Override
            public void onScrollChange(RecyclerView view, int dx, int dy) {
                int scrollPosition = getScrollPosition();
                iv_float_btn.setVisibility(scrollPosition >= floatBtnThreshold ? View.VISIBLE : View.GONE);

                // 处理item占满一列时复用的问题
                if (scrollPosition <= 1 && manager != null) {
                    manager.invalidateSpanAssignments();
                }

                // Pull-to-refresh is enabled only when the list cannot scroll further up, that is,
                // when it sits at the top. The check is skipped during a refresh so that a running
                // refresh is not disabled.
                if (!refresh_layout.isRefreshing()) {
                    boolean enable = !loadMoreRecyclerView.canScrollVertically(-1);
                    refresh_layout.setEnabled(enable);
                }
            }
        });
        loadMoreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 处理item占满一列时复用的问题
                if (manager != null) {
                    manager.invalidateSpanAssignments();
                }
            }
        });
        // getScrollPosition casts the list's layout manager to StaggeredGridLayoutManager, so the
        // scroll callbacks depend on the manager set here.
        setLayoutManager();
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isShowProcess) {
        // The base loading step runs first, then the coupon product request.
        super.loadData(isShowProcess);
        loadCouponProducts(isShowProcess);
    }

    /**
     * 添加快速筛选选项
     */
    private void addQuickImageFilter(final FilterTabBean tabs) {
        try {
            // Returns without changes if there is no adapter or list, the tabs are null, or the
            // tab list is empty.
            if (productListAdapter == null || loadMoreRecyclerView == null || tabs == null || ListUtils.isEmpty(tabs.getTabs())) {
                return;
            }
            // The adapter, the spacing decoration and the list are all told about the header, so
            // that item positions and spacing allow for it.
            productListAdapter.hasHeader = true;
            stagGridItemDecoration.setHasHeader(true);
            loadMoreRecyclerView.setHeaderEnable(true);

            View view = LayoutInflater.from(AppApplication.getInstance()).inflate(2131558752, loadMoreRecyclerView, false);
            loadMoreRecyclerView.addHeaderView(view);
            // The quick filter fragment is placed only when the header view is created, because
            // its container exists only from then on.
            loadMoreRecyclerView.setHeaderCreateCallback(new LoadMoreRecyclerView.HeaderCreateCallback() {
                @Override
                public void onHeaderCreate(View headerView) {
                    quickCategoryFilterFragment = QuickImageFilterFragment.newInstance(searchCondition, tabs, refreshType);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fl_category_filter_container, quickCategoryFilterFragment).commitAllowingStateLoss();
                }
            });
        } catch (Exception e) {
        }
    }

    //获取列表当前滚动条的位置
    public int getScrollPosition() {
        if (loadMoreRecyclerView == null) return 0;

        // Passing null makes the manager allocate an array with one entry per span, here 2. Entry
        // 0 is the first column. It is RecyclerView.NO_POSITION (-1) when nothing is visible,
        // which hides the float button.
        int[] firstVisiblePos = ((StaggeredGridLayoutManager) loadMoreRecyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
        return firstVisiblePos[0];
    }

    /**
     * Only one request runs at a time. Both callbacks clear this flag. A load-more made meanwhile
     * is dropped; a fresh load (a condition change) replaces the pending one, whose answer is
     * then ignored.
     */
    private boolean isLoading = false;
    /**
     * Incremented for each request. For example, request A takes 3 and a filter change then sends
     * B with 4. When A's answer arrives it sees 3 ≠ 4 and returns, so isLoading stays true until B
     * answers.
     */
    private int loadSeq;

    /**
     * 载入 红包适用商品列表
     */
    private void loadCouponProducts(final boolean isShowProcess) {
        // A load-more while a request is running returns without touching page or loadSeq. A fresh
        // load always goes ahead.
        if (isLoading && !isShowProcess) return;
        isLoading = true;
        final int seq = ++loadSeq;

        // Fresh loads restart at page 1. A load-more advances the page, for example from 2 to 3.
        if (isShowProcess) {
            page = 1;
        } else {
            page++;
        }

        // Only the first page sends the condition's filter item value; later pages send "0".
        String grade = "0";
        if (page == 1) {
            grade = searchCondition.getFilterItemParam();
        }

        // The call returns a parameter map, which is handed to the filter fragment once the
        // request has been made.
        Map<String, Object> params = ProductApi.getInstance().getProductList(selectProductIds, couponId, "", searchCondition.getSortStr(),
                searchCondition.getSortRule(), searchCondition.getPPath(), grade, "", "", votePlace, "", "", null, page, pageSize,
                new HttpCallback<ProductResultBean>(this) {
                    @Override
                    public void doError(Result<ProductResultBean> result) {
                        // An answer from an older request is ignored entirely, including its
                        // isLoading reset.
                        if (seq != loadSeq) return;
                        hideProcessDialog();
                        isLoading = false;
                        // A failed load-more rolls the page back, so the next scroll asks for the
                        // same page again. For example, page 3 fails, page returns to 2, and the
                        // next load-more requests 3. A failed fresh load shows the failure view
                        // instead.
                        if (!isShowProcess) {
                            page--;
                        } else {
                            setLoadViewFail();
                        }
                        loadMoreRecyclerView.setLoadingMore(false);
                        refresh_layout.refreshComplete();
                        showQuickImageFilterWhenListEmpty(true);
                    }

                    @Override
                    public void onSuccess(Result<ProductResultBean> result) {
                        if (seq != loadSeq) return;
                        isLoading = false;
                        hideProcessDialog();

                        ProductResultBean tempResult = result.getData();
                        // The first success adopts the answer as it is. Later answers go through
                        // refreshResult, which is told by isShowProcess whether this was a fresh
                        // load.
                        if (productResult == null) {
                            productResult = tempResult;
                        } else {
                            productResult.refreshResult(tempResult, isShowProcess);
                        }

                        if (filterFragment != null && tempResult != null) {
                            filterFragment.test();
                        }

                        //快速筛选器
                        if (tempResult != null) {
                            addQuickImageFilter(tempResult.getFastImageTab());
                        }

                        // If the first answer carried no data, productResult is still null here.
                        // An empty bean replaces it so that the getList calls below have an object
                        // to work on.
                        if (productResult == null) {
                            productResult = new ProductResultBean();
                        }

                        productListAdapter.setData(productResult.getList());
                        if (isShowProcess) {
                            // The filter bar shows when the list has items or the condition has
                            // filter tabs, and is hidden otherwise.
                            fl_filter_container.setVisibility(productResult != null && !ListUtils.isEmpty(productResult.getList()) || !ListUtils.isEmpty(searchCondition.getFilterTabs()) ? View.VISIBLE : View.GONE);
                            loadMoreRecyclerView.setLoadingMore(false);
                            loadMoreRecyclerView.resetLoadMore();
                            // For example, a fresh page of 20 turns auto load-more on and the
                            // no-more footer off. A page of 12 turns auto load-more off and the
                            // footer on.
                            loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.size(productResult.getList()) >= pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(productResult.getList()) < pageSize);

                            loadMoreRecyclerView.smoothScrollToPosition(0);
                        } else {
                            // On a load-more, only this page's size decides whether more may
                            // follow. For example, 20 items mean more and 7 show the no-more
                            // footer.
                            loadMoreRecyclerView.notifyMoreFinish(tempResult != null && ListUtils.size(tempResult.getList()) >= pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(tempResult == null || ListUtils.size(tempResult.getList()) < pageSize);
                        }
                        refresh_layout.refreshComplete();
                        // Empty versus success is judged on the whole merged list, not on the last
                        // page.
                        if (ListUtils.isEmpty(productResult.getList())) {
                            setLoadViewEmpty();
                        } else {
                            setLoadViewSuccess();
                        }
                        // Runs after the load view state is set, and passes false here and true
                        // from doError.
                        showQuickImageFilterWhenListEmpty(false);
                    }
                });
        // Skipped while there is no filter fragment.
        if (filterFragment != null) {
            filterFragment.setRequestParams(params);
        }
    }

    private void setLayoutManager() {
        stagGridItemDecoration = new GridSpaceDecoration();
        // GAP_HANDLING_NONE keeps the manager from moving items on its own to close gaps. The
        // scroll listeners call invalidateSpanAssignments to recompute the spans instead.
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(manager);
        loadMoreRecyclerView.addItemDecoration(stagGridItemDecoration);
    }

    private void showQuickImageFilterWhenListEmpty(boolean isError) {
        ListEmptyStateHelper.INSTANCE.updateQuickFilterVisibility(nest_loading, quickCategoryFilterFragment, loadMoreRecyclerView, productResult, isError);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            // The float button hides itself and jumps straight to the top without animation.
            case R.id.iv_float_btn:
                iv_float_btn.setVisibility(View.GONE);
                if (loadMoreRecyclerView != null) {
                    loadMoreRecyclerView.scrollToPosition(0);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The nest_loading view is hidden on success and shown for the fail, empty and loading states.
     */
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

    @Override
    public void setLoadViewEmpty() {
        super.setLoadViewEmpty();
        nest_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadViewLoading() {
        super.setLoadViewLoading();
        nest_loading.setVisibility(View.VISIBLE);
    }

}
