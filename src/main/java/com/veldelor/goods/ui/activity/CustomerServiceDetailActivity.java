/*
 * Shows one after-sales return record, identified by the returnId and itemId taken from the launch
 * param bundle. Each load first fetches the launch config through ConfigViewModel and stores it in
 * AppConfig, and only then asks ReturnApi for the return detail, so the timeline step can read the
 * return address from that config. setValue fills the title, the list header, the bottom action
 * bar and a reversed timeline in CustomerDetailListAdapter. A Handler bound to this activity runs
 * a once-per-second countdown that the adapter starts and onDestroy stops. A successful return
 * from the delivery form reloads everything.
 */
package com.veldelor.goods.ui.activity;

import app.api.ReturnApi;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.CustomerReturnDetailBean;
import com.veldelor.goods.bean.LaunchConfigData;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.mvvm.viewmodel.ConfigViewModel;
import com.veldelor.goods.ui.adapter.CustomerDetailListAdapter;
import com.veldelor.goods.util.DateTimeUtils;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ResStringUtil;
import com.veldelor.goods.util.WebRouter;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import app.util.ToastUtils;

/**
 * 售后详情列表
 */
public class CustomerServiceDetailActivity extends LoadDataBaseActivity implements Handler.Callback {
    /**
     * Inflated once by initHeader and reused on every reload, so the ListView never receives a
     * second header.
     */
    private View headContentView;
    private TextView rejectOrderNum, rejectApplyTime;
    private TextView lookLogisticsOrMoney, writeOrderNumBtn;
    /**
     * Set by initBottomLayout and true only for status 2; onClick reads it to choose the wallet
     * page over the logistics page.
     */
    private boolean isLookMoney = false;
    private ImageView headBack;
    private TextView headTitle;
    private FrameLayout bottomLayout;
    private ListView serviceDetailListView;
    private View view_shadow_anchor;

    private long returnId;
    private long itemId;
    /**
     * Remaining wait-for-delivery time, lowered by one on each tick of message 20; stays 0 when no
     * countdown applies.
     */
    private long countDownTime = 0;
    private CustomerDetailListAdapter customerDetailListAdapter;

    private ConfigViewModel mConfigViewModel;
    /**
     * Uses this activity's handleMessage as its callback; message 20 is the only code that
     * callback acts on.
     */
    private Handler countDownHandler = new Handler(this);
    /**
     * Request code for the delivery form; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    public static final int CODE_COMMIT_DELIVER = 0x2001;

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_service_detail;
    }

    @Override
    public void beforeInitView() {
        // Both ids stay 0 when no bundle was passed, and each defaults to 0 when its key is
        // missing.
        if (getParam() != null) {
            returnId = getParam().getLong("returnId", 0);
            itemId = getParam().getLong("itemId", 0);
        }
        initViewModel();
    }

    @Override
    public void initView() {
        super.initView();
        AnalyticsTracker.trackAfterSalesOrderDetail();

        headBack = findView(R.id.headBack, ImageView.class);
        headTitle = findView(R.id.headTitle, TextView.class);

        writeOrderNumBtn = findView(R.id.writeOrderNumBtn, TextView.class);
        bottomLayout = findView(R.id.bottomLayout, FrameLayout.class);
        view_shadow_anchor = findView(R.id.view_shadow_anchor);
        lookLogisticsOrMoney = findView(R.id.lookLogisticsOrMoney, TextView.class);
        serviceDetailListView = findView(R.id.serviceDetailListView, ListView.class);


        headBack.setOnClickListener(this);
        writeOrderNumBtn.setOnClickListener(this);
        lookLogisticsOrMoney.setOnClickListener(this);


        //列表
        customerDetailListAdapter = new CustomerDetailListAdapter(serviceDetailListView);
        serviceDetailListView.setAdapter(customerDetailListAdapter);
        customerDetailListAdapter.setOnCountDownListener(new CustomerDetailListAdapter.OnCountDownListener() {
            @Override
            public void onCountDownStart() {
                // Only one countdown chain may run. If a message 20 is already queued, a second
                // start request is ignored; otherwise the first tick fires at once.
                if (countDownHandler.hasMessages(20))
                    return;
                countDownHandler.sendEmptyMessage(20);
            }
        });
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isReloadData) {
        upCnfigData();
    }

    private void initViewModel() {
        mConfigViewModel = new ViewModelProvider(this).get(ConfigViewModel.class);

        mConfigViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage errorMessage) {
                // Only error code 1000 switches to the failure view; any other code leaves the
                // current view unchanged.
                if (errorMessage.getCode() == 1000)
                    setLoadViewFail();
            }
        });

        mConfigViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {
                setLoadViewFail();
                ToastUtils.showCenterToastText(e.getMessage());
            }
        });
    }

    private void getReturnDetail(long returnId, long itemId) {
        // Blocks overlapping requests. Both callbacks clear the flag, so a failed request does not
        // block a later reload.
        if (isLoading)
            return;
        isLoading = true;
        ReturnApi.getInstance().getReturnDetail(returnId, itemId, new ActivityCallback<ResultObject>(this) {
            @Override
            public void handleSuccess(ResultObject resultObject) {
                isLoading = false;
                // The payload is cast to the detail bean. A null payload makes setValue return
                // early, so setLoadViewSuccess is not called.
                setValue((CustomerReturnDetailBean) resultObject.getData());
            }

            @Override
            public void handleError(ErrorBean error) {
                isLoading = false;
                setLoadViewFail();
                makeToast(error.getMsg());
            }
        });
    }

    private void setValue(CustomerReturnDetailBean data) {
        if (data == null)
            return;
        headTitle.setText(data.isAppealOrder() ? R.string.label_standard_detail : R.string.label_rejection_detail);

        //头部信息
        initHeader();

        // Must be set before initBottomLayout, because status 0 shows the write-number button only
        // when this is positive. Example: waiting for delivery with ret_last_time 3600 gives 3600;
        // any other state, or ret_last_time 0, gives 0.
        countDownTime = data.isWaitDeliver() && data.getRet_last_time() > 0 ? data.getRet_last_time() : 0;
        //底部内容显示判断
        initBottomLayout(data.getCustomerStatus());

        String rejectStatusText = ResStringUtil.getResStr(this,
                data.isAppealOrder() ? R.string.label_standard_order : R.string.label_rejection,
                data.getRet_sku());
        // rejectOrderNum exists only after initHeader above has looked it up, so that call must
        // come before these setText calls.
        rejectOrderNum.setText(rejectStatusText);

        // ret_time must be a decimal timestamp string, because Long.parseLong throws
        // NumberFormatException for anything else.
        String rejectTime = ResStringUtil.getResStr(this, R.string.label_rejection_application,
                DateTimeUtils.formatShortDateTime(Long.parseLong(data.getRet_time())));
        rejectApplyTime.setText(rejectTime);

        // A null or empty timeline leaves the adapter's current items and countdown untouched.
        if (!ListUtils.isEmpty(data.getTimeline())) {
            customerDetailListAdapter.setCountDownTime(countDownTime);
            List<CustomerReturnDetailBean.TimelineBean> bodyDatas = data.getTimeline();
            if (!data.isAppealOrder()) {
                // The address goes on the entry that is first before the reversal below. It reads
                // the base config that upCnfigData stored just before this request.
                bodyDatas.get(0).setCommonAddress(AppConfig.getBaseConfig().getZhierAddress().getReject());//退货点客服地址
            }
            // Reverses the bean's own list in place, so the last entry shows first. Example: [A,
            // B, C], with the address put on A, displays as C, B, A.
            Collections.reverse(bodyDatas);
            customerDetailListAdapter.setItems(bodyDatas);
        }
        setLoadViewSuccess();
    }

    private void initHeader() {
        if (headContentView == null) {
            headContentView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.customer_detail_list_header_layout, null, false);
            serviceDetailListView.addHeaderView(headContentView);
        }
        rejectOrderNum = headContentView.findViewById(R.id.rejectOrderNum);
        rejectApplyTime = headContentView.findViewById(R.id.rejectApplyTime);
        // The header's shadow layout is hidden again on every setValue.
        LinearLayout shadowView = headContentView.findViewById(R.id.headListviewShadowLayout);
        shadowView.setVisibility(View.GONE);
    }

    private void initBottomLayout(int[] statusLog) {
        // statusLog needs at least two elements: index 0 picks the bottom-bar case and index 1 is
        // kept in deliverType.
        deliverType = statusLog[1];
        switch (statusLog[0]) {
            case 1://待退货; 展示邮寄物流
            case 2://已完成; 展示查看钱款
                writeOrderNumBtn.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                view_shadow_anchor.setVisibility(View.VISIBLE);
                lookLogisticsOrMoney.setVisibility(View.VISIBLE);
                // Statuses 1 and 2 share one button; only status 2 turns it into the money action.
                isLookMoney = statusLog[0] == 2;
                lookLogisticsOrMoney.setText(isLookMoney ? "查看钱款" : "查看物流");
                break;
            case 0://待填写寄回单号
                bottomLayout.setVisibility(View.VISIBLE);
                view_shadow_anchor.setVisibility(View.VISIBLE);
                lookLogisticsOrMoney.setVisibility(View.GONE);
                // Status 0 keeps the bar visible but shows the write-number button only while the
                // countdown is positive.
                writeOrderNumBtn.setVisibility(countDownTime > 0 ? View.VISIBLE : View.GONE);
                break;
            default:
                // Any other status hides the bar and its shadow without changing the buttons' own
                // visibility.
                bottomLayout.setVisibility(View.GONE);
                view_shadow_anchor.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
        if (msg.what == 20) {
            // Pre-decrement: a value of 5 sends 4 to the adapter, then 3 a second later. The chain
            // reposts itself until onDestroy clears the queue.
            customerDetailListAdapter.setCountDownTime(--countDownTime);
            countDownHandler.sendEmptyMessageDelayed(20, 1000);
        }
        // Returning false also lets the Handler's own handleMessage run after this callback.
        return false;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.headBack://返回
                ActivityStack.getInstance().finishActivity(this);
                break;
            case R.id.writeOrderNumBtn://填写寄回单号
                intent = new Intent(this, BuyConfirmReturnGoodsActivity.class);
                Bundle intentParam = new Bundle();
                // Only returnId is passed to the delivery form.
                intentParam.putLong("returnId", returnId);
                intent.putExtra("param", intentParam);
                startActivityForResult(intent, CODE_COMMIT_DELIVER);
                break;
            case R.id.lookLogisticsOrMoney://查看物流或钱款
                if (isLookMoney) {
                    WebRouter.INSTANCE.openWalletHome(this, null);
                } else {
                    HashMap<String, String> p = new HashMap<>();
                    // The return id is sent as the orderId string, so 1234 becomes "1234".
                    p.put("orderId", returnId + "");
                    WebRouter.INSTANCE.openAftersalesInfo(this, p);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloading re-fetches the launch config and then the return detail.
        if (requestCode == CODE_COMMIT_DELIVER && resultCode == RESULT_OK) {
            loadData(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != countDownHandler) {
            // Removing every queued message stops the countdown chain before the handler reference
            // is dropped.
            countDownHandler.removeCallbacksAndMessages(null);
            countDownHandler = null;
        }
    }

    private int deliverType = 0;

    private void upCnfigData() {
        // Each config emission is stored in memory and persisted, and only then is the detail
        // requested, so the detail request never runs before a config arrives.
        mConfigViewModel.appLaunchConfig(null).observe(this, data -> {
            AppConfig.setBaseConfig(data.getInitConfig());
            AppConfig.saveBaseConfig(data.getInitConfig());
            getReturnDetail(returnId, itemId);
        });
    }

    /**
     * Shared by the guard in getReturnDetail and cleared by both of its callbacks.
     */
    private boolean isLoading = false;
}
