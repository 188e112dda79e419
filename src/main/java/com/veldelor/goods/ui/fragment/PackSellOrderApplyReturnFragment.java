/*
 * Drives a screen where a seller asks for a packed, listed item to be sent back. It loads a return
 * quote, shows product, freight, appraisal fee, wallet deduction and the amount still due, lets
 * the user pick a return address and toggle wallet use, then creates the return order and passes
 * any balance to a payment page. There are two modes: a new request keyed by productId, and a
 * pay-again mode keyed by an existing orderId, chosen by whether orderId is non-empty.
 * GoodsReturnedViewModel results flow through calReduceMoney into mOnSaleRetData and then
 * setValue, which rebuilds the views. A broadcast receiver registered in beforeInitView and
 * removed in onDestroy reports WeChat pay results.
 */
package com.veldelor.goods.ui.fragment;

import android.annotation.SuppressLint;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.app.coms.WebCallManager;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.AddressBean;
import com.veldelor.goods.bean.AmountInfo;
import com.veldelor.goods.bean.NewAddressBean;
import com.veldelor.goods.bean.NewProductInfo;
import com.veldelor.goods.bean.NewRetunPayData;
import com.veldelor.goods.bean.OnSaleRetData;
import com.veldelor.goods.bean.PlayInfo;
import com.veldelor.goods.mvvm.viewmodel.GoodsReturnedViewModel;
import com.veldelor.goods.mvvm.viewmodel.MerchantViewModel;
import com.veldelor.goods.receiver.WXPayBroadcastReceiver;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.ModelConverter;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.ResStringUtil;
import com.veldelor.goods.util.play.PlayManager;
import com.veldelor.goods.util.play.PlayStatusListener;

import app.dialog.DialogHelper;
import app.model.PayOrderType;
import app.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import event.RefreshEvent;

/**
 * 打包退货申请
 */
public class PackSellOrderApplyReturnFragment extends LoadDataBaseFragment {
    /**
     * Product being returned; every view-model call and the web refresh receive it as a decimal
     * string, e.g. 42 becomes "42".
     */
    private long productId;

    private TextView tv_shell;
    private TextView tv_qy_tag;
    private LinearLayout ll_diamond_tag;
    private TextView tv_jb_paid_fee;
    private TextView tv_wl_paid_fee;

    // 订单支付金额
    private LinearLayout ll_total_money;
    private TextView tv_total_money;

    //优惠金额
    private TextView tv_deduct_money;

    //支付明细
    private LinearLayout ll_pay_details;
    //返还 运费
    private LinearLayout ll_fu_fre;
    //退货运费
    private LinearLayout ll_exit_freight;
    private TextView tv_exit_freight;

    private MerchantViewModel mMerchantViewModel;
    private TextView tv_exit_kdf;

    private ImageView iv_img;
    private TextView tv_brand;
    private TextView tv_category;
    private TextView tv_express_deliver;
    private TextView tv_express_tag;


    private LinearLayout ll_fee;
    private TextView tv_authenticate_desc;
    private TextView tv_authenticate_fee;


    private LinearLayout ll_wallet_info;
    private TextView tv_wallet_money;
    private CheckBox tb_wallet_pay;
    private TextView tv_wallet_label;
    private TextView tv_huli_fee;
    private LinearLayout ll_reduce_wallet_money;
    private TextView tv_reduce_money;
    private TextView tv_need_to_pay;
    private TextView tv_return;
    /**
     * Registered in initPayListener and unregistered in onDestroy only when non-null, so onDestroy
     * does not unregister a receiver that was never created.
     */
    private WXPayBroadcastReceiver payBroadcastReceiver;
    private AddressNewFragment userAddressFragment;
    /**
     * In new mode this is set by the address fragment callback or read from the fragment on
     * submit; in pay-again mode it is rebuilt from the order's address info.
     */
    private AddressBean selectAddress;
    private GoodsReturnedViewModel mGoodsReturnedViewModel;
    private OnSaleRetData mOnSaleRetData;
    /**
     * Payment data for an existing order, filled from againPayDetail's payInfo or from the create
     * result; openSelectPayTypeDialog stops with an error toast while it is null.
     */
    NewRetunPayData mNewRetunPayData;
    /**
     * True once an order exists: derived from orderId in newInstance and beforeInitView, and
     * forced true after a successful create so a later tap pays instead of creating again.
     */
    private boolean isPayAgain = false;
    /**
     * Guards applyReturn against double submission; only the error and exception observers clear
     * it, which lets the user retry after a failure.
     */
    private boolean isConfirming = false;
    /**
     * Read only in onResume, where true switches the screen into the repay state.
     */
    private boolean isConfirmed = false;
    /**
     * Starts false, is flipped by the wallet checkbox, and is sent with both the quote request and
     * the create request.
     */
    private boolean isUseWallet;
    private int mode;

    /**
     * Puts both values into the arguments so they survive recreation, and also sets the fields
     * directly. Example: oid "123" gives pay-again mode, while null or "" gives a new request.
     */
    public static PackSellOrderApplyReturnFragment newInstance(long productId, String oid) {
        Bundle bundle = new Bundle();
        bundle.putLong("productId", productId);
        bundle.putString("orderId", oid);
        PackSellOrderApplyReturnFragment fragment = new PackSellOrderApplyReturnFragment();
        fragment.setArguments(bundle);
        fragment.productId = productId;
        fragment.orderId = oid;
        fragment.isPayAgain = !TextUtils.isEmpty(oid);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fm_pack_sell_order_apply_return;
    }

    @Override
    public String getPageTitle() {
        return "申请退回";
    }

    /**
     * Existing return order id; after a create it holds the returned id as a decimal string.
     */
    private String orderId;

    @Override
    public void initView() {
        super.initView();
        initViewModer();
        if (getActivity() != null) {
            ((TextView) getActivity().findViewById(R.id.tv_header_title)).setText("退回");
        }

        tv_shell = findView(R.id.tv_shell);
        tv_qy_tag = findView(R.id.tv_qy_tag);
        ll_diamond_tag = findView(R.id.ll_diamond_tag);
        tv_wl_paid_fee = findView(R.id.tv_wl_paid_fee);
        tv_jb_paid_fee = findView(R.id.tv_jb_paid_fee);

        ll_total_money = findView(R.id.ll_total_money);
        tv_total_money = findView(R.id.tv_total_money);
        ll_pay_details = findView(R.id.ll_pay_details);
        tv_deduct_money = findView(R.id.tv_deduct_money);
        ll_fu_fre = findView(R.id.ll_fu_fre);
        ll_exit_freight = findView(R.id.ll_exit_freight);
        tv_exit_freight = findView(R.id.tv_exit_freight);

        mMerchantViewModel = new ViewModelProvider(this).get(MerchantViewModel.class);
        tv_exit_kdf = findView(R.id.tv_exit_kdf);
        iv_img = findView(R.id.iv_img, ImageView.class);
        tv_brand = findView(R.id.tv_brand, TextView.class);
        tv_category = findView(R.id.tv_category, TextView.class);

        tv_express_tag = findView(R.id.tv_express_tag, TextView.class);
        tv_express_deliver = findView(R.id.tv_express_deliver, TextView.class);

        ll_fee = findView(R.id.ll_fee);
        tv_authenticate_desc = findView(R.id.tv_authenticate_desc, TextView.class);
        tv_authenticate_fee = findView(R.id.tv_authenticate_fee, TextView.class);

        ll_wallet_info = findView(R.id.ll_wallet_info, LinearLayout.class);
        tv_wallet_money = findView(R.id.tv_wallet_money, TextView.class);
        tb_wallet_pay = findView(R.id.tb_wallet_pay, CheckBox.class);
        // Checkbox clicks go to onClick, which flips isUseWallet and reloads the quote.
        tb_wallet_pay.setOnClickListener(this);
        tv_wallet_label = findView(R.id.tv_wallet_label, TextView.class);
        tv_wallet_label.setOnClickListener(this);

        tv_huli_fee = findView(R.id.tv_huli_fee, TextView.class);
        ll_reduce_wallet_money = findView(R.id.ll_reduce_wallet_money, LinearLayout.class);
        tv_reduce_money = findView(R.id.tv_reduce_money, TextView.class);
        tv_need_to_pay = findView(R.id.tv_need_to_pay, TextView.class);
        tv_return = findView(R.id.tv_return, TextView.class);
        tv_return.setOnClickListener(this);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isRefresh) {
        // Every load, including a refresh, re-requests the quote in the current mode.
        calReduceMoney();
    }

    @Override
    public void beforeInitView() {
        // Rereads productId and orderId from the arguments so values set in newInstance are
        // restored after recreation, then registers the pay receiver.
        Bundle args = getArguments();
        if (args != null) {
            productId = args.getLong("productId");
            orderId = args.getString("orderId");
            isPayAgain = !TextUtils.isEmpty(orderId);
        }
        initPayListener();
    }

    private void initPayListener() {
        // Listens for AppConfig.wxPayAction. Success runs paySuccess; failure only shows a toast
        // and leaves the screen open.
        IntentFilter axRelease = new IntentFilter(AppConfig.wxPayAction);
        payBroadcastReceiver = new WXPayBroadcastReceiver(new WXPayBroadcastReceiver.OnPayResultListener() {
            @Override
            public void success() {
                paySuccess();
            }

            @Override
            public void fail(int status, String desc) {
                ToastUtils.showCustomToast(getActivity(), R.mipmap.ic_cz_error, "支付失败", Gravity.CENTER);
            }
        });
        // Uses getContext(), so the fragment must already be attached when beforeInitView runs.
        getContext().registerReceiver(payBroadcastReceiver, axRelease);
    }

    private void initViewModer() {
        mGoodsReturnedViewModel = new ViewModelProvider(this).get(GoodsReturnedViewModel.class);
        // Shows the server message, hides the progress dialog and clears isConfirming; code 1001
        // also switches the page to its load-failed view.
        mGoodsReturnedViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage errorMessage) {
                ToastUtils.showCenterToastText(errorMessage.getMsg());
                hideProcessDialog();
                isConfirming = false;
                if (errorMessage.getCode() == 1001) {
                    setLoadViewFail();
                }
            }
        });
        // Unlike the error observer, any exception always marks the load view as failed, including
        // one raised while submitting.
        mGoodsReturnedViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(Exception e) {
                ToastUtils.showCenterToastText(e.getMessage());
                hideProcessDialog();
                isConfirming = false;
                setLoadViewFail();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void calReduceMoney() {
        // Pay-again mode fetches the existing order's detail and keeps its payInfo for payment;
        // new mode fetches a quote for productId with the current wallet flag. Each call observes
        // a fresh LiveData with this fragment as owner.
        if (isPayAgain) {
            mGoodsReturnedViewModel.againPayDetail(orderId).observe(this, new Observer<OnSaleRetData>() {
                @Override
                public void onChanged(OnSaleRetData data) {
                    hideProcessDialog();
                    setLoadViewSuccess();
                    mOnSaleRetData = data;
                    mNewRetunPayData = mOnSaleRetData.getPayInfo();
                    setValue();
                }
            });
        } else {
            mGoodsReturnedViewModel.onSaleReturn(productId + "", isUseWallet).observe(this, new Observer<OnSaleRetData>() {
                @Override
                public void onChanged(OnSaleRetData data) {
                    hideProcessDialog();
                    setLoadViewSuccess();
                    mOnSaleRetData = data;
                    setValue();
                }
            });
        }
    }

    private void setAddress() {
        // Replaces whatever fragment sits in layout_addressInfo, so repeated calls leave one
        // address view. setIsSelect(!isPayAgain) allows choosing an address only for a new
        // request.
        userAddressFragment = AddressNewFragment.newInstance(selectAddress, false, true, "退回地址");
        userAddressFragment.setIsSelect(!isPayAgain);
        getChildFragmentManager().beginTransaction().replace(R.id.layout_addressInfo, userAddressFragment).commit();
        userAddressFragment.setAddressSelectCallback(new AddressNewFragment.AddressSelectCallback() {
            @Override
            public void onAddressSelected(AddressBean address) {
                // Remembers the user's pick; the submit branch in onClick prefers this over the
                // fragment's own current address.
                selectAddress = address;
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void setValue() {
        if (mOnSaleRetData == null) {
            return;
        }
        NewProductInfo productInfo = mOnSaleRetData.getProductInfo();
        if (productInfo != null) {
            ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMiddle(productInfo.getImage()), iv_img);
            tv_brand.setText("品牌：" + productInfo.getBrandName());
            tv_category.setText("品类：" + productInfo.getCategoryName());

        }

        setAddress();

        AmountInfo amountInfo = mOnSaleRetData.getAmountInfo();
        if (amountInfo == null) {
            return;
        }


        // Fee hint texts appear only when the server sends non-empty text; otherwise their views
        // are removed from layout with GONE.
        if (!TextUtils.isEmpty(amountInfo.getFreightText())) {
            tv_exit_kdf.setVisibility(View.VISIBLE);
            tv_exit_kdf.setText(amountInfo.getFreightText());
        } else {
            tv_exit_kdf.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(amountInfo.getAppraisalFeeText())) {
            tv_authenticate_desc.setVisibility(View.VISIBLE);
            tv_authenticate_desc.setText(amountInfo.getAppraisalFeeText());
        } else {
            tv_authenticate_desc.setVisibility(View.GONE);
        }
        // Shows the original appraisal fee, while tv_jb_paid_fee below shows the fee actually
        // charged.
        tv_authenticate_fee.setText("¥ " + PriceFormatter.formatTwoDecimalsDouble(amountInfo.getOriginalIdentifyMoney()));

        if (!TextUtils.isEmpty(amountInfo.getUseRightTag())) {
            ll_diamond_tag.setVisibility(View.VISIBLE);
            tv_shell.setText(amountInfo.getUseRightTag());
            tv_qy_tag.setText(amountInfo.getUseRightDesc());
        } else {
            ll_diamond_tag.setVisibility(View.GONE);
        }

        tv_express_deliver.setText(amountInfo.getLogisticsCompanyName());
        tv_wl_paid_fee.setText("¥" + PriceFormatter.formatTwoDecimalsDouble(amountInfo.getShipMoney()));
        tv_express_tag.setText("¥" + PriceFormatter.formatTwoDecimalsDouble(amountInfo.getOriginalShipMoney()));
        // A positive freeShipMoney is shown struck through. The flag is ORed into the current
        // paint flags so existing flags such as anti-aliasing are kept.
        if (amountInfo.getFreeShipMoney() > 0) {
            tv_exit_freight.setVisibility(View.VISIBLE);
            tv_exit_freight.getPaint().setFlags(tv_exit_freight.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_exit_freight.setText("¥" + PriceFormatter.formatTwoDecimalsDouble(amountInfo.getFreeShipMoney()));
        } else {
            tv_exit_freight.setVisibility(View.GONE);
        }

        tv_jb_paid_fee.setText("¥" + PriceFormatter.formatTwoDecimalsDouble(amountInfo.getIdentifyMoney()));

        // Same strike-through treatment for the waived appraisal amount; zero or negative hides
        // the view.
        if (amountInfo.getFreeIdentifyMoney() > 0) {
            tv_huli_fee.setVisibility(View.VISIBLE);
            tv_huli_fee.getPaint().setFlags(tv_huli_fee.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tv_huli_fee.setText("¥" + PriceFormatter.formatTwoDecimalsDouble(amountInfo.getFreeIdentifyMoney()));
        } else {
            tv_huli_fee.setVisibility(View.GONE);
        }
        // A positive wallet deduction is shown in two places, the deduction row and the summary,
        // both using the same "- ¥ " prefixed string.
        double reduceMoney = amountInfo.getUseWalletMoney();

        if (reduceMoney > 0) {
            String reduceMoneyStr = "- ¥ " + PriceFormatter.formatTwoDecimalsDouble(reduceMoney);
            ll_reduce_wallet_money.setVisibility(View.VISIBLE);
            tv_reduce_money.setText(reduceMoneyStr);
            tv_deduct_money.setText(reduceMoneyStr);
            tv_deduct_money.setVisibility(View.VISIBLE);
        } else {
            tv_deduct_money.setVisibility(View.GONE);
            ll_reduce_wallet_money.setVisibility(View.GONE);
        }


        // Wallet row rules: in pay-again mode, or with no wallet balance, the row is always hidden
        // because the inner test needs both a balance and !isPayAgain. Otherwise it is hidden when
        // totalMoney <= 0 and shown with the balance text when positive. Example: new request,
        // wallet 30, total 100 shows the row; wallet 30, total 0 hides it.
        double walletMoney = amountInfo.getWalletAmount();
        if (isPayAgain || walletMoney <= 0) {
            if (amountInfo.getTotalMoney() > 0 && walletMoney > 0 && !isPayAgain) {
                ll_wallet_info.setVisibility(View.VISIBLE);
            } else {
                ll_wallet_info.setVisibility(View.GONE);
            }
        } else {
            if (amountInfo.getTotalMoney() <= 0) {
                ll_wallet_info.setVisibility(View.GONE);
            } else {
                ll_wallet_info.setVisibility(View.VISIBLE);
                tb_wallet_pay.setEnabled(walletMoney > 0 && amountInfo.getTotalMoney() > 0);
                String walletStr = ResStringUtil.getResStr(requireContext(), R.string.description_wallet_can_use_money, PriceFormatter.formatTwoDecimalsDouble(walletMoney));
                tv_wallet_money.setText(walletStr);
            }
        }

        // A positive third-party amount turns the button into "go pay" and shows the amount in
        // bold red via Html; otherwise the button reads "confirm" and the line is hidden.
        double needPay = amountInfo.getThirdPayAmount();
        if (needPay > 0) {
            tv_return.setText("去支付");
            tv_need_to_pay.setVisibility(View.VISIBLE);
            Spanned spanned = Html.fromHtml("还需支付 <b><font color='#BD281E'>¥" + PriceFormatter.formatTwoDecimalsDouble(needPay) + "</font></b>");
            tv_need_to_pay.setText(spanned);
        } else {
            tv_return.setText("确认");
            tv_need_to_pay.setVisibility(View.GONE);
        }
        // The details block is hidden only when all three of its rows are GONE, and shown when any
        // one of them is visible.
        if (ll_fu_fre.getVisibility() == View.GONE
                && ll_exit_freight.getVisibility() == View.GONE
                && ll_reduce_wallet_money.getVisibility() == View.GONE
        ) {
            ll_pay_details.setVisibility(View.GONE);
        } else {
            ll_pay_details.setVisibility(View.VISIBLE);
        }

        // In pay-again mode the wallet cannot be toggled, and the address fragment is rebuilt with
        // the order's own address, replacing the one added earlier in this method.
        if (isPayAgain) {
            tb_wallet_pay.setEnabled(false);
            selectAddress = ModelConverter.INSTANCE.toAddressBean(mOnSaleRetData.getAddressInfo());
            setAddress();
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The wallet label opens the withdraw help page. The checkbox sets its checked state from
        // the flipped flag, so the box mirrors isUseWallet, then reloads the quote. The return
        // button is ignored until a quote has arrived.
        switch (v.getId()) {
            case R.id.tv_wallet_label:
                gotoWeb(WebUrls.withdrawHelpUrl, "");
                break;
            case R.id.tb_wallet_pay:
                isUseWallet = !isUseWallet;
                if (isUseWallet) {
                    tb_wallet_pay.setChecked(true);
                } else {
                    tb_wallet_pay.setChecked(false);
                }
                calReduceMoney();
                break;
            case R.id.tv_return:
                if (mOnSaleRetData == null) {
                    return;
                }
                if (isPayAgain) {
                    // An order already exists, so this goes straight to payment with the stored
                    // pay data and creates nothing new.
                    openSelectPayTypeDialog(mNewRetunPayData);
                } else {
                    // mOnSaleRetData being non-null means setValue passed its null check and
                    // called setAddress, so userAddressFragment is set here.
                    selectAddress = selectAddress == null ? userAddressFragment.getAddressBean() : selectAddress;
                    if (selectAddress == null) {
                        DialogHelper.DialogBuilder.DialogBuilderFactory.create().setLeftMsg("确定").setAloneButton(true).setContentMsg("你的取件地址").build(requireActivity()).show();
                        return;
                    }
                    // A non-empty relaunch notice offers a choice: the left button continues the
                    // return through applyReturn, the right one relists the item through
                    // toKeySave.
                    if (!TextUtils.isEmpty(mOnSaleRetData.getOneClickReLunch())) {
                        DialogHelper.DialogBuilder.DialogBuilderFactory.create()
                                .setTitle("佣金优惠通知")
                                .setLevel(3)
                                .setCancelable(false)
                                .setContentMsg(mOnSaleRetData.getOneClickReLunch())
                                .setLeftMsg("继续退回")
                                .setRightMsg("继续售卖")
                                .setCallback(new DialogHelper.ButtonClickCallback() {
                                    @Override
                                    public void onLeftClickCall(String value) {
                                        toClickPay();
                                    }

                                    @Override
                                    public void onRightClickCall(String value) {
                                        toKeySave();
                                    }
                                }).build(requireActivity())
                                .show();
                    } else {
                        toClickPay();
                    }
                }
                break;

        }
    }


    private void applyReturn() {
        // Returns at once while a create is in flight. The flag is cleared only by the error and
        // exception observers, so after a success the screen is expected to move to payment or
        // close.
        if (isConfirming) {
            return;
        }
        isConfirming = true;
        showProcessDialogMode();
        NewAddressBean bean = ModelConverter.INSTANCE.toNewAddressBean(selectAddress);
        // On success, stores the pay data and switches to pay-again with the new orderId. A
        // positive waitPayAmount opens payment; otherwise a RefreshEvent is posted, the web list
        // is refreshed and the activity finishes.
        mGoodsReturnedViewModel.onSaleReturnCreate(productId + "", isUseWallet, bean).observe(this, new Observer<NewRetunPayData>() {
            @Override
            public void onChanged(NewRetunPayData payLoad) {
                hideProcessDialog();
                mNewRetunPayData = payLoad;
                isPayAgain = true;
                orderId = payLoad.getId() + "";
                if (payLoad.getWaitPayAmount() > 0) {
                    ToastUtils.showCenterToastText("创建成功");
                    openSelectPayTypeDialog(payLoad);
                } else {
                    EventBus.getDefault().post(new RefreshEvent());
                    ToastUtils.showCenterToastText("退回成功");
                    notifyRepData();
                    requireActivity().finish();
                }
            }
        });
    }

    private void notifyRepData() {
        // Asks the web layer to refresh its sell list for this product.
        WebCallManager.INSTANCE.callWebData("updateSellList", productId + "", false);
    }

    private void openSelectPayTypeDialog(NewRetunPayData payLoad) {
        // Checks the field, not the payLoad argument; both callers pass the field or set it just
        // before the call, so the two refer to the same data.
        if (mNewRetunPayData == null) {
            ToastUtils.showCenterToastText("数据错误");
            return;
        }
        // Builds the payment request from payLoad with sell-back order type and count 1; the sku
        // is passed in two positions.
        PlayInfo playInfo = new PlayInfo(
                payLoad.getWaitPayAmount(),
                payLoad.getId(),
                payLoad.getSku(),
                1,
                PayOrderType.PAY_ORDER_TYPE_SELL_BACK.getType(),
                payLoad.getSku(), payLoad.getPayTimeout(), false, true,
                payLoad.getPayType());

        // The status listener handles nothing, so this screen does not react to the payment page's
        // callbacks.
        PlayManager.PayNavigator.openPayPage((AppCompatActivity) requireActivity(),
                playInfo, 0, 0, 0, productId + "", new PlayStatusListener() {
                    @Override
                    public void onPayStart() {

                    }

                    @Override
                    public void onPaySuccess() {

                    }

                    @Override
                    public void onPayFail() {

                    }

                    @Override
                    public void onGiveUp() {

                    }

                    @Override
                    public void onCountdownEnd() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                });
        // After opening the payment page, refreshes the web list and finishes both the previous
        // activity in ActivityStack and this one. A previous activity must exist, because the
        // result is used without a null check.
        notifyRepData();
        ActivityStack.getInstance().getPreviousActivity(requireActivity()).finish();
        requireActivity().finish();

    }

    /**
     * Posts a RefreshEvent so other screens reload, then closes the host activity through
     * ActivityStack.
     */
    private void paySuccess() {
        EventBus.getDefault().post(new RefreshEvent());
        ToastUtils.showCustomToast(getActivity(), R.mipmap.ic_cz_success, "支付成功", Gravity.CENTER);
        ActivityStack.getInstance().finishActivity(getActivity());
    }

    /**
     * Hides the wallet row, relabels the button as repay and, when the address fragment exists,
     * locks address selection so the paid order's address stays fixed.
     */
    private void changeStatusToRepay() {
        ll_wallet_info.setVisibility(View.GONE);
        tv_return.setText(R.string.repay);
        if (userAddressFragment != null) {
            userAddressFragment.setSelectAddressEnable(false);
        }

    }

    private void toClickPay() {
        applyReturn();
    }

    /**
     * 继续卖
     */
    private void toKeySave() {
        // On success, shows the lower-commission toast and closes the screen. Earlier error
        // observers are removed first, so repeated taps leave only one; an error hides the dialog
        // and shows the message without closing.
        showProcessDialogMode();
        mMerchantViewModel.oneKeyAgainShelve(productId + "").observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                hideProcessDialog();
                ToastUtils.showCenterToastText("该商品已享受更低佣金优惠！");
                requireActivity().finish();
            }
        });

        mMerchantViewModel.getErrorMessageLiveData().removeObservers(this);
        mMerchantViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(ErrorMessage errorMessage) {
                hideProcessDialog();
                ToastUtils.showCenterToastText(errorMessage.getMsg());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies the repay state on every resume, including after returning from another
        // screen.
        if (isConfirmed) {
            changeStatusToRepay();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters through getContext(), pairing with the registration in initPayListener.
        super.onDestroy();
        if (payBroadcastReceiver != null) {
            getContext().unregisterReceiver(payBroadcastReceiver);
        }
    }

}
