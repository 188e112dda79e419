/*
 * Shows a home screen of recommended topics: a web banner header above a paged topic list, a
 * search and a cart button with a badge, and a delayed notice popup. initView wires the views and
 * listeners, and the base class calls loadData to fetch topic pages; pull-to-refresh and reload
 * also reload the banner. Page number, a loading flag and the topic list are shared by every load,
 * so only one request runs at a time. The cart badge is updated on resume and whenever a
 * cart-refresh event arrives on the event bus.
 */
package com.veldelor.goods.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppSharePreference;
import com.veldelor.goods.bean.TopicBean;
import com.veldelor.goods.busEvent.EventRefreshShoppingCart;
import com.veldelor.goods.http.BaseRequestListener;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.ProductService;
import com.veldelor.goods.ui.activity.ProductDetailActivity;
import com.veldelor.goods.ui.activity.SearchProductActivity;
import com.veldelor.goods.ui.activity.ShoppingCartActivity;
import com.veldelor.goods.ui.activity.TopicDetailActivity;
import com.veldelor.goods.ui.adapter.RecommendSpecialListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.ui.widget.popupWindow.ActivitiesPopupWindow;
import com.veldelor.goods.util.DataUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import q.rorbin.badgeview.QBadgeView;

/**
 * 商品推荐Fragment
 */
public class RecommendProductFragment extends LoadDataBaseFragment {
    private View toolbar;
    private ImageView img_shopping_cart, img_search;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreListView recommend_list;
    private RecommendSpecialListAdapter specialListAdapter;
    private FrameLayout banner_container;
    private ActivitiesPopupWindow activitiesPopupWindow;

    private QBadgeView qBadgeView;

    /**
     * Holds all topics shown so far. A refresh replaces it with the list from the response, and
     * load-more appends to whatever list it currently holds.
     */
    private List<TopicBean> topics = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recommend_product_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        // Registering here and unregistering in onDestroy keeps the event subscription tied to the
        // fragment's life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        super.initView();
        toolbar = findView(R.id.toolbar, View.class);

        img_search = findView(R.id.img_search, ImageView.class);
        img_search.setOnClickListener(this);
        img_shopping_cart = findView(R.id.img_shopping_cart, ImageView.class);
        img_shopping_cart.setOnClickListener(this);

        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // true restarts paging at page 1 and replaces the adapter data rather than
                // appending.
                loadData(true);
                //更新banner数据
                if (webFragment != null) {
                    webFragment.onReloadData();
                }
            }
        });
        recommend_list = (LoadMoreListView) rootView.findViewById(R.id.recommend_list);
        // Lets the list show a footer once load-more has been turned off because a short page
        // arrived.
        recommend_list.setEnableNoMoreFooter(true);

        banner_container = findView(R.id.banner_container, FrameLayout.class);
        // The banner is a web page in a child fragment placed in banner_container, which then
        // becomes the list header below.
        webFragment = WebFragment.newInstance("https://m.shop.example/app");
        getChildFragmentManager().beginTransaction().replace(R.id.banner_container, webFragment).commit();
        // A list child needs AbsListView.LayoutParams, and the container must be taken out of its
        // layout parent first, because Android refuses to add a view that already has a parent.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ((ViewGroup) banner_container.getParent()).removeView(banner_container);
        banner_container.setLayoutParams(layoutParams);
        recommend_list.addHeaderView(banner_container);


        recommend_list.setAdapter(specialListAdapter = new RecommendSpecialListAdapter(getContext(), recommend_list));
        recommend_list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        recommend_list.setMyOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScroll() {
                // Refresh is allowed only when the list is scrolled fully to the top, so a
                // downward drag elsewhere scrolls the list instead of refreshing.
                boolean enable = false;
                if (recommend_list != null && recommend_list.getChildCount() > 0) {
                    // check if the first item of the list is visible
                    boolean firstItemVisible = recommend_list.getFirstVisiblePosition() == 0;
                    // check if the top of the first item is visible
                    boolean topOfFirstItemVisible = recommend_list.getChildAt(0).getTop() == 0;
                    // enabling or disabling the refresh layout
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                swipeRefreshLayout.setEnabled(enable);
            }
        });
        specialListAdapter.setOnListener(new RecommendSpecialListAdapter.OnListener() {
            @Override
            public void onTopicClick(TopicBean topic) {
                Bundle bundle = new Bundle();
                bundle.putLong("topicId", topic.getTopicId());
                gotoActivityWithBundle(TopicDetailActivity.class, bundle);
            }

            @Override
            public void onProductClick(TopicBean topic, TopicBean.ProductBean product) {
                Bundle bundle = new Bundle();
                bundle.putLong("productId", product.getId());
                gotoActivityWithBundle(ProductDetailActivity.class, bundle);
            }
        });

        qBadgeView = new QBadgeView(getContext());
        qBadgeView.bindTarget(rootView.findViewById(R.id.badge))
                .setShowShadow(false)
                .setGravityOffset(0, false)
                .setBadgeTextSize(8, true)
                .setBadgePadding(4, true)
                .setBadgeBackgroundColor(Color.RED);
        // Runs once per fragment instance because checkNotice sets isChecked before its first
        // load.
        checkNotice();
    }

    private boolean isChecked = false;

    public void checkNotice() {
        if (!isChecked) {
            isChecked = true;
            loadNotice();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshBadge();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_search:
                gotoActivity(SearchProductActivity.class);
                // Passing 0 for both animations switches off the transition into the search
                // screen.
                getActivity().overridePendingTransition(0, 0);
                break;
            case R.id.img_shopping_cart:
                // Unlike search, the cart requires a logged-in user.
                gotoActivityCheckLogin(ShoppingCartActivity.class);
                break;
        }
    }

    @Override
    public void reload(boolean displayLoadingStatus) {
        super.reload(displayLoadingStatus);
        // Besides the list, reloading also refreshes the web banner in the header.
        if (webFragment != null) {
            webFragment.onReloadData();
        }
    }

    /**
     * Last page loaded successfully; 0 means nothing has loaded yet, so a first load-more asks for
     * page 1.
     */
    private int page = 0;
    private int pageSize = 20;
    private boolean isLoading = false;

    @Override
    public void loadData(final boolean isRefresh) {
        // A call made while a request is in flight is dropped, whether it is a refresh or a
        // load-more.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // Refresh always asks for page 1; load-more asks for the next page. For example, after
        // page 3 succeeded, load-more requests page 4, and page is set to 4 only when that request
        // succeeds.
        final int p = isRefresh ? 1 : page + 1;
        ProductService.getInstance().getTopicList(p, pageSize, new BaseRequestListener<ResultObject>(this) {
            @Override
            public void success(ResultObject response) {
                isLoading = false;
                page = p;
                List<TopicBean> topicList = (List<TopicBean>) response.getData();
                if (isRefresh) {
                    // The response list becomes the backing list itself, so later load-more pages
                    // are appended to it.
                    topics = topicList;
                } else {
                    topics.addAll(topicList);
                }
                specialListAdapter.setData(topics, isRefresh);
                // The empty view is shown only for an empty first page; an empty load-more keeps
                // the items already shown.
                if (isRefresh && DataUtil.isEmpty(topics)) {
                    setLoadViewEmpty();
                } else {
                    setLoadViewSuccess();
                }
                // A full page means more may follow. With pageSize 20, getting 20 items keeps
                // load-more on, while getting 13 turns it off.
                recommend_list.setLoadMoreEnable(DataUtil.getSize(topicList) == pageSize);
                recommend_list.onLoadMoreComplete();
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void error(ErrorBean err) {
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                recommend_list.onLoadMoreComplete();
                // A failed load-more leaves the shown list in place; only a failed refresh
                // switches to the failure view.
                if (isRefresh) {
                    setLoadViewFail();
                }
            }
        });
    }

    private void loadNotice() {
        // Posting on the toolbar waits 1000 ms so the popup opens once the view is attached and
        // laid out.
        toolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                open_notice_popup(true);
            }
        }, 1000);
    }

    private void open_notice_popup(boolean isNew) {
        // The popup is created on first use and anchored to the toolbar, and later calls reuse it.
        if (activitiesPopupWindow == null) {
            activitiesPopupWindow = new ActivitiesPopupWindow(getActivity(), toolbar);
        }
        activitiesPopupWindow.loadData(isNew);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning OK from request code 1 schedules the notice again, but only if the popup was
        // never created; unlike checkNotice, this does not look at isChecked.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (activitiesPopupWindow == null) {
                loadNotice();
            }
        }
    }

    private WebFragment webFragment;

    @Subscribe
    public void onEventMainThread(EventRefreshShoppingCart event) {
        refreshBadge();
    }

    private void refreshBadge() {
        if (qBadgeView != null) {
            if (AppSharePreference.checkUserLogin()) {
                // A negative stored count is shown as 0. When no user is logged in, the badge
                // keeps whatever number it last had.
                int goodsCount = AppConfig.shopping_cart_goods_count < 0 ? 0 : AppConfig.shopping_cart_goods_count;
                qBadgeView.setBadgeNumber(goodsCount);
            }
        }
    }
}
