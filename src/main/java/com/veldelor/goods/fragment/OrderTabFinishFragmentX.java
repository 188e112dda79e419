/*
 * Shows orders of the type in mType as a flat list of their products, with swipe-to-refresh on top
 * and load-more at the bottom. loadOrder requests a page through HttpClient.listOrder. handleData
 * copies the current products and flattens each order's items on a background thread. handler then
 * publishes the new list to the adapter on the handler's thread. isLoading is set for the whole
 * chain and cleared when the list is published, when a page is empty, or on error, and it stops
 * refresh and load-more from starting a second request. page advances only after a successful
 * response, and lazyLoad starts the first refresh once.
 */
package com.veldelor.goods.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.util.Log;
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

/**
 * 已完成
 */
@EFragment
public class OrderTabFinishFragmentX extends TabBaseFragment {
    /**
     * Server page size: a response shorter than 20 orders turns load-more off.
     */
    private static final int pageSize=20;
    /**
     * Page name reported to MobclickAgent in onResume and onPause.
     */
    private final String mPageName = "OrderTabAllFragment";
    SwipeRefreshLayout refreshLayout;
    LoadMoreListView mListView;
    View emptyView;
    Button inputBtn;

    private OrderProductAdapterX adapterX;
    /**
     * Set by the first successful response so lazyLoad triggers only one initial refresh.
     */
    private boolean mHasLoadedOnce = false;
    /**
     * Root view cached across onCreateView calls, so the list and adapter are built once.
     */
    private View mView;

    @FragmentArg
    String mType;

    private int index = -1;
    /**
     * Last page successfully loaded; load-more requests page + 1.
     */
    private int page = 1;
    /**
     * True from the start of loadOrder until data is published, the page is empty, or an error
     * arrives; refresh and load-more check it before requesting.
     */
    private boolean isLoading = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_order_tab_x, container,
                    false);
            initView();
        }
        // A cached view may still be attached to its old container, and Android throws when a view
        // with a parent is added again.
        ViewGroup parent = (ViewGroup) mView.getParent();
        if (parent != null) {
            parent.removeView(mView);
        }
        return mView;
    }

    private void initView() {

        refreshLayout = (SwipeRefreshLayout) mView.findViewById(R.id.refreshLayout);
        // Pulling down reloads page 1 unless a request is running; that request's completion stops
        // the spinner.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(!isLoading){
                    loadOrder(true);
                }
            }
        });
        mListView = (LoadMoreListView) mView.findViewById(R.id.mListView);
        emptyView = mView.findViewById(R.id.emptyView);
        // The list view itself swaps in emptyView while the adapter is empty.
        mListView.setEmptyView(emptyView);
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

        // Each product carries the order attached in handleData, whose id opens the delivery
        // detail screen.
        adapterX=new OrderProductAdapterX(getContext(), new OrderProductAdapterX.Callback() {
            @Override
            public void onLookLogistics(Product product) {
                Order order = product.order;
                DeliverDetailActivity_.intent(getActivity())
                        .mOrderId(String.valueOf(order.id)).start();
            }
        });
        mListView.setAdapter(adapterX);
        mListView.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if(!isLoading){
                    loadOrder(false);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks outside the loaded products are ignored; otherwise the product's order
                // opens in the detail screen.
                if (position < DataUtil.getSize(products)) {
                    Order order=products.get(position).order;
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
     * Current flattened product list; each publish replaces it rather than changing it in place.
     */
    private List<Product> products;
    private void loadOrder(final boolean isRefresh) {
        if (!isLoading) {
            isLoading = true;
            showProgressBar(R.string.dialog_loading);
            // Refresh always asks for page 1, load-more for the next page: with page 2 loaded,
            // load-more requests 3.
            final int requestPage=isRefresh?1:page+1;
            HttpClient.listOrder(
                    Utils.getDeviceId(getActivity()),
                    MyApplication.sUser.id + "", mType, requestPage, new HttpClient.IMessageResponse<List<Order>>() {
                        @Override
                        public void onData(List<Order> data) {
                            // Responses arriving after the fragment is destroyed are dropped and
                            // touch no views.
                            if(!isDestroy()) {
                                mHasLoadedOnce = true;
                                // page changes only here, so a failed load-more retries the same
                                // page next time.
                                page = isRefresh ? 1 : page + 1;
                                Log.i("data","page:"+page);
                                // For example 13 orders disable load-more, while 20 keep it on.
                                mListView.setLoadMoreEnable(DataUtil.getSize(data)<pageSize?false:true);
                                handleData(data,isRefresh);
                            }
                        }

                        @Override
                        public void onError(String errorCode, String errorDesc) {
                            if(!isDestroy()) {
                                // Resets every indicator so a new pull or load-more can start.
                                isLoading = false;
                                refreshLayout.setRefreshing(false);
                                showProgressBar(false);
                                showErrorMsgMiddle(errorCode);
                            }
                        }
                    });
        }
    }

    /**
     * Turns a page of orders into product rows and hands them to the handler; an empty page just
     * ends loading.
     */
    private void handleData(final List<Order> orders,boolean isRefresh){
        // An empty page leaves products and the adapter unchanged, so a refresh that returns
        // nothing keeps the old rows.
        if(DataUtil.isEmpty(orders)){
            isLoading = false;
            refreshLayout.setRefreshing(false);
            mListView.completeLoading();
            showProgressBar(false);
            return;
        }
        // A refresh starts a new list; load-more appends to a copy of the existing one.
        final List<Product> list;
        // Building a copy leaves the adapter's current list untouched while the worker thread
        // fills the new one.
        if(products==null||isRefresh){
            list=new ArrayList<>();
        } else {
            list=new ArrayList<>(products);
        }

        // flatten the orders into products off the main thread, then publish via the handler
        ThreadUtil.execute(new Runnable() {
            @Override
            public void run() {
                // Each item becomes one row; setMyOrder links it to its order and index i, so an
                // order with 3 items yields rows with i = 0, 1, 2.
                for(Order order:orders){
                    int size=DataUtil.getSize(order.item);
                    for(int i=0;i<size;i++){
                        Product product=order.item.get(i);
                        product.setMyOrder(order,i);
                        list.add(product);
                    }
                }
                // Message 1 carries the finished list back to the handler's thread.
                handler.obtainMessage(1,list).sendToTarget();
            }
        });
    }

    /**
     * Handles message 1 from the worker: swaps in the new list, clears isLoading, stops both
     * loading indicators and the dialog, then updates the adapter.
     */
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    products=(List<Product>) msg.obj;
                    isLoading=false;
                    refreshLayout.setRefreshing(false);
                    mListView.completeLoading();
                    showProgressBar(false);
                    adapterX.setData(products);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void lazyLoad() {
        // Runs the initial refresh only until the first successful response; later calls return at
        // once.
        if (mHasLoadedOnce) {
            return;
        }
        loadOrder(true);
    }
}
