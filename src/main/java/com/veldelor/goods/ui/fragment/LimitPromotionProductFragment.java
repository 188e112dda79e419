/*
 * Lists the products of one limit-promotion category in a two-column staggered grid, with paged
 * loading and a brand filter child. loadData requests a page through ApiClient. On success,
 * filterSoldProducts removes sold items in a BackgroundTask, then in onExeFinish either replaces
 * or extends productList, pushes it to the adapter, and sets the load-more and no-more footer
 * state from how many items the server returned. A change of filter condition triggers a refresh
 * from page 1. The four load-state overrides keep nest_loading in step with the base state view.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.CommonArrayBean;
import com.veldelor.goods.bean.LimitPromotionDetailBean;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.adapter.LimitPromotionProductListAdapter;
import com.veldelor.goods.ui.adapter.ProductListGridAdapter;
import com.veldelor.goods.ui.BackgroundTask;
import com.veldelor.goods.ui.widget.GridSpaceDecoration;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;

import api.ApiClient;

import java.util.Iterator;
import java.util.List;

public class LimitPromotionProductFragment extends OptimizeLazyLoadDataFragment {
    /**
     * Passed unchanged as the type parameter of every getLimitPromotionProducts request.
     */
    private int type;
    private LimitPromotionDetailBean.MenuListBean menu;

    private LoadMoreRecyclerView loadMoreRecyclerView;
    private NestedScrollView nest_loading;
    /**
     * Last page that loaded successfully; 0 means none yet, so the first next-page request asks
     * for page 1.
     */
    private int page = 0;
    private int pageSize = 20;
    private boolean isFirstLoad = true;

    private SearchBrandConditionFragment filterFragment;
    /**
     * The same instance is given to the filter fragment when it is created.
     */
    private ProductSearchConditionBean searchCondition = new ProductSearchConditionBean();
    private LimitPromotionProductListAdapter productListAdapter;
    private List<ProductInfoBean> productList;

    public static LimitPromotionProductFragment newInstance(int type, LimitPromotionDetailBean.MenuListBean menu) {
        LimitPromotionProductFragment fragment = new LimitPromotionProductFragment();
        fragment.type = type;
        fragment.menu = menu;
        return fragment;
    }


    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_limit_promotion_product;
    }

    @Override
    public String getPageTitle() {
        // This title is also read by the exposure listener below.
        return menu == null ? "限时促销" : "限时促销-" + menu.getName();
    }

    @Override
    public void initView() {
        super.initView();
        loadMoreRecyclerView = (LoadMoreRecyclerView) findView(R.id.loadMoreRecyclerView);
        // With no item animator, setProducts redraws the grid without change animations.
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setHasFixedSize(true);
        // Auto load-more starts enabled; filterSoldProducts turns it off after a first page
        // shorter than pageSize.
        loadMoreRecyclerView.setAutoLoadMoreEnable(true);
        loadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        nest_loading = (NestedScrollView) findView(R.id.nest_loading);
        setLayoutManagerAndAdapter();
        initFragments();
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Example: a refresh asks for page 1; after page 3 has loaded, a load-more asks for page
        // 4. requestPage is final, so the callback commits exactly the page it requested.
        final int requestPage = isRefresh ? 1 : page + 1;
        ApiClient.getInstance().getLimitPromotionProducts(requestPage, pageSize, type, new HttpCallback<CommonArrayBean<ProductInfoBean>>(this) {
            @Override
            public void onError(Result<CommonArrayBean<ProductInfoBean>> result) {
                // A failed next-page request with items already shown keeps the list and ends
                // loading with true, the same value used when more pages remain. A failed refresh,
                // or a failure with nothing shown, switches to the fail view.
                if (!isRefresh && !ListUtils.isEmpty(LimitPromotionProductFragment.this.productList)) {
                    loadMoreRecyclerView.finishLoadMore(true);
                } else {
                    setLoadViewFail();
                }
            }

            @Override
            public void onSuccess(Result<CommonArrayBean<ProductInfoBean>> result) {
                // page advances only here, so a failed request is retried with the same number.
                page = requestPage;
                List<ProductInfoBean> productList = null;
                if (result != null && result.getData() != null) {
                    productList = result.getData().getList();
                }
                // Only a refresh shows the empty view directly. An empty next page still goes
                // through filterSoldProducts, so load-more finishes with false and the no-more
                // footer appears.
                if (isRefresh && ListUtils.isEmpty(productList)) {
                    setLoadViewEmpty();
                } else {
                    filterSoldProducts(isRefresh, productList);
                }
            }
        });
    }

    @Override
    public void setLoadViewEmpty() {
        super.setLoadViewEmpty();
        // Each load-state override also shows or hides nest_loading so it matches the state set by
        // the base class.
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

    private void setLayoutManagerAndAdapter() {
        //设置Item间距
        GridSpaceDecoration itemDecoration = new GridSpaceDecoration();
        // Two vertical columns; GAP_HANDLING_NONE stops the manager from moving items between
        // spans to fill gaps.
        final StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        gridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(gridLayoutManager);
        loadMoreRecyclerView.addItemDecoration(itemDecoration);
        //设置Adapter
        productListAdapter = new LimitPromotionProductListAdapter(getContext());
        productListAdapter.setOnProductItemClick(itemClickListener);
        productListAdapter.setOnItemVisible(onItemVisible);
        loadMoreRecyclerView.setAdapter(productListAdapter);
    }

    /**
     * size is taken before sold items are removed, so paging follows what the server returned.
     * Example: 20 returned with 5 sold leaves 15 shown, but 20 >= pageSize keeps more pages
     * enabled.
     */
    private void filterSoldProducts(final boolean isRefresh, final List<ProductInfoBean> list) {
        final int size = ListUtils.size(list);
        doTask(new BackgroundTask() {

            @Override
            public boolean exe() {
                try {
                    // A null or empty list counts as success and is passed on unchanged.
                    if (ListUtils.isEmpty(list)) return true;
                    Iterator<ProductInfoBean> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        // Sold items are removed in place through the iterator, mutating the list
                        // taken from the response.
                        if (iterator.next().isSold()) {
                            iterator.remove();
                        }
                    }
                    return true;
                } catch (Exception e) {
                    // onExeFinish ignores this result and goes on with whatever the list holds at
                    // that point.
                    return false;
                }
            }

            @Override
            public void onExeFinish(boolean result) {
                // The view may already be gone when the background work completes, and the code
                // below touches it.
                if (isDestroy()) return;
                if (isRefresh) {
                    // A refresh adopts the filtered list object itself; later pages are appended
                    // into that same object.
                    productList = list;
                } else {
                    if (list != null) {
                        // This relies on productList having been set by an earlier refresh.
                        productList.addAll(list);
                    }
                }
                if (ListUtils.isEmpty(productList)) {
                    setLoadViewEmpty();
                } else {
                    productListAdapter.setProducts(productList);
                    if (isRefresh) {
                        // Load-more state is reset before auto-load is re-enabled or disabled for
                        // the new first page.
                        loadMoreRecyclerView.setLoadingMore(false);
                        loadMoreRecyclerView.resetLoadMore();
                        //当请求第一页时，pageSize满足，则设置自动加载更多
                        loadMoreRecyclerView.setAutoLoadMoreEnable(size >= pageSize);
                    } else {
                        loadMoreRecyclerView.finishLoadMore(size >= pageSize);
                    }
                    //当请求不满足pageSize时，显示“没有更多了”
                    loadMoreRecyclerView.setEnableNoMoreFooter(size >= pageSize ? false : true);
                    // Hides nest_loading once the grid has data.
                    setLoadViewSuccess();
                }
            }
        });
    }

    private void initFragments() {
        // The null check keeps a repeated initView from adding a second filter child to fl_filter.
        if (filterFragment == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            filterFragment = SearchBrandConditionFragment.newInstance(searchCondition, 11);
            filterFragment.setOnConditionChangeListener(new SearchBrandConditionFragment.ConditionChangeListener() {
                @Override
                public void onConditionChanged(ProductSearchConditionBean searchCondition) {
                    // On a filter change, the empty text is swapped for a no-match message and a
                    // progress dialog is shown before reloading page 1.
                    setEmptyText("没有符合筛选条件的宝贝哦~");
                    isFirstLoad = false;
                    showProcessDialogMode();
                    loadData(true);
                }
            });
            transaction.add(R.id.fl_filter, filterFragment);
            transaction.commit();
        }
    }

    private ProductListGridAdapter.OnProductItemClick itemClickListener = new ProductListGridAdapter.OnProductItemClick() {
        @Override
        public void askForExplanation(ProductInfoBean productBean) {
        }

        @Override
        public void click(ProductInfoBean productBean, View view, int position) {
            // Fast repeat taps are dropped before tracking, so a double tap neither logs twice nor
            // opens two detail screens.
            if (ClickUtils.isFastClick()) return;

            //统计
            EventTracker.trackProductClick(String.valueOf(productBean.getProductId()), productBean.getPrice());

            Bundle bundle = new Bundle();
            bundle.putLong("productId", productBean.getProductId());
            gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
        }
    };

    private ProductListGridAdapter.OnItemVisible onItemVisible = new ProductListGridAdapter.OnItemVisible() {
        // Both titles are read on the first exposure and reused for every later one.
        private String pageTitle;
        private String prePageTitle;

        @Override
        public void onVisible(int index, ProductInfoBean productInfoBean) {
            if (pageTitle == null) {
                pageTitle = getPageTitle();
                prePageTitle = getPrePageTitle();
            }
            // Sold products are logged with 0 and unsold ones with 1, together with their grid
            // index.
            ProductExposureLogger.getInstance().recordExposure(productInfoBean.getProductId(), productInfoBean.isSold() ? 0 : 1,
                    index, pageTitle, prePageTitle);
        }
    };

    @Override
    protected boolean isLoadData() {
        return true;
    }
}
