/*
 * Shows a two-column grid of products filtered by a child filter fragment, with a search box, a
 * cart shortcut carrying a count badge, and a back-to-top button. initView wires the views, and
 * three things feed into loadData: swipe-to-refresh, the filter callback and the grid's load-more
 * hook. loadData pages through ProductApi and merges the results into the products list that the
 * adapter shows. The app bar offset listener keeps appBarState up to date, and the scroll listener
 * reads it, so pull-to-refresh is allowed only when the grid is at its top and the header is fully
 * expanded. The cart badge is updated from onResume and from CartEvent posts, and onResume and
 * onClick report to analytics aspects through prebuilt join points.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import com.google.android.material.appbar.AppBarLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.runtime.FragmentAspectj;
import com.sensorsdata.analytics.android.runtime.ViewOnClickListenerAspectj;
import com.veldelor.goods.R;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.event.CartEvent;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.ProductDetailActivity;
import com.veldelor.goods.ui.activity.ShoppingCartActivity;
import com.veldelor.goods.ui.adapter.ProductListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.ProductItemDecoration;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.QBadgeView;

public class MainTabSecondWithTabsFragment extends LoadDataBaseFragment {

    private ImageView shoppingCartIcon;
    private ProductListFilterFragment filterFragment;

    private AppBarLayout appBarLayout;
    private ImageView floatButton;

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView productList;
    private ProductListAdapter productAdapter;

    /**
     * Backing list for the adapter. A refresh replaces the reference with the server's page, and a
     * load-more appends to it.
     */
    private List<ProductBean> products = new ArrayList<>();

    /**
     * True while a request is in flight. It blocks load-more calls but not refreshes, which
     * supersede the running request through loadSeq.
     */
    private boolean loading;
    /**
     * Incremented on every request. Each callback captures its own value and drops its result once
     * a newer request has started, so a slow page-2 reply cannot land after a refresh.
     */
    private int loadSeq;
    /**
     * Last page loaded successfully. It is 0 before any load, so a load-more at that point would
     * ask for page 1.
     */
    private int currentPage = 0;
    /**
     * Sent to the server as the page size, and also used as the full-page test for whether more
     * data may exist.
     */
    private int pageSize = 20;

    //filter params
    private int categoryId;
    /**
     * These defaults are sent with every request until the filter fragment reports a change.
     */
    private int filterType = 8;
    private String filterTag;
    private int filterStatus = 3;
    private int filterScope = 0;
    private String filterSort;

    private QBadgeView cartBadge;
    private boolean showHeaderLeft;

    /**
     * Stays null until the first offset callback, and both refresh checks compare it with
     * EXPANDED, so pull-to-refresh stays disabled until then.
     */
    private ExpandState appBarState;

    private enum ExpandState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    @Override
    public void onResume() {
        try {
            // The join point is built before the real work, so the aspect still receives it in the
            // finally block when super.onResume or refreshBadge throws.
            JoinPoint joinPoint = Factory.makeJP(resumeJoinPointPart, this, this);
            try {
                super.onResume();
                refreshBadge();
            } finally {
                FragmentAspectj.aspectOf().onResumeMethod(joinPoint);
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves unchanged; the catch only routes it through
            // rethrow.
            throw rethrow(throwable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than its view's, so a CartEvent can
        // arrive before initView has created cartBadge; refreshBadge guards against that.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_tab_second_with_tabs_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();

        shoppingCartIcon = findView(R.id.img_shopping_cart, ImageView.class);
        shoppingCartIcon.setOnClickListener(this);
        setEmptyText(getString(R.string.search_product_tv_empty));

        // commitAllowingStateLoss lets these child transactions go through even after state was
        // saved, at the cost of losing them on restore.
        getChildFragmentManager().beginTransaction().replace(R.id.container, SearchInputFragment.newInstance()).commitAllowingStateLoss();

        filterFragment = ProductListFilterFragment.newInstance(categoryId);
        getChildFragmentManager().beginTransaction().replace(R.id.fl_filter_container, filterFragment).commitAllowingStateLoss();

        appBarLayout = findView(R.id.appBarLayout, AppBarLayout.class);
        floatButton = findView(R.id.iv_float_btn, ImageView.class);
        floatButton.setOnClickListener(this);

        refreshLayout = findView(R.id.refresh_layout, SwipeRefreshLayout.class);
        productList = findView(R.id.list_product, LoadMoreRecyclerView.class);

        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        productList.setLayoutManager(layoutManager);
        productList.setItemAnimator(null);
        productList.setHasFixedSize(true);
        productList.addItemDecoration(new ProductItemDecoration(4));
        productList.setEnableNoMoreFooter(true);
        // Items with view type 0 take one of the two columns. Any other type from the auto-load
        // wrapper adapter, such as its footer, spans getSpanCount(), which is 2 here.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return productList.getAutoLoadAdapter().getItemViewType(position) == 0 ? 1 : layoutManager.getSpanCount();
            }
        });
        productAdapter = new ProductListAdapter(getContext());
        productList.setAdapter(productAdapter);

        // Swipe refresh and load-more both go through loadData; refresh true restarts at page 1.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        productList.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        productList.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            // First visible position at which the back-to-top button appears: at 3 it stays GONE,
            // at 4 it shows.
            private int threshold = 4;

            @Override
            public void onScrollChanged(RecyclerView recyclerView, int dx, int dy) {
                int first = getFirstVisibleItem();
                // With no child views the top counts as 0, so the decision falls back on first ==
                // 0 and the app bar state.
                int topRowVerticalPosition =
                        (productList == null || productList.getChildCount() == 0) ? 0
                                : productList.getChildAt(0).getTop();

                //设置下拉刷新是否可用
                refreshLayout.setEnabled(topRowVerticalPosition >= 0 && first == 0 && appBarState == ExpandState.EXPANDED);


                //设置回到顶部按钮是否可见
                floatButton.setVisibility(first < threshold ? View.GONE : View.VISIBLE);
            }
        });
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // An offset of 0 means fully expanded, and an absolute offset at or beyond the
                // total scroll range means collapsed. For example, with a range of 200, an offset
                // of -200 gives COLLAPSED and -50 gives INTERNEDIATE.
                if (verticalOffset == 0) {
                    if (appBarState != ExpandState.EXPANDED) {
                        appBarState = ExpandState.EXPANDED;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (appBarState != ExpandState.COLLAPSED) {
                        appBarState = ExpandState.COLLAPSED;
                    }
                } else {
                    if (appBarState != ExpandState.INTERNEDIATE) {
                        appBarState = ExpandState.INTERNEDIATE;
                    }
                }

                // Checked here as well as on list scroll, because the header can move without the
                // list scrolling.
                int first = getFirstVisibleItem();
                refreshLayout.setEnabled(verticalOffset >= 0 && first == 0 && appBarState == ExpandState.EXPANDED);//下拉刷新是否可用
            }
        });

        productAdapter.setOnItemClickListener(new ProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductBean item) {
                Bundle bundle = new Bundle();
                bundle.putLong("productId", item.getId());
                gotoActivityWithBundle(ProductDetailActivity.class, bundle);
            }
        });

        cartBadge = new QBadgeView(getContext());
        cartBadge.bindTarget(rootView.findViewById(R.id.badge))
                .setShowShadow(false)
                .setGravityOffset(0, false)
                .setBadgeTextSize(8, true)
                .setBadgePadding(4, true)
                .setBadgeBackgroundColor(0xffff0000);

        filterFragment.setOnConditionChangeListener(new ProductListFilterFragment.OnConditionChangeListener() {
            @Override
            public void onConditionChanged(int filterType, int filterStatus, int filterScope, String filterTag, String filterSort) {
                MainTabSecondWithTabsFragment.this.filterType = filterType;
                MainTabSecondWithTabsFragment.this.filterStatus = filterStatus;
                MainTabSecondWithTabsFragment.this.filterScope = filterScope;
                MainTabSecondWithTabsFragment.this.filterTag = filterTag;
                MainTabSecondWithTabsFragment.this.filterSort = filterSort;
                // The blocking dialog is dismissed by whichever callback of this refresh passes
                // the loadSeq check.
                showProcessDialog();
                loadData(true);
            }
        });


        // showHeaderLeft is read only here, so it has to be set before initView runs for the back
        // button to appear.
        if (showHeaderLeft) {
            showHeaderLeftButton();
        }
    }

    /**
     * These are declared with null before the static block, so the block's assignments run after
     * these initializers in textual order and are the values that stay.
     */
    private static JoinPoint.StaticPart resumeJoinPointPart = null;
    private static JoinPoint.StaticPart clickJoinPointPart = null;
    private static JoinPoint.StaticPart headerLeftClickJoinPointPart = null;

    static {
        initJoinPointParts();
    }

    /**
     * Builds one static part per instrumented method: onResume, this fragment's onClick and the
     * back button listener's onClick. The instance methods combine each part with the current
     * target and arguments.
     */
    private static void initJoinPointParts() {
        Factory factory = new Factory("MainTabSecondWithTabsFragment.java", MainTabSecondWithTabsFragment.class);
        resumeJoinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onResume", "com.veldelor.goods.ui.fragment.MainTabSecondWithTabsFragment", "", "", "",
                "void"), 81);
        clickJoinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.veldelor.goods.ui.fragment.MainTabSecondWithTabsFragment",
                "android.view.View", "v", "", "void"), 247);
        headerLeftClickJoinPointPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onClick", "com.veldelor.goods.ui.fragment.MainTabSecondWithTabsFragment$10",
                "android.view.View", "v", "", "void"), 388);
    }

    @Override
    public void onClick(View view) {
        try {
            // Built with the clicked view as its single argument.
            JoinPoint joinPoint = Factory.makeJP(clickJoinPointPart, this, this, view);
            try {
                switch (view.getId()) {
                    case R.id.img_shopping_cart: {
                        gotoActivity(ShoppingCartActivity.class);
                        break;
                    }

                    case R.id.iv_float_btn: {
                        // Hidden right away; the scroll listener shows it again once the first
                        // visible item reaches the threshold.
                        floatButton.setVisibility(View.GONE);
                        if (productList != null) {
                            productList.scrollToPosition(0);
                        }
                        if (appBarLayout != null) {
                            // Expanding also drives the offset listener to EXPANDED, so
                            // pull-to-refresh can become available again at the top.
                            appBarLayout.setExpanded(true, true);
                        }
                        break;
                    }
                }
            } finally {
                ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Subscribe
    public void onEventMainThread(CartEvent event) {
        refreshBadge();
    }

    private void refreshBadge() {
        // Returns early before initView has created the badge, and whenever no user is logged in,
        // leaving the badge as it was.
        if (cartBadge == null || !UserPrefs.isLoggedIn()) return;
        int cartQuantity = AppConfig.shopping_cart_goods_count;
        // A negative shared count is clamped, so -1 shows as 0.
        if (cartQuantity < 0) {
            cartQuantity = 0;
        }
        cartBadge.setBadgeNumber(cartQuantity);
    }

    @Override
    public void loadData(final boolean refresh) {
        // A load-more is ignored while any request is running, but a refresh always goes through
        // and supersedes it.
        if (loading && !refresh) return;
        loading = true;
        final int seq = ++loadSeq;
        // A refresh always asks for page 1; a load-more asks for the page after the last one
        // loaded, so currentPage 2 gives 3.
        final int requestPage = refresh ? 1 : (currentPage + 1);
        ProductApi.getInstance().getProductList(filterType, filterTag, filterSort, 0, 0, filterStatus, filterScope, 0, requestPage, pageSize, new HttpCallback(this) {
            @Override
            public void onSuccess(Object o) {
                handleResult((ResultObject) o);
            }

            public void handleResult(ResultObject obj) {
                // Stale replies are dropped before touching any state, so the dialog, the loading
                // flag and the page belong to the newest request only.
                if (seq != loadSeq) return;
                hideProcessDialog();
                loading = false;
                // Advanced only on success, so after a failed load-more the next attempt asks for
                // the same page again.
                currentPage = requestPage;

                List<ProductBean> list = (List<ProductBean>) obj.getData();
                if (refresh) {
                    products = list;
                } else {
                    if (!ListUtils.isEmpty(list)) {
                        products.addAll(list);
                    }
                }
                productAdapter.setData(products);

                // After a refresh, auto-load is enabled only for a full page: 20 items with
                // pageSize 20 allows more, and 7 does not. A load-more passes the same test to
                // notifyMoreFinish.
                if (refresh) {
                    productList.setLoadingMore(false);
                    productList.notifyRefreshComplete();
                    productList.setAutoLoadMoreEnable(ListUtils.size(list) == pageSize);
                    productList.smoothScrollToPosition(0);
                } else {
                    productList.notifyMoreFinish(ListUtils.size(list) == pageSize);
                }

                // The empty view appears only when a refresh returns nothing; an empty load-more
                // keeps the existing grid.
                if (refresh && ListUtils.isEmpty(list)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                }

                // The header scroll flags depend on whether products is empty, so they are
                // recomputed only when the list is replaced.
                if (refresh) {
                    updateAppBarScroll();
                }

                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(ErrorBean error) {
                // Same stale check as on success, so an old failure cannot stop a newer refresh's
                // spinner or dialog.
                if (seq != loadSeq) return;
                hideProcessDialog();
                loading = false;
                productList.setLoadingMore(false);
                refreshLayout.setRefreshing(false);

                // A failed load-more leaves the grid and page unchanged; only a failed refresh
                // switches to the fail view.
                if (refresh) {
                    setLoadViewFail();
                    updateAppBarScroll();
                }
            }
        });
    }

    public int getFirstVisibleItem() {
        // Returns 0 before initView. The cast holds because initView installs a GridLayoutManager.
        return productList == null ? 0 : ((GridLayoutManager) productList.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private void updateAppBarScroll() {
        // With no products, the header gets no scroll flags and stays in place. Otherwise it
        // scrolls away with the list, re-enters on any downward scroll, exits down to its minimum
        // height and snaps.
        int flags = ListUtils.isEmpty(products) ? 0 : (AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
                AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED |
                AppBarLayout.LayoutParams.SCROLL_FLAG_SNAP);
        ((AppBarLayout.LayoutParams) appBarLayout.getChildAt(0).getLayoutParams()).setScrollFlags(flags);
        appBarLayout.requestLayout();

        // Posted so the app bar is laid out with its new flags before its height is read. The
        // inherited loadingStatusLayout is then pushed below the header by that height.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                ((FrameLayout.LayoutParams) loadingStatusLayout.getLayoutParams()).topMargin = appBarLayout.getHeight();
                loadingStatusLayout.requestLayout();
            }
        });
    }

    public void showHeaderLeftButton() {
        // Does nothing when the layout lacks this view; otherwise the button finishes the host
        // activity through AppManager.
        ImageView img = findView(R.id.iv_header_left, ImageView.class);
        if (img != null) {
            img.setVisibility(View.VISIBLE);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Here this is the anonymous listener, which matches the join point part
                        // built for that listener class.
                        JoinPoint joinPoint = Factory.makeJP(headerLeftClickJoinPointPart, this, this, v);
                        try {
                            AppManager.getInstance().finishActivity(getActivity());
                        } finally {
                            ViewOnClickListenerAspectj.aspectOf().onViewClickAOP(joinPoint);
                        }
                    } catch (Throwable throwable) {
                        throw rethrow(throwable);
                    }
                }

                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
        }
    }

    // Rethrows any throwable unchecked, as the aspect callbacks may declare checked ones
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged and
        // no RuntimeException is ever returned. Callers write throw rethrow(...) so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
