/*
 * Shows a paged list of in-progress orders of type mType in a pull-to-refresh list, loaded the
 * first time the view is bound and the tab is visible. lazyLoad wires listeners and adapter.
 * loadOrder fetches a page with HttpClient.listOrder, and after() appends it and toggles the empty
 * view. Header pulls restart at page 1 and clear the adapter, while footer pulls fetch the next
 * page until a page comes back short. The shared fields page, append, isDown and list tie the
 * request, callback and after() together, so append must be set before loadOrder.
 */
package com.veldelor.goods.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.veldelor.goods.DeliverDetailActivity_;
import com.veldelor.goods.MainActivity;
import com.veldelor.goods.MyApplication;
import com.veldelor.goods.OrderDetailActivity_;
import com.veldelor.goods.R;
import com.veldelor.goods.adapter.OrderGoingAdapter;
import com.veldelor.goods.bean.Order;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.Utils;
import com.veldelor.goods.widget.MyListView;
import com.veldelor.goods.widget.PullToRefreshView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class OrderTabGoingFragment extends TabBaseFragment implements OrderGoingAdapter.Callback,
        PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private final String mPageName = "OrderTabGoingFragment";
    PullToRefreshView mPullToRefreshView;
    MyListView mListView;
    View emptyView;
    Button inputBtn;

    protected OrderGoingAdapter orderAdapter;
    /**
     * Set once a non-empty page arrives; after that lazyLoad does nothing, so revisits keep the
     * current rows.
     */
    private boolean mHasLoadedOnce = false;

    /**
     * True once the views are bound, which lazyLoad needs before touching them.
     */
    private boolean isPrepared;
    private View mView;

    /**
     * Last page from the server, replaced on each response and read by after().
     */
    private List<Order> list = new ArrayList<Order>();

    @FragmentArg
    String mType;

    /**
     * Adapter position of the last opened row, or -1; used in onResume to refresh that row.
     */
    private int index = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_order_tab, container,
                    false);
            mPullToRefreshView = (PullToRefreshView) mView
                    .findViewById(R.id.mPullToRefreshView);
            mListView = (MyListView) mView.findViewById(R.id.mListView);
            emptyView = mView.findViewById(R.id.emptyView);
            inputBtn = (Button) mView.findViewById(R.id.inputBtn);
            inputBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent mIntent = new Intent(getActivity(),
                            MainActivity.class);
                    startActivity(mIntent);
                    getActivity().finish();
                }
            });
            isPrepared = true;
        }
        // A cached view may still belong to its old container; Android throws if a view that has a
        // parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    private int page = 1;

    /**
     * True when the last page had fewer than 10 orders; footer pulls then make no request.
     */
    private boolean isDown = false;

    /**
     * Called on each successful response: ends the right refresh animation, updates isDown,
     * appends the page and shows list or empty view by the adapter total.
     */
    void after() {
        if (append) {
            mPullToRefreshView.onFooterRefreshComplete();
        } else {
            // A header refresh sets a label with the current local time as the last-update text.
            mPullToRefreshView.onHeaderRefreshComplete("\u66f4\u65b0\u4e8e:"
                    + Calendar.getInstance().getTime().toLocaleString());
            mPullToRefreshView.onHeaderRefreshComplete();
        }

        // a short page means there is nothing more to load
        if (list != null && list.size() < 10) {
            // For example, 4 orders set isDown and stop paging; exactly 10 keep paging on.
            isDown = true;
        } else {
            isDown = false;
        }

        mPullToRefreshView.setIsDown(isDown);

        if (list.size() > 0) {
            orderAdapter.addAllOrderList(list, new Date().getTime());
            emptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            mHasLoadedOnce = true;
        }
        // Deciding by adapter total keeps earlier rows visible after an empty later page, while an
        // empty header refresh shows the empty view.
        int count = orderAdapter.getCount();
        if (count > 0) {
            emptyView.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }

    }

    @Override
    public void itemClick(View v) {
        // The row's tag holds its adapter position, remembered for the refetch in onResume.
        index = (Integer) v.getTag();
        Order order = (Order) orderAdapter.getItem(index);
        OrderDetailActivity_.intent(getActivity()).mOrder(order).start();
    }

    @Override
    public void returnClick(View v) {
        Order order = (Order) orderAdapter.getItem((Integer) v.getTag());
        DeliverDetailActivity_.intent(getActivity())
                .mOrderId(String.valueOf(order.id)).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        lazyLoad();
        // Refetches the previously opened order if its row still exists, so edits made in the
        // detail screen show in the list.
        if (index > -1 && index < orderAdapter.getCount()) {
            loadOrderDetail();
        }
        MobclickAgent.onPageStart(mPageName);
    }

    /**
     * true appends the next page (footer), false replaces the list (header); read by loadOrder,
     * after() and onError.
     */
    private boolean append = true;

    private void loadOrder() {
        // A header refresh empties the adapter before requesting, so a failed refresh leaves no
        // rows.
        if (!append) {
            orderAdapter.clearOrderList();
        }

        showProgressBar(R.string.dialog_loading);

        HttpClient.listOrder(
                Utils.getDeviceId(getActivity()),
                MyApplication.sUser.id + "", mType, page, new HttpClient.IMessageResponse<List<Order>>() {
                    @Override
                    public void onData(List<Order> data) {
                        showProgressBar(false);
                        list = data;
                        after();
                    }

                    @Override
                    public void onError(String errorCode, String errorDesc) {
                        showProgressBar(false);
                        // The footer pull already incremented page, so a failed append undoes it:
                        // failing on page 4 leaves page at 3.
                        if (append) {
                            if (page > 1) {
                                page--;
                            }
                            mPullToRefreshView.onFooterRefreshComplete();
                        } else {
                            mPullToRefreshView.onHeaderRefreshComplete();
                        }
                        showErrorMsgMiddle(errorCode);
                    }
                });

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {
        if (!isDown) {
            page++;
            append = true;
            loadOrder();
        } else {
            // No further pages: the footer spinner closes after 1500 ms and nothing is requested.
            mPullToRefreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
            }, 1500);
        }
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        page = 1;
        append = false;
        loadOrder();
    }

    private void loadOrderDetail() {

        Order order = (Order) orderAdapter.getItem(index);

        HttpClient.orderDetail(Utils.getDeviceId(getActivity()), MyApplication.sUser.id + "",order.id, new HttpClient.IMessageResponse<Order>() {
            @Override
            public void onData(Order data) {

                orderAdapter.updataView(index, mListView,data);

            }

            @Override
            public void onError(String errorCode, String errorDesc) {

            }
        });
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        mPullToRefreshView.setOnHeaderRefreshListener(this);
        mPullToRefreshView.setOnFooterRefreshListener(this);
        mPullToRefreshView.setLastUpdated(new Date().toLocaleString());

        // The adapter is created here, so orderAdapter stays null until the first lazy load.
        orderAdapter = new OrderGoingAdapter(getActivity(), this);
        mListView.setAdapter(orderAdapter);
        // The first load runs in append mode on page 1, so nothing is cleared and after() ends the
        // footer animation.
        append = true;
        loadOrder();
    }
}
