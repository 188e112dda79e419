/*
 * Shows a paginated two-column staggered grid of products for a keyword and filter string, fetched
 * through WishApi.searchProducts. Pull-to-refresh reloads page 1 and reaching the list end loads
 * the next page; both go through loadData, and the isLoading flag keeps a second request from
 * starting while one is running. Each successful page is merged into productResult, which feeds
 * the adapter and decides whether the loading, empty, fail or success overlay shows. Scroll events
 * track verticalOffset, which controls when pull-to-refresh is allowed and when the back-to-top
 * button appears. Item taps send an analytics event with createdWishId and open the product
 * detail; items that become visible are logged as exposures.
 */
package com.veldelor.goods.ui.activity.wishlist;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import api.WishApi;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.ProductExposureLogger;
import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.httpbase.ResultCallback;
import com.veldelor.goods.ui.adapter.ProductListGridAdapter;
import com.veldelor.goods.ui.fragment.ProductAnimationBaseFragment;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.StaggeredItemDecoration;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.WebRouter;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import app.ui.refresh.RefreshHeaderHelper;

public class WishPreviewFragment extends ProductAnimationBaseFragment {

    private String keyword;
    private String filterStr;
    private NestedScrollView nest_loading;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    private ImageView iv_float_btn;
    /**
     * Running sum of the scroll dy values; it is 0 only at the top of the list, and refresh is
     * allowed only then.
     */
    private int verticalOffset;
    private ProductListGridAdapter productListAdapter;
    private PtrFrameLayout refresh_layout;
    /**
     * Last page loaded successfully. It starts at 0, so the first non-refresh load asks for page
     * 1.
     */
    private int page = 0;
    /**
     * Also the end-of-list test: a page with fewer than 20 items is treated as the last one.
     */
    private final int pageSize = 20;
    /**
     * All pages loaded so far, merged together. It stays null until the first successful response.
     */
    private ProductResultBean productResult;

    private static final int SPAN_COUNT = 2;
    private StaggeredItemDecoration stagGridItemDecoration;
    private StaggeredGridLayoutManager manager;
    /**
     * Set when loadData starts and cleared in both callbacks. It blocks a second load and
     * pull-to-refresh while a request is running.
     */
    private boolean isLoading;
    /**
     * Used only as a field of the click analytics event; it stays 0 unless setCreatedWishId is
     * called.
     */
    private long createdWishId;

    public WishPreviewFragment() {
        // Required empty public constructor
    }

    /**
     * Only this factory sets keyword and filterStr; it also keeps them in the arguments Bundle,
     * so a fragment recreated through the no-arg constructor reads them back in loadData.
     */
    public static WishPreviewFragment newInstance(String keyword, String filterStr) {
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        args.putString("filterStr", filterStr);
        WishPreviewFragment fragment = new WishPreviewFragment();
        fragment.setArguments(args);
        fragment.keyword = keyword;
        fragment.filterStr = filterStr;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_list_goods;
    }

    private void setLayoutManager() {
        stagGridItemDecoration = new StaggeredItemDecoration();
        manager = new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
        // With GAP_HANDLING_NONE the manager does not move items on its own to fill column gaps;
        // the idle-scroll handler calls invalidateSpanAssignments itself instead.
        manager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        loadMoreRecyclerView.setLayoutManager(manager);
        // A new decoration is added on each call, so this should run only once per view; initView
        // calls it last.
        loadMoreRecyclerView.addItemDecoration(stagGridItemDecoration);
    }


    /**
     * Returns the first visible position in the first column, or 0 before the view exists. The
     * cast assumes the staggered manager set by setLayoutManager.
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
        refresh_layout = (PtrFrameLayout) findView(R.id.refresh_layout);
        loadMoreRecyclerView = (LoadMoreRecyclerView) findView(R.id.recycler_view);
        iv_float_btn = (ImageView) findView(R.id.iv_float_btn);
        iv_float_btn.setOnClickListener(this);
        nest_loading = (NestedScrollView) findView(R.id.nest_loading);

        // With no item animator, changes from setData appear without change animations.
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setHasFixedSize(true);
        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        // Reaching the end loads the next page, page + 1, through the same guarded path as
        // refresh.
        loadMoreRecyclerView.setLoadMoreListener(() -> loadData(false));

        //设置适配器
        productListAdapter = new ProductListGridAdapter(getContext());
        loadMoreRecyclerView.setAdapter(productListAdapter);

        productListAdapter.setItemClickListener(new ProductListGridAdapter.OnProductItemClick() {
            @Override
            public void click(ProductInfoBean info, View view, int position) {
                // Rapid repeated taps are ignored, so a double tap does not open the detail twice.
                if (ClickUtils.isFastDoubleClick()) {
                    return;
                }
                AnalyticsTracker.trackObsessionsCommodityClick(
                        String.valueOf(createdWishId),
                        String.valueOf(info.getId()),
                        position);
                WebRouter.INSTANCE.openProductDetail(requireContext(), info.getId() + "");
            }

            @Override
            public void askForExplanation(ProductInfoBean info) {
            }
        });

        productListAdapter.setItemVisibleListener(new ProductListGridAdapter.OnItemVisible() {
            private String pageTitle;
            private String prePageTitle;

            @Override
            public void onVisible(int position, ProductInfoBean bean) {
                // The page titles are read from the fragment at the first exposure and then cached
                // in this listener.
                if (pageTitle == null) {
                    pageTitle = WishPreviewFragment.this.getPageTitle();
                    prePageTitle = WishPreviewFragment.this.getPrePageTitle();
                }
                // The second value is 0 for sold items and 1 otherwise.
                ProductExposureLogger.getInstance().recordExposureWithId(
                        bean.getId(),
                        bean.isSold() ? 0 : 1,
                        0L,
                        position,
                        pageTitle,
                        prePageTitle
                );
            }
        });

        loadMoreRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private final int threshold = 4;


            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The array has one slot per column (2 here) and receives the first fully
                        // visible position of each column.
                        int[] firstCompletelyVisibleItems = new int[manager.getSpanCount()];
                        manager.findFirstCompletelyVisibleItemPositions(firstCompletelyVisibleItems);

                        boolean isHasHeader = productListAdapter != null && productListAdapter.hasHeader;
                        // Item 1 fully visible in either column means the list is back at its
                        // start; item 0 counts too when a header exists. Columns are then
                        // reassigned, because automatic gap handling is off.
                        if (firstCompletelyVisibleItems[0] == 1
                                || firstCompletelyVisibleItems[1] == 1
                                || (isHasHeader && (firstCompletelyVisibleItems[0] == 0
                                || firstCompletelyVisibleItems[1] == 0))) {
                            manager.invalidateSpanAssignments();
                        }

                        int position = getScrollPosition();
                        // The back-to-top button shows once the first visible position is at least
                        // 4. For example, position 3 hides it and position 4 shows it.
                        iv_float_btn.setVisibility(position < threshold ? View.GONE : View.VISIBLE);

                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        break;
                }
            }
        });

        loadMoreRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(RecyclerView view, int dx, int dy) {
                // Scrolling back by the same total distance returns this to 0, which allows
                // pull-to-refresh again.
                verticalOffset += dy;
            }
        });

        refresh_layout.setPtrHandler(new PtrDefaultHandler() {

            private void reloadData() {
                loadData(true);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh needs no request running, a 0 offset, and the default check to pass.
                // That check is given the recycler view as the content, not the content view
                // passed in.
                return !isLoading && verticalOffset == 0 && super.checkCanDoRefresh(frame, loadMoreRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The reload starts 200 ms after the refresh gesture begins.
                frame.postDelayed(this::reloadData, 200);
            }
        });

        RefreshHeaderHelper.attachHeaderWithOptions(getContext(), refresh_layout, 0, true);

        //瀑布流布局
        setLayoutManager();
    }


    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Calls made while a request is running are dropped, including load-more triggers from
        // scrolling.
        if (isLoading) {
            return;
        }
        isLoading = true;
        Bundle args = getArguments();
        // Values from the arguments take priority over the fields when present, so they survive
        // recreation.
        if (args != null && args.containsKey("keyword")) {
            keyword = args.getString("keyword");
            filterStr = args.getString("filterStr");
        }

        // For example, with page 3 already loaded, load-more asks for page 4 and refresh asks for
        // page 1.
        int loadPage = isRefresh ? 1 : page + 1;
        WishApi.getInstance().searchProducts(
                loadPage, pageSize, keyword, "", "", filterStr, new ResultCallback<ProductResultBean>(this) {
                    @Override
                    public void onError(Result<ProductResultBean> httpResult) {
                        hideProcessDialog();
                        // The fail view is shown only when nothing has loaded yet; an error after
                        // earlier pages keeps the list. page does not change, so the next load
                        // asks for the same page again.
                        if (WishPreviewFragment.this.productResult == null
                                || ListUtils.isEmpty(WishPreviewFragment.this.productResult.getList())) {
                            setLoadViewFail();
                        }
                        isLoading = false;
                        loadMoreRecyclerView.setLoadingMore(false);
                        // Ending the refresh is posted to the refresh layout's message queue.
                        refresh_layout.post(() -> {
                            completeRefreshError();
                        });
                    }

                    @Override
                    public void onSuccess(Result<ProductResultBean> httpResult) {
                        isLoading = false;
                        hideProcessDialog();
                        // page moves forward only here, after a successful response.
                        page = loadPage;

                        ProductResultBean productResult = httpResult.getData();
                        // The first response is stored as it is; later ones are merged in by
                        // refreshResult, which receives the isRefresh flag.
                        if (WishPreviewFragment.this.productResult == null) {
                            WishPreviewFragment.this.productResult = productResult;
                        } else {
                            WishPreviewFragment.this.productResult.refreshResult(productResult, isRefresh);
                        }

                        // If the first response carries no data, productResult is still null here.
                        // An empty bean is set so the getList calls below have an object to call
                        // on.
                        if (WishPreviewFragment.this.productResult == null) {
                            WishPreviewFragment.this.productResult = new ProductResultBean();
                        }
                        productListAdapter.setData(WishPreviewFragment.this.productResult.getList());

                        if (isRefresh) {
                            loadMoreRecyclerView.setLoadingMore(false);
                            //设置自动加载开关
                            loadMoreRecyclerView.resetLoadMore();
                            // After a refresh, auto load-more is on only if the list has 20 or
                            // more items. For example, 12 items turns it off and turns the no-more
                            // footer on.
                            loadMoreRecyclerView.setAutoLoadMoreEnable(
                                    ListUtils.getSize(WishPreviewFragment.this.productResult.getList()) >= pageSize);
                            loadMoreRecyclerView.setEnableNoMoreFooter(
                                    ListUtils.getSize(WishPreviewFragment.this.productResult.getList()) < pageSize);
                            loadMoreRecyclerView.smoothScrollToPosition(0);
                        } else {
                            // Load-more looks only at the page just fetched: a full page of 20
                            // allows more, while a shorter or null page ends paging.
                            loadMoreRecyclerView.notifyMoreFinish(
                                    productResult != null
                                            && ListUtils.getSize(productResult.getList()) >= pageSize);

                            loadMoreRecyclerView.setEnableNoMoreFooter(
                                    productResult != null && (ListUtils.getSize(productResult.getList()) < pageSize));

                        }
                        refresh_layout.post(() -> {
                            completeRefreshSuccess();
                        });

                        // Empty or success is decided from the whole merged list, not from the
                        // latest page.
                        if (ListUtils.isEmpty(WishPreviewFragment.this.productResult.getList())) {
                            setLoadViewEmpty();
                        } else {
                            setLoadViewSuccess();
                        }
                    }
                });

    }

    /**
     * Ends the refresh animation and turns the layout back on; the error path below does the same.
     */
    private void completeRefreshSuccess() {
        refresh_layout.refreshComplete();
        refresh_layout.setEnabled(true);
    }

    private void completeRefreshError() {
        refresh_layout.refreshComplete();
        refresh_layout.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_float_btn:
                // Jumps to the top without animation and resets the offset at once, so
                // pull-to-refresh is available again right away.
                iv_float_btn.setVisibility(View.GONE);
                if (loadMoreRecyclerView != null) {
                    loadMoreRecyclerView.scrollToPosition(0);
                }
                verticalOffset = 0;
                break;
        }
    }

    @Override
    public void setLoadViewLoading() {
        super.setLoadViewLoading();
        nest_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadViewSuccess() {
        super.setLoadViewSuccess();
        // The overlay is hidden 50 ms later, and only if the activity has not been destroyed by
        // then.
        nest_loading.postDelayed(() -> {
            if (!getGetAcitivityIsDestroy()) {
                nest_loading.setVisibility(View.GONE);
            }
        }, 50);
    }

    @Override
    public void setLoadViewEmpty() {
        super.setLoadViewEmpty();
        // Loading, empty and fail all keep the nest_loading overlay visible; only success hides
        // it.
        nest_loading.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadViewFail() {
        super.setLoadViewFail();
        nest_loading.setVisibility(View.VISIBLE);
    }

    public void setCreatedWishId(long createdWishId) {
        this.createdWishId = createdWishId;
    }
}
