/*
 * Shows the bargain requests the user started, loaded as one unpaged list with pull-to-refresh.
 * initView wires up the adapter, a header that shows the configured lock hours, and a fixed footer
 * text. loadData fetches the whole list from UserApi and replaces the adapter items. The adapter
 * requests a one-second tick through onCountDownStart, and the Handler keeps re-posting message 1
 * until the adapter reports that its countdowns have finished. onDestroy clears pending messages
 * and calls the adapter's release.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.BargainPriceBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailActivity;
import com.veldelor.goods.ui.adapter.BargainPriceListAdapter;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;
import com.veldelor.goods.util.ListUtils;

import network.UserApi;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import popup.BargainRulePopupWindow;

import java.util.ArrayList;
import java.util.List;

import app.ui.refresh.RefreshHeaderHelper;
/**
 * @描述:议价列表
 */
public class BargainPriceListActivity extends LoadDataBaseActivity {


    /**
     * Pull-to-refresh container. Its completion is posted through the list view in
     * onRefreshComplete.
     */
    private PtrFrameLayout swipeRefreshLayout;
    /**
     * Replaced as a whole by each successful response, never appended to.
     */
    private List<BargainPriceBean> bargainPriceList = new ArrayList<>();
    private BargainPriceListAdapter bargainPriceListAdapter;
    private LoadMoreRecyclerView loadMoreRecyclerView;
    /**
     * Created on the first tap of the rule button and reused on later taps.
     */
    private BargainRulePopupWindow bargainRulePopupWindow;
    /**
     * Message 1 is the countdown tick. Each handled tick either stops, when the adapter says all
     * countdowns are done, or schedules the next tick 1000 ms later.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (bargainPriceListAdapter.isCountDownFinished()) {
                    // Drops any tick still queued, so the chain ends here.
                    handler.removeMessages(1);
                } else {
                    handler.sendEmptyMessageDelayed(1, 1 * 1000);
                }
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_bargain_price_list;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();

        // Fires the list-show tracking event before any views are set up.
        EventTracker.trackBargainListShow();
    }

    @Override
    public void initView() {
        super.initView();

        setEmptyText("您最近30天都没有议价");
        findView(R.id.iv_back, ImageView.class).setOnClickListener(this);
        findView(R.id.head_title, TextView.class).setText("我发起的议价");

        TextView tvRight = findView(R.id.tv_head_right, TextView.class);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("议价规则");
        tvRight.setOnClickListener(this);

        loadMoreRecyclerView = findView(R.id.recycler_view, LoadMoreRecyclerView.class);
        loadMoreRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        loadMoreRecyclerView.setItemAnimator(null);
        loadMoreRecyclerView.setHasFixedSize(true);
        // Paging is off: the no-more footer is always on and auto load-more is disabled, because
        // loadData fetches the full list in one call.
        loadMoreRecyclerView.setEnableNoMoreFooter(true);
        loadMoreRecyclerView.setAutoLoadMoreEnable(false);
        //加载适配器
        bargainPriceListAdapter = new BargainPriceListAdapter(this);
        loadMoreRecyclerView.setAdapter(bargainPriceListAdapter);
        loadMoreRecyclerView.setNoMoreText("显示最近30天内的议价");
        // The header is enabled and its layout added, and the create callback then fills in its
        // text.
        loadMoreRecyclerView.setHeaderEnable(true);
        loadMoreRecyclerView.addHeaderLayout(R.layout.header_bargain_price_list);
        loadMoreRecyclerView.setHeaderCreateCallback(new LoadMoreRecyclerView.HeaderCreateCallback() {
            @Override
            public void onHeaderCreate(View headView) {
                if (headView != null) {
                    TextView tvTip = headView.findViewById(R.id.head_title);
                    // The hold duration is read from AppConfig.baseConfig when the header is
                    // created.
                    tvTip.setText("若卖家同意了议价，价格将为您保留 " + AppConfig.baseConfig.getBargainLockHour() + " 小时");
                }
            }
        });

        //刷新
        swipeRefreshLayout = findView(R.id.swipe_refresh_layout, PtrFrameLayout.class);
        swipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });
        RefreshHeaderHelper.attachHeader(getApplicationContext(), swipeRefreshLayout);

        //倒计时与条目点击回调
        bargainPriceListAdapter.setOperationListener(new BargainPriceListAdapter.BargainOperationListener() {
            @Override
            public void onCountDownStart() {
                // Several items may start countdowns; this guard keeps at most one message 1
                // pending, so only one tick chain runs.
                if (handler.hasMessages(1)) return;
                handler.sendEmptyMessage(1);
            }

            @Override
            public void onItemClick(BargainPriceBean item) {
                if (item != null) {
                    //商品详情，我发起的议价点击
                    EventTracker.trackBargainItemClick(item.getSku(), item.getCategoryOne(), item.getCategoryTwo(), item.getBrand(), item.getBandType());

                    Bundle bundle = new Bundle();
                    // The tapped item's id is passed to the detail screen under the key productId.
                    bundle.putLong("productId", item.getId());
                    gotoActivityWithBundle(ProductDetailActivity.class, bundle);
                }
            }
        });

        loadMoreRecyclerView.setOnScrollChangeListener(new LoadMoreRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(RecyclerView recyclerView, int scrollState, int scrollX) {
                // While no refresh is running, pull-to-refresh stays enabled only when the list is
                // at its top and cannot scroll further up.
                if (!swipeRefreshLayout.isRefreshing()) {
                    boolean canRefresh = !loadMoreRecyclerView.canScrollVertically(-1);
                    swipeRefreshLayout.setEnabled(canRefresh);
                }
            }
        });
    }

    @Override
    public void loadData(final boolean isRefresh) {
        // The base-class loadData runs first. isRefresh is not used otherwise, so the first load
        // and a refresh fetch the same full list.
        super.loadData(isRefresh);

        UserApi.getInstance().getBargainPriceList(new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject t) {
                // The refresh header is completed on both success and error, so the pull state
                // always ends.
                onRefreshComplete();
                // The response data is cast straight to a list of BargainPriceBean and becomes the
                // new list.
                bargainPriceList = (List<BargainPriceBean>) t.getData();
                // An empty result shows the empty layout with the 30-day text and returns before
                // the adapter is touched, so the adapter keeps its previous items.
                if (ListUtils.isEmpty(bargainPriceList)) {
                    setLoadViewEmpty();
                    return;
                }
                bargainPriceListAdapter.setItems(bargainPriceList);
                loadMoreRecyclerView.notifyDataChanged();

                setLoadViewSuccess();
            }

            @Override
            public void error(ErrorBean errorBean) {
                onRefreshComplete();
                setLoadViewFail();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回键
                AppManager.getInstance().finishActivity(this);
                break;
            //议价规则
            case R.id.tv_head_right:
                if (bargainRulePopupWindow == null) {
                    // The popup is built with the scroll_view from this layout as its view
                    // argument.
                    bargainRulePopupWindow = new BargainRulePopupWindow(this, findView(R.id.scroll_view, View.class));
                }
                bargainRulePopupWindow.show();
                break;

            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onRefreshComplete() {
        if (swipeRefreshLayout != null && loadMoreRecyclerView != null) {
            // refreshComplete is posted to the list view's queue instead of being called inline,
            // so it runs after the current main-thread work has finished.
            loadMoreRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    swipeRefreshLayout.refreshComplete();
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing every callback and message stops a pending tick, which would otherwise
        // reschedule itself, before the handler reference is cleared.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        if (bargainPriceListAdapter != null) {
            // The adapter's release is called only after the tick loop has been stopped.
            bargainPriceListAdapter.release();
        }
    }
}
