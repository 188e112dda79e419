/*
 * Shows one bag's products as a paged two-column staggered grid, with a header fragment and a
 * filter fragment above it. The first page loads only once the view exists and the page is
 * visible. Pull-to-refresh, filter changes and load-more all go through loadData, which calls the
 * product list API with the filter values held in fields. loadData numbers each request so that
 * only the newest result updates the list, the paging state and the refresh spinner. After a
 * refresh the list returns to the top, unless the refresh came from a filter change, where it
 * moves only if the grid was already scrolled.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import com.google.android.material.appbar.AppBarLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.event.BagRefreshEvent;
import com.veldelor.goods.bean.ProductBean;
import network.OrderApi;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.ProductDetailActivity;
import com.veldelor.goods.ui.adapter.ProductListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.StagGridItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BuyProductListCommonFragment extends ProductAnimationBaseFragment {

    private LoadMoreRecyclerView productList;
    private ProductListAdapter adapter;
    private StaggeredGridLayoutManager layoutManager;
    private List<ProductBean> products = new ArrayList<>();
    private AppBarLayout appBarLayout;
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout filterLayout;
    private ImageView floatButton;
    /**
     * Set when a filter change starts the reload, and cleared by pull-to-refresh and load-more.
     * scrollAfterLoad reads it to choose how to reposition the list.
     */
    private boolean filterChanged = false;

    private int restorePosition = -1;
    /**
     * Last page number that loaded successfully. It is 0 before any load, and a refresh resets it
     * to 1.
     */
    private int pageIndex = 0;
    private int pageSize = 20;
    /**
     * Query values sent until the filter fragment reports a change; type is also passed to that
     * fragment when it is created.
     */
    private int type = 8;
    private int order = 3;
    private int realStock = 0;
    /**
     * Passed to the filter fragment as its condition argument.
     */
    int productType;
    private int enumDegrees;
    private Map<String, String> queryParams;
    private String extraParam = "";
    private String filterTypes;
    private String filterSizes;
    private String filterMinPrice = "", filterMaxPrice = "";
    private String filterQualities = "";
    private long bagId;
    private String bagTitle;
    private BagHeaderFragment bagHeaderFragment;
    private boolean viewCreated;

    /**
     * initView reads these arguments back. bagId also tags the BagRefreshEvent posted on
     * pull-to-refresh.
     */
    public static BuyProductListCommonFragment newInstance(long bagId, String bagTitle) {
        Bundle bundle = new Bundle();
        bundle.putLong("bagId", bagId);
        bundle.putString("bagTitle", bagTitle);
        BuyProductListCommonFragment fragment = new BuyProductListCommonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // loadIfNeeded also needs userVisible, which setUserVisibleHint may set before or after
        // this point. Whichever of the two calls comes last starts the first load.
        viewCreated = true;
        loadIfNeeded();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        loadIfNeeded();
    }

    // Loads the first page once the view exists, the page is visible and nothing is loaded yet
    private void loadIfNeeded() {
        // An empty products list stands for "not loaded yet", so once a page with items has
        // arrived, later visibility changes do not fetch again here.
        if (viewCreated && userVisible && ListUtils.isEmpty(products)) {
            loadData(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_product_list_common_layout;
    }

    @Override
    public void initView() {
        super.initView();
        if (getArguments() != null) {
            bagId = getArguments().getLong("bagId");
            bagTitle = getArguments().getString("bagTitle");
        }
        // fragmentTitle belongs to the base class and is set to the bag title read from the
        // arguments.
        fragmentTitle = this.bagTitle;
        filterLayout = findView(R.id.fl_filter_container, FrameLayout.class);
        appBarLayout = findView(R.id.appbar, AppBarLayout.class);
        refreshLayout = findView(R.id.refresh_layout, SwipeRefreshLayout.class);
        productList = findView(R.id.list_product, LoadMoreRecyclerView.class);
        floatButton = findView(R.id.iv_float_btn, ImageView.class);
        floatButton.setOnClickListener(this);

        // The header fragment is kept in a field so that isHeaderShown can ask it whether a header
        // is showing.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_header_container, bagHeaderFragment = BagHeaderFragment.newInstance(bagId, bagTitle)).commitAllowingStateLoss();

        // The listener set below copies every reported condition into this fragment's fields and
        // then reloads from page 1.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_filter_container, filterFragment = BuyProductListFilterFragment.newInstance(type, productType, enumDegrees)).commitAllowingStateLoss();
        filterFragment.setOnConditionChangeListener(new BuyProductListFilterFragment.ConditionChangeListener() {
            @Override
            public void onStyleChanged(int layoutStyle) {

            }

            @Override
            public void onConditionChanged(int type, int order, int realStock, String types, String sizes, String minPrice, String maxPrice, String qualities) {
                BuyProductListCommonFragment.this.type = type;
                BuyProductListCommonFragment.this.order = order;
                BuyProductListCommonFragment.this.realStock = realStock;
                BuyProductListCommonFragment.this.filterTypes = types;
                BuyProductListCommonFragment.this.filterSizes = sizes;
                BuyProductListCommonFragment.this.filterMinPrice = minPrice;
                BuyProductListCommonFragment.this.filterMaxPrice = maxPrice;
                BuyProductListCommonFragment.this.filterQualities = qualities;
                // filterChanged is set before loadData so that scrollAfterLoad takes the
                // filter-change path when the result arrives.
                showProcessDialog();
                filterChanged = true;
                loadData(true);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Besides reloading the list, a refresh posts a BagRefreshEvent carrying this
                // bag's id.
                EventBus.getDefault().post(new BagRefreshEvent(bagId));
                filterChanged = false;
                loadData(true);
            }
        });

        // No item animator and a fixed size. The no-more footer is enabled here and later reset
        // after each successful load, depending on how many products are shown.
        productList.setItemAnimator(null);
        productList.setHasFixedSize(true);
        productList.setEnableNoMoreFooter(true);
        productList.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                filterChanged = false;
                loadData(false);
            }
        });


        productList.setAdapter(adapter = new ProductListAdapter(getContext()));
        adapter.setOnItemClickListener(new ProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductBean bean) {
                // Repeated fast taps are dropped, so only one detail screen opens.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("productId", bean.getId());
                // The product id goes in the bundle; the bean itself is handed to the base class's
                // animated launch.
                gotoActivityWithAnimation(ProductDetailActivity.class, bundle, null, bean);
                trackEvent("Event_ClickItem");
            }
        });

        productList.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            // The float button shows once the first column's first visible index reaches 4. For
            // example, index 3 hides it and index 4 shows it.
            private int threshold = 4;

            @Override
            public void onScrollChanged(RecyclerView recyclerView, int dx, int dy) {

                int position = findFirstVisiblePosition();
                floatButton.setVisibility(position >= threshold ? View.VISIBLE : View.GONE);
            }
        });

        productList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (layoutManager != null) {
                    // Called on every scroll state change so the staggered grid re-assigns spans.
                    // GAP_HANDLING_NONE, set in setupLayoutManager, does not re-balance the column
                    // gaps by itself.
                    layoutManager.invalidateSpanAssignments();
                }
            }
        });

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is enabled only while the app bar offset is 0 or more, which
                // means it is fully expanded. A negative offset while collapsing disables it.
                refreshLayout.setEnabled(verticalOffset >= 0);
            }
        });


        setupLayoutManager();
    }

    private BuyProductListFilterFragment filterFragment;
    private boolean userVisible;

    /**
     * Must run after productList has been found. From then on layoutManager is non-null for
     * findFirstVisiblePosition and scrollAfterLoad.
     */
    private void setupLayoutManager() {
        StagGridItemDecoration itemDecoration = new StagGridItemDecoration();
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        productList.setLayoutManager(layoutManager);
        productList.addItemDecoration(itemDecoration);
    }

    public int findFirstVisiblePosition() {
        if (productList == null) {
            return 0;
        }
        //区数多个值，是因为瀑布流并不保证每一个对应的列都是等长的

        int[] first_positions = layoutManager.findFirstVisibleItemPositions(null);//第一个可见的坐标

        // Only the first column's value is used. For example, if the columns report [6, 5], the
        // result is 6.
        return first_positions[0];
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_float_btn) {
            if (null != productList) {
                // The float button jumps straight back to the first item.
                productList.scrollToPosition(0);
            }
        }
    }


    /**
     * requesting blocks overlapping load-mores. requestSeq is incremented for each request so that
     * callbacks from superseded requests are ignored.
     */
    private boolean requesting;
    private int requestSeq;

    @Override
    public void loadData(final boolean isRefresh) {
        // A load-more that arrives during a request is dropped, not queued. A refresh replaces the
        // running request, whose result is then ignored.
        if (requesting && !isRefresh) {
            return;
        }
        requesting = true;
        final int seq = ++requestSeq;
        // A refresh always asks for page 1. A load-more asks for the page after the last one
        // loaded, so pageIndex 2 gives page 3.
        final int page = isRefresh ? 1 : pageIndex + 1;
        OrderApi.getInstance().getProductList(
                type,
                filterTypes,
                0,
                filterSizes,
                order,
                realStock,
                0,
                page, pageSize,
                filterMinPrice, filterMaxPrice, filterQualities,
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void handleResult(ResultObject result) {
                        // A later request has incremented requestSeq, so this result is stale and
                        // is dropped. requesting stays true for the newer request.
                        if (seq != requestSeq) {
                            return;
                        }
                        hideProcessDialog();
                        requesting = false;
                        // pageIndex advances only on success.
                        pageIndex = page;
                        List<ProductBean> products = (List<ProductBean>) result.getData();
                        if (isRefresh) {
                            // A refresh replaces the whole list with the returned one, which may
                            // be empty. A load-more appends only non-empty pages.
                            BuyProductListCommonFragment.this.products = products;
                        } else if (!ListUtils.isEmpty(products)) {
                            BuyProductListCommonFragment.this.products.addAll(products);
                        }

                        if (!ListUtils.isEmpty(BuyProductListCommonFragment.this.products)) {
                            adapter.setData(BuyProductListCommonFragment.this.products);
                            if (isRefresh) {
                                productList.setLoadingMore(false);
                                productList.resetLoadMore();
                                // A full page (size equal to pageSize, 20) means more may exist,
                                // so auto load-more stays on. A page of 13 items turns it off.
                                productList.setAutoLoadMoreEnable(ListUtils.size(products) == pageSize);
                                scrollAfterLoad();
                            } else {
                                // Load-more applies the same full-page rule: a short page tells
                                // the list that no further pages remain.
                                productList.finishLoadMore(ListUtils.size(products) == pageSize);
                            }
                            // The no-more footer is shown only when more than four products are
                            // listed. For example, 4 products hide it and 5 show it.
                            productList.setEnableNoMoreFooter(ListUtils.size(BuyProductListCommonFragment.this.products) > 4);
                            setLoadViewSuccess();
                        } else {
                            // The empty view appears whenever the combined list is empty,
                            // including an empty first page.
                            setLoadViewEmpty();
                        }
                        refreshLayout.setRefreshing(false);
                        // The tracked count is the page number just loaded, not the number of
                        // items.
                        trackEventWithProperty("Event_Request", "count", String.valueOf(pageIndex));

                    }

                    @Override
                    public void handleError(ErrorBean errorBean) {
                        if (seq != requestSeq) {
                            return;
                        }
                        hideProcessDialog();
                        // On failure pageIndex and products keep their old values, so the next
                        // load-more asks for the same page again.
                        setLoadViewFail();
                        requesting = false;
                        productList.setLoadingMore(false);
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Repositions the grid after a successful refresh. A plain refresh always goes to the top. A
     * filter-change refresh only moves a grid that is already scrolled.
     */
    private void scrollAfterLoad() {
        if (!filterChanged) {
            productList.scrollToPosition(0);
        } else {
            int[] firstVisiblePositions = layoutManager.findFirstVisibleItemPositions(null);
            // Nothing happens if the filter container is missing or the first column's first
            // visible index is 0 or less, meaning the grid is already at the top.
            if (null == filterLayout || firstVisiblePositions[0] <= 0) {
                return;
            }
            if (!isHeaderShown()) {
                productList.scrollToPosition(0);
            } else {
                // With a header shown, the list goes to position 1 and is then scrolled back by
                // the filter container's height, so that much space above that item is shown.
                productList.scrollToPosition(1);
                productList.scrollBy(0, -filterLayout.getHeight());
            }
        }

    }

    /**
     * Returns false when the header fragment was never created.
     */
    private boolean isHeaderShown() {
        return null != bagHeaderFragment && bagHeaderFragment.hasHeader();
    }
}
