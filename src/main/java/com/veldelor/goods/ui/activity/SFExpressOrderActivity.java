/*
 * Lets the user book a courier door-to-door pickup for a list of products, or change an existing
 * booking. beforeInitView reads the launch bundle: products, verifyCount, orderId and an optional
 * existing appointment. initView then builds the header, the product list and a pickup-address
 * fragment; when orderId is positive it also adds a read-only receiver-address fragment filled
 * from the server. The user picks an address in the fragment and a time in SFScheduleSelectDialog,
 * and the confirm button sends either createAppoint or modifyAppoint through AppointApi, guarded
 * by isCommitting. On success it posts EventBus refresh events and finishes; the EventBus
 * registration from beforeInitView lasts until onDestroy, so a BackHomeEvent also closes the
 * screen.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.AppointInfoBean;
import com.veldelor.goods.bean.DebangTimeBean;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.bean.ReceiverAddressBean;
import com.veldelor.goods.bean.SFExpressConfirmResultBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.mvvm.viewmodel.ConsignmentViewModel;
import com.veldelor.goods.ui.adapter.BaseAdapter;
import com.veldelor.goods.ui.adapter.SFProductListAdapter;
import com.veldelor.goods.ui.fragment.NewAddressFragment;
import com.veldelor.goods.ui.fragment.SFAddressFragment;
import com.veldelor.goods.ui.widget.dialog.SFScheduleSelectDialog;
import com.veldelor.goods.ui.widget.linearlistview.LinearListView;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.ProductRouter;
import com.veldelor.goods.util.StringFormatUtil;

import event.BackHomeEvent;
import event.BargainChangedEvent;
import event.OrderListRefreshEvent;

import java.util.ArrayList;
import java.util.List;

import api.AppointApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SFExpressOrderActivity extends LoadDataBaseActivity {
    private ImageView iv_header_left;
    private TextView tv_header_title;
    //header end
    private LinearLayout ll_order_time, btn_order_confirm, btn_write_deliver_num;
    private TextView tv_order_time, tv_fee_rule, tv_freight_remind;

    /**
     * Created lazily on the first tap on the time row and reused afterwards, so the listener is
     * attached only once.
     */
    private SFScheduleSelectDialog sfScheduleSelectDialog;
    /**
     * The chosen pickup slot; it is prefilled from appointInfo when modifying, so a modify can be
     * submitted without picking a time again.
     */
    private DebangTimeBean.DebangTime selectTime;
    /**
     * Stays null until the address fragment reports a selection; the submit methods fall back to
     * the fragment's current address when it is still null.
     */
    private AddressBean selectAddress;
    private BaseConfig.AppointFreight appointFreight;
    private AppointInfoBean appointInfo;//非null为修改顺丰
    private List<PackSellCreateBean.Product> productList = new ArrayList<>();
    /**
     * Zero when the bundle has no order; a positive value switches the title, hides the
     * manual-tracking button and loads the receiver address.
     */
    private long orderId;
    /**
     * Count of products still under review; when above zero, the title banner is shown and the
     * create flow asks before submitting.
     */
    private int verifyCount;
    private boolean isModifyOrder = false;
    /**
     * Set just before a request is sent and cleared in both the success and error callbacks, so
     * repeated taps cannot send a second request meanwhile.
     */
    private boolean isCommitting = false;
    private NewAddressFragment receiveAddressFragment;
    private SFAddressFragment addressFragment;
    /**
     * Filled only by loadAddress on success; it is handed on as is, possibly null, to the
     * manual-tracking screen.
     */
    private ReceiverAddressBean receiverAddress;


    private ConsignmentViewModel mConsignmentViewModel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_sell_order_sf;
    }


    @Override
    public String getPageTitle() {
        // isModifyOrder is set in beforeInitView only when the bundle carries an appointInfo.
        return isModifyOrder ? "修改顺丰预约" : super.getPageTitle();
    }

    @Override
    protected boolean isLoadData() {
        // Returns false; initView ends by calling setLoadViewSuccess itself.
        return false;
    }

    @Override
    public void beforeInitView() {
        appointFreight = AppGlobals.baseConfig.getAppointFreight();
        if (getParam() != null) {
            verifyCount = getParam().getInt("verifyCount", 0);
            productList = (List<PackSellCreateBean.Product>) getParam().getSerializable("productList");
            appointInfo = (AppointInfoBean) getParam().getSerializable("appointInfo");
            // A non-null appointInfo turns the screen into modify mode and seeds selectTime from
            // its date and appointment time.
            if (appointInfo != null) {
                isModifyOrder = true;
                selectTime = new DebangTimeBean.DebangTime(appointInfo.getDate(), appointInfo.getAppointTime());
            }
            orderId = getParam().getLong("orderId");
        }
        // Paired with the unregister in onDestroy; the BackHomeEvent subscriber depends on this
        // registration.
        EventBus.getDefault().register(this);
    }

    /**
     * 获取以逗号拼接的商品cartId，列表为空时返回空串
     */
    public String getProductIds() {
        // An empty or null list yields "", which confirmOrderSF treats as a parameter error and
        // stops.
        if (ListUtils.isEmpty(productList))
            return "";
        List<String> list = new ArrayList<>(productList.size());
        for (PackSellCreateBean.Product product : productList) {
            list.add(String.valueOf(product.getCartId()));
        }
        // For example, cartIds 12 and 34 give "12,34".
        return TextUtils.join(",", list);
    }

    @Override
    public void initView() {
        super.initView();
        mConsignmentViewModel = new ViewModelProvider(this).get(ConsignmentViewModel.class);
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);

        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        // Zero means no order was passed in the bundle, so the generic string resource is used as
        // the title.
        if (orderId <= 0L) {
            tv_header_title.setText(R.string.b2c_pack_sell_add_house_order);
        } else {
            tv_header_title.setText("预约顺丰寄给买家");
        }

        iv_header_left.setOnClickListener(this);
        ll_order_time = findView(R.id.ll_order_time, LinearLayout.class);
        tv_order_time = findView(R.id.tv_order_time, TextView.class);

        tv_fee_rule = findView(R.id.tv_fee_rule, TextView.class);
        tv_freight_remind = findView(R.id.tv_freight_remind, TextView.class);

        ll_order_time.setOnClickListener(this);
        btn_order_confirm = findView(R.id.btn_order_confirm, LinearLayout.class);
        btn_order_confirm.setOnClickListener(this);
        btn_write_deliver_num = findView(R.id.btn_write_deliver_num, LinearLayout.class);
        btn_write_deliver_num.setOnClickListener(this);

        TextView tv_title_order_whole = findView(R.id.tv_title_order_whole, TextView.class);
        if (verifyCount > 0) {
            tv_title_order_whole.setVisibility(View.VISIBLE);
            SpannableString spannableString = StringFormatUtil.buildSpannable(getApplicationContext()
                    , R.string.pack_sell_order_title
                    , verifyCount);
            // Bolds characters 0 to 4 of the formatted string; the end index 5 is exclusive.
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_title_order_whole.setText(spannableString);
        }

        LinearListView lv_pack_sell = findView(R.id.lv_pack_sell, LinearListView.class);
        BaseAdapter<PackSellCreateBean.Product> adapter;
        lv_pack_sell.setAdapter(adapter = new SFProductListAdapter(getApplicationContext()));
        // The list is display only; the same productList is later turned into cart ids by
        // getProductIds.
        adapter.setItems(productList);

        addressFragment = SFAddressFragment.newInstance(true, true);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, addressFragment).commit();
        addressFragment.setAddressSelectCallback(new SFAddressFragment.AddressSelectCallback() {
            @Override
            public void onAddressSelected(AddressBean addressBean) {
                // The check runs before the assignment, so the iv_recy view is made visible on the
                // first selection only.
                if (selectAddress == null) {
                    findView(R.id.iv_recy, View.class).setVisibility(View.VISIBLE);
                }
                SFExpressOrderActivity.this.selectAddress = addressBean;
            }
        });

        if (selectTime != null) {
            // Shows the time restored from an existing appointment in modify mode.
            tv_order_time.setText(selectTime.getNameWithoutWeek());
        }
        if (appointFreight != null) {
            tv_fee_rule.setText(appointFreight.getFreight());
            // The icon is set only when the freight config reports an activity; 0 clears the left
            // drawable.
            tv_fee_rule.setCompoundDrawablesWithIntrinsicBounds(appointFreight.isActivity() ? R.mipmap.ic_jiesong_big : 0, 0, 0, 0);
        }
        tv_freight_remind.setText(Html.fromHtml("免邮：只二只承担顺丰「特惠」寄件方式的运费哦 <br/>自理：选择保价、个性化包装等增值服务产生的费用需用户自理"));
        // With an order present, the manual-tracking button is hidden and the confirm button's
        // right margin is set to zero so it sits flush on the right.
        if (orderId > 0L) {
            btn_write_deliver_num.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) btn_order_confirm.getLayoutParams();
            layoutParams.rightMargin = 0;
            btn_order_confirm.setLayoutParams(layoutParams);

            loadAddress();
        }

        // Called unconditionally, because loading is handled here and not by the base class
        // (isLoadData returns false).
        setLoadViewSuccess();
    }


    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.btn_order_confirm:
                // Modify mode skips the under-review prompt and goes straight to modifyOrderSF.
                if (isModifyOrder) {
                    modifyOrderSF();
                } else {
                    if (verifyCount > 0) {
                        // Only the "预约顺丰" button submits; the other button has a null listener, so
                        // the booking is left for later.
                        showCommonRemind("", "还有好物正在审核中\n稍后一起预约寄出？", "预约顺丰"
                                , button -> {
                                    confirmOrderSF();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(button);
                                }, "稍后一起预约", null);
                        AppTracker.trackPageShow(this);
                    } else {
                        confirmOrderSF();
                    }
                }
                break;
            case R.id.btn_write_deliver_num:
                AppTracker.trackSubmit(getTrackBizType());
                Bundle bundle = new Bundle();
                bundle.putString("cartIds", getProductIds());
                // getAppointId gives 0 when no existing appointment was passed in.
                bundle.putLong("appointId", getAppointId());
                bundle.putLong("c2cOrderId", orderId);
                bundle.putSerializable("receiverAddress", receiverAddress);
                gotoActivityWithBundle(PackOffSellGotoDeliverActivity.class, bundle);
                break;
            case R.id.ll_order_time:
                AppTracker.trackClick("ChooseSendTime");
                openOrderTimeDialog();
                break;
        }
        // Runs after every case, including the dialog paths above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openOrderTimeDialog() {
        // On the first call the dialog is only constructed and given its listener; showSchedule is
        // called on later calls.
        if (sfScheduleSelectDialog == null) {
            sfScheduleSelectDialog = new SFScheduleSelectDialog(this, mConsignmentViewModel);
            sfScheduleSelectDialog.setListener(new SFScheduleSelectDialog.OnScheduleSelectListener() {
                @Override
                public void onScheduleSelected(String date, DebangTimeBean.DebangTime selectTime) {
                    AppTracker.trackClick("ConfirmSendTime");
                    SFExpressOrderActivity.this.selectTime = selectTime;
                    // The ARGB colour 0xFF457F7C goes with the placeholder text when the selection
                    // is cleared, and 0xFFFF7469 with a chosen date.
                    tv_order_time.setTextColor(SFExpressOrderActivity.this.selectTime == null ? 0xFF457F7C : 0xFFFF7469);
                    tv_order_time.setText(SFExpressOrderActivity.this.selectTime == null ? "顺丰上门时间" : date);
                }

                @Override
                public void onScheduleDismiss() {
                    // The dismiss callback calls showSchedule again on the same dialog instance.
                    sfScheduleSelectDialog.showSchedule();
                }
            });
        } else {
            sfScheduleSelectDialog.showSchedule();
        }
    }


    private void confirmOrderSF() {
        // Guards against a second submit while a request is in flight.
        if (isCommitting) return;
        // Prefers the address reported through the selection callback, otherwise asks the fragment
        // for its current one.
        selectAddress = selectAddress == null ? addressFragment.getAddressBean() : selectAddress;
        if (selectAddress == null) {
            AppTracker.trackOrder(getTrackBizType(), "没有选择取件地址");
            makeToast("请填写取件地址");
            return;
        }

        // The address is checked before the time, so with both missing only the address toast and
        // track event appear.
        if (selectTime == null) {
            AppTracker.trackOrder(getTrackBizType(), "没有选择取件时间");
            makeToast("请选择取件时间");
            return;
        }
        isCommitting = true;
        String productIds = getProductIds();

        if (TextUtils.isEmpty(productIds)) {
            // isCommitting was already set above, so it must be reset here or every later tap
            // would return early.
            isCommitting = false;
            makeToast("参数异常");
            return;
        }

        AppTracker.trackOrder(getTrackBizType(), "");
        //提交
        showProcessDialogMode();
        // Sends the joined cart ids, orderId (0 when none), the address id, the slot value and its
        // quick-pickup flag; the trailing argument is always 0L here.
        AppointApi.getInstance().createAppoint(productIds,
                orderId, selectAddress.getId(),
                selectTime.getValue(), selectTime.getIsQuicklyPickUp(), 0L,
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void error(ErrorBean errorBean) {
                        isCommitting = false;
                        hideProcessDialog();
                        makeToast(errorBean.getMsg());
                    }

                    @Override
                    public void success(ResultObject resultObject) {
                        isCommitting = false;
                        hideProcessDialog();
                        try {
                            SFExpressConfirmResultBean confirmResultBean = (SFExpressConfirmResultBean) resultObject.getData();
                            // Uses the appointment date from the server when present, otherwise
                            // the text currently shown in the time row.
                            String selectTime = confirmResultBean != null ? confirmResultBean.getAppointDate() : "";
                            if (TextUtils.isEmpty(selectTime)) {
                                selectTime = tv_order_time.getText().toString();
                            }
                            ProductRouter.sensorsTracker.trackAppoint(SFExpressOrderActivity.this, selectTime);
                            EventBus.getDefault().post(new BargainChangedEvent());
                            EventBus.getDefault().post(new OrderListRefreshEvent());
                        } catch (Exception e) {

                        }
                        AppManager.getInstance().finishActivity(SFExpressOrderActivity.this);
                    }
                });
    }

    private long getAppointId() {
        // 0 when creating a new booking; otherwise the id of the appointment being changed.
        return appointInfo == null ? 0 : appointInfo.getAppointId();
    }

    private String getTrackBizType() {
        // Any non-zero orderId, negative included, is tracked as "C2C"; only 0 gives "CBC".
        return orderId != 0 ? "C2C" : "CBC";
    }

    /**
     * 修改顺丰预约
     */
    private void modifyOrderSF() {
        // Also returns when there is no appointment to change, since its id is needed below.
        if (isCommitting || appointInfo == null)
            return;

        selectAddress = selectAddress == null ? addressFragment.getAddressBean() : selectAddress;
        if (selectAddress == null) {
            makeToast("请填写取件地址");
            return;
        }
        if (selectTime == null) {
            makeToast("请选择取件时间");
            return;
        }

        isCommitting = true;
        showProcessDialogMode();
        // Unlike createAppoint, this passes the whole address object and no product ids; the
        // appointment is identified by appointInfo's id.
        AppointApi.getInstance().modifyAppoint(appointInfo.getAppointId(), selectAddress,
                selectTime.getValue(), selectTime.getIsQuicklyPickUp(), 0L,
                new HttpCallback<ResultObject>(this) {
                    @Override
                    public void error(ErrorBean errorBean) {
                        isCommitting = false;
                        hideProcessDialog();
                        makeToast(errorBean.getMsg());
                    }

                    @Override
                    public void success(ResultObject resultObject) {
                        isCommitting = false;
                        hideProcessDialog();

                        SFExpressConfirmResultBean confirmResultBean =
                                (SFExpressConfirmResultBean) resultObject.getData();
                        String selectTime =
                                confirmResultBean != null ? confirmResultBean.getAppointDate() : "";
                        if (TextUtils.isEmpty(selectTime)) {
                            selectTime = tv_order_time.getText().toString();
                        }
                        ProductRouter.sensorsTracker.trackAppoint(SFExpressOrderActivity.this, selectTime);
                        // Posts an AppointRefreshEvent instead of the two events posted after a
                        // new booking, then finishes.
                        EventBus.getDefault().post(new event.AppointRefreshEvent());
                        AppManager.getInstance().finishActivity(SFExpressOrderActivity.this);
                    }
                });
    }

    private void loadAddress() {
        // Adds the fragment with selection disabled, so the buyer's address is shown for reference
        // only.
        receiveAddressFragment = NewAddressFragment.newInstance(null, false);
        receiveAddressFragment.canSelectAddress = false;
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_receive_address, receiveAddressFragment)
                .commit();

        // Fetched by orderId; on success with data the fragment is filled and ll_receive_info is
        // made visible.
        AppointApi.getInstance().getReceiverAddress(orderId, new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject resultObject) {
                receiverAddress = (ReceiverAddressBean) resultObject.getData();
                if (receiverAddress != null) {
                    receiveAddressFragment.setValue(receiverAddress);
                    showReceiveAddressLayout();
                }
            }

            @Override
            public void error(ErrorBean errorBean) {

            }
        });

    }

    private void showReceiveAddressLayout() {
        findView(R.id.ll_receive_info, LinearLayout.class).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base teardown, matching the register call in beforeInitView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(BackHomeEvent event) {
        AppManager.getInstance().finishActivity(this);
    }

}
