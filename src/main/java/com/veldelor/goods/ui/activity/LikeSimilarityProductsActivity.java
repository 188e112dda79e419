/*
 * Shows a two-column staggered grid of products similar to the one whose id arrives in the launch
 * parameters, loading them page by page from ProductHttpApi with pull-to-refresh and load-more.
 * Both refresh and load-more go through loadData, and the shared isLoading flag keeps requests
 * from overlapping. Each page is merged into one retained SearchProductResultBean, and that merged
 * list is handed to the adapter. Tapping an item opens ProductDetailCopyActivity with its id and
 * records a click event. Items that scroll into view record exposures, and a floating button
 * appears once the list is scrolled down and jumps back to the top.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.SearchProductResultBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.adapter.PhpProductListGridAdapter;
import com.veldelor.goods.ui.widget.GridSpaceDecoration;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import productapi.ProductHttpApi;
import app.ui.refresh.RefreshHeaderHelper;
public class LikeSimilarityProductsActivity extends LoadDataBaseActivity {
    private ImageView iv_header_left;
    private TextView tv_header_title;

    private StaggeredGridLayoutManager manager;
    private LoadMoreRecyclerView list_product;
    private PtrFrameLayout refresh_layout;
    private ImageView iv_float_btn;

    /**
     * The scroll listener reads indexes 0 and 1 of the per-span position array, so this must stay
     * at least 2.
     */
    private static final int SPAN_COUNT = 2;
    /**
     * Set before each request and cleared in both the success and error callbacks. While it is
     * true, loadData returns at once and checkCanDoRefresh refuses a pull.
     */
    private boolean isLoading;
    /**
     * Last page loaded successfully. It starts at 0, so the first load-more asks for page 1. Only
     * the success callback advances it, so a failed request is retried with the same page number.
     */
    private int page = 0;
    /**
     * Also the end-of-list test: a page with fewer than 20 items is treated as the last one.
     */
    private int pageSize = 20;
    private PhpProductListGridAdapter productListAdapter;
    /**
     * Null until the first successful response. After that it holds the merged list across all
     * pages.
     */
    private SearchProductResultBean searchProductResult;
    private long productId;

    private void productClickTrack(ProductBean item) {
        tv_header_title.getText().toString();
        EventTracker.trackProductClick(String.valueOf(item.getId()));
    }

    private void setLayoutManager() {
        GridSpaceDecoration itemDecoration = new GridSpaceDecoration();
        itemDecoration.setIncludeEdge(false);
        manager = new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
        // With gap handling off, the manager does not move items to fill column gaps by itself.
        // The scroll listener calls invalidateSpanAssignments near the top instead.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        list_product.setLayoutManager(manager);
        list_product.addItemDecoration(itemDecoration);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        // Bundle.getLong returns 0 when the "id" key is absent, and productId also stays 0 when
        // there are no params at all.
        if (getParam() != null) {
            productId = getParam().getLong("id");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_php_product_refresh_list;
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left);
        tv_header_title = findView(R.id.tv_header_title);
        refresh_layout = findView(R.id.refresh_layout);
        list_product = findView(R.id.list_product);
        iv_float_btn = findView(R.id.iv_float_btn);

        tv_header_title.setText("Pick 同款");
        iv_header_left.setOnClickListener(this);
        iv_float_btn.setOnClickListener(this);
        RefreshHeaderHelper.attachHeader(this, refresh_layout);
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The list itself is passed in place of content, so a pull starts only when no
                // request is running and the list is scrolled to its top.
                return !isLoading && super.checkCanDoRefresh(frame, list_product, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The page-1 reload starts 500 ms after the pull begins, on the frame's handler.
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 500);
            }
        });
        // 去除动画效果
        list_product.setItemAnimator(null);
        // Item长度固定
        list_product.setHasFixedSize(true);

        list_product.setEnableNoMoreFooter(true);
        list_product.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        productListAdapter = new PhpProductListGridAdapter(this);
        list_product.setAdapter(productListAdapter);
        productListAdapter.setOnProductItemClick(new PhpProductListGridAdapter.OnProductItemClick() {
            @Override
            public void click(ProductBean item, View view) {
                // Taps inside ClickUtils' fast-click window are dropped, so the detail screen is
                // not opened twice.
                if (ClickUtils.isFastClick())
                    return;
                Bundle bundle = new Bundle();
                bundle.putLong("productId", item.getId());
                gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);

                productClickTrack(item);
            }
        });
        productListAdapter.setOnItemVisible(new PhpProductListGridAdapter.OnItemVisible() {
            private String pageTitle;
            private String prePageTitle;

            @Override
            public void onVisible(int position, ProductBean item) {
                // Both titles are read on the first exposure and cached in this listener for every
                // later item.
                if (pageTitle == null) {
                    pageTitle = getPageTitle();
                    prePageTitle = getPrePageTitle();
                }
                // Sold items are logged with 0 in the second argument and all other items with 1.
                ProductExposureLogger.getInstance().recordExposure(item.getId(), item.isSold() ? 0 : 1, position, pageTitle, prePageTitle);
            }
        });
        list_product.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The button shows when the first visible position is 4 or more: position 3 hides it
            // and position 4 shows it.
            private int scrollThreshold = 4;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取第一个完整显示项的位置 然后所有 item 重新分配占位空间。
                    int[] firstCompletelyVisiblePositions = new int[manager.getSpanCount()];
                    manager.findFirstCompletelyVisibleItemPositions(firstCompletelyVisiblePositions);
                    // If either column's first fully visible item is position 1, the list is back
                    // near the top. Span assignments are then recomputed so the columns lay out
                    // again without leftover gaps.
                    if (firstCompletelyVisiblePositions[0] == 1 || firstCompletelyVisiblePositions[1] == 1) {
                        manager.invalidateSpanAssignments();
                    }

                    int firstVisibleItem = getScrollPosition();
                    iv_float_btn.setVisibility(firstVisibleItem < scrollThreshold ? View.GONE : View.VISIBLE);
                }
            }
        });

        // The manager field is assigned here, after the listeners are created. That works because
        // the scroll listener only reads the field when a scroll settles.
        setLayoutManager();
    }

    public int getScrollPosition() {
        if (list_product == null) {
            return 0;
        }

        //获取第一个可见的itemPos
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) list_product.getLayoutManager();
        // Passing null makes the manager allocate an array with one entry per span. Only span 0 is
        // returned, and RecyclerView reports -1 when nothing is visible, which keeps the button
        // hidden.
        int[] positions = layoutManager.findFirstVisibleItemPositions(null);
        return positions[0];
    }

    @Override
    public void loadData(boolean isRefresh) {
        if (isLoading)
            return;
        isLoading = true;
        // A refresh always asks for page 1. After page 3 has loaded, a load-more asks for 4. The
        // value is final so that success records the page actually requested.
        final int requestPage = isRefresh ? 1 : page + 1;
        ProductHttpApi.getInstance().getSimilarProducts(productId, requestPage, pageSize, new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject result) {
                isLoading = false;
                hideProcessDialog();

                page = requestPage;
                // This local shadows the field. The merged field is reached through
                // LikeSimilarityProductsActivity.this.
                SearchProductResultBean searchProductResult = (SearchProductResultBean) result.getData();

                if (LikeSimilarityProductsActivity.this.searchProductResult == null) {//首次加载
                    LikeSimilarityProductsActivity.this.searchProductResult = searchProductResult;
                } else {
                    // Later responses are merged into the retained bean, and isRefresh tells
                    // refreshResult whether this is a reload.
                    LikeSimilarityProductsActivity.this.searchProductResult.refreshResult(searchProductResult, isRefresh);
                }
                productListAdapter.setProducts(LikeSimilarityProductsActivity.this.searchProductResult.getList());

                if (!isRefresh) {
                    // A full page (20 items) leaves load-more open. A short page, for example 12
                    // items, closes it and shows the no-more footer.
                    list_product.finishLoadMore(ListUtils.getSize(searchProductResult.getList()) >= pageSize);
                    list_product.setEnableNoMoreFooter(ListUtils.getSize(searchProductResult.getList()) < pageSize);
                } else {
                    // A reload clears any load-more state, enables auto load-more again only for a
                    // full page, and scrolls back to the first item.
                    list_product.setLoadingMore(false);
                    list_product.resetLoadMore();
                    list_product.setAutoLoadMoreEnable(ListUtils.getSize(searchProductResult.getList()) >= pageSize);
                    list_product.setEnableNoMoreFooter(ListUtils.getSize(searchProductResult.getList()) < pageSize);
                    list_product.smoothScrollToPosition(0);
                }
                refresh_layout.setEnabled(true);
                refresh_layout.refreshComplete();

                // The empty or success state is chosen from the merged list, not from this page
                // alone.
                if (ListUtils.isEmpty(LikeSimilarityProductsActivity.this.searchProductResult.getList())) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                }
            }

            @Override
            public void error(ErrorBean errorBean) {
                // On failure, page and the merged data are left as they were. Only the flags and
                // the refresh and load-more indicators are reset.
                hideProcessDialog();
                setLoadViewFail();
                isLoading = false;
                refresh_layout.setEnabled(true);
                refresh_layout.refreshComplete();
                list_product.setLoadingMore(false);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The back arrow closes the screen through AppManager. The float button hides itself and
        // jumps to the top. Every click is then reported to SensorsData.
        final int id = view.getId();
        if (id == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(this);
        } else if (id == R.id.iv_float_btn) {
            iv_float_btn.setVisibility(View.GONE);
            if (list_product != null) {
                list_product.scrollToPosition(0);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
