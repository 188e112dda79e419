/*
 * Screen for booking a courier pick-up for an order. It reads the order id, sell type and origin
 * flag from the launch params and shows a sender-address fragment. When a sell type is given it
 * also shows a second address fragment. It lets the user pick a pick-up slot from a schedule
 * dialog and submits both. On success it broadcasts a DeliverCommitEvent, opens
 * SubscribeSuccessActivity with the same three params and finishes itself. The submitting flag
 * blocks overlapping requests until the callback clears it.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.DebangTimeBean;
import com.veldelor.goods.event.DeliverCommitEvent;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.httpService.SellService;
import com.veldelor.goods.ui.fragment.UserAddressFragment;
import com.veldelor.goods.ui.fragment.ZhierAddressFragment;
import com.veldelor.goods.ui.widget.dialog.SFScheduleSelectDialog;
import com.veldelor.goods.mvvm.viewmodel.ConsignmentViewModel;

import androidx.lifecycle.ViewModelProvider;

import org.greenrobot.eventbus.EventBus;

/**
 * 得邦物流 取件
 */

public class DebangGetDeliveryActivity extends BaseActivity {

    private ImageView headerLeftIcon;
    private TextView headerTitleView;
    private TextView submitView;
    private LinearLayout selectTimeLayout;
    private TextView selectTimeView;

    private UserAddressFragment addressFragment;

    /**
     * Forwarded unchanged to SubscribeSuccessActivity after a successful submit, together with
     * sellType and fromOrder.
     */
    private long orderId;
    private String sellType;
    private boolean fromOrder;

    /**
     * Stays null until the schedule dialog reports a pick. Submitting checks it, so a null here
     * blocks the request.
     */
    private DebangTimeBean.DebangTime selectedTime;

    private SFScheduleSelectDialog timePicker;

    /**
     * Set while a submit request is in flight and cleared by both callbacks. A second tap during
     * that time does nothing.
     */
    private boolean submitting = false;

    @Override
    public void readIntentData() {
        // Without params the three fields keep their defaults of 0, null and false, and the submit
        // then sends order id 0.
        if (getParam() != null) {
            orderId = getParam().getLong("orderId");
            sellType = getParam().getString("sellType");
            fromOrder = getParam().getBoolean("isFromOrder");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_debang_get_delivery_layout;
    }

    @Override
    public void initView() {
        headerLeftIcon = findView(R.id.iv_header_left, ImageView.class);
        headerLeftIcon.setOnClickListener(this);

        headerTitleView = findView(R.id.tv_header_title, TextView.class);
        headerTitleView.setText(getResources().getString(R.string.pack_off_sell_delivery_debang));
        submitView = findView(R.id.tv_submit_delivery, TextView.class);
        submitView.setOnClickListener(this);

        selectTimeLayout = findView(R.id.ll_select_time, LinearLayout.class);
        selectTimeView = findView(R.id.tv_select_time, TextView.class);

        selectTimeView.setOnClickListener(this);
        selectTimeLayout.setOnClickListener(this);

        // Runs on every screen, whatever the sell type, because the submit branch in onClick reads
        // addressFragment without a null check.
        initAddressFragment();
        if (!TextUtils.isEmpty(sellType)) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if ("SellOutOrderActivity".equals(sellType)) {

            }
            // Any non-empty sell type gets this second fragment, built with "buyBack", in its own
            // container. An empty or null sell type shows only the sender address.
            transaction.replace(R.id.fl_debang_delivery_address, ZhierAddressFragment.newInstance("buyBack")).commit();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_select_time:
            case R.id.ll_select_time:
                showTimePicker();
                break;
            case R.id.tv_submit_delivery:
                // Checks run in order, address first and then time. The first one that fails shows
                // its toast and returns without calling the service.
                if (addressFragment.getAddressBean() == null) {
                    makeToast("请选择寄件地址");
                    return;
                }
                if (selectedTime == null) {
                    makeToast("请选择预约上门时间");
                    return;
                }
                submitDelivery(addressFragment.getAddressBean().getId());
                break;
        }
    }

    private void submitDelivery(long id) {
        if (!submitting) {
            submitting = true;
            showProcessDialog();
            // Sends the order id from the params, the chosen address id and the value of the
            // picked slot.
            SellService.getInstance().submitDebangDelivery(orderId, id, selectedTime.getValue(), new HttpCallback<ResultObject>(this) {
                @Override
                public void handleSuccess(ResultObject resultObject) {
                    DebangGetDeliveryActivity.this.hideProcessDialog();
                    submitting = false;
                    // The event is posted before this screen starts SubscribeSuccessActivity and
                    // finishes, so subscribers hear of the new booking first.
                    EventBus.getDefault().post(new DeliverCommitEvent());
                    Bundle args = new Bundle();
                    args.putLong("orderId", orderId);
                    args.putString("sellType", sellType);
                    args.putBoolean("isFromOrder", fromOrder);
                    DebangGetDeliveryActivity.this.gotoActivityWithBundle(SubscribeSuccessActivity.class, args);
                    AppManager.getInstance().finishActivity(DebangGetDeliveryActivity.this);
                }

                @Override
                public void handleError(ErrorBean errorBean) {
                    // Clearing the flag lets the user tap submit again after reading the server's
                    // message.
                    submitting = false;
                    DebangGetDeliveryActivity.this.hideProcessDialog();
                    DebangGetDeliveryActivity.this.makeToast(errorBean.getMsg());
                }
            });
        }
    }

    private void initAddressFragment() {
        // The null check means the fragment is built and attached only once per activity instance.
        if (addressFragment == null) {
            addressFragment = UserAddressFragment.newInstance(getString(R.string.address_post_title), true, false);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_user_address_fragment, addressFragment).commit();
        }
    }

    /**
     * A new picker is built on every tap; it shows once the pick-up times have loaded.
     */
    private void showTimePicker() {
        // ViewModelProvider scoped to this activity returns the same ConsignmentViewModel on every
        // tap, so each new dialog shares it.
        timePicker = new SFScheduleSelectDialog(this, new ViewModelProvider(this).get(ConsignmentViewModel.class));
        timePicker.setListener(new SFScheduleSelectDialog.OnScheduleSelectListener() {
            @Override
            public void onScheduleSelected(String date, DebangTimeBean.DebangTime time) {
                // Takes the picked time even when it is null. The label (day and slot, as the
                // sheet gives it) only changes when both are present.
                selectedTime = time;
                if (time != null && date != null) {
                    selectTimeView.setText(date);
                }
            }

            @Override
            public void onScheduleDismiss() {
            }
        });
        timePicker.showSchedule();
    }
}
