/*
 * Shows the buyer's return orders as a paged list with pull-to-refresh and scroll-triggered
 * load-more, and opens a detail screen for a tapped item. initView wires the list, the refresh
 * header, a scroll listener and the adapter callback. Both refresh and load-more go through
 * loadData, which allows one request at a time and asks OrderApi for one page. On success the
 * callback replaces or extends buyReturnData, rebinds the adapter, updates the footer and
 * load-more switches, and picks the success or empty view. The page counter moves only when a
 * request succeeds.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.BuyReturnListItemBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.BuyReturnListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.util.ListUtils;

import network.OrderApi;
import app.ui.refresh.RefreshHeaderHelper;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class BuyReturnOrderListActivity extends LoadDataBaseActivity {

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private PtrFrameLayout refresh_layout;
    private LoadMoreListView list_order;

    private BuyReturnListAdapter buyReturnListAdapter;
    private List<BuyReturnListItemBean> buyReturnData = new ArrayList<>();
    /**
     * Last page loaded successfully; it starts at 0 so the first load-more asks for page 1.
     */
    private int page = 0;
    /**
     * Sent as the page size and compared with the returned count to decide whether another page
     * may exist.
     */
    private int pageSize = 20;
    /**
     * True while a request is in flight; loadData drops any call made meanwhile, whether refresh
     * or load-more.
     */
    private boolean isLoading = false;

    @Override
    public void initView() {
        super.initView();
        setEmptyText("你还没有相关订单哦");
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.return_list);

        refresh_layout = findView(R.id.refresh_layout, PtrFrameLayout.class);
        list_order = findView(R.id.list_order, LoadMoreListView.class);
        list_order.setAdapter(buyReturnListAdapter = new BuyReturnListAdapter(this));
        list_order.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });
        //上下拉刷新
        refresh_layout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);
        // Pull-to-refresh is allowed only when the list is at its very top: either it has no
        // children, or position 0 is first and its top edge is at 0, so a downward drag mid-list
        // scrolls instead of refreshing.
        list_order.setMyOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScroll() {
                boolean totalEnable = false;
                if (list_order.getChildCount() == 0) {
                    totalEnable = true;
                } else if (list_order != null && list_order.getChildCount() > 0) {
                    boolean firstItemVisible = list_order.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = list_order.getChildAt(0).getTop() == 0;
                    totalEnable = firstItemVisible && topOfFirstItemVisible;
                }
                refresh_layout.setEnabled(totalEnable);
            }
        });
        buyReturnListAdapter.setOnListener(new BuyReturnListAdapter.OnListener() {
            @Override
            public void onLookDetail(int position,BuyReturnListItemBean itemBean) {
                Bundle bundle = new Bundle();
                // The detail screen gets the return by the "returnId" key.
                bundle.putLong("returnId",itemBean.getReturnId());
                gotoActivityWithBundle(CustomerServiceDetailActivity.class,bundle);
            }
        });

    }

    private void onRefreshComplete() {
        if (refresh_layout != null && list_order != null) {
            // Posting defers the header reset to a later turn of the UI thread's queue; nothing
            // happens if the views are not yet bound.
            list_order.post(new Runnable() {
                @Override
                public void run() {
                    refresh_layout.refreshComplete();
                }
            });
        }
    }

    @Override
    public void loadData(boolean isRefresh) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        // A refresh always asks for page 1; with pages 1 and 2 loaded (page = 2), load-more asks
        // for page 3.
        final int pageToLoad = isRefresh ? 1 : page + 1;
        OrderApi.getInstance().getBuyReturnList(pageToLoad, pageSize,
                new HttpCallback<ResultObject>(this){
                    @Override
                    public void error(ErrorBean error) {
                        isLoading = false;
                        makeToast(error.getMsg());
                        list_order.onLoadMoreComplete();
                        onRefreshComplete();
                        // A failed load-more keeps the rows already shown and only toasts; the
                        // fail view replaces content on a refresh or when nothing is loaded.
                        if (isRefresh || ListUtils.isEmpty(buyReturnData)) {
                            setLoadViewFail();
                        }
                    }

                    @Override
                    public void success(ResultObject object) {
                        isLoading = false;
                        // Because page changes only here, a failed load-more asks for the same
                        // page again next time.
                        page = pageToLoad;
                        List<BuyReturnListItemBean> list = (List<BuyReturnListItemBean>) object.getData();
                        // A null or empty response becomes an empty list so the addAll and size
                        // checks below work.
                        if (ListUtils.isEmpty(list)) {
                            list = new ArrayList<>();
                        }
                        if (isRefresh){
                            buyReturnData = list;
                        } else {
                            buyReturnData.addAll(list);
                        }
                        buyReturnListAdapter.setItems(buyReturnData);
                        // The "no more" footer appears only with more than 3 rows, so very short
                        // lists end without it.
                        list_order.setEnableNoMoreFooter(ListUtils.getSize(buyReturnData) > 3);
                        // A full page suggests more may follow: 20 returned rows enable load-more,
                        // 7 disable it.
                        list_order.setLoadMoreEnable(ListUtils.getSize(list) == pageSize);
                        list_order.onLoadMoreComplete();
                        onRefreshComplete();
                        if (!ListUtils.isEmpty(buyReturnData)){
                            setLoadViewSuccess();
                        }else {
                            setLoadViewEmpty();
                        }
                    }
                });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(BuyReturnOrderListActivity.this);
                break;
        }
        // Reports the click to the analytics helper after it is handled.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.act_sus_return_list;
    }

}
