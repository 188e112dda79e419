/*
 * Builds the purchase tab: a header with search and cart buttons plus a cart badge, three shortcut
 * tiles that open the shared product list screen, and a two-column product grid with no filter
 * buttons. The grid loads page one on start and on swipe-to-refresh, and appends the next page
 * when scrolled to the end, all through loadProducts guarded by a single loading flag. The scroll
 * and app bar listeners both set whether swipe-refresh is enabled. The scroll listener also shows
 * or hides a back-to-top button, which scrolls the list up and re-expands the app bar. The cart
 * badge is refreshed on each resume.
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
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.CommonProductListActivity;
import com.veldelor.goods.ui.activity.ProductDetailActivity;
import com.veldelor.goods.ui.activity.SearchProductActivity;
import com.veldelor.goods.ui.activity.ShoppingCartActivity;
import com.veldelor.goods.ui.adapter.ProductListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.ui.widget.ProductItemDecoration;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * 首页-购买
 */
public class MainTabSecondFragment extends LoadDataBaseFragment {

    private FrameLayout girlButton, bagButton, specialButton;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private AppBarLayout appBarLayout;
    private ProductListAdapter productAdapter;
    private QBadgeView badgeView;
    private TextView titleView;
    private ImageView shoppingCartIcon, searchIcon,floatButton;
    /**
     * Products shown in the grid; replaced on refresh and extended on load-more.
     */
    private List<ProductBean> products = new ArrayList<ProductBean>();
    /**
     * True while a request is pending. There is no sequence number here, so any call made
     * meanwhile, a refresh included, is dropped.
     */
    private boolean loading;
    /**
     * Last page loaded successfully, 0 before the first load.
     */
    private int pageNumber = 0;
    private int pageSize = 20;

    @Override
    public void onResume() {
        super.onResume();

        // Runs on each resume so the badge picks up the current stored cart count after returning
        // from another screen.
        updateBadge();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_tab_second_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isLoadCache) {
        loadProducts(true);
    }

    @Override
    public void initView() {
        super.initView();

        //标题部分
        shoppingCartIcon = findView(R.id.img_shopping_cart, ImageView.class);
        shoppingCartIcon.setOnClickListener(this);
        searchIcon = findView(R.id.img_search, ImageView.class);
        searchIcon.setOnClickListener(this);
        titleView = findView(R.id.tv_header_title, TextView.class);
        titleView.setText("购买");

        //头部
        appBarLayout = findView(R.id.appBarLayout, AppBarLayout.class);
        //快捷分类
        girlButton = findView(R.id.fl_product_girl, FrameLayout.class);
        bagButton = findView(R.id.fl_product_bag, FrameLayout.class);
        specialButton = findView(R.id.fl_product_special, FrameLayout.class);
        girlButton.setOnClickListener(this);
        bagButton.setOnClickListener(this);
        specialButton.setOnClickListener(this);
        //回到顶部按钮
        floatButton = findView(R.id.iv_float_btn,ImageView.class);
        floatButton.setOnClickListener(this);

        //刷新视图
        swipeRefreshLayout = findView(R.id.refresh_layout, SwipeRefreshLayout.class);
        //商品列表
        recyclerView = findView(R.id.list_product, LoadMoreRecyclerView.class);
        final GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new ProductItemDecoration(4));
        recyclerView.setEnableNoMoreFooter(true);
        //布局管理器
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Cells of view type 0 fill one of the two columns; every other view type spans
                // the full row.
                return recyclerView.getAutoLoadAdapter().getItemViewType(position) == 0 ? 1 : layoutManager.getSpanCount();
            }
        });
        //适配器
        recyclerView.setAdapter(productAdapter = new ProductListAdapter(getContext()));
        //拉动刷新监听
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProducts(true);
            }
        });
        //加载更多监听
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadProducts(false);
            }
        });
        //列表滑动位置状态监听
        recyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            // First visible position at which the back-to-top button appears.
            private int threshold = 4;

            @Override
            public void onScrollChanged(RecyclerView recyclerView, int dx, int dy) {
                int position = getFirstVisiblePosition();
                int firstPosition = MainTabSecondFragment.this.recyclerView == null || MainTabSecondFragment.this.recyclerView.getChildCount() == 0 ? 0 : MainTabSecondFragment.this.recyclerView.getChildAt(0).getTop();
                // Swipe refresh is enabled only when the first item is visible and its top is not
                // above the list top; otherwise a downward swipe scrolls the list.
                swipeRefreshLayout.setEnabled(firstPosition >= 0 && position == 0);
                // Example with threshold 4: a first visible position of 3 hides the button, while
                // 4 or more shows it.
                floatButton.setVisibility(position<threshold?View.GONE:View.VISIBLE);
            }
        });
        //折叠栏事件监听
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int position = getFirstVisiblePosition();
                // verticalOffset is 0 when the app bar is fully expanded and negative as it
                // collapses, so refresh is enabled only with the header fully open and the list at
                // its first item. This listener and the scroll listener set the same flag, and the
                // latest event wins.
                swipeRefreshLayout.setEnabled(verticalOffset >= 0 && position == 0);
            }
        });
        //列表项点击事件
        productAdapter.setOnItemClickListener(new ProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductBean product) {
                Bundle bundle = new Bundle();
                bundle.putLong("productId", product.getId());
                gotoActivityWithBundle(ProductDetailActivity.class, bundle);
            }
        });

        //购物车数量显示
        badgeView = new QBadgeView(getContext());
        // The badge attaches to the view with id badge; its number is set later by updateBadge.
        badgeView.bindTarget(rootView.findViewById(R.id.badge)).setShowShadow(false)
                .setGravityOffset(0, false)
                .setBadgeTextSize(8, true)
                .setBadgePadding(4, true)
                .setBadgeBackgroundColor(0xFFFF0000);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.img_search://搜索
                gotoActivity(SearchProductActivity.class);
                //下面的代码是为了去除默认切换效果
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.img_shopping_cart://购物车
                gotoActivityCheckLogin(ShoppingCartActivity.class);
                break;
            case R.id.fl_product_girl://女士衣物
                Bundle womenBundle = new Bundle();
                // Each tile opens the same list screen and differs only by its fixed "type" extra;
                // the special tile below sends no bundle.
                womenBundle.putInt("type", 8);
                gotoActivityWithBundle(CommonProductListActivity.class, womenBundle);
                break;
            case R.id.fl_product_bag://包袋
                Bundle bagBundle = new Bundle();
                bagBundle.putInt("type", 78);
                gotoActivityWithBundle(CommonProductListActivity.class, bagBundle);
                break;
            case R.id.fl_product_special://专享
                gotoActivity(CommonProductListActivity.class);
                break;
            case R.id.iv_float_btn:
                // Hides the button at once and jumps the list to the top without animation, then
                // expands the app bar with animation so the header shows again.
                floatButton.setVisibility(View.GONE);
                if(recyclerView!=null){
                    recyclerView.scrollToPosition(0);
                }
                if(appBarLayout!=null){
                    appBarLayout.setExpanded(true,true);
                }
                break;
        }
    }

    //加载列表数据
    public void loadProducts(final boolean isRefresh) {
        // Any call while a request is pending is ignored, refreshes included, so a pull made
        // during a pending load-more is dropped.
        if (loading) return;
        loading = true;
        // A refresh asks for page 1 and a load-more for the page after the last success.
        // pageNumber only moves on success, so a failed page is requested again next time.
        final int requestPage = isRefresh ? 1 : pageNumber + 1;
        // Calls the same list endpoint as the filtered list screen, with every filter argument
        // fixed at 0 or null.
        ProductApi.getInstance().getProductList(0, null, null, 0, 0, 0, 0, 0, requestPage, pageSize, new HttpCallback<ResultObject>(this) {
            @Override
            public void handleResult(ResultObject resultObject) {
                loading = false;
                pageNumber = requestPage;
                List<ProductBean> data = (List<ProductBean>) resultObject.getData();
                if (isRefresh) {
                    products = data;
                } else {
                    // A load-more appends only non-empty pages, while a refresh swaps in the
                    // returned page whole.
                    if (!ListUtils.isEmpty(data)) {
                        products.addAll(data);
                    }
                }
                //添加数据到适配器
                productAdapter.setData(products);
                //列表刷新状态
                if (isRefresh) {
                    recyclerView.setLoadingMore(false);
                    recyclerView.notifyDataRefreshed();
                    // A full page of 20 items keeps auto load-more on; a shorter one, e.g. 7
                    // items, turns it off.
                    recyclerView.setAutoLoadMoreEnable(ListUtils.getSize(data) == pageSize);
                    //滚动到首行
                    recyclerView.smoothScrollToPosition(0);
                } else {
                    recyclerView.notifyLoadMoreFinish(ListUtils.getSize(data) == pageSize);
                }
                //是否显示空视图
                if (isRefresh && ListUtils.isEmpty(data)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                }
                //刷新完成
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void handleError(ErrorBean error) {
                loading = false;
                recyclerView.setLoadingMore(false);
                // Stops both the load-more footer and the swipe spinner; a failed load-more keeps
                // the existing rows, while a failed refresh shows the failure view.
                swipeRefreshLayout.setRefreshing(false);
                //是否显示空视图
                if(isRefresh){
                    setLoadViewFail();
                }
            }
        });
    }

    //更新购物车数量
    private void updateBadge() {
        // The badge changes only for a logged-in user once the badge view exists; a negative
        // stored count is shown as 0.
        if (badgeView != null && UserPrefs.isLoggedIn()) {
            int shoppingCartNumber = AppConfig.shopping_cart_goods_count < 0 ? 0 : AppConfig.shopping_cart_goods_count;
            badgeView.setBadgeNumber(shoppingCartNumber);
        }
    }

    //获取列表当前首行的显示状态
    public int getFirstVisiblePosition() {
        // Returns 0 before the list is set up. The cast holds because initView installs a
        // GridLayoutManager, and with no items the manager reports RecyclerView.NO_POSITION (-1).
        if (recyclerView == null) return 0;
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        return layoutManager.findFirstVisibleItemPosition();
    }
}
