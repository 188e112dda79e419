/*
 * Shows one wish list's products in a two-column staggered grid, with pull-to-refresh, load-more
 * and a filter/sort fragment. loadData fetches the wish list detail for the title, keyword and
 * filter string, then loads products whether or not that fetch succeeded. Each product query
 * combines the sort and ppath from searchCondition with the wish list's keyword and filter string.
 * isLoading and loadSeq govern overlapping requests: load-more is refused while a request runs,
 * and a refresh replaces the running request, whose late response is dropped. A RefreshEvent only
 * sets needRefresh, and the actual reload happens on the next onResume.
 */
package com.veldelor.goods.ui.activity.wishlist;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.veldelor.goods.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.bean.WishListDetailBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.adapter.ProductListGridAdapter;
import com.veldelor.goods.ui.fragment.SearchBrandConditionFragment;
import com.veldelor.goods.ui.widget.GridSpaceDecoration;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.WebRouter;

import event.RefreshEvent;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import api.WishApi;
import app.ui.refresh.RefreshHeaderHelper;
public class WishListDetailActivity extends LoadDataBaseActivity {

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private TextView tv_header_right;
    private PtrFrameLayout refresh_layout;
    private LoadMoreRecyclerView loadMoreRecyclerView;

    private FrameLayout fl_filter_container;
    private SearchBrandConditionFragment filterFragment;

    private ProductListGridAdapter productListAdapter;
    private WishListDetailBean wishListDetail;
    private ProductResultBean productResult;

    /**
     * True while a product request is pending. It blocks pull-to-refresh and load-more, but a
     * refresh started by code can still proceed.
     */
    private boolean isLoading;
    /**
     * Incremented for every product request. Each callback compares its captured value with this
     * one, so only the newest request's response is applied. For example, if load-more is in
     * flight as request 3 and a filter change starts request 4, the late reply to request 3 sees 3
     * != 4 and is ignored.
     */
    private int loadSeq;
    /**
     * Seeded with the sort type and order derived from the "sort" extra. Its sort string, sort
     * rule and ppath feed every product query.
     */
    private final ProductSearchConditionBean searchCondition = new ProductSearchConditionBean();

    /**
     * Stays 0 when the activity has no params, and is replaced for editing by the server's id once
     * the detail has loaded.
     */
    private long wishId;              // 心愿单id

    /**
     * Last page loaded successfully, 0 before the first success. Requests are 1-based: after page
     * 2 loads, load-more asks for 3, and a refresh always asks for 1.
     */
    private int page = 0;
    private final int pageSize = 20;
    private int sort;

    private GridSpaceDecoration stagGridItemDecoration;
    private StaggeredGridLayoutManager manager;
    private boolean needRefresh;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wish_list_detail;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Registered here and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        if(getParam() != null) {
            wishId = getParam().getLong("wishId",0L);
            sort = getParam().getInt("sort", 0);
        }
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title = (TextView) findView(R.id.tv_header_title);
        tv_header_right = (TextView) findView(R.id.tv_header_right);
        tv_header_right.setOnClickListener(this);

        fl_filter_container = (FrameLayout) findView(R.id.fl_filter_container);

        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when no request is pending and the recycler view, rather
                // than the content view passed in, is scrolled to its top.
                return !isLoading && super.checkCanDoRefresh(frame, loadMoreRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadProductData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);

        loadMoreRecyclerView = findView(R.id.id_recyclerview, LoadMoreRecyclerView.class);
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setHasFixedSize(true);
        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        // Load-more fetches the next page to append, not a refresh.
        loadMoreRecyclerView.setLoadMoreListener(() -> loadProductData(false));

        productListAdapter = new ProductListGridAdapter(getApplicationContext());
        loadMoreRecyclerView.setAdapter(productListAdapter);
        productListAdapter.setItemClickListener(new ProductListGridAdapter.OnProductItemClick() {
            @Override
            public void click(ProductInfoBean bean, View view, int position) {
                // A repeated fast tap is ignored before tracking or navigating.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                AppTracker.trackWishProductClick(String.valueOf(wishId), String.valueOf(bean.getId()), position);
                WebRouter.INSTANCE.openProductDetail(WishListDetailActivity.this, bean.getId() + "");
            }

            @Override
            public void askForExplanation(ProductInfoBean product) {
            }
        });
        productListAdapter.setItemVisibleListener(new ProductListGridAdapter.OnItemVisible() {
            private String pageTitle;
            private String prePageTitle;

            @Override
            public void onVisible(int position, ProductInfoBean bean) {
                // The page titles are read on the first visible item and then reused for all later
                // exposures from this listener.
                if (pageTitle == null) {
                    pageTitle = getPageTitle();
                    prePageTitle = getPrePageTitle();
                }
                // The second argument is 0 for a sold product and 1 otherwise.
                ProductExposureLogger.getInstance().recordExposureWithId(bean.getId(), bean.isSold() ? 0 : 1, 0L, position, pageTitle, prePageTitle);
            }
        });
        setLayoutManager();
        initFragments();
        // Passes a null callback, so nothing here handles the outcome.
        WishApi.getInstance().refreshWish(wishId, null);
    }

    @Override
    public void loadData(boolean refresh) {
        // Both branches continue to the product load. After a failure wishListDetail keeps its
        // previous value, which may be null, giving an empty keyword and no wish list filter
        // string.
        WishApi.getInstance().getWishListDetail(wishId, new HttpCallback<WishListDetailBean>(this) {
            @Override
            public void onSuccess(Result<WishListDetailBean> result) {
                wishListDetail = result.getData();
                if (wishListDetail != null) {
                    tv_header_title.setText(wishListDetail.getWishListName());
                }
                loadProductData(refresh);
            }

            @Override
            public void onError(Result<WishListDetailBean> result) {
                loadProductData(refresh);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_header_right:
                Bundle bundle = new Bundle();
                // Prefers the id from the loaded detail and falls back to the id from the launch
                // params.
                bundle.putLong("wishId", wishListDetail == null ? wishId : wishListDetail.getWishListId());
                gotoActivityWithBundle(WishListCreateEditActivity.class, bundle);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initFragments() {
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // The filter fragment is created only once. The transaction is committed
            // synchronously, allowing state loss, and only when a fragment was added. Any
            // exception from this setup is swallowed.
            if (filterFragment == null) {
                // Maps the numeric "sort" extra to a sort type and order and copies them into
                // searchCondition before the fragment is created with it.
                ProductSearchConditionBean productSearch = SearchBrandConditionFragment.setSearchSortData(sort);
                searchCondition.setSortType(productSearch.getSortType());
                searchCondition.setSortOrder(productSearch.getSortOrder());
                filterFragment = SearchBrandConditionFragment.newInstance(searchCondition, 2, true);
                filterFragment.hasSplitLine = false;
                filterFragment.setOnConditionChangeListener(new SearchBrandConditionFragment.ConditionChangeListener() {
                    @Override
                    public void onConditionChanged(ProductSearchConditionBean productSearchConditionBean) {
                        // A filter change switches to filter-specific empty text, shows a progress
                        // dialog and reloads from page 1.
                        setEmptyText("没有符合筛选条件的商品哦~");
                        showProcessDialogMode();
                        loadProductData(true);
                    }
                });
                transaction.add(R.id.fl_filter_container, filterFragment);
            }
            if (!transaction.isEmpty()) {
                transaction.commitNowAllowingStateLoss();
            }
        } catch (Exception e) {
        }
    }

    private void loadProductData(final boolean isRefresh) {
        // Load-more is dropped while a request is pending. A refresh goes ahead and makes the
        // pending request stale through loadSeq.
        if (isLoading && !isRefresh) {
            return;
        }
        isLoading = true;
        final int seq = ++loadSeq;
        final int nextPage = isRefresh ? 1 : page + 1;
        WishApi.getInstance().searchProducts(nextPage, pageSize,
                getKeyWord(), searchCondition.getSortStr(),
                searchCondition.getSortRule(), getPpath(), new HttpCallback<ProductResultBean>(this) {
                    @Override
                    public void doError(Result<ProductResultBean> result) {
                        // A stale error is ignored. Otherwise all loading indicators are cleared
                        // and the failure view is shown, while page stays unchanged so the next
                        // load-more retries the same page.
                        if (seq != loadSeq) return;
                        hideProcessDialog();
                        setLoadViewFail();
                        isLoading = false;
                        loadMoreRecyclerView.setLoadingMore(false);
                        refresh_layout.refreshComplete();
                    }

                    @Override
                    public void onSuccess(Result<ProductResultBean> result) {
                        if (seq != loadSeq) return;
                        isLoading = false;
                        hideProcessDialog();
                        // The page advances only on a current, successful response.
                        page = nextPage;
                        ProductResultBean productResultBean = result.getData();
                        // The first response becomes the accumulated result, and later ones are
                        // merged into it through refreshResult using the refresh flag.
                        if (productResult == null) {
                            productResult = productResultBean;
                        } else {
                            productResult.refreshResult(productResultBean, isRefresh);
                        }
                        if(filterFragment != null && productResultBean != null) {
                            filterFragment.test();
                        }
                        // Covers a first response with null data, so the getList calls below
                        // always have an object to read.
                        if (productResult == null) {
                            productResult = new ProductResultBean();
                        }
                        productListAdapter.setData(productResult.getList());
                        // On refresh the full list size decides paging. With 20 or more items auto
                        // load-more is on; with, for example, 13 items auto load-more is off and
                        // the no-more footer shows. On load-more only the size of the new page
                        // counts, and a null page is treated as the last one.
                        if (isRefresh) {
                            loadMoreRecyclerView.setLoadingMore(false);
                            loadMoreRecyclerView.reset();
                            loadMoreRecyclerView.setAutoLoadMoreEnable(ListUtils.size(productResult.getList()) >= pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(ListUtils.size(productResult.getList()) < pageSize);
                            loadMoreRecyclerView.smoothScrollToPosition(0);
                        } else {
                            loadMoreRecyclerView.notifyMoreFinish(productResultBean != null && ListUtils.size(productResultBean.getList()) >= pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(productResultBean == null || ListUtils.size(productResultBean.getList()) < pageSize);
                        }
                        refresh_layout.refreshComplete();

                        // The filter container becomes visible only once the list has items; an
                        // empty list shows the empty view instead.
                        if (ListUtils.isEmpty(productResult.getList())) {
                            setLoadViewEmpty();
                        } else {
                            fl_filter_container.setVisibility(View.VISIBLE);
                            setLoadViewSuccess();
                        }
                    }
                });
    }

    /**
     * 获取心愿单商品筛选参数
     */
    private String getPpath() {
        // The wish list's filter string is appended directly after the fragment's ppath, and only
        // once the detail has loaded.
        return wishListDetail == null ? searchCondition.getPPath() : searchCondition.getPPath() + wishListDetail.getWishListFilterStr();
    }

    private String getKeyWord() {
        // Empty until the wish list detail has loaded.
        return wishListDetail == null ? "" : wishListDetail.getKeyword();
    }

    private void setLayoutManager() {
        stagGridItemDecoration = new GridSpaceDecoration();
        // Two vertical columns. GAP_HANDLING_NONE keeps the layout from moving items between spans
        // to fill gaps.
        manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(manager);
        loadMoreRecyclerView.addItemDecoration(stagGridItemDecoration);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        // Only marks the page as stale; the reload waits until onResume.
        needRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first, and the reload goes through loadData, so the title and wish
        // list filter are fetched again before the products are refreshed from page 1.
        if (needRefresh) {
            needRefresh = false;
            showProcessDialogMode();
            loadData(true);
        }
    }
}
