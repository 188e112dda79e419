/*
 * Collects the shipping details for goods the user sends out by themselves and submits them. A
 * child address fragment supplies the address. The user can pick a courier on a separate screen or
 * have one matched from the waybill number, which can be typed or scanned. Typing starts a
 * debounced match through the Handler callback, and a manual courier pick stops any later
 * matching. The host calls commitSelfExpressInfo, which validates the input and submits through
 * ConsignmentViewModel. On success it posts refresh events and finishes the activity, while the
 * view-model error observers registered in initView reset the in-flight flag.
 */
package com.veldelor.goods.ui.activity.express;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.BaseConfig;
import com.veldelor.goods.app.StatisticsHelper;
import com.veldelor.goods.app.coms.WebCallManager;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.ExpressComBean;
import com.veldelor.goods.bean.MatchEmsBean;
import com.veldelor.goods.bean.NewAddressBean;
import com.veldelor.goods.httpbase.HttpCallback;
import com.veldelor.goods.httpbase.Result;
import com.veldelor.goods.mvvm.viewmodel.ConsignmentViewModel;
import com.veldelor.goods.ui.activity.ExpressCompanyActivity;
import com.veldelor.goods.ui.activity.WebLoadActivity;
import com.veldelor.goods.ui.activity.scancode.ScanNavigator;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.ui.fragment.ZhierAddressFragment;
import com.veldelor.goods.util.AccountUtils;
import com.veldelor.goods.util.PhoneValidator;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.PermissionHelper;

import java.util.List;
import java.util.Objects;

import com.veldelor.goods.event.AddressChangeEvent;
import com.veldelor.goods.event.CartRefreshEvent;
import event.ExpressCommitEvent;

import toast.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

import app.mapnav.ActivityDestroyStatus;

import app.api2.ExpressApi;
public class SelfExpressContentFragment extends BaseFragment implements Handler.Callback {
    /**
     * Message id for the debounced courier match; only one such message is kept pending at a time.
     */
    private static final int MSG_MATCH_EMS = 1;

    private TextView tv_copy_address;
    private TextView tv_select_ems;

    private EditText et_waybill_number;
    private ImageView iv_scanner_barcode;

    private ZhierAddressFragment addressFragment;
    /**
     * Courier picked by hand; once set, it wins over any matched courier and all auto-matching
     * stops.
     */
    private ExpressComBean expressCom;
    /**
     * Last courier matched from the waybill number; it is only used when its tranId is above 0.
     */
    private MatchEmsBean matchEmsBean;
    private Handler handler = new Handler(this);
    /**
     * Pending match request, kept so that a newer lookup can cancel the one before it.
     */
    private Call call;
    private ConsignmentViewModel mConsignmentViewModel;
    /**
     * Guards against double submission; set before submitting and cleared by the success observer
     * and by both error observers.
     */
    private boolean isCommitting = false;

    private long appointId;
    private String cartIds;

    public static SelfExpressContentFragment newInstance(long appointId, String cartIds) {
        Bundle args = new Bundle();
        SelfExpressContentFragment fragment = new SelfExpressContentFragment();
        fragment.setArguments(args);
        fragment.appointId = appointId;
        fragment.cartIds = cartIds;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_express_content_self;
    }

    @Override
    public void initView() {
        mConsignmentViewModel = new ViewModelProvider(this).get(ConsignmentViewModel.class);
        // A code 1002 error whose result code equals "1400004" is also passed to the host's
        // address-error callback; every error closes the dialog and shows its message.
        mConsignmentViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage errorMessage) {
                hideProcessDialog();
                isCommitting = false;
                ToastUtil.show(errorMessage.getMsg());
                if (errorMessage.getCode() == 1002 && !TextUtils.isEmpty(errorMessage.getResultCod())
                        && Objects.equals(errorMessage.getResultCod(), "1400004")){
                    if (mOnAddressErrorCall != null){
                        mOnAddressErrorCall.onAddressErrorCall(errorMessage.getMsg());
                    }
                }
            }
        });
        mConsignmentViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {
                hideProcessDialog();
                ToastUtil.show(e.getMessage());
                isCommitting = false;
            }
        });

        tv_copy_address = findView(R.id.tv_copy_address);
        tv_copy_address.setOnClickListener(this);
        tv_select_ems = findView(R.id.tv_select_ems);
        tv_select_ems.setOnClickListener(this);

        et_waybill_number = findView(R.id.et_waybill_number);
        iv_scanner_barcode = findView(R.id.iv_scanner_barcode);
        iv_scanner_barcode.setOnClickListener(this);

        addressFragment = ZhierAddressFragment.newInstance("buyBack");

        getChildFragmentManager().beginTransaction()
                .replace(R.id.address_container, addressFragment)
                .commit();

        et_waybill_number.setHint(Html.fromHtml("请输入快递单号 或 <b><font color='#F3BC44'>扫一扫更快捷</font></b>"));

        et_waybill_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Debounce: each edit drops the pending match and schedules a new one 180 ms later, so
            // quickly typing "SF12" sends one lookup 180 ms after the last key.
            @Override
            public void afterTextChanged(Editable s) {
                if (expressCom != null) {
                    return;
                }
                if (TextUtils.isEmpty(s.toString().trim())) {
                    return;
                }
                if (handler.hasMessages(MSG_MATCH_EMS)) {
                    handler.removeMessages(MSG_MATCH_EMS);
                }
                handler.sendEmptyMessageDelayed(MSG_MATCH_EMS, 180l);
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_MATCH_EMS) {
            String billNo = et_waybill_number.getText().toString().trim();
            if (!TextUtils.isEmpty(billNo)) {
                matchEmsCompany(billNo);
            }
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == Activity.RESULT_OK
                && data != null) {
            // Setting a manual courier here also makes afterTextChanged and matchEmsCompany return
            // early from now on.
            expressCom = (ExpressComBean) data.getSerializableExtra("express");
            tv_select_ems.setText(expressCom.getExpressName());
        } else if (requestCode == 1001 && resultCode == Activity.RESULT_OK
                && data != null) {
            String billNo = data.getStringExtra("result");
            if (!TextUtils.isEmpty(billNo)) {
                // Setting the text fires afterTextChanged, so a scanned number is matched to a
                // courier just like a typed one.
                et_waybill_number.setText(billNo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_ems: {
                StatisticsHelper.onEvent("选择快递", "");
                Intent intent = new Intent(getContext(), ExpressCompanyActivity.class);
                startActivityForResult(intent, 100);
                break;
            }
            case R.id.tv_copy_address: {
                if (addressFragment == null) return;
                StatisticsHelper.onEvent("复制地址", "");
                DisplayUtil.copyText(getContext(), addressFragment.getAllAddressText(), "复制地址成功");
                break;
            }
            case R.id.iv_scanner_barcode: {
                if (PermissionHelper.checkCameraPermission(getActivity())) {
                    scannerBarcode();
                }
                break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is read. A denial or cancelled request does nothing.
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                scannerBarcode();
            }
        }
    }

    private void scannerBarcode() {
        StatisticsHelper.onEvent("扫描单号", "");
        // The scan result comes back under request code 1001, which onActivityResult writes into
        // the waybill field.
        ScanNavigator.INSTANCE.startScanForResult(requireActivity(), 1002, 1001);
    }

    /**
     * Checks run in order and stop at the first failure: a courier must be known, either picked or
     * matched with an id above 0, then the number must be non-empty and pass
     * PhoneValidator.isValid. The cartIds parameter, not the field, is what gets submitted.
     */
    public void commitSelfExpressInfo(NewAddressBean returnAddressBean, final List<String> cartIds) {
        if (expressCom == null && getMatchEmsId() <= 0) {
            makeToast("请选择快递公司");
            return;
        }
        String billNo = et_waybill_number.getText().toString();
        if (TextUtils.isEmpty(billNo)) {
            StatisticsHelper.onEvent("确认已寄出", "没有填写快递单号");
            makeToast("请填写快递单号");
            return;
        }
        if (!PhoneValidator.isValid(billNo)) {
            StatisticsHelper.onEvent("确认已寄出", "填写正确的订单号");
            makeToast("快递单号不正确");
            return;
        }
        StatisticsHelper.onEvent("确认已寄出", "");
        commitDeliverInfo(billNo, returnAddressBean, cartIds);
    }

    /**
     * 提交数据
     */
    private void commitDeliverInfo(String billNo, NewAddressBean returnAddressBean, final List<String> cartIds) {
        // A second tap while a submission is in flight is ignored.
        if (isCommitting) return;
        isCommitting = true;
        showProcessDialogMode();
        // A manually picked courier takes precedence over a matched one, and the id is sent as a
        // string.
        int expressComId = expressCom != null ? expressCom.getExpressId() : getMatchEmsId();
        BaseConfig.AddressBean address = addressFragment.getAddress();
        String city = "";
        String cit = "";
        String region = "";
        // The city text is split on single spaces, and only the first three tokens are used: "A B
        // C" gives city=A, cit=B, region=C. "A" alone leaves cit and region as "", and any tokens
        // after the third are ignored.
        String[] areas = address.getCity().split(" ");
        for (int i = 0; i < areas.length; i++) {
            if (i == 0) {
                city = areas[0];
            } else if (i == 1) {
                cit = areas[1];
            } else if (i == 2) {
                region = areas[2];
            }
        }
        // The ids and the "1001" value are passed through as they stand; cit is given before city
        // in the arguments.
        NewAddressBean newAddressBean = new NewAddressBean(0L, cit, city, region, address.getDetail(),
                address.getTelStr(), address.getName(), "1001");

        mConsignmentViewModel.commitExpress(cartIds, billNo, expressComId + "",
                returnAddressBean, newAddressBean).observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object result) {
                // On success the order is: close the dialog, tell the web layer, clear the flag,
                // broadcast the three refresh events, open the sell record, close the previous
                // WebLoadActivity, then finish the host activity.
                hideProcessDialog();
                ToastUtil.show("提交成功");
                notifyExpress(cartIds);
                isCommitting = false;
                EventBus.getDefault().post(new ExpressCommitEvent());
                EventBus.getDefault().post(new AddressChangeEvent());
                EventBus.getDefault().post(new CartRefreshEvent());

                AccountUtils.INSTANCE.openSellRecord(requireContext(),null);
                closeWeexActivity();
                ActivityStack.getInstance().finishActivity(getActivity());
            }
        });
    }

    /**
     * Sends only the first cart id to the web layer, so ["12","34"] sends "12". A null or empty
     * list sends nothing.
     */
    private void notifyExpress(List<String> cartIds) {
        if (cartIds != null && cartIds.size() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(cartIds.get(0));
            WebCallManager.INSTANCE.callWebData("updateSellList", stringBuilder.toString(), false);
        }
    }

    private void closeWeexActivity() {
        // Only the activity just before the host in ActivityStack is closed, and only when it is a
        // WebLoadActivity.
        Activity activity = ActivityStack.getInstance().getPreviousActivity(getActivity());
        if (activity != null && activity instanceof WebLoadActivity) {
            activity.finish();
        }
    }

    private int getMatchEmsId() {
        // 0 stands for no usable match, so commitSelfExpressInfo treats it the same as having no
        // courier.
        return matchEmsBean != null ? matchEmsBean.getTranId() : 0;
    }

    /**
     * 通过单号匹配快递公司
     */
    private void matchEmsCompany(String billNo) {
        // A manual pick stops matching. An earlier call is cancelled unless it was already
        // cancelled.
        if (expressCom != null) return;
        // The host activity must implement ActivityDestroyStatus, or the cast below throws.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
        call = ExpressApi.getInstance().matchEms(billNo, new HttpCallback<MatchEmsBean>((ActivityDestroyStatus) getActivity()) {
            @Override
            public void onSuccess(Result<MatchEmsBean> result) {
                // Checked again because the user may have picked a courier by hand while the
                // request was running; a late match must not overwrite that choice.
                if (expressCom != null) return;
                matchEmsBean = result.getData();
                // A result with tranId 0 or less is still stored, but it leaves the label
                // unchanged and counts as no match.
                if (matchEmsBean != null && matchEmsBean.getTranId() > 0) {
                    tv_select_ems.setText(matchEmsBean.getExpressName());
                }
            }
        });
    }

    /**
     * Optional host callback for the address error described in initView; it may be null.
     */
    private AddressErrorCallback mOnAddressErrorCall;
    public void setOnAddressErrorCall(AddressErrorCallback onAddressErrorCall) {
        mOnAddressErrorCall = onAddressErrorCall;
    }
}
