/*
 * Shows the confirmation screen for returning a consigned item and drives the whole return-and-pay
 * flow. beforeInitView reads the order and product and registers the WeChat pay receiver. initView
 * fills the item and address views, and loadData then fills the wallet row. submitReturn applies
 * for the return and either finishes the screen or opens the pay dialog. The dialog hands off to
 * requestPay, which fetches an Alipay or WeChat payload. isRePay and returnBean act as shared
 * state: once an apply succeeds, both lock the wallet toggle and the address, and the button label
 * switches to the repay text.
 */
package com.veldelor.goods.ui.activity;

import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import event.OrderRefreshEvent;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppUrls;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.PackOffSellConfirmReturnBean;
import com.veldelor.goods.bean.PackSellOrderDetailBean;
import com.veldelor.goods.bean.UserBean;
import com.veldelor.goods.service.ConversionApi;
import com.veldelor.goods.service.OrderService;
import com.veldelor.goods.httpService.PayService;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.StringUtils;
import app.util.ToastUtils;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.ResultType;
import com.veldelor.goods.pay.AliPayUrl;
import com.veldelor.goods.pay.PayTypeUtil;
import com.veldelor.goods.pay.WxPayUrl;
import com.veldelor.goods.receiver.WXPayBroadcastReceiver;
import com.veldelor.goods.ui.fragment.UserAddressFragment;
import com.veldelor.goods.ui.widget.ToggleButton;
import com.veldelor.goods.ui.widget.dialog.PayTypeChoiceDialog;

import org.greenrobot.eventbus.EventBus;

public class PackOffSellConfirmReturnActivity extends LoadDataBaseActivity {
    private ImageView headerLeftIcon;
    private TextView headerTitle;
    private TextView headerRemind;
    private ImageView refusePic;
    private TextView brandName;
    private TextView priceText;
    private LinearLayout walletInfoLayout;
    private ImageView walletQuestionIcon;
    private TextView walletText;
    private ToggleButton walletToggle;
    private TextView confirmButton;

    private PackSellOrderDetailBean orderDetail;
    private PackSellOrderDetailBean.FilterData filterProduct;
    /**
     * Starts from the "isRePay" extra and is set to true after any successful apply. It decides
     * the repay labels, whether the wallet row shows, whether the wallet toggle reacts, and
     * whether the address can be changed.
     */
    private boolean isRePay;
    private WXPayBroadcastReceiver payReceiver;
    /**
     * Stays null until applyReturn succeeds. After that its need_pay, pay_price, pay_id and
     * pay_type drive every later submit and payment request.
     */
    private PackOffSellConfirmReturnBean returnBean;
    private PayTypeChoiceDialog payDialog;
    /**
     * Holds the payType most recently passed to requestPay, for example 2 or 4, and stays 0 until
     * a payment is requested.
     */
    int selectedPayType = 0;
    private boolean paySucceeded = false;
    private AddressBean address = null;
    private UserAddressFragment addressFragment;
    /**
     * Is true from the moment an apply request is sent until its success or error callback runs,
     * so repeated taps cannot send a second apply.
     */
    private boolean submitting = false;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getParam() != null) {
            orderDetail = (PackSellOrderDetailBean) getParam().getSerializable("orderDetail");
            filterProduct = (PackSellOrderDetailBean.FilterData) getParam().getSerializable("product");
            isRePay = getParam().getBoolean("isRePay", false);
        }
        // The receiver is registered before any view or payment exists, so a WeChat result
        // broadcast can never arrive unheard; onDestroy unregisters it.
        registerPayReceiver();
    }

    private void registerPayReceiver() {
        IntentFilter intentFilter = new IntentFilter(AppConfig.wxPayAction);
        payReceiver = new WXPayBroadcastReceiver(new WXPayBroadcastReceiver.OnPayResultListener() {
            @Override
            public void success() {
                // A WeChat success refreshes order lists through the event bus and closes this
                // screen, the same outcome as an Alipay success in startAliPay.
                paySucceeded = true;
                EventBus.getDefault().post(new OrderRefreshEvent());
                AppManager.getInstance().finishActivity(PackOffSellConfirmReturnActivity.this);
            }

            @Override
            public void fail(int code, String errorMsg) {
                ToastUtils.showCustomToast(PackOffSellConfirmReturnActivity.this, R.mipmap.img_pay_fail_icon, "支付失败", Gravity.CENTER);
            }
        });
        registerReceiver(payReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (payReceiver != null) {
            // This null check matters because the receiver is created in beforeInitView, so
            // onDestroy can run without it.
            unregisterReceiver(payReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // After returning from a payment app, or after an apply has set isRePay, this reapplies
        // the repay title, the repay button text and the hidden wallet row.
        if (isRePay) {
            showRepayMode();
        }
    }

    @Override
    public void initView() {
        super.initView();
        headerLeftIcon = findView(R.id.iv_header_left, ImageView.class);
        headerTitle = findView(R.id.tv_header_title, TextView.class);
        headerLeftIcon.setOnClickListener(this);
        headerTitle.setText(R.string.pack_off_sell_confirm_return_header_title);
        headerRemind = findView(R.id.tv_header_remind, TextView.class);
        refusePic = findView(R.id.iv_refuse_pic, ImageView.class);
        brandName = findView(R.id.tv_brand_name, TextView.class);
        priceText = findView(R.id.tv_price, TextView.class);
        walletInfoLayout = findView(R.id.ll_wallet_info, LinearLayout.class);
        walletQuestionIcon = findView(R.id.iv_question_wallet, ImageView.class);
        walletQuestionIcon.setOnClickListener(this);
        walletText = findView(R.id.tv_wallet, TextView.class);
        walletToggle = findView(R.id.tb_wallet_pay, ToggleButton.class);
        walletToggle.setOnClickListener(this);
        confirmButton = findView(R.id.tv_confirm_return, TextView.class);
        confirmButton.setOnClickListener(this);
        confirmButton.setText(R.string.pack_off_sell_confirm_return_btn_confirm);

        bindOrderData();

        if (isRePay) {
            showRepayMode();
        }

        // The toggle's state is refreshed only after its first layout pass; loadData refreshes it
        // again once the wallet balance is known.
        walletToggle.post(new Runnable() {
            @Override
            public void run() {
                walletToggle.refreshState();
            }
        });
    }

    private void bindOrderData() {
        if (filterProduct == null || orderDetail == null) return;
        // The product's own address takes precedence, and the order's address is used only when
        // the product has none. The address may still be null here, and onClick then blocks both
        // the wallet toggle and submit.
        address = filterProduct.getAddressBean()==null?orderDetail.getAddressBean() : filterProduct.getAddressBean();
        initAddressFragment();

        String imgUrl = AppConfig.baseConfig.getImageUrlMin(filterProduct.getFirstImage());
        ImageLoader.loadWithDefault(imgUrl, refusePic, R.mipmap.img_refuse_pic_default);

        brandName.setText(filterProduct.getBrand_name());
        priceText.setText("寄卖价 ¥" + PriceFormatter.format(filterProduct.getSell_price()));
    }

    private void showRepayMode() {
        headerTitle.setText(R.string.pack_off_sell_confirm_return_repay_header_title);
        confirmButton.setText(R.string.pack_off_sell_confirm_return_repay_btn_confirm);
        walletInfoLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
            case R.id.iv_question_wallet:
                gotoWeb(AppUrls.walletQuestionUrl, "");
                break;
            case R.id.tb_wallet_pay:
                if (address == null) {
                    makeToast("请填写收货地址");
                    break;
                }
                // Once an apply has succeeded or the screen is in repay mode, the wallet choice is
                // frozen, so the value already sent to applyReturn cannot change.
                if (returnBean != null || isRePay) {
                    break;
                }
                if (walletToggle.isChecked()) {
                    walletToggle.uncheck();
                } else {
                    walletToggle.check();
                }
                break;
            case R.id.tv_confirm_return:
                if (address == null) {
                    makeToast("请填写退回地址");
                    break;
                }
                submitReturn();
                break;
        }
    }

    @Override
    public void loadData(boolean showLoading) {
        ConversionApi.getInstance().getWalletInfo(new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((ResultObject) result);
            }

            public void handleResult(ResultObject result) {
                UserBean userBean = (UserBean) result.getData();
                float walletFloat = userBean.getWalletFloat();
                String value = userBean.getWallet();
                String valueText = StringUtils.format(PackOffSellConfirmReturnActivity.this, R.string.buy_create_tv_share_two_remind, value);
                walletText.setText(valueText);
                // The wallet row is shown only when all three conditions hold: a positive balance,
                // not repay mode, and filterProduct.in30Days(). For example, a balance of 0 hides
                // the row even within 30 days.
                walletInfoLayout.setVisibility((walletFloat > 0 && !isRePay && filterProduct.in30Days()) ? View.VISIBLE : View.INVISIBLE);
                // A zero or negative balance disables the toggle even when the row is visible.
                walletToggle.setEnabled(walletFloat > 0);
                walletToggle.refreshState();
                setLoadViewSuccess();
            }

            @Override
            public void onError(ErrorBean error) {
                setLoadViewFail();
                makeToast(error.getMsg());
            }
        });
    }

    private void submitReturn() {
        // A previous submit that came back needing payment (any positive need_pay) reopens the pay
        // dialog instead of applying again.
        if (returnBean != null) {
            if (returnBean.getNeed_pay() > 0) {
                showPayDialog();
                return;
            }
        }
        if (filterProduct == null) return;
        if (address == null) return;
        // The early returns run in a fixed order: a pending payment reopens the dialog, missing
        // data aborts, and an in-flight request aborts. Only then is the flag set and the progress
        // dialog shown.
        if (submitting) return;
        submitting = true;showProcessDialog();
        OrderService.getInstance().applyReturn(filterProduct.getFilt_id(), address.getId(),
                walletToggle.isChecked(), isRePay, new HttpCallback(this) {
                    @Override
                    public void onSuccess(Object result) {
                        handleResult((ResultObject) result);
                    }

                    public void handleResult(ResultObject result) {
                        submitting = false;
                        hideProcessDialog();
                        // This must run before isRePay is set to true, because lockAddressFragment
                        // returns early when isRePay is true. In the reverse order the address
                        // picker would stay selectable.
                        lockAddressFragment();
                        isRePay = true;
                        EventBus.getDefault().post(new OrderRefreshEvent());
                        returnBean = (PackOffSellConfirmReturnBean) result.getData();
                        // For example, need_pay 0 means the wallet or nothing had to cover the
                        // return, so the screen closes. Any positive need_pay keeps it open with
                        // the pay dialog.
                        if (returnBean.getNeed_pay() > 0) {
                            showPayDialog();
                        } else {
                            makeToast("申请退回成功");
                            AppManager.getInstance().finishActivity(PackOffSellConfirmReturnActivity.this);
                        }
                    }

                    @Override
                    public void onError(ErrorBean error) {
                        submitting = false;
                        hideProcessDialog();
                        makeToast("" + error.getMsg());
                    }
                });
    }

    private void showPayDialog() {
        if (returnBean == null) return;
        // The dialog is built once and reused, while the amount is reset from returnBean on every
        // show.
        if (payDialog == null) {
            payDialog = new PayTypeChoiceDialog(this, null);
            payDialog.setOnListener(new PayTypeChoiceDialog.OnListener() {
                @Override
                public void onClose() {
                    // Closing the dialog without paying leaves the screen in repay mode, and
                    // tapping confirm again reopens the dialog through the need_pay check in
                    // submitReturn.
                    showRepayMode();
                }

                @Override
                public void onPay(int payType) {
                    payDialog.dismiss();
                    //点击支付
                    requestPay(payType);
                }
            });
        }
        payDialog.setPayMoney(returnBean.getPay_price());
        payDialog.show();
    }

    private void requestPay(int payType) {
        if (returnBean == null) return;
        //记录当前支付方式
        this.selectedPayType = payType;
        // A payType of 2 parses the response as AliPayUrl and 4 as WxPayUrl. Any other value
        // passes a null ResultType, and handleResult then starts no payment.
        ResultType resultType = payType == 2 ? new ResultType(ResultType.Type.OBJECT, AliPayUrl.class) :
                payType == 4 ? new ResultType(ResultType.Type.OBJECT, WxPayUrl.class) : null;
        // Uses the pay_id and pay_type that the apply response returned, plus the method chosen in
        // the dialog.
        PayService.getInstance().getPayment(returnBean.getPay_id(), returnBean.getPay_type(), payType, resultType, new HttpCallback(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((ResultObject) result);
            }

            public void handleResult(ResultObject result) {
                hideProcessDialog();
                if (payType == 2) {
                    AliPayUrl aliPayUrl = (AliPayUrl) result.getData();
                    startAliPay(aliPayUrl);
                } else if (payType == 4) {
                    WxPayUrl wxPayUrl = (WxPayUrl) result.getData();
                    startWxPay(wxPayUrl);
                }
            }

            @Override
            public void onError(ErrorBean error) {
                hideProcessDialog();
                makeToast(error.getMsg());
            }
        });
    }

    private void startAliPay(AliPayUrl aliPayUrl) {
        // An Alipay success mirrors the WeChat path by refreshing orders and finishing the screen,
        // while onConfirming only shows the SDK's memo.
        if (aliPayUrl == null || TextUtils.isEmpty(aliPayUrl.getUrl())) {
            makeToast("支付错误");
            return;
        }
        PayTypeUtil.aliPay(this, aliPayUrl.getUrl(), new PayTypeUtil.OnAliPayListener() {
            @Override
            public void onSuccess() {
                EventBus.getDefault().post(new OrderRefreshEvent());
                AppManager.getInstance().finishActivity(PackOffSellConfirmReturnActivity.this);
            }

            @Override
            public void onFail(String memo) {
                ToastUtils.showCustomToast(PackOffSellConfirmReturnActivity.this, R.mipmap.img_pay_fail_icon, "支付失败", Gravity.CENTER);
            }

            @Override
            public void onConfirming(String memo) {
                makeToast(memo);
            }
        });
    }

    private void startWxPay(WxPayUrl wxPayUrl) {
        // The WeChat result does not come back through this call; it arrives later through the
        // broadcast receiver registered in beforeInitView.
        if (wxPayUrl == null || wxPayUrl.getUrl() == null) {
            makeToast("支付错误");
            return;
        }
        try {
            PayTypeUtil.wxPay(wxPayUrl);
        } catch (Exception e) {
            ToastUtils.showCustomToast(this, R.mipmap.img_pay_fail_icon, "支付失败", Gravity.CENTER);
        }
    }

    private void initAddressFragment() {
        // The fragment is created only once, so later calls keep the address it already shows.
        // Selection is enabled only when the screen did not open in repay mode.
        if (addressFragment != null) return;
        String addressTitle = getString(R.string.address_get_title);
        this.addressFragment = UserAddressFragment.newInstance(address, addressTitle, !isRePay, true);
        this.addressFragment.setAddressSelectCallback(addressListener);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_user_address_fragment, addressFragment).commit();
    }

    private void lockAddressFragment() {
        // On a screen that opened in repay mode, the fragment was created non-selectable, so there
        // is nothing to lock.
        if (isRePay) return;
        if (addressFragment == null) return;
        addressFragment.setSelectAddressEnable(false);
    }

    private UserAddressFragment.AddressSelectCallback addressListener = new UserAddressFragment.AddressSelectCallback() {
        @Override
        public void onAddressSelected(AddressBean addressBean) {
            // Each pick replaces the address whose id submitReturn sends and whose presence
            // onClick checks.
            address = addressBean;
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_pack_off_sell_confirm_return_layout;
    }

    // The wallet row is filled by loadData, which the base runs after initView only when this is true.
    @Override
    protected boolean isLoadData() {
        return true;
    }

    protected boolean isHeaderVisible() {
        return true;
    }
}
