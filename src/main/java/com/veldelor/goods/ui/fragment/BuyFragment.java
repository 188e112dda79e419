/*
 * Shows the user's purchase orders in a paged list inside UserCenterActivity, whose swipe-refresh
 * layout it shares with other pages. loadData fetches page 1 to replace the list or the next page
 * to append, and a loading flag keeps only one request in flight. A handler message loop calls the
 * adapter's onTick once a second while the fragment is visible. An OrderRefreshEvent only marks
 * the list as stale, and the reload happens on the next onResume. A scroll listener enables the
 * shared pull-to-refresh only when the list is at its very top.
 */
package com.veldelor.goods.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BuyProductBean;
import event.OrderRefreshEvent;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.ui.activity.BuyOrderDetailActivity;
import com.veldelor.goods.ui.activity.UserCenterActivity;
import com.veldelor.goods.ui.adapter.BuyOrderAdapter;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BuyFragment extends LoadDataBaseFragment {

    private SwipeRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private BuyOrderAdapter orderAdapter;

    private List<BuyProductBean> orders = new ArrayList<>();

    private boolean needRefresh = false;

    private int currentPage = 0;
    private int pageSize = 20;

    private boolean loading = false;

    /**
     * True while a tick chain is pending; it stops setUserVisibleHint from starting a second chain
     * that would tick twice per second.
     */
    private boolean refreshScheduled = false;

    private UserCenterActivity userCenterActivity;
    // Message 1 ticks the adapter once a second while the fragment is visible
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Pending delayed messages outlive the view, so ticks that arrive after destruction
            // are dropped here.
            if (isDestroy()) return;

            switch (msg.what) {
                case 1:
                    if (!getUserVisibleHint()) {
                        // Letting the chain end while hidden and clearing the flag lets the next
                        // visibility change start a fresh chain.
                        refreshScheduled = false;
                        break;
                    }
                    refreshScheduled = true;
                    orderAdapter.onTick();
                    refreshHandler.sendEmptyMessageDelayed(1, 1000);
                    break;
            }
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be UserCenterActivity; any other activity makes this cast throw.
        userCenterActivity = (UserCenterActivity) context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_buy_layout;
    }

    @Override
    public void beforeInitView() {
        // Paired with the unregister in onDestroy; the subscription lasts for the fragment's whole
        // lifetime.
        EventBus.getDefault().register(this);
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

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            // loadData(true) always requests page 1, so this reset only matters until that request
            // succeeds.
            currentPage = 0;
            loadData(true);
        }
    }

    @Subscribe
    public void onEventMainThread(OrderRefreshEvent event) {
        // Only raises a flag; a reload while the fragment is in the background would be wasted, so
        // it waits for onResume.
        needRefresh = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !refreshScheduled) {
            refreshHandler.sendEmptyMessage(1);
        }
        if (isVisibleToUser) {
            updateSwipeState();
        } else {
            if (listView != null) {
                // A hidden page must not keep toggling the refresh layout it shares with the other
                // pages.
                listView.setMyOnScrollListener(null);
            }
        }
    }

    @Override
    public void initView() {
        // The refresh layout belongs to the activity, not this fragment's view, so every page in
        // the activity updates the same widget.
        refreshLayout = (SwipeRefreshLayout) getActivity().findViewById(R.id.refresh_layout);

        listView = (LoadMoreListView) rootView.findViewById(R.id.list_order);
        listView.setEmptyView(rootView.findViewById(R.id.fl_empty_view));
        listView.setAdapter(orderAdapter = new BuyOrderAdapter(listView));
        listView.setEnableNoMoreFooter(true);
        listView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        userCenterActivity.addOnRefreshListener(new UserCenterActivity.RefreshListener() {
            @Override
            public void onRefresh() {
                // Each page registers its own listener, and only the visible page answers a pull.
                if (getUserVisibleHint()) {
                    loadData(true);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows at or beyond the order count, such as the load-more footer, are ignored.
                if (position < ListUtils.getSize(orders)) {
                    BuyProductBean order = orders.get(position);
                    Bundle bundle = new Bundle();
                    bundle.putLong("orderId", order.getId());
                    gotoActivityWithBundle(BuyOrderDetailActivity.class, bundle);
                }
            }
        });
        orderAdapter.setOnListener(new BuyOrderAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position, BuyProductBean order) {
                showDeleteDialog(position, order);
            }
        });
    }

    @Override
    public void loadData(boolean refresh) {
        // A call made while a request is running is dropped rather than queued.
        if (!loading) {
            loading = true;
            int page;
            if (refresh) {
                page = 1;
            } else {
                // Example: with currentPage 2 a load-more asks for page 3, and currentPage becomes
                // 3 only on success, so a failed load-more retries the same page.
                page = currentPage + 1;
            }
            final int pageToLoad = page;
            ProductApi.getInstance().getBuyOrders(page, pageSize, new HttpCallback<ResultObject>(this) {
                @Override
                public void onSuccess(ResultObject object) {
                    loading = false;
                    List<BuyProductBean> data = (List<BuyProductBean>) object.getData();
                    currentPage = pageToLoad;
                    if (currentPage == 1) {
                        // Page 1 replaces the list with the server's list object, so a
                        // pull-refresh discards earlier pages.
                        orders = data;
                    } else if (data != null) {
                        orders.addAll(data);
                    }
                    orderAdapter.setData(orders);
                    // Paging continues only after a full page: 20 items keeps load-more on, while
                    // 13 turns it off.
                    listView.setLoadMoreEnable(ListUtils.getSize(data) == pageSize);
                    listView.onLoadMoreComplete();
                    if (getUserVisibleHint()) {
                        refreshLayout.setRefreshing(false);
                    }
                    updateSwipeState();
                }

                @Override
                public void onError(ErrorBean errorBean) {
                    listView.onLoadMoreComplete();
                    // Clearing the flag on failure is what allows the next pull or scroll to
                    // retry.
                    loading = false;
                    showToast(errorBean.getMsg());
                    if (getUserVisibleHint()) {
                        refreshLayout.setRefreshing(false);
                    }
                }
            });
        }
    }

    private void showDeleteDialog(final int position, final BuyProductBean order) {
        // Only the confirm button leads to deleteOrder; cancel does nothing further.
        showCommonRemind(null, "确认删除订单？", "取消", null, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteOrder(position, order);
            }
        });
    }

    private boolean deleting = false;

    private void deleteOrder(final int position, final BuyProductBean order) {
        // The deleting flag blocks a second submission while a delete is in flight.
        if (order == null || deleting) return;
        deleting = true;
        showProcessDialog();
        ProductApi.getInstance().deleteBuyOrder(order.getId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void onSuccess(ResultObject object) {
                deleting = false;
                hideProcessDialog();
                showToast("删除成功");
                if (!ListUtils.isEmpty(orders)) {
                    // Removes the order by object identity rather than by position, so the result
                    // stays correct if the list shifted while the request ran.
                    orders.remove(order);
                    orderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                deleting = false;
                hideProcessDialog();
                showToast("" + errorBean.getMsg());
            }
        });
    }

    private boolean swipeEnabled = true;

    /**
     * Reapplies the last computed enabled state and stops the spinner. When the list is empty, no
     * scroll listener is installed, so the layout keeps whatever state was computed before.
     */
    private void updateSwipeState() {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(swipeEnabled);
            refreshLayout.setRefreshing(false);
            if (!ListUtils.isEmpty(orders)) {
                listView.setMyOnScrollListener(new LoadMoreListView.OnScrollListener() {
                    @Override
                    public void onScroll() {
                        if (getUserVisibleHint()) {
                            // pull-to-refresh only when the list is scrolled to the very top
                            boolean enable = false;
                            if (listView != null && listView.getChildCount() > 0) {
                                boolean isFirstItemVisible = listView.getFirstVisiblePosition() == 0;
                                boolean isFirstItemAtTop = listView.getChildAt(0).getTop() == 0;
                                // Both checks are needed: position 0 can be visible but partly
                                // scrolled off, which gives a negative top.
                                enable = isFirstItemVisible && isFirstItemAtTop;
                            }
                            swipeEnabled = enable;
                            refreshLayout.setEnabled(swipeEnabled);
                        }
                    }
                });
            }
        }
    }
}
