/*
 * Lets the seller pick a courier, enter or scan a waybill number, optionally apply free-shipping
 * coupons, and then submit delivery for one order. loadData fetches the courier list and
 * preselects the first entry whose name contains a fixed text. onClick opens the courier picker
 * (request 100), the scanner (101) or the coupon filter (2), and onActivityResult writes the
 * returned values into selectedExpress, the waybill field, selectedCoupons, freeMoney and
 * selectedTransId. submit reads those fields and sends them. On success it posts CartRefreshEvent
 * and RefreshSellEvent and finishes the hosting activity, while the submitting flag blocks a
 * second request until a callback returns.
 */
package com.veldelor.goods.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.event.CartRefreshEvent;
import com.veldelor.goods.event.ItemRemovedEvent;
import com.veldelor.goods.event.RefreshSellEvent;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.ExpressComBean;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.httpService.AppService;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PermissionHelper;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.UMengStatisticsUtil;
import com.veldelor.goods.util.PhoneValidator;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.ExpressCompanyActivity;
import com.veldelor.goods.ui.activity.SellDeliverSuccessActivity;
import com.veldelor.goods.ui.activity.UserCouponFilterActivity;
import com.veldelor.goods.ui.activity.ZhierCaptureActivity;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SellDeliverFragment extends BaseFragment {

    /**
     * The order id is kept in the field and in the arguments bundle.
     */
    public static SellDeliverFragment newInstance(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("orderId", id);
        SellDeliverFragment tabFragment = new SellDeliverFragment();
        tabFragment.setArguments(bundle);
        // The field is set as well as the bundle because onCreate reads the bundle with this field
        // as its default. A fragment recreated by the system has the field reset to 0, but it
        // still recovers the id from its arguments.
        tabFragment.orderId = id;
        return tabFragment;
    }

    /**
     * Set to true only after all input checks pass, and reset in both the success and error
     * callbacks, so taps on the commit button while a request is in flight are ignored.
     */
    private boolean submitting = false;
    private long orderId;

    private TextView tvExpressCompany;
    private EditText etWaybillNumber;
    private ImageView ivScannerBarcode;
    private TextView btnCommit;
    /**
     * Stays null until the courier request succeeds, and stays null if that request fails;
     * onActivityResult therefore checks it with ListUtils.isEmpty before searching it.
     */
    private List<ExpressComBean> expressCompanies;
    private ExpressComBean selectedExpress = null;
    /**
     * Null means no coupon was chosen. The map is passed unchanged to submitDeliver and back to
     * the coupon filter screen.
     */
    private HashMap<Long, UserGiftBean> selectedCoupons = null;
    private float freeMoney = 0;
    /**
     * 0 means the chosen coupons are not tied to a courier; any other value is compared with
     * ExpressComBean.getExpressId to find or enforce the matching courier.
     */
    private int selectedTransId = 0;
    private String headerTitle;
    private TextView tvDescribe;
    private TextView tvFreeMoneyTip;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_deliver_layout;
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderId = getArguments().getLong("orderId", orderId);
        }
        // Registration here is paired with unregistration in onDestroy, so events are received for
        // the whole created lifetime of the fragment, not just while it is visible.
        EventBus.getDefault().register(this);
    }

    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(ItemRemovedEvent event) {
        AppManager.getInstance().finishActivity(getActivity());
    }

    @Override
    public void initView() {
        TextView tvHeaderTitle = (TextView) getActivity().findViewById(R.id.tv_header_title);
        // The activity header text is captured before it is replaced with the delivery title.
        headerTitle = tvHeaderTitle.getText().toString();
        tvHeaderTitle.setText(R.string.pack_off_sell_goto_deliver_header_title);
        tvExpressCompany = (TextView) rootView.findViewById(R.id.tv_express_company);
        etWaybillNumber = (EditText) rootView.findViewById(R.id.et_waybill_number);
        tvExpressCompany.setOnClickListener(this);

        ivScannerBarcode = (ImageView) rootView.findViewById(R.id.iv_scanner_barcode);
        ivScannerBarcode.setOnClickListener(this);

        btnCommit = (TextView) rootView.findViewById(R.id.btn_commit);
        btnCommit.setOnClickListener(this);

        tvFreeMoneyTip = (TextView) rootView.findViewById(R.id.tv_sell_free_mail_ticket);
        tvFreeMoneyTip.setOnClickListener(this);

        etWaybillNumber.clearFocus();
        tvDescribe = findView(R.id.tv_describe,TextView.class);
        // This default text is the same one onActivityResult shows when the selected courier name
        // contains the fixed text that loadData preselects.
        tvDescribe.setText(R.string.pack_sell_debang_describe);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sell_free_mail_ticket:
                // The current coupon choice, amount and courier id are sent to the filter screen;
                // its answer comes back to onActivityResult under request code 2.
                Bundle params = new Bundle();
                params.putBoolean("isFreeMail",true);
                params.putSerializable("coupons", selectedCoupons);
                params.putFloat("freeMoney", freeMoney);
                params.putInt("selectTransId",selectedTransId);
                Intent intent = new Intent(getContext(), UserCouponFilterActivity.class);
                intent.putExtra("param", params);
                startActivityForResult(intent, 2);
                break;
            case R.id.tv_express_company:
                Intent companyIntent = new Intent(getContext(), ExpressCompanyActivity.class);
                // The picker receives the "freeMail" courier id only when the coupons are tied to
                // a courier; otherwise it is started with no extras.
                if (selectedTransId!=0){
                    Bundle companyParams = new Bundle();
                    companyParams.putInt("freeMail",selectedTransId);
                    companyIntent.putExtra("param",companyParams);
                }
                startActivityForResult(companyIntent, 100);
                break;
            case R.id.iv_scanner_barcode:
                // When the check returns false, nothing opens here, and the scanner can then only
                // be opened from onRequestPermissionsResult after a grant.
                if (PermissionHelper.checkCameraPermission(getActivity())) {
                    openScanner();
                }
                break;
            case R.id.btn_commit:
                submit();
                break;
        }
    }

    private void openScanner() {
        Intent intent = new Intent(getContext(), ZhierCaptureActivity.class);
        startActivityForResult(intent, 101);
    }

    /**
     * Checks run in order: company chosen, number not empty, then PhoneValidator.isValid. A failed
     * check returns before submitting is set, so the button stays usable.
     */
    private void submit() {
        if (submitting) {
            return;
        }
        if (selectedExpress == null) {
            showToast("请选择快递公司");
            return;
        }
        String waybillNo = etWaybillNumber.getText().toString();
        if (TextUtils.isEmpty(waybillNo)) {
            showToast("请输入物流单号");
            return;
        }
        if (!PhoneValidator.isValid(waybillNo)) {
            showToast("请输入有效的物流单号");
            return;
        }
        // The flag and dialog are set only after every check passes, so an invalid entry never
        // leaves the form locked.
        submitting = true;
        showProcessDialog();
        // The request sends the order id, the chosen courier's id, the typed number and the coupon
        // map, which may be null.
        ProductApi.getInstance().submitDeliver(orderId, selectedExpress.getExpressId(), waybillNo,selectedCoupons, new HttpCallback(this) {

            @Override
            public void onSuccess(Object obj) {
                onResult(((ResultObject) obj));
            }

            public void onResult(ResultObject result) {
                submitting = false;
                hideProcessDialog();

                //展示页面
                showToast("提交成功");
                Bundle bundle = new Bundle();
                bundle.putLong("orderId", orderId);
                // The success screen gets the same order id. The two events are then posted before
                // this activity is finished: SellEditClothingFragment closes its activity on
                // CartRefreshEvent and reloads on RefreshSellEvent.
                gotoActivityWithBundle(SellDeliverSuccessActivity.class, bundle);
                EventBus.getDefault().post(new CartRefreshEvent());
                EventBus.getDefault().post(new RefreshSellEvent());
                AppManager.getInstance().finishActivity(getActivity());
                UMengStatisticsUtil.onEventSellFunnel(getContext(), "sellStep5Deliver", 5);
            }

            @Override
            public void onError(ErrorBean errorBean) {
                submitting = false;
                hideProcessDialog();
                // All chosen values stay in place after an error, so the user can tap commit again
                // without re-entering anything.
                showToast(errorBean.getMsg());
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Request code 3 is the only one handled here, and the scanner is its only follow-up.
            case 3:
                // Only a grant opens the scanner; a denial or cancelled request does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openScanner();
                }
                break;
        }
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean showLoadingView) {
        // The showLoadingView argument is not used, and a failed request is ignored, which leaves
        // no courier preselected and expressCompanies null.
        AppService.getInstance().getExpressCom(new HttpCallback(this) {

            @Override
            public void onSuccess(Object obj) {
                onResult((ResultObject) obj);
            }

            public void onResult(ResultObject result) {
                expressCompanies = (List<ExpressComBean>) result.getData();
                for (ExpressComBean expressComBean : expressCompanies) {
                    // For a list [A, B, C] where only B's name contains the fixed text, B becomes
                    // selectedExpress and the loop stops. If no name matches, selectedExpress
                    // keeps its earlier value, and a successful load can replace a courier the
                    // user already picked.
                    if (!TextUtils.isEmpty(expressComBean.getExpressName()) && expressComBean.getExpressName().contains("顺丰")) {
                        selectedExpress = expressComBean;
                        tvExpressCompany.setText("" + selectedExpress.getExpressName());
                        break;
                    }
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker returns an ExpressComBean under "express". The description text depends on
        // whether its name contains the same fixed text used in loadData.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
            selectedExpress = (ExpressComBean) data.getSerializableExtra("express");
            if (selectedExpress != null) {
                tvExpressCompany.setText(selectedExpress.getExpressName());
                if (selectedExpress.getExpressName().contains("顺丰")) {
                    tvDescribe.setText(R.string.pack_sell_debang_describe);
                }else {
                    tvDescribe.setText(R.string.pack_sell_describe);
                }
            }
        } else if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            String waybillNo = data.getStringExtra("result");
            // A scanned number only fills the field; it is still checked by submit like a typed
            // one.
            if (!TextUtils.isEmpty(waybillNo)) {
                etWaybillNumber.setText(waybillNo);
            }
        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK){
            selectedCoupons = data == null ? null : (HashMap<Long, UserGiftBean>) data.getSerializableExtra("coupons");
            freeMoney = data == null ? 0 : data.getFloatExtra("freeMoney",0);
            selectedTransId = data == null ? 0 : data.getIntExtra("selectTransId",0);
            // With coupons and no courier id, the tip shows only the amount. With a courier id,
            // the tip also names the matching courier and selects it. For example, with
            // selectedTransId 7 and a loaded company whose id is 7 and name X, the tip reads
            // amount, currency text, X, suffix, and X is selected. If no id matches, the tip keeps
            // its previous text.
            if (selectedCoupons!=null){
                if (selectedTransId==0){
                    tvFreeMoneyTip.setText(PriceFormatter.format(freeMoney)+"元"+"到付");

                }else {
                    if (!ListUtils.isEmpty(expressCompanies)){
                        for (ExpressComBean expressComBean:expressCompanies){
                            if (expressComBean.getExpressId()==selectedTransId){
                                tvFreeMoneyTip.setText(PriceFormatter.format(freeMoney)+"元"+expressComBean.getExpressName()+"到付");
                                //保存用户选择
                                selectedExpress = expressComBean;
                                tvExpressCompany.setText(""+selectedExpress.getExpressName());
                                break;
                            }
                        }
                    }else {
                        // Without a loaded courier list, the tip shows the amount but no courier
                        // name.
                        tvFreeMoneyTip.setText(PriceFormatter.format(freeMoney)+"元到付");

                    }
                }
            }else {
                // No coupons chosen: the tip falls back to the number of available tickets from
                // the logged-in user.
                int count = AppConfig.user.getTransNum();
                tvFreeMoneyTip.setText(count+"张可用");
            }
            // When coupons require a courier and the selected one has a different id, the
            // selection and its label are cleared so that submit asks for a courier again. For
            // example, selectedTransId 7 with selectedExpress id 3 clears it, while a match found
            // in the loop above has id 7 and is kept.
            if (selectedTransId>0&&selectedExpress!=null){
                if (selectedTransId!=selectedExpress.getExpressId()){
                    selectedExpress=null;
                    tvExpressCompany.setText("");
                }
            }

        }
    }
}
