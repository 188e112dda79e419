/*
 * Lists the user's orders of one type as a flat list of products, with swipe-to-refresh and
 * load-more paging. Each request runs only while no other is pending, guarded by isLoading. A
 * response is flattened on a background thread, with each product linked to its order and
 * position. The result is then handed to a handler that replaces products, closes the indicators
 * and updates the adapter. Item clicks open the order behind the tapped product, and the logistics
 * callback opens the delivery detail for it. lazyLoad starts a refresh until one load has
 * succeeded.
 */
package com.veldelor.goods.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.veldelor.goods.DeliverDetailActivity_;
import com.veldelor.goods.MainActivity;
import com.veldelor.goods.MyApplication;
import com.veldelor.goods.OrderDetailActivity_;
import com.veldelor.goods.R;
import com.veldelor.goods.adapter.OrderProductAdapterX;
import com.veldelor.goods.bean.Order;
import com.veldelor.goods.bean.Product;
import com.veldelor.goods.http.HttpClient;
import com.veldelor.goods.util.DataUtil;
import com.veldelor.goods.util.ThreadUtil;
import com.veldelor.goods.util.Utils;
import com.veldelor.goods.widget.LoadMoreListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;

@EFragment
public class OrderTabAllFragmentX extends TabBaseFragment {

    @FragmentArg
    String mType;

    private View mView;
    SwipeRefreshLayout refreshLayout;
    LoadMoreListView mListView;
    View emptyView;
    Button inputBtn;

    private OrderProductAdapterX adapterX;

    /**
     * The page name is the same one OrderTabAllFragment reports, so analytics records both screens
     * under one name.
     */
    private final String mPageName = "OrderTabAllFragment";
    private boolean mHasLoadedOnce = false;

    private List<Product> products;
    private int index = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == mView) {
            mView = inflater.inflate(R.layout.fragment_order_tab_x, container, false);
            initView();
        }

        ViewGroup parent = (ViewGroup) mView.getParent();
        if (null != parent) {
            parent.removeView(mView);
        }
        return mView;
    }

    private void initView() {
        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe during a pending load is ignored, and the indicator is closed when that
                // load finishes.
                if (!isLoading) {
                    loadOrder(true);
                }
            }
        });
        mListView = (LoadMoreListView) mView.findViewById(R.id.mListView);
        emptyView = mView.findViewById(R.id.emptyView);
        mListView.setEmptyView(emptyView);
        

        inputBtn = (Button) mView.findViewById(R.id.inputBtn);
        inputBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            }
        });

        adapterX = new OrderProductAdapterX(getContext(), new OrderProductAdapterX.Callback() {
            @Override
            public void onLookLogistics(Product product) {
                Order order = product.order;
                DeliverDetailActivity_.intent(getActivity()).mOrderId(String.valueOf(order.id))
                        .start();
            }
        });
        mListView.setAdapter(adapterX);

        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (!isLoading)
                    loadOrder(false);
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the product count are ignored, so only rows backed by a
                // product open a detail screen.
                if (position < DataUtil.getSize(products)) {
                    Order order = products.get(position).order;
                    OrderDetailActivity_.intent(getActivity()).mOrder(order).start();
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }

    /**
     * page holds the last page loaded successfully. loadOrder asks for page 1 on refresh and for
     * page + 1 otherwise.
     */
    private int page = 1;
    private static final int pageSize = 20;
    private boolean isLoading = false;
    private void loadOrder(final boolean isRefresh) {
        // The local page shadows the field. If the field is 2, a load-more request asks for page
        // 3, and the field becomes 3 only when the response arrives.
        int page = 1;
        if (!isLoading) {
            isLoading = true;
            showProgressBar(R.string.dialog_loading);
            if (!isRefresh) {
                page = this.page + 1;
            }
            HttpClient.listOrder(Utils.getDeviceId(getActivity()), String.valueOf(MyApplication.sUser.id), mType, page,
                    new HttpClient.IMessageResponse<List<Order>>() {
                        @Override
                        public void onData(List<Order> data) {
                            // When isDestroy() returns true, the callback does nothing and touches
                            // no views.
                            if (!isDestroy()) {
                                mHasLoadedOnce = true;
                                OrderTabAllFragmentX.this.page = isRefresh ? 1 : (OrderTabAllFragmentX.this.page + 1);
                                // Load more counts orders, not products: a page of 20 orders keeps
                                // it enabled, and 12 disables it.
                                mListView.setLoadMoreEnable(DataUtil.getSize(data) >= pageSize);
                                // isLoading stays true here. handleData clears it, or the handler
                                // clears it after the background flattening, so no new load starts
                                // before the list is published.
                                handleData(data, isRefresh);
                            }
                        }

                        @Override
                        public void onError(String code, String message) {
                            if (!isDestroy()) {
                                isLoading = false;
                                refreshLayout.setRefreshing(false);
                                showProgressBar(false);
                                showErrorMsgMiddle(code);
                            }
                        }
                    });
        }
    }

    private void handleData(final List<Order> orders, final boolean isRefresh) {
        // An empty response closes the indicators. On refresh it also clears products; otherwise
        // products keeps its previous contents.
        if (DataUtil.isEmpty(orders)) {
            isLoading = false;
            if (isRefresh) {
                products = new ArrayList<>();
                adapterX.setData(products);
            }
            refreshLayout.setRefreshing(false);
            mListView.completeLoading();
            showProgressBar(false);
        } else {
            // Refresh starts a new list; load more appends to a copy of the existing one.
            final List<Product> list;
            if (products == null || isRefresh) {
                list = new ArrayList<>();
            } else {
                // The existing products are copied, so the background thread never changes the
                // list the adapter currently holds.
                list = new ArrayList<>(products);
            }
            ThreadUtil.execute(new Runnable() {
                @Override
                public void run() {
                    for (Order order : orders) {
                        int size = DataUtil.getSize(order.item);
                        for (int i = 0; i < size; i++) {
                            Product product = order.item.get(i);
                            // Each product is tagged with its order and its position in that
                            // order, which the click and logistics callbacks later read through
                            // product.order.
                            product.setMyOrder(order, i);
                            list.add(product);
                        }
                    }
                    // The list is sent as message 1 to the handler, so products and the views are
                    // changed on the handler's thread instead of the worker thread.
                    handler.obtainMessage(1, list).sendToTarget();
                }
            });
        }
    }

    /**
     * The handler is bound to the looper of the thread that constructs the fragment, and for
     * message 1 it publishes the flattened list.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    products = (List<Product>) msg.obj;
                    isLoading = false;
                    refreshLayout.setRefreshing(false);
                    mListView.completeLoading();
                    showProgressBar(false);
                    adapterX.setData(products);
                }
                break;
            }
        }
    };

    @Override
    protected void lazyLoad() {
        // After one successful response, later calls load nothing, and the list changes only
        // through swipe refresh or load more.
        if (!mHasLoadedOnce) {
            loadOrder(true);
        }
    }
}
