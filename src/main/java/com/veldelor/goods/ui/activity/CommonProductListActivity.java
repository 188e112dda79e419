/*
 * Lists products of one category, or a special-price selection, in a two-column grid under a
 * collapsible header that holds a filter fragment, with swipe refresh and automatic load-more.
 * beforeInitView reads the type and special flag from the launch params. initView wires the grid
 * and a scroll listener and an app-bar listener, which together decide when swipe-refresh is
 * allowed, plus the filter fragment, whose changes store the filter fields and start a refresh.
 * loadData builds the request from those fields and the page counter, and loadGeneration makes
 * sure only the newest request's callback applies its results. After a refresh, refreshEmptyLayout
 * pins or releases the header according to whether there are products.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.bean.ConditionBean;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity;
import com.veldelor.goods.ui.adapter.ProductListAdapter;
import com.veldelor.goods.ui.fragment.ProductFilterFragment;
import com.veldelor.goods.ui.widget.BadgeView;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.SpaceItemDecoration;
import com.veldelor.goods.util.ClickUtils;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ListUtils;

import network.OrderApi;
import java.util.ArrayList;
import java.util.List;

public class CommonProductListActivity extends LoadDataBaseActivity {

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private ProductListAdapter adapter;
    private List<ProductBean> products = new ArrayList<>();

    private ImageView iv_float_btn;
    private ImageView img_search;
    private ImageView img_shopping_cart;
    private BadgeView shoppingBadge;

    /**
     * Category id from the params; it also picks the header title and is handed to the filter
     * fragment.
     */
    private int type;

    /**
     * When true the request sends type 0 with the special flag 1, and the title is the
     * special-price one.
     */
    private boolean isSpecial = false;

    /**
     * Blocks load-more while a request runs; refreshes go through anyway.
     */
    private boolean isLoading = false;
    /**
     * Increased per request and captured by its callback, which returns early if a newer request
     * has started; e.g. a refresh (generation 2) during a load-more (generation 1) makes the
     * load-more result be ignored.
     */
    private int loadGeneration = 0;
    private int page = 0;
    private int pageSize = 20;
    private String subTypes = null;
    private String sizes = null;
    /**
     * Sort type from the filter, 0 when none is chosen.
     */
    private int order = 0;
    /**
     * Stock filter, -1 when none is chosen.
     */
    private int stock = -1;

    private ProductFilterFragment productFilterFragment;

    private AppBarLayout appBarLayout;
    /**
     * Null until the first offset callback; both places that enable swipe-refresh require
     * EXPANDED.
     */
    private CommonProductListActivity.AppBarState state;

    private enum AppBarState {
        EXPANDED,
        COLLAPSED,
        INTERNEDIATE
    }

    private String getHeaderTitle() {
        // The special flag wins over type, and unknown types fall back to the special-price title
        // too.
        if (isSpecial) {
            return "特价";
        }
        switch (type) {
            case 8:
                return "女装";
            case 78:
                return "包包";
            default:
                return "特价";
        }
    }

    @Override
    public void beforeInitView() {
        // With no params the screen opens as type 8 in special mode.
        if (getParam() != null) {
            type = getParam().getInt("type");
            isSpecial = getParam().getBoolean("isSpecial", false);
        } else {
            type = 8;
            isSpecial = true;
        }
    }

    private void refreshBadge() {
        if (shoppingBadge != null && LoginHelper.isLogin()) {
            // Negative counts count as 0 and hide the badge; nothing changes when logged out or
            // before the badge exists.
            int shoppingCartNum = AppConfig.shopping_cart_goods_count < 0 ? 0 : AppConfig.shopping_cart_goods_count;
            if (shoppingCartNum > 0) {
                shoppingBadge.show();
                shoppingBadge.setText("" + shoppingCartNum);
            } else {
                shoppingBadge.hide();
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_common_product_list;
    }

    @Override
    public void initView() {
        super.initView();
        setEmptyText("没有宝贝，试试别的筛选条件吧");
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left.setOnClickListener(this);

        tv_header_title.setText(getHeaderTitle());

        iv_float_btn = findView(R.id.iv_float_btn, ImageView.class);
        iv_float_btn.setOnClickListener(this);

        img_search = findView(R.id.img_search, ImageView.class);
        img_shopping_cart = findView(R.id.img_shopping_cart, ImageView.class);
        img_search.setOnClickListener(this);
        img_shopping_cart.setOnClickListener(this);

        shoppingBadge = new BadgeView(this, findViewById(R.id.badge_anchor));
        shoppingBadge.setBadgePosition(2);
        shoppingBadge.setTextSize(9);
        shoppingBadge.setBadgeMargin(DensityUtils.dp2px(CommonProductListActivity.this, 8), 0);

        refreshLayout = findView(R.id.refresh_layout, SwipeRefreshLayout.class);
        appBarLayout = findView(R.id.appbar_layout, AppBarLayout.class);
        recyclerView = findView(R.id.recyclerView, LoadMoreRecyclerView.class);

        final GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration(4));

        recyclerView.setEnableNoMoreFooter(true);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Asks the load-more wrapper adapter rather than the product adapter, so positions
                // include its extra rows.
                int type = recyclerView.getAutoLoadAdapter().getItemViewType(position);
                // 普通商品占一列，其余类型占满整行
                return type == 0 ? 1 : layoutManager.getSpanCount();
            }
        });

        recyclerView.setAdapter(adapter = new ProductListAdapter(this));

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData(true);
            }
        });
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });

        recyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            // The float button appears once the first visible item reaches position 4, about two
            // grid rows scrolled away.
            private int threshold = 4;

            @Override
            public void onScrollChange(RecyclerView recyclerView, int dx, int dy) {
                int firstVisableItem = getScrollPosition();
                int firstChildTop = 0;
                if (CommonProductListActivity.this.recyclerView != null && CommonProductListActivity.this.recyclerView.getChildCount() != 0) {
                    // A negative top means the first row is partly scrolled off, which keeps
                    // swipe-refresh off below.
                    firstChildTop = CommonProductListActivity.this.recyclerView.getChildAt(0)
                            .getTop();
                }
                // Refresh only at the top with the first row fully shown and the header expanded,
                // so a downward drag otherwise scrolls the content or header back.
                refreshLayout.setEnabled(firstChildTop >= 0 && firstVisableItem == 0 && state == AppBarState.EXPANDED);
                //根据第一个可见位置和阈值来设置一个按钮的可见性
                iv_float_btn.setVisibility(firstVisableItem < threshold ? View.GONE : View.VISIBLE);
            }
        });

        adapter.setOnProductItemClick(new ProductListAdapter.OnProductItemClick() {
            @Override
            public void click(ProductBean productBean) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("productId", productBean.getId());
                gotoActivityWithBundle(ProductDetailActivity.class, bundle);
            }
        });

        // The fragment receives the type and the refresh layout; its listeners are set on the held
        // reference right after the transaction is committed.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.filter_layout, productFilterFragment = ProductFilterFragment.newInstance(type, refreshLayout)).
                commit();
        productFilterFragment.setOnExpendListener(new ProductFilterFragment.OnExpendListener() {
            @Override
            public void onExpand() {
                // 点击折叠过滤项的时候让appbar展开
                appBarLayout.setExpanded(true, true);
            }
        });
        appBarLayout = findView(R.id.appbar_layout, AppBarLayout.class);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Offset 0 means expanded and an absolute offset at least the total scroll range
                // means collapsed; with a range of 300, -300 is collapsed and -120 is
                // intermediate.
                if (verticalOffset == 0) {
                    if (state != AppBarState.EXPANDED) {
                        state = AppBarState.EXPANDED;
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if(state != AppBarState.COLLAPSED) {
                        state = AppBarState.COLLAPSED;
                        // The state checks make the selected-filter row toggle once per
                        // transition: shown when collapsed, hidden in between.
                        productFilterFragment.setSelectFilterVisible(View.VISIBLE);
                    }
                } else {
                    if (state != AppBarState.INTERNEDIATE) {
                        state = AppBarState.INTERNEDIATE;
                        productFilterFragment.setSelectFilterVisible(View.INVISIBLE);
                    }
                }
                boolean enable = (verticalOffset >= 0) && (getScrollPosition() == 0) && state == AppBarState.EXPANDED;
                refreshLayout.setEnabled(enable);
            }
        });
        productFilterFragment.setOnFilterChangeListener(new ProductFilterFragment.OnFilterChangeListener() {
            @Override
            public void onFilterChanged(String filterSizes, String filterSubTypes,
                                        ConditionBean orderBean, ConditionBean stockBean) {
                sizes = filterSizes;
                subTypes = filterSubTypes;
                // Null conditions fall back to 0 and -1, the same values the fields start with.
                order = orderBean == null ? 0 : orderBean.getType();
                stock = stockBean == null ? -1 : stockBean.getType();

                // The progress dialog is hidden by whichever callback belongs to the newest
                // request.
                showProcessDialogMode();
                loadData(true);
            }
        });

    }

    private void refreshEmptyLayout() {
        // With no products the flags become 0 so the header stays fixed over the empty view;
        // otherwise flag value 19 lets it scroll with the grid.
        int scrollFlags = ListUtils.isEmpty(products) ? 0 : 19;
        AppBarLayout.LayoutParams params = (AppBarLayout.LayoutParams) appBarLayout.
                getChildAt(0).getLayoutParams();
        params.setScrollFlags(scrollFlags);
        appBarLayout.requestLayout();
        // Posted so the header has been laid out again before its height is read; the status
        // view's top margin then equals that height, keeping the loading or empty view below the
        // header.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams statusParams = (FrameLayout.LayoutParams) loadingStatusLayout.getLayoutParams();
                statusParams.topMargin = appBarLayout.getHeight();
                loadingStatusLayout.requestLayout();
            }
        });
    }

    public int getScrollPosition() {
        // Returns 0 before the grid is bound, which the enable checks treat as being at the top.
        return recyclerView == null ? 0 : ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
    }

    @Override
    public void loadData(boolean isRefresh) {
        // A refresh may start while another load is running; the generation check discards the
        // older result.
        if (isLoading && !isRefresh) {
            return;
        }
        isLoading = true;
        final int generation = ++loadGeneration;
        // Shadows the field: special mode sends type 0 whatever category was passed.
        int type = isSpecial ? 0 : this.type;
        final int pageToLoad = isRefresh ? 1 : page + 1;

        OrderApi.getInstance().getProductList(type, subTypes, 0,
                sizes, order, stock, isSpecial ? 1 : 0, pageToLoad, pageSize, new HttpCallback<ResultObject>(this) {
                    @Override
                    public void success(ResultObject object) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        isLoading = false;
                        hideProcessDialog();
                        page = pageToLoad;
                        List<ProductBean> list = (List<ProductBean>) object.getData();

                        // A refresh takes the response list as it is; an empty load-more page adds
                        // nothing.
                        if (isRefresh) {
                            products = list;
                        } else {
                            if (!ListUtils.isEmpty(list)) {
                                products.addAll(list);
                            }
                        }

                        adapter.setData(products);
                        if (isRefresh) {
                            // After a refresh the load-more state is reset and the grid returns to
                            // the top; auto load-more stays on only for a full page, e.g. 20 items
                            // yes, 12 no.
                            recyclerView.setLoadingMore(false);
                            recyclerView.resetLoadMore();
                            recyclerView.setAutoLoadMoreEnable(ListUtils.getSize(list) == pageSize);
                            recyclerView.smoothScrollToPosition(0);
                        } else {
                            // For load-more the widget is told whether a full page came back.
                            recyclerView.notifyMoreFinish(ListUtils.getSize(list) == pageSize);
                        }
                        // The no-more footer is hidden right after a refresh and allowed after
                        // load-more pages.
                        recyclerView.setEnableNoMoreFooter(!isRefresh);

                        // Only a refresh that returns nothing shows the empty view; an empty
                        // load-more page keeps the success view.
                        if (isRefresh && ListUtils.isEmpty(list)) {
                            setLoadViewEmpty();
                        } else {
                            setLoadViewSuccess();
                        }
                        if (isRefresh) {
                            refreshEmptyLayout();
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void error(ErrorBean error) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        isLoading = false;
                        hideProcessDialog();
                        recyclerView.setLoadingMore(false);
                        refreshLayout.setRefreshing(false);
                        // A failed load-more keeps the items shown; only a failed refresh switches
                        // to the fail view and resets the header flags.
                        if (isRefresh) {
                            setLoadViewFail();
                            refreshEmptyLayout();
                        }
                    }
                });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(CommonProductListActivity.this);
                break;
            case R.id.img_search:
                gotoActivity(SearchProductActivity.class);
                // Opens search with no transition animation.
                overridePendingTransition(0, 0);
                break;
            case R.id.img_shopping_cart:
                gotoActivityCheckLogin(ShoppingCartActivity.class);
                break;
            case R.id.iv_float_btn:
                // Jumping to the top also expands the header, which lets swipe-refresh become
                // enabled again.
                iv_float_btn.setVisibility(View.GONE);
                if (recyclerView != null) {
                    recyclerView.scrollToPosition(0);
                }
                if (appBarLayout != null) {
                    appBarLayout.setExpanded(true, true);
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume so cart changes made on other screens show when the user
        // returns.
        refreshBadge();
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }
}
