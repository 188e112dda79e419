/*
 * Shows the trade progress of a pack-sell order in a list. beforeInitView reads the order filter
 * from the "product" param and builds two fixed step rows. initView gives those rows to the
 * adapter. loadData then fetches the progress by the filter id and passes it to the same adapter.
 * The isLoading flag lets only one request run at a time, and the load view reports success or
 * failure.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.PackSellOrderDetailBean;
import com.veldelor.goods.bean.PackSellTradeProgressBean;
import com.veldelor.goods.bean.TradeBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.adapter.PackSellTradeProgressAdapter;

import java.util.ArrayList;
import java.util.List;

import api.PackSellRepository;

/**
 * 查看交易进度
 */
public class PackOffSellTradeProgressActivity extends LoadDataBaseActivity {

    private ImageView iv_header_left;
    private TextView tv_header_title;
    private ListView progress_list;
    private PackSellTradeProgressAdapter adapter;
    /**
     * initData fills this in beforeInitView, and initView hands it to the adapter, so
     * beforeInitView must run first or the adapter gets null.
     */
    private List<TradeBean> trades;
    private PackSellTradeProgressBean tradeProgress;
    private PackSellOrderDetailBean.FilterData filterData;
    /**
     * Set just before a request and cleared in both callbacks, so calls made while a request is
     * pending return at once.
     */
    private boolean isLoading = false;

    @Override
    public void beforeInitView() {
        if (getParam() != null) {
            filterData = (PackSellOrderDetailBean.FilterData) getParam().getSerializable("product");
        }
        // Runs even with no param, so the two step rows always exist and only the server request
        // depends on filterData.
        initData();
    }

    @Override
    public void initView() {
        super.initView();
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        iv_header_left.setOnClickListener(this);
        tv_header_title.setText("交易进度");

        /* *
         * 初始化进度列表
         * */
        progress_list = findView(R.id.f_lv, ListView.class);

        // The adapter is created here, and success() in loadData uses it, so initView must run
        // before a response arrives.
        progress_list.setAdapter(adapter = new PackSellTradeProgressAdapter(this));
        adapter.setItems(trades);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isCash) {
        // Without a filter there is no id to request; the load view state is left unchanged.
        if (filterData == null) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        PackSellRepository.getInstance().loadTradeProgress(filterData.getFilt_id(), new HttpCallback<ResultObject>(this) {

            @Override
            public void error(ErrorBean error) {
                isLoading = false;
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject resultObject) {
                isLoading = false;
                // Cast assumes the response data is a PackSellTradeProgressBean; the adapter
                // merges it into the step rows set in initView.
                tradeProgress = (PackSellTradeProgressBean) resultObject.getData();
                adapter.applyProgress(tradeProgress);
                setLoadViewSuccess();
            }
        });
    }

    private void initData() {
        trades = new ArrayList<>();

        // Two fixed steps with an empty second field, shown before any server data arrives.
        TradeBean paidStep = new TradeBean("买家拍下付款", "");
        trades.add(paidStep);
        TradeBean signedStep = new TradeBean("买家签收", "");
        trades.add(signedStep);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_header_left) {
            AppManager.getInstance().finishActivity(this);
        }
        // Runs for every click, including the one that finishes the activity.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_trade_progress;
    }
}
