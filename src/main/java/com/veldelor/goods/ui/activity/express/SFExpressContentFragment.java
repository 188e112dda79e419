/*
 * A page for booking or changing a pickup, combining a child address fragment, a pickup-time
 * dialog and the submit step. initView sets up the view model's error and exception observers, the
 * address fragment, and any time already held by an existing appointment. A caller invokes
 * commitDeliver, which creates a new order through the view model's LiveData when appointId <= 0
 * and otherwise modifies the existing appointment through AppointApi. isCommitting blocks repeated
 * submits while a request runs, and each success or failure path clears it. Either success path
 * saves the appointment time and finishes the hosting activity, and the create path also posts
 * EventBus events.
 */
package com.veldelor.goods.ui.activity.express;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.StatisticsHelper;
import com.veldelor.goods.app.coms.WebCallManager;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.AppointInfoBean;
import com.veldelor.goods.bean.DebangTimeBean;
import com.veldelor.goods.bean.NewAddressBean;
import com.veldelor.goods.bean.SFExpressConfirmResultBean;
import com.veldelor.goods.bean.SFSucessData;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.mvvm.viewmodel.ConsignmentViewModel;
import com.veldelor.goods.ui.activity.WebLoadActivity;
import com.veldelor.goods.ui.fragment.AddressNewFragment;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.ui.widget.dialog.SFScheduleSelectDialog;
import com.veldelor.goods.util.AccountUtils;

import toast.ToastUtil;

import java.util.List;
import java.util.Objects;

import com.veldelor.goods.event.AddressChangeEvent;
import event.ExpressCommitEvent;
import event.OrderChangedEvent;

import org.greenrobot.eventbus.EventBus;

import api.AppointApi;

public class SFExpressContentFragment extends BaseFragment {

    /**
     * addressBean, productIds and appointInfo are assigned directly on the instance by
     * newInstance, and the argument Bundle is left empty.
     */
    private AddressBean addressBean;
    private String productIds;
    private SFScheduleSelectDialog sfScheduleSelectDialog;
    private DebangTimeBean.DebangTime selectTime;
    private TextView tv_order_time;
    private View v_address_split;
    private AddressNewFragment sfAddressFragment;
    /**
     * Set true just before a request and cleared by the error and exception observers, the
     * create-success observer, or the modify callback.
     */
    private boolean isCommitting = false;

    private ConsignmentViewModel mConsignmentViewModel;
    private AppointInfoBean appointInfo;

    public static SFExpressContentFragment newInstance(AddressBean addressBean, AppointInfoBean appointInfo,
                                                       String productIds) {
        Bundle args = new Bundle();
        SFExpressContentFragment fragment = new SFExpressContentFragment();
        fragment.setArguments(args);
        fragment.addressBean = addressBean;
        fragment.productIds = productIds;
        fragment.appointInfo = appointInfo;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sf_express_content;
    }

    @Override
    public void initView() {
        // The view model is scoped to this fragment and handed to SFScheduleSelectDialog, so the
        // dialog works through the same instance.
        mConsignmentViewModel = new ViewModelProvider(this).get(ConsignmentViewModel.class);
        mConsignmentViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage errorMessage) {
                hideProcessDialog();
                ToastUtil.show(errorMessage.getMsg());
                isCommitting = false;
                // 提示地址错误
                if (errorMessage.getCode() == 1003 && !TextUtils.isEmpty(errorMessage.getResultCod())) {
                    if (Objects.equals(errorMessage.getResultCod(), "1400004")) {
                        if (mOnAddressErrorCall != null) {
                            mOnAddressErrorCall.onAddressErrorCall(errorMessage.getMsg());
                        }
                        if (sfAddressFragment != null) {
                            sfAddressFragment.loadDefaultAddress(-1L, true);
                        }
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
        tv_order_time = (TextView) findView(R.id.tv_order_time);
        tv_order_time.setOnClickListener(this);
        v_address_split = findView(R.id.v_address_split);

        // The fourth argument is true only when no address was supplied.
        // commitNowAllowingStateLoss attaches the child fragment at once, before the callback and
        // scene are set on it.
        sfAddressFragment = AddressNewFragment.newInstance(addressBean, "上门取件地址", true,
                addressBean == null, true);
        getChildFragmentManager().beginTransaction()
                .replace(R.id.fl_address, sfAddressFragment)
                .commitNowAllowingStateLoss();
        sfAddressFragment.setAddressSelectCallback(new AddressNewFragment.AddressSelectCallback() {
            @Override
            public void onAddressSelected(AddressBean addressBean) {
                // The split line appears once an address exists, whether it was passed in (below)
                // or chosen later.
                v_address_split.setVisibility(View.VISIBLE);
            }
        });
        sfAddressFragment.setScene("2");
        if (addressBean != null) {
            v_address_split.setVisibility(View.VISIBLE);
        }
        // An existing appointment preloads both the label and selectTime, so a submit can pass the
        // time check without reopening the dialog.
        if (appointInfo != null) {
            tv_order_time.setText(appointInfo.getDate());
            selectTime = new DebangTimeBean.DebangTime(appointInfo.getDate(),
                    appointInfo.getAppointTime());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_order_time:
                StatisticsHelper.onEvent("ChooseSendTime");
                openOrderTimeDialog();
                break;
        }
    }

    private void openOrderTimeDialog() {
        if (getActivity() == null) return;
        // Built lazily once and reused, so the listener is installed only on the first open.
        if (sfScheduleSelectDialog == null) {
            sfScheduleSelectDialog = new SFScheduleSelectDialog(getActivity(), mConsignmentViewModel);
            sfScheduleSelectDialog.setListener(new SFScheduleSelectDialog.OnScheduleSelectListener() {
                @Override
                public void onScheduleSelected(String orderTime, DebangTimeBean.DebangTime debangTime) {
                    StatisticsHelper.onEvent("ConfirmSendTime");
                    selectTime = debangTime;
                    tv_order_time.setTextColor(Color.parseColor("#246650"));
                    // A null selection restores the placeholder label, but the highlight colour is
                    // still applied.
                    tv_order_time.setText(selectTime == null ? "顺丰上门时间" : orderTime);
                }

                @Override
                public void onScheduleDismiss() {
                    sfScheduleSelectDialog.dismiss();
                }
            });
        }
        sfScheduleSelectDialog.showSchedule();
    }

    private AddressErrorCallback mOnAddressErrorCall;

    public void setOnAddressErrorCall(AddressErrorCallback onAddressErrorCall) {
        mOnAddressErrorCall = onAddressErrorCall;
    }

    /**
     * Chooses the path by appointId. For example, 0 creates a new order through confirmOrderSF,
     * while 57 modifies appointment 57 with the given address id.
     */
    public void commitDeliver(NewAddressBean newAddressBean, List<String> orderIds, long appointId) {
        if (appointId <= 0) {
            confirmOrderSF(newAddressBean.getId(), newAddressBean, orderIds);
        } else {
            modifyOrderSF(appointId, newAddressBean.getId());
        }
    }

    private void confirmOrderSF(long newAddressId, NewAddressBean oldAddressBean, List<String> orderIds) {
        // The checks run in order: busy flag, then address, then time. An early return at any of
        // these leaves isCommitting unchanged.
        if (isCommitting) return;

        AddressBean addressBean = sfAddressFragment.getAddressBean();
        if (addressBean == null) {
            StatisticsHelper.logMessage("CBC", "没有选择取件地址");
            makeToast("请填写取件地址");
            return;
        }
        if (selectTime == null) {
            StatisticsHelper.logMessage("CBC", "没有选择取件时间");
            makeToast("请选择取件时间");
            return;
        }
        isCommitting = true;
        if (TextUtils.isEmpty(productIds)) {
            makeToast("参数异常");
            return;
        }
        StatisticsHelper.logMessage("CBC", "");
        showProcessDialogMode();
        // Expects the selected address to have non-null city, province and district, since their
        // names are read directly.
        NewAddressBean newAddressBean = new NewAddressBean(addressBean.getId(),
                addressBean.getCity().getName(),
                addressBean.getProvince().getName(),
                addressBean.getDistrict().getName(),
                addressBean.getAddressDetailNew(),
                addressBean.getPhone(), addressBean.getConsignee(),
                "100");
        // The time value becomes a string by concatenation. This observer handles only success,
        // and the error and exception observers from initView clear the flag.
        mConsignmentViewModel.commitSfOrder(orderIds, "" + selectTime.getValue(), oldAddressBean, newAddressBean).observe(this, new Observer<SFSucessData>() {
            @Override
            public void onChanged(SFSucessData sucessData) {
                // Order on success: clear the flag, notify the web list, store the time, post the
                // events, close any web page found, then close this page.
                isCommitting = false;
                hideProcessDialog();
                String appointTime = sucessData.getAppointTime();
                // Passes only the first order id to the web side. A null or empty list sends
                // nothing.
                notifyExpress(orderIds);
                AccountUtils.INSTANCE.saveAppointTime(requireActivity(), appointTime);
                EventBus.getDefault().post(new AddressChangeEvent());
                EventBus.getDefault().post(new ExpressCommitEvent());
                // Runs before the current activity finishes, because it looks up the activity just
                // before getActivity() in ActivityStack.
                closeWeexActivity();
                ActivityStack.getInstance().finishActivity(getActivity());
            }
        });
    }

    /**
     * 若查找到的页面是 WebLoadActivity，则将其关闭
     */
    private void closeWeexActivity() {
        Activity activityByClass = ActivityStack.getInstance().getPreviousActivity(getActivity());
        // The instanceof test is also false for null, so a missing previous activity is simply
        // skipped.
        if (activityByClass != null && activityByClass instanceof WebLoadActivity) {
            activityByClass.finish();
        }
    }

    private void modifyOrderSF(long appointOrderId, long newAddressId) {
        if (isCommitting) return;
        // Repeats the commitDeliver check, so a direct call with a non-positive id does nothing.
        if (appointOrderId <= 0) return;

        AddressBean addressBean = sfAddressFragment.getAddressBean();
        if (addressBean == null) {
            makeToast("请填写取件地址");
            return;
        }
        if (selectTime == null) {
            makeToast("请选择取件时间");
            return;
        }
        isCommitting = true;
        showProcessDialogMode();
        // Sends both the time value and the quick-pickup flag from selectTime, together with the
        // caller's address id.
        AppointApi.getInstance().modifyAppoint(appointOrderId, addressBean, selectTime.getValue(), selectTime.getIsQuicklyPickUp(), newAddressId, new HttpCallback<ResultObject>(this) {
            @Override
            public void onFailure(ErrorBean error) {
                isCommitting = false;
                hideProcessDialog();
                makeToast(error.getMsg());
            }

            @Override
            public void onSuccess(ResultObject resultObject) {
                isCommitting = false;
                hideProcessDialog();
                EventBus.getDefault().post(new OrderChangedEvent());
                // Prefers the server's appointment date and falls back to the visible label when
                // the data or its date is missing or empty.
                SFExpressConfirmResultBean confirmResultBean = (SFExpressConfirmResultBean) resultObject.getData();
                String appointDate = "";
                if (confirmResultBean != null) {
                    appointDate = confirmResultBean.getAppointDate();
                }
                if (TextUtils.isEmpty(appointDate)) {
                    appointDate = tv_order_time.getText().toString();
                }
                AccountUtils.INSTANCE.saveAppointTime(requireActivity(), appointDate);
                ActivityStack.getInstance().finishActivity(getActivity());
            }
        });
    }

    private void notifyExpress(List<String> orderIds) {
        if (orderIds != null && orderIds.size() > 0) {
            WebCallManager.INSTANCE.callWebData("updateSellList", orderIds.get(0), false);
        }
    }
}
