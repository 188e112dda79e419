/*
 * Shows one courier pickup appointment. It reads the appointment id and an optional order id from
 * the launch parameters, fetches the appointment from AppointApi, and fills in the product list,
 * time, sender address and, for orders, the receiving address. Buttons let the user modify the
 * appointment, enter a delivery number, cancel or rebook. Cancel and rebook both call the cancel
 * API and differ only in the flag carried by the posted AppointCancelEvent. The activity listens
 * on EventBus from beforeInitView until onDestroy: a back-home event closes it, and a refresh
 * event marks it for a reload on the next onResume.
 */
package com.veldelor.goods.ui.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.bean.AppointInfoBean;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.scancode.ScanNavigator;
import com.veldelor.goods.ui.adapter.BaseAdapter;
import com.veldelor.goods.ui.adapter.SFProductListAdapter;
import com.veldelor.goods.ui.fragment.NewAddressFragment;
import com.veldelor.goods.ui.fragment.SFAddressFragment;
import com.veldelor.goods.ui.widget.linearlistview.LinearListView;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.PermissionHelper;

import event.AppointCancelEvent;
import event.AppointRefreshEvent;
import event.BackHomeEvent;
import event.BargainChangedEvent;
import event.CouponRefreshEvent;

import helper.HelpCenter;

import java.io.Serializable;

import api.AppointApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SFExpressOrderInfoActivity extends LoadDataBaseActivity {

    /**
     * Appointment id from the launch parameters; every fetch uses it, and it is stamped onto the
     * fetched bean.
     */
    private long appointId;
    /**
     * Order id from the launch parameters; a positive value adds the receiving-address fragment,
     * and any non-zero value makes tracking report C2C.
     */
    private long orderId;

    private ImageView iv_header_left;
    private TextView tv_header_title, tv_header_right;
    private TextView tv_express_status, tv_express_status_txt,tv_order_time,tv_fee_rule;
    private TextView tv_freight_remind;
    private LinearLayout ll_order_confirm;
    private TextView btn_order_modify, btn_cancel_order, btn_reorder;
    private LinearLayout btn_write_deliver_num;

    private SFAddressFragment addressFragment;
    private NewAddressFragment receiveAddressFragment;

    /**
     * Latest appointment from the server; it stays null until the first fetch succeeds, so the
     * getters below fall back to the launch values.
     */
    private AppointInfoBean appointInfo;
    /**
     * Freight rule from global config, read once before the views are built.
     */
    private BaseConfig.AppointFreight appointFreight;

    /**
     * Set by AppointRefreshEvent and consumed in onResume, so one refresh event causes exactly one
     * reload when the screen returns to the foreground.
     */
    boolean isNeedReload = false;

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        appointFreight = AppGlobals.baseConfig.getAppointFreight();

        // Without parameters both ids stay 0, so loadData requests appointment 0 and no receiving
        // address is added.
        if (getParam() != null) {
            appointId = getParam().getLong("appointId");
            orderId = getParam().getLong("orderId");
        }
        // Paired with the unregister in onDestroy; without registering, neither @Subscribe handler
        // would ever be called.
        EventBus.getDefault().register(this);
    }

    /**
     * Prefers the fetched appointment's id, but loadData overwrites that id with appointId, so
     * both paths normally give the same value.
     */
    public long getAppointId() {
        if (appointInfo == null) {
            return appointId;
        }
        return appointInfo.getAppointId();
    }

    /**
     * Gives an empty string before the first successful fetch, so the deliver screen receives no
     * mail number instead of null.
     */
    public String getAppointMailNum() {
        if (appointInfo == null) {
            return "";
        }
        return appointInfo.getMailNo();
    }

    /**
     * Reads the global user buy status and returns 0 when that status or its appointment is
     * missing.
     */
    public int getEmsId (){

        if ( AppGlobals.userBuyStatus != null && AppGlobals.userBuyStatus.getAppoint() != null){

            return AppGlobals.userBuyStatus.getAppoint().getEmsId();
        }

        return 0;

    }

    @Override
    public void initView() {
        super.initView();

        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_right = findView(R.id.tv_header_right, TextView.class);

        tv_header_title.setText(R.string.sf_express_order_info_title);

        iv_header_left.setOnClickListener(this);

        // The header's right text becomes a help link with a small question-mark icon on its left;
        // clicks open the help center.
        tv_header_right.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_question_mark_icon_small, 0, 0, 0);
        tv_header_right.setCompoundDrawablePadding(DisplayUtil.dp2px(this, 4));
        tv_header_right.setTextSize(16);
        tv_header_right.setTextColor(0xFF333333);
        tv_header_right.setVisibility(View.VISIBLE);
        tv_header_right.setOnClickListener(this);

        tv_express_status = findView(R.id.tv_express_status, TextView.class);
        tv_express_status_txt = findView(R.id.tv_express_status_txt, TextView.class);
        tv_order_time = findView(R.id.tv_order_time, TextView.class);
        tv_fee_rule = findView(R.id.tv_fee_rule, TextView.class);
        tv_freight_remind = findView(R.id.tv_freight_remind, TextView.class);
        // Html.fromHtml turns the <br/> into a line break between the free-shipping note and the
        // note that fees for add-on services are paid by the user.
        tv_freight_remind.setText(Html.fromHtml("免邮：示例商城只承担顺丰「特惠」寄件方式的运费哦 <br/>选择保价、个性化包装等增值服务产生的费用需用户自理"));
        ll_order_confirm = findView(R.id.ll_order_confirm, LinearLayout.class);
        btn_order_modify = findView(R.id.btn_order_modify, TextView.class);
        btn_order_modify.setOnClickListener(this);

        btn_write_deliver_num = findView(R.id.btn_write_deliver_num, LinearLayout.class);
        btn_write_deliver_num.setOnClickListener(this);

        btn_reorder = findView(R.id.btn_reorder, TextView.class);
        btn_reorder.setOnClickListener(this);

        btn_cancel_order = findView(R.id.btn_cancel_order, TextView.class);
        btn_cancel_order.setOnClickListener(this);

        // Fee text and an optional activity icon come from config; with no freight config the view
        // keeps its layout text.
        if (appointFreight != null) {
            tv_fee_rule.setText(appointFreight.getFreight());
            tv_fee_rule.setCompoundDrawablesWithIntrinsicBounds(appointFreight.isActivity() ? 2131623997 : 0, 0, 0, 0);
        }


        // Only orders, meaning a positive orderId, get a read-only receiving-address fragment; its
        // container stays hidden until setValue fills it.
        if (orderId > 0) {

        receiveAddressFragment = NewAddressFragment.newInstance(null, false);
        receiveAddressFragment.canSelectAddress = false;
        // Committing while allowing state loss avoids an exception if state is already saved, but
        // the transaction can then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_receive_address, receiveAddressFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public int getLayoutId() {
        return 2131558543;
    }

    @Override
    public void loadData(boolean isFirst) {
        // Both callbacks hide the progress dialog that onResume shows before a reload; on failure
        // the load view switches to its failure state and the server message is toasted.
        AppointApi.getInstance().getAppointInfo(appointId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                setLoadViewFail();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject object) {
                hideProcessDialog();
                appointInfo = (AppointInfoBean) object.getData();
                if (appointInfo != null) {
                    // The stored id is forced to the requested id, so getAppointId returns the
                    // same value before and after a fetch.
                    appointInfo.setAppointId(appointId);
                }
                // setValue runs before the load view is marked successful, so content is already
                // filled when it appears; with null data setValue does nothing, but the view still
                // shows success.
                setValue();
                setLoadViewSuccess();
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left://返回
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.tv_header_right:
                HelpCenter.openHelpCenter(14, true);
                break;
            case R.id.btn_order_modify://修改订单
                Bundle bundle = new Bundle();
                // The items travel as their own extra; both extras are null if no appointment has
                // been fetched yet.
                bundle.putSerializable("productList",  (appointInfo!=null?(Serializable) appointInfo.getItems():null));
                bundle.putSerializable("appointInfo", appointInfo);
                bundle.putLong("orderId", orderId);
                if (getParam() != null) {
                    // verifyCount is passed through from the launch parameters and defaults to 0.
                    bundle.putInt("verifyCount", getParam().getInt("verifyCount", 0));
                }
                gotoActivityWithBundle(SFExpressOrderActivity.class, bundle);
                break;
            case R.id.btn_write_deliver_num:
                // The tracking business type is set before leaving, so the deliver screen's events
                // are tagged C2C or CBC.
                AppTracker.setBizType(getTrackBizType());
                bundle = new Bundle();
                bundle.putLong("appointId", getAppointId());
                bundle.putString("appointMailNum", getAppointMailNum());
                bundle.putLong("c2cOrderId", orderId);
                // A receiving address is sent only for orders whose appointment has been fetched;
                // otherwise the extra is null.
                bundle.putSerializable("receiverAddress", orderId > 0 ? (appointInfo != null ? appointInfo.getAcceptAddress() : null) : null);
                gotoActivityWithBundle(PackOffSellGotoDeliverActivity.class, bundle);
                break;
            case R.id.btn_cancel_order://关闭订单
                // Cancel and rebook both ask for confirmation first; the confirm button calls
                // cancelSFOrder with false here and true for rebook.
                showCommonRemind("确定取消当前预约？", "", "再想想", null, "确定", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        cancelSFOrder(false);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case R.id.btn_reorder://重新预约
                showCommonRemind("确定重新预约吗？", "", "再想想", null, "确定", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        cancelSFOrder(true);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
        }
        // Every click is reported to the analytics helper once, whichever branch ran.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private String getTrackBizType () {

        // Any non-zero orderId reports C2C; for example, orderId 0 gives CBC.
        return orderId!=0?"C2C":"CBC";
    }

    @Subscribe
    public void onEventMainThread(BackHomeEvent event) {
        AppManager.getInstance().finishActivity(this);
    }

    @Subscribe
    public void onEventMainThread(AppointRefreshEvent event) {
        // This only sets the flag; the fetch waits for onResume, so a screen in the background
        // does not reload.
        isNeedReload = true;
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Nothing is drawn until an appointment has been fetched; each reload runs this again,
     * rebuilding the adapter and the sender-address fragment.
     */
    private void setValue() {
        if (appointInfo == null) return;

        LinearListView rvProduct = findView(R.id.rv_product, LinearListView.class);
        BaseAdapter<PackSellCreateBean.Product> productAdapter = new SFProductListAdapter(getApplicationContext());
        rvProduct.setAdapter(productAdapter);
        productAdapter.setItems(appointInfo.getItems());

        tv_order_time.setText(appointInfo.getDateWithoutWeek());

        // replace rather than add keeps a single sender fragment in the container across repeated
        // calls.
        addressFragment = SFAddressFragment.newInstance(appointInfo.toAddressBean(), true, false);
        addressFragment.setCanSelectAddress(false);
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_address, addressFragment).commitAllowingStateLoss();

        // The receiving fragment exists only for orders, because initView creates it only when
        // orderId is positive.
        if (receiveAddressFragment!=null){

            receiveAddressFragment.setValue(appointInfo.getAcceptAddress());

            showReceiveAddressLayout();
        }

        // A modifiable appointment shows the waiting-for-courier status with modify and cancel.
        // Otherwise the mail number and the accepted status show, with delivery-number entry and
        // cancel instead of modify. Rebook stays hidden in both cases.
        if (appointInfo.isEnableModify()) {

            tv_express_status.setText("等待顺丰接单");
            tv_express_status_txt.setVisibility(View.GONE);
            ll_order_confirm.setVisibility(View.VISIBLE);
            btn_write_deliver_num.setVisibility(View.GONE);
            btn_cancel_order.setVisibility(View.VISIBLE);
            btn_order_modify.setVisibility(View.VISIBLE);
            btn_reorder.setVisibility(View.GONE);

        } else {

            tv_express_status.setText("快递单号:" + appointInfo.getMailNo());
            tv_express_status_txt.setText("顺丰已接单");
            tv_express_status_txt.setVisibility(View.VISIBLE);
            btn_order_modify.setVisibility(View.GONE);
            ll_order_confirm.setVisibility(View.VISIBLE);
            btn_reorder.setVisibility(View.GONE);
            btn_cancel_order.setVisibility(View.VISIBLE);
            btn_write_deliver_num.setVisibility(View.VISIBLE);

        }
    }

    private void showReceiveAddressLayout (){

        LinearLayout layoutReceiveAddress = findView(R.id.ll_receive_address, LinearLayout.class);

        layoutReceiveAddress.setVisibility(View.VISIBLE);

    }

    /**
     * The request itself does not use reorder; the flag only rides on AppointCancelEvent so that
     * listeners can tell a cancel from a rebook.
     */
    private void cancelSFOrder(final boolean reorder) {
        showProcessDialog();
        AppointApi.getInstance().cancelAppoint(getAppointId(), new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject object) {
                hideProcessDialog();
                makeToast("取消成功");
                // Cancel, bargain and coupon events are posted so other screens refresh, and only
                // then does this screen close.
                EventBus.getDefault().post(new AppointCancelEvent(appointInfo.getItems(), reorder));
                EventBus.getDefault().post(new BargainChangedEvent());
                EventBus.getDefault().post(new CouponRefreshEvent());
                AppManager.getInstance().finishActivity(SFExpressOrderInfoActivity.this);
            }
        });
    }


    private void scannerBarcode() {
        // Starts the scanner with request code 11.
        ScanNavigator.INSTANCE.startScan(this, 11);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case 3:

                // For request code 3, an empty result, such as an interrupted request, or a denied
                // first permission shows the denied tip; a grant starts scanning.
                if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED){

                    PermissionHelper.showDeniedTip(this);

                }else{

                    scannerBarcode();
                }
                return;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedReload){
            // The flag is cleared before reloading so later resumes do not fetch again; loadData's
            // callbacks hide the dialog shown here.
            isNeedReload = false;
            showProcessDialog();
            loadData(true);
        }
    }
}
