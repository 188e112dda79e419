/*
 * Paged list of pending sell orders with pull-to-refresh and load-more. loadData(true) fetches
 * page 1 and replaces the list; loadData(false) fetches the page after pageNum and appends it.
 * pageNum moves forward only on success. A Handler message that reposts itself every 600 ms tells
 * the adapter to refresh its countdowns until the activity is destroyed. A RefreshEvent from
 * EventBus shows the progress dialog and reloads from page 1.
 */
package com.veldelor.goods.ui.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.UserSellProductBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.SellWaitHandlerListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreListView;
import com.veldelor.goods.util.ListUtils;

import network.UserApi;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.ui.refresh.RefreshHeaderHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.RefreshEvent;

/**
 * @des 待处理列表
 */
public class SellWaitHandlerListActivity extends LoadDataBaseActivity implements LoadMoreListView.OnLoadMoreListener, Handler.Callback {

    private final static int MSG_REFRESH = 1;
    /**
     * Created with this activity as its callback, on the thread that builds the activity, so
     * handleMessage runs on the main thread.
     */
    private final Handler handler = new Handler(this);

    private ImageView iv_header_left;
    private TextView tv_header_title;

    private PtrFrameLayout refresh_layout;
    private LoadMoreListView load_more_list;

    private SellWaitHandlerListAdapter listAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_wait_handler_list;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        EventBus.getDefault().register(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After destruction the message is not reposted, which ends the tick loop.
        if (isDestroy()) return false;

        switch (msg.what) {
            case MSG_REFRESH:
                if (listAdapter != null) {
                    listAdapter.refreshCountdown();
                }
                // Reposts itself, so the single send in initView starts a countdown tick every 600
                // ms.
                handler.sendEmptyMessageDelayed(MSG_REFRESH, 600);
                break;
        }
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        tv_header_title = (TextView) findView(R.id.tv_header_title);

        iv_header_left.setOnClickListener(this);

        refresh_layout = (PtrFrameLayout) findView(R.id.refresh_layout);
        load_more_list = (LoadMoreListView) findView(R.id.load_more_list);
        load_more_list.setAdapter(listAdapter = new SellWaitHandlerListAdapter(this));
        load_more_list.setOnLoadMoreListener(this);

        refresh_layout.setPtrHandler(defaultHandler);
        RefreshHeaderHelper.attachHeader(getApplicationContext(), refresh_layout);
        load_more_list.setMyOnScrollListener(new LoadMoreListView.OnScrollListener() {
            @Override
            public void onScroll() {
                // Pull-to-refresh is allowed only at the very top. An empty list counts as the
                // top; otherwise the first row must be position 0 with its top at 0, so scrolling
                // down by even one pixel disables it.
                boolean currentListIsHead = load_more_list.getChildCount() == 0;
                if (load_more_list != null && load_more_list.getChildCount() > 0) {
                    boolean firstItemVisible = load_more_list.getFirstVisiblePosition() == 0;
                    boolean topOfFirstItemVisible = load_more_list.getChildAt(0).getTop() == 0;
                    currentListIsHead = firstItemVisible && topOfFirstItemVisible;
                }
                refresh_layout.setEnabled(currentListIsHead);
            }
        });
        // Load-more asks for the next page via loadData(false). The activity's own onLoadMore does
        // nothing.
        load_more_list.setOnLoadMoreListener(new LoadMoreListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadData(false);
            }
        });


        handler.sendEmptyMessage(MSG_REFRESH);
    }

    /**
     * 列表刷新事件(下拉刷新触发)
     */
    private final PtrDefaultHandler defaultHandler = new PtrDefaultHandler() {
        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            loadData(true);
        }
    };


    /**
     * pageNum is the last page loaded successfully; pageSize is the rows asked for per request.
     */
    int pageNum = 1;
    int pageSize = 20;

    private List<PackSellListOrderBean> sellOrders;

    @Override
    public void onLoadMore() {
    }

    @Subscribe
    public void onEventMainThread(RefreshEvent event) {
        showProcessDialog();
        loadData(true);
    }


    @Override
    public void loadData(final boolean showProcessbar) {

        // A refresh asks for page 1. Load-more asks for pageNum + 1; for example, after pages 1
        // and 2 it asks for page 3.
        final int pNum = showProcessbar ? 1 : pageNum + 1;
        UserApi.getInstance().getSellWaitHandleList(pNum, pageSize, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errorBean) {
                hideProcessDialog();
                refresh_layout.refreshComplete();
                makeToast(errorBean.getMsg());
                // A failed load-more with rows already shown only ends the footer and keeps the
                // list. Otherwise the title loses its count and the failure view is shown.
                if (!showProcessbar && !ListUtils.isEmpty(sellOrders)) {
                    load_more_list.onLoadMoreComplete();
                    return;
                }
                tv_header_title.setText("待处理");
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject resultObject) {
                hideProcessDialog();
                // pageNum is set only on success, so a failed load-more retries the same page.
                pageNum = pNum;
                refresh_layout.refreshComplete();
                UserSellProductBean sellProductBean = (UserSellProductBean) resultObject.getData();
                List<PackSellListOrderBean> datas = null;
                if (sellProductBean != null) {
                    datas = sellProductBean.getList();
                }
                // A null bean or list becomes an empty list, so the replace or append below still
                // works.
                if (datas == null) datas = new ArrayList<>();
                if (showProcessbar) {
                    sellOrders = datas;
                } else {
                    // Appending needs an earlier refresh to have set sellOrders.
                    sellOrders.addAll(datas);
                }

                if (!ListUtils.isEmpty(sellOrders)) {
                    // The count shown comes from the server's total, not the list size, and is 0
                    // if the bean is null.
                    String topTitle = "待处理（" + (sellProductBean != null ? sellProductBean.getCount() : 0) + "）";
                    tv_header_title.setText(topTitle);
                    listAdapter.setItems(sellOrders);
                    // With pageSize 20, the no-more footer is allowed once 12 or more rows are
                    // loaded. Load-more stays on only when the last page came back full, so a page
                    // of 19 rows ends paging.
                    load_more_list.setEnableNoMoreFooter(ListUtils.getSize(sellOrders) >= pageSize * 0.6);
                    load_more_list.setLoadMoreEnable(ListUtils.getSize(datas) == pageSize);
                    setLoadViewSuccess();
                } else {
                    // An empty merged list shows the empty view and leaves the title unchanged.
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
                AppManager.getInstance().finishActivity(SellWaitHandlerListActivity.this);
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


}
