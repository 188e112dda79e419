/*
 * Lets the seller confirm shipment of a consignment item, using the courier and waybill number
 * from the appointment in the global AppGlobals.userBuyStatus. Loading is requested only when no
 * waybill number is known yet. In that case loadData fetches the user's status again into that
 * global, keeps the old message count, shows the waybill and marks loading done. Confirm sends the
 * courier id, waybill number and appointment id through PackSellApi. On success it posts refresh
 * events, records a funnel step, opens the success screen and closes itself.
 */
package com.veldelor.goods.ui.activity;

import com.veldelor.goods.app.AppGlobals;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.event.DeliverCommitEvent;
import com.veldelor.goods.event.SellStatusRefreshEvent;
import com.veldelor.goods.event.UserStatusEvent;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.UserBuyStatusBean;
import com.veldelor.goods.util.UMengStatisticsUtil;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;

import org.greenrobot.eventbus.EventBus;

import network.OrderApi;
import network.PackSellApi;

public class PackOffSellConfirmDeliverActivity extends LoadDataBaseActivity {

    private ImageView backButton;
    private TextView titleView;
    private TextView expressCompanyView;
    private TextView waybillView;
    private TextView commitButton;

    private boolean submitting = false;

    @Override
    protected boolean isLoadData() {
        // True only while no waybill number is known yet.
        return TextUtils.isEmpty(getExpressNo());
    }

    @Override
    public void initViews() {
        super.initViews();
        backButton = findView(R.id.iv_header_left, ImageView.class);
        titleView = findView(R.id.tv_header_title, TextView.class);
        expressCompanyView = findView(R.id.tv_express_company, TextView.class);
        waybillView = findView(R.id.tv_waybill_number, TextView.class);
        commitButton = findView(R.id.btn_commit, TextView.class);
        titleView.setText(R.string.pack_sell_confirm_delver_header_title);

        backButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // A waybill number is already known, so the screen is marked loaded without a request.
        if (!TextUtils.isEmpty(getExpressNo())) {
            setLoadViewSuccess();
        }
        // Shows whatever is known now, which is empty text when there is no appointment yet.
        showWaybillInfo();
    }

    private void showWaybillInfo() {
        waybillView.setText(getExpressNo());
        expressCompanyView.setText(getExpressName());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                trackEvent("Event_ClickBack");
                AppManager.getInstance().finishActivity(PackOffSellConfirmDeliverActivity.this);
                break;
            case R.id.btn_commit:
                String expressNo = getExpressNo();
                // An empty waybill number means none has been assigned yet, so the user is asked
                // to try again later.
                if (TextUtils.isEmpty(expressNo)) {
                    makeToast("后台正在处理，请稍后再试");
                } else {
                    submitDeliver(expressNo);
                    // Recorded even when submitDeliver returns early because a request is already
                    // running.
                    trackEvent("Event_ClickConfirmSent");
                }
                break;
        }
    }

    public String getExpressNo() {
        // The other three getters use the same fallback: "", 0 or 0 when the status or its
        // appointment is missing.
        if (AppGlobals.userBuyStatus != null && AppGlobals.userBuyStatus.getAppoint() != null) {
            return AppGlobals.userBuyStatus.getAppoint().getEmsNo();
        }
        return "";
    }

    public int getExpressId() {
        if (AppGlobals.userBuyStatus != null && AppGlobals.userBuyStatus.getAppoint() != null) {
            return AppGlobals.userBuyStatus.getAppoint().getEmsId();
        }
        return 0;
    }

    public long getAppointId() {
        if (AppGlobals.userBuyStatus != null && AppGlobals.userBuyStatus.getAppoint() != null) {
            return AppGlobals.userBuyStatus.getAppoint().getAppointId();
        }
        return 0l;
    }

    public String getExpressName() {
        if (AppGlobals.userBuyStatus != null && AppGlobals.userBuyStatus.getAppoint() != null) {
            return AppGlobals.userBuyStatus.getAppoint().getEmsName();
        }
        return "";
    }

    private void submitDeliver(String expressNo) {
        // Ignores taps while a request is in flight; both callbacks reset the flag.
        if (submitting) return;
        submitting = true;
        showProcessDialog();

        // Courier id and appointment id are read from the global at call time, so they match the
        // waybill number checked in onClick.
        PackSellApi.getInstance().confirmDeliver(getExpressId(), expressNo, getAppointId(), new HttpCallback<ResultObject>(this) {

            @Override
            public void onSuccess(ResultObject resultObject) {
                hideProcessDialog();
                makeToast("提交成功");
                submitting = false;

                EventBus.getDefault().post(new DeliverCommitEvent());
                // Two events: one for the delivery commit and one asking sell-status views to
                // refresh.
                EventBus.getDefault().post(new SellStatusRefreshEvent());

                // Records step 5 "sellStep5Deliver" of the sell funnel before moving on
                // to the success screen.
                UMengStatisticsUtil.onEventSellFunnel(PackOffSellConfirmDeliverActivity.this.getApplicationContext(), "sellStep5Deliver", 5);
                gotoActivity(SellDeliverSuccessActivity.class);
                // The success screen is started first, and then this screen is closed.
                AppManager.getInstance().finishActivity(PackOffSellConfirmDeliverActivity.this);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                hideProcessDialog();
                makeToast(errorBean.getMsg());
                submitting = false;
            }
        });
    }

    @Override
    public void loadData(boolean isFrist) {
        OrderApi.getInstance().getUserBuyStatus(new HttpCallback<ResultObject>(this) {

            @Override
            public void onSuccess(ResultObject resultObject) {
                // keep the unread message count across the status refresh
                if (AppGlobals.userBuyStatus != null) {
                    int msgNum = AppGlobals.userBuyStatus.getMessageNumber();
                    AppGlobals.userBuyStatus = (UserBuyStatusBean) resultObject.getData();
                    AppGlobals.userBuyStatus.setMessageNumber(msgNum);
                } else {
                    AppGlobals.userBuyStatus = (UserBuyStatusBean) resultObject.getData();
                }

                // Tells subscribers that the global user status has been replaced.
                EventBus.getDefault().post(new UserStatusEvent(false));

                // Reads from the global just refreshed above, so the waybill and courier shown are
                // the new ones.
                showWaybillInfo();

                setLoadViewSuccess();
            }

            @Override
            public void onError(ErrorBean errorBean) {
                // The error view is shown.
                setLoadViewFail();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_sell_confirm_deliver_layout;
    }
}
