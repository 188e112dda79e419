/*
 * Lets the user record that an order has been shipped: choose an express company, type or scan a
 * waybill number, and submit both along with order ids taken from the launch parameters.
 * beforeInitView reads the launch Bundle, initView wires the views and installs an address
 * fragment, and loadData fetches the company list and preselects one. onActivityResult copies in
 * values returned by the company picker and the scanner. At submit time, commit_deliver validates
 * the shared fields expressCom and the waybill text, then commitDeliverInfo sends one request at a
 * time, broadcasts refresh events and leaves the screen on success.
 */
package com.veldelor.goods.ui.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.ExpressComBean;
import com.veldelor.goods.bean.ReceiverAddressBean;
import com.veldelor.goods.bean.UserBuyStatusBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.scancode.ScanNavigator;
import com.veldelor.goods.ui.fragment.SFZhierAddressFragment;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.PhoneValidator;
import com.veldelor.goods.util.PermissionHelper;
import com.veldelor.goods.util.ProductRouter;

import event.BargainChangedEvent;
import event.CouponRefreshEvent;
import event.OrderListRefreshEvent;

import java.util.HashMap;
import java.util.List;

import com.veldelor.goods.httpService.AppService;
import network.OrderApi;

import org.greenrobot.eventbus.EventBus;

public class PackOffSellGotoDeliverActivity extends LoadDataBaseActivity {
    private ImageView iv_header_left;
    private TextView tv_header_title;

    private TextView tv_express_company;
    private TextView btn_commit;

    private EditText et_waybill_number;
    private ImageView iv_scanner_barcode;

    /**
     * Filled only by a successful loadData response and searched there for a default company.
     */
    private List<ExpressComBean> expressComs;

    /**
     * Sent as the order id when the shipment is submitted; it stays 0 if the parameter is missing.
     */
    private long c2cOrderId;
    private long orderId;
    private String cartIds = "";//购物车id

    private long appointId;
    private String appointMailNum = "";
    private ReceiverAddressBean receiverAddress;

    /**
     * Stays null until loadData finds a matching company or the picker returns one, and
     * commit_deliver refuses to submit while it is null.
     */
    private ExpressComBean expressCom = null;
    private HashMap<Long, UserGiftBean> coupons = null;
    private float freeMoney = 0;

    /**
     * When non-zero, it is passed to the company picker under the key "freeMail"; at 0 the picker
     * starts without a Bundle.
     */
    private int transId = 0;

    /**
     * Set in initView and used by the copy-address button, which ignores clicks while it is null.
     */
    private SFZhierAddressFragment addressFragment;

    @Override
    public int getLayoutId() {
        return R.layout.ac_goto_deliver;
    }

    @Override
    public void beforeInitView() {
        // Without a launch Bundle, every field keeps its default of 0, "" or null.
        if (getParam() != null) {
            c2cOrderId = getParam().getLong("c2cOrderId", 0);
            orderId = getParam().getLong("orderId", 0);
            appointId = getParam().getLong("appointId", 0);
            cartIds = getParam().getString("cartIds", "");
            appointMailNum = getParam().getString("appointMailNum", "");
            // A null receiverAddress makes initView show the fragment in "buyBack" mode rather
            // than a buyer's address.
            receiverAddress = (ReceiverAddressBean) getParam().getSerializable("receiverAddress");
        }

    }

    /**
     * Reads the global buy status and returns "" when it or its appoint entry is absent, so
     * callers never get the null from a missing appoint.
     */
    public String getEmsNo() {
        UserBuyStatusBean buyStatusBean = AppGlobals.userBuyStatus;
        if (buyStatusBean == null || buyStatusBean.getAppoint() == null) {
            return "";
        }
        return AppGlobals.userBuyStatus.getAppoint().getEmsNo();
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);

        iv_header_left.setOnClickListener(this);
        tv_header_title.setText(R.string.goto_deliver_title);

        findView(R.id.rl_express_company, FrameLayout.class).setOnClickListener(this);

        tv_express_company = findView(R.id.tv_express_company, TextView.class);
        et_waybill_number = findView(R.id.et_waybill_number, EditText.class);

        iv_scanner_barcode = findView(R.id.iv_scanner_barcode, ImageView.class);
        btn_commit = findView(R.id.btn_commit, TextView.class);

        findView(R.id.btn_copy_addr, TextView.class).setOnClickListener(this);

        iv_scanner_barcode.setOnClickListener(this);
        btn_commit.setOnClickListener(this);

        et_waybill_number.clearFocus();

        // commitAllowingStateLoss lets the transaction go through even if the activity state has
        // already been saved, at the cost of possibly losing it on restore.
        if (receiverAddress == null) {
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.fl_address_container, addressFragment = SFZhierAddressFragment.newInstance("buyBack")).commitAllowingStateLoss();
        } else {
            // A supplied address belongs to the buyer, so the section title is changed and the
            // fragment is built from that address.
            findView(R.id.tv_receive_title, TextView.class).setText("买家收货地址");
            getSupportFragmentManager().beginTransaction().
                    replace(R.id.fl_address_container, addressFragment = SFZhierAddressFragment.newInstance(receiverAddress)).commitAllowingStateLoss();
        }

        // Spaces are not allowed in the waybill number: restore the last valid text
        et_waybill_number.addTextChangedListener(new TextWatcher() {
            // Holds the last space-free text and starts as null.
            private String lastText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reverting through setText fires this callback again with the clean text, which
                // is then stored with the cursor at its end; for example, typing a space after
                // "AB12" restores "AB12" with the cursor at 4.
                if (s.toString().contains(" ")) {
                    et_waybill_number.setText(lastText);
                } else {
                    lastText = s.toString();
                    et_waybill_number.setSelection(lastText.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // The prefill runs after the watcher is attached, so a prefilled number is also checked
        // for spaces and its cursor moves to the end.
        if (!TextUtils.isEmpty(appointMailNum)) {
            et_waybill_number.setText(appointMailNum);
        }
    }

    @Override
    public void loadData(boolean isRefresh) {
        // A failed request is ignored, so no company is preselected and the user must choose one
        // from the picker.
        AppService.getInstance().getExpressCom(new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
            }

            @Override
            public void success(ResultObject object) {
                expressComs = (List<ExpressComBean>) object.getData();
                // Takes the first company whose non-empty name contains the fixed marker text and
                // stops; if none matches, expressCom keeps its previous value.
                for (ExpressComBean expressComBean : expressComs) {
                    if (!TextUtils.isEmpty(expressComBean.getExpressName())
                            && expressComBean.getExpressName().contains("顺丰")) {
                        expressCom = expressComBean;
                        tv_express_company.setText(expressCom.getExpressName());
                        break;
                    }
                }

            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.rl_express_company:
                AppTracker.trackClick("选择快递", "");
                Intent intent = new Intent(this, ExpressCompanyActivity.class);
                if (transId != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("freeMail", transId);
                    intent.putExtra("param", bundle);
                }
                // Request code 100 is the one onActivityResult matches to read the chosen company.
                startActivityForResult(intent, 100);
                break;
            case R.id.btn_commit:
                commit_deliver();
                break;
            case R.id.iv_scanner_barcode:
                // If the check returns false, the scanner is not started from this click.
                if (PermissionHelper.checkCameraPermission(this)) {
                    scannerBarcode();
                }
                break;
            case R.id.btn_copy_addr:
                if (addressFragment == null) {
                    break;
                }
                AppTracker.trackClick("复制地址", "");
                // Copies the fragment's full address text and shows a confirmation message.
                DisplayUtil.copyText(getApplicationContext(), addressFragment.getAllAddressText(), "复制地址成功");
                break;
            default:
                break;
        }
        // Reports every click to analytics, including the back button that finishes the screen.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker's result is read from the "express" extra only when it returned RESULT_OK
        // with data.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            expressCom = (ExpressComBean) data.getSerializableExtra("express");
            tv_express_company.setText(expressCom.getExpressName());
        } else if (requestCode == 1001) {
            if (resultCode == RESULT_OK && data != null) {
                String result = data.getStringExtra("result");
                if (!TextUtils.isEmpty(result)) {
                    et_waybill_number.setText(result);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 3 is handled as the camera request. Only a grant starts the scanner; a denial or
        // cancelled request does nothing.
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scannerBarcode();
            }
        }
    }

    /**
     * Guards against duplicate submissions while a request is in flight; both callbacks reset it.
     */
    private boolean isCommitting = false;

    private void commit_deliver() {
        // Checks run in order (company, non-empty number, validator), and the first failure shows
        // a message and stops; the last two also send a tracking event with the reason.
        if (expressCom == null) {
            makeToast("请选择快递公司");
            return;
        }

        String expressNo = et_waybill_number.getText().toString();
        if (TextUtils.isEmpty(expressNo)) {
            AppTracker.trackClick("确认已寄出", "没有填写快递单号");
            makeToast("请填写快递单号");
            return;
        }

        // The waybill number must pass PhoneValidator.isValid before anything is sent.
        if (!PhoneValidator.isValid(expressNo)) {
            AppTracker.trackClick("确认已寄出", "填写正确的订单号");
            makeToast("快递单号不正确");
            return;
        }
        AppTracker.trackClick("确认已寄出", "");

        commitDeliverInfo(expressNo);

    }

    private void commitDeliverInfo(String expressNo) {
        if (isCommitting) {
            return;
        }
        isCommitting = true;
        showProcessDialogMode();

        // Sends the order id, cart ids, chosen company id, waybill number and appoint id, with a
        // fixed 0 as the sixth argument.
        OrderApi.getInstance().commitDeliverInfo(c2cOrderId, cartIds, expressCom.getExpressId(), expressNo, appointId, 0L, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                hideProcessDialog();
                makeToast(error.getMsg());
                // Clearing the flag on error lets the user correct the input and submit again.
                isCommitting = false;
            }

            @Override
            public void success(ResultObject object) {
                hideProcessDialog();
                makeToast("提交成功");
                isCommitting = false;
                // Posts three refresh events so other subscribed screens can reload their order,
                // bargain and coupon data.
                EventBus.getDefault().post(new OrderListRefreshEvent());
                EventBus.getDefault().post(new BargainChangedEvent());
                EventBus.getDefault().post(new CouponRefreshEvent());
                String.valueOf(c2cOrderId);
                long deliveredOrderId = c2cOrderId;
                // Navigates onward with a null target, then finishes this screen so back does not
                // return to the submitted form.
                ProductRouter.INSTANCE.navigate(PackOffSellGotoDeliverActivity.this, null);
                AppManager.getInstance().finishActivity(PackOffSellGotoDeliverActivity.this);
            }
        });
    }

    private void scannerBarcode() {
        AppTracker.trackClick("扫描单号", "");
        // Starts the scanner with request code 10.
        ScanNavigator.INSTANCE.startScan(this, 10);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }
}
