/*
 * Lets the seller put an expired pack-sell order back on sale at a new price. loadData fetches the
 * resell quote by id, and setValue shows the product, the reminder, the quote price and its
 * computed income. The price dialog overwrites sellPrice, incomePrice and isOpenBargain. Tapping
 * confirm checks sellPrice against the quote's min and max, warns when it is under the diving
 * price, and then shows an AlterDialog. Its confirm calls adjustPrice, which on success posts a
 * RefreshEvent and goes home.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.bean.SellCalIncomeBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.widget.dialog.AlterDialog;
import com.veldelor.goods.ui.widget.dialog.PriceInputDialog2;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.TextStyleUtil.TextStyleHelper;

import org.greenrobot.eventbus.EventBus;

import event.RefreshEvent;

/**
 * 订单过期续卖
 */
public class PackSellOrderExpireReSellFragment extends LoadDataBaseFragment {

    private PackSellListOrderBean order;
    private LinearLayout ll_price;
    private TextView tv_price;
    private TextView tv_income_price;
    private TextView tv_advice_price;
    private TextView tv_display_price;
    private TextView tv_confirm_resell;
    private ImageView iv_product_img;
    private TextView tv_product_brand;
    private TextView tv_product_desc;
    private TextView tv_product_degree;
    private LinearLayout ll_product;
    /**
     * Order id used for the quote request. It is restored from the arguments in loadData when not
     * positive.
     */
    private long procid;
    private boolean isLoading;
    private PackSellQuoteBean packSellQuote;
    private TextView tv_remind;

    private PriceInputDialog2 confirmPriceDialog;
    private boolean isConfirming;
    /**
     * Price that will be submitted. Each load starts it at the quote's price, later dialog input
     * replaces it, and the confirm click validates it.
     */
    private int sellPrice;
    /**
     * Income for sellPrice. It comes from calSellPrice on load and from the dialog's gotPrice
     * afterwards.
     */
    private float incomePrice;
    private TextView tv_new_welfare;
    /**
     * Sent to resetPrice as useBidding, 1 when true and 0 when false. The quote sets it on load,
     * and the dialog can override it.
     */
    private boolean isOpenBargain;

    /**
     * Only the id goes into the arguments. The order field is set directly here, while loadData
     * relies on the argument id.
     */
    public static PackSellOrderExpireReSellFragment newInstance(PackSellListOrderBean order) {
        Bundle args = new Bundle();
        args.putLong("procid", order.getId());
        PackSellOrderExpireReSellFragment fragment = new PackSellOrderExpireReSellFragment();
        fragment.setArguments(args);
        fragment.order = order;
        fragment.procid = order.getId();
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        tv_new_welfare = findView(R.id.tv_new_welfare);
        tv_remind = findView(R.id.tv_remind);
        ll_price = findView(R.id.ll_price, LinearLayout.class);
        tv_price = findView(R.id.tv_price, TextView.class);
        ll_price.setOnClickListener(this);
        tv_income_price = findView(R.id.tv_income_price, TextView.class);
        tv_advice_price = findView(R.id.tv_advice_price, TextView.class);
        tv_display_price = findView(R.id.tv_display_price, TextView.class);
        tv_confirm_resell = findView(R.id.tv_confirm_resell, TextView.class);
        ll_product = findView(R.id.ll_product, LinearLayout.class);
        iv_product_img = findView(R.id.iv_product_img, ImageView.class);
        tv_product_brand = findView(R.id.tv_product_brand, TextView.class);
        tv_product_desc = findView(R.id.tv_product_desc);
        tv_product_degree = findView(R.id.tv_product_degree, TextView.class);
        TextView tv_price_hint = findView(R.id.tv_price_hint, TextView.class);
        tv_price_hint.setText("调价");
        tv_confirm_resell.setOnClickListener(this);
        ll_product.setOnClickListener(this);
    }

    @Override
    public void loadData(boolean more) {
        if (isLoading) return;
        // If the field is still zero or negative, the id is read from the arguments. If that is
        // also not positive, no request is made and isLoading stays false.
        if (procid <= 0 && getArguments() != null) procid = getArguments().getLong("procid");
        if (procid <= 0) return;
        isLoading = true;
        network.PackSellApi.getInstance().getResellQuote(procid, new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject resultObject) {
                isLoading = false;
                packSellQuote = (PackSellQuoteBean) resultObject.getData();
                setValue();
                setLoadViewSuccess();
            }

            @Override
            public void error(ErrorBean error) {
                isLoading = false;
                makeToast(error.getMsg());
                setLoadViewFail();
            }
        });
    }

    /**
     * A warning appears only when the quote's diving price is positive and sellPrice is below it.
     * For example, with a diving price of 500, a price of 450 shows the red-priced reminder, and
     * only its confirm button reaches showAlterDialog. A price of 500, or any price when the
     * diving price is 0, goes straight to the dialog. The cancel button has no listener.
     */
    private void checkDivingPrice(int sellPrice) {
        if (packSellQuote.getDivingPrice() > 0 && sellPrice < packSellQuote.getDivingPrice()) {
            showCommonRemind(null, "此价格远低于最高续卖价，<br>确定以 <font color='#BD281E'>¥" + sellPrice + "</font> 进行售卖吗？",
                    "确定", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            showAlterDialog(sellPrice);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }, "再想想", null);
        } else {
            showAlterDialog(sellPrice);
        }
    }

    private void setValue() {
        if (packSellQuote == null) return;
        setNewSellWell(packSellQuote.getNewSellerText(), packSellQuote.getUserGainRuleText());
        ImageLoader.displayImage(AppConfig.baseConfig.getImageUrlMin(packSellQuote.getFirstImage()), iv_product_img);
        // With no positive resell time the reminder is hidden. Otherwise it states the resell time
        // converted to days.
        if (packSellQuote.getResellTime() <= 0) {
            tv_remind.setVisibility(View.GONE);
        } else {
            tv_remind.setText("您可申请" + DateUtil.formatDays(packSellQuote.getResellTime()) + "天降价续卖，后续调价不能高于当前续卖售价");
            tv_remind.setVisibility(View.VISIBLE);
        }
        tv_product_desc.setText(packSellQuote.getName());
        tv_product_brand.setText(packSellQuote.getBrand());
        tv_product_degree.setText(packSellQuote.getDegreeFlaw());
        // Each successful load resets price, income and bargain flag from the quote, dropping any
        // earlier dialog input.
        sellPrice = packSellQuote.getPrice();
        incomePrice = packSellQuote.calSellPrice(sellPrice);
        isOpenBargain = packSellQuote.isOpenBargain();
        // Shows the quote price and its income, computed again through calSellPrice.
        setCalPriceAndSellRate(packSellQuote.getPrice());
        tv_display_price.setText("最高续卖价 ¥ " + packSellQuote.getMaxPrice());
        tv_advice_price.setText("商品上架已久，为尽快售出，建议您降低价格");
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_price:
                openPriceDialog();
                break;
            case R.id.tv_confirm_resell:
                // Checks run in order: negative price, then below the minimum, then above the
                // maximum. With min 100 and max 800, a price of 50 gets the minimum toast, 900
                // gets the maximum toast, and 300 moves on to checkDivingPrice.
                if (sellPrice < 0) {
                    makeToast("请输入售价");
                    break;
                }
                if (sellPrice < packSellQuote.getMinPrice()) {
                    makeToast("售价最低" + packSellQuote.getMinPrice() + "元哦");
                    break;
                }
                if (sellPrice > packSellQuote.getMaxPriceFloat()) {
                    makeToast("续卖售价不能高于" + packSellQuote.getMaxPrice() + "元");
                    break;
                }
                checkDivingPrice(sellPrice);
                break;
            case R.id.ll_product:
                // Opens the product detail page for the quote's product id. This does nothing
                // until a quote has loaded.
                if (packSellQuote == null) break;
                Bundle bundle = new Bundle();
                bundle.putLong("productId", packSellQuote.getId());
                gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openPriceDialog() {
        // The dialog is built on the first tap with the quote held at that moment. Later taps only
        // show that same instance again.
        if (confirmPriceDialog == null) {
            PriceInputDialog2 priceInputDialog = new PriceInputDialog2((BaseActivity) getActivity(),
                    packSellQuote, 3);
            this.confirmPriceDialog = priceInputDialog;
            priceInputDialog.setOnInputCompleteListener(new PriceInputDialog2.OnInputCompleteListener() {
                @Override
                public void onInputComplete(SellCalIncomeBean bean, int price, float gotPrice, float mRebateCouponGain, float mixUsed, String sellSource, boolean isOpenBargainTmp) {
                    // Writes the entered values back into the fields the confirm click uses and
                    // updates the two price labels.
                    sellPrice = price;
                    incomePrice = gotPrice;
                    isOpenBargain = isOpenBargainTmp;
                    // Copies the brokerage and gain figures from the income bean into the quote,
                    // which showAlterDialog later passes to AlterDialog.setData.
                    if (bean != null && packSellQuote != null) {
                        packSellQuote.getRebateCouponMoudle().setReduceBrokerage(bean.getReturnBrokerage());
                        packSellQuote.setSellPriceChineseCapital(bean.getSellPriceChineseCapital());
                        packSellQuote.setFinalUserGain(bean.getFinalUserGain());
                        packSellQuote.setFinalUserGainChineseCapital(bean.getFinalUserGainChineseCapital());
                    }
                    tv_price.setText("续卖售价 ¥" + price);
                    tv_income_price.setText("收入 ¥" + PriceFormatter.format(gotPrice));
                }
            });
        }
        confirmPriceDialog.show();
    }

    private void setCalPriceAndSellRate(int price) {
        float gotPrice = packSellQuote.calSellPrice(price);
        tv_price.setText(price == 0 ? "续卖售价 ¥0" : "续卖售价 ¥" + price);
        tv_income_price.setText("收入 ¥" + PriceFormatter.format(gotPrice));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_sell_order_expire_resell;
    }

    @Override
    public String getPageTitle() {
        return "续卖";
    }

    /**
     * 调价
     */
    private void adjustPrice(int price) {
        // Blocks duplicate submissions and does nothing before a quote has loaded. Both callbacks
        // clear isConfirming.
        if (isConfirming) return;
        if (packSellQuote == null) return;
        isConfirming = true;

        int useBidding = isOpenBargain ? 1 : 0;
        showProcessDialogMode();
        // Submits against the quote's product id, not procid, with the validated price and the
        // bargain flag.
        network.PackSellApi.getInstance().resetPrice(packSellQuote.getId(), price, useBidding, new HttpCallback<ResultObject>(this) {
            @Override
            public void success(ResultObject resultObject) {
                isConfirming = false;
                hideProcessDialog();
                makeToast("已提交续卖");
                // Lets other subscribed pages refresh before this one returns to home.
                EventBus.getDefault().post(new RefreshEvent());
                AppManager.getInstance().gotoHome(getActivity());
            }

            @Override
            public void error(ErrorBean error) {
                isConfirming = false;
                makeToast(error.getMsg());
                hideProcessDialog();
            }
        });
    }

    private void setNewSellWell(String text, String linkText) {
        // The welfare line is shown only when the quote has text for it, with the gain-rule text
        // as its link. Otherwise it is hidden.
        if (!TextUtils.isEmpty(text)) {
            TextStyleHelper.setWelfareText(requireActivity(), tv_new_welfare, text, 2131623957, 0, linkText);
            tv_new_welfare.setVisibility(View.VISIBLE);
        } else {
            tv_new_welfare.setVisibility(View.GONE);
        }
    }

    private void showAlterDialog(int sellPrice) {
        // The listener captures the validated price. Confirm submits it through adjustPrice, and
        // cancel does nothing.
        AlterDialog alterDialog = new AlterDialog((AppCompatActivity) requireActivity(), 4, false, new AlterDialog.AlterDialogListener() {
            @Override
            public void onConfirm() {
                adjustPrice(sellPrice);
            }

            @Override
            public void onCancel() {

            }
        });
        // Gives the dialog the price and the quote, including any figures the price dialog copied
        // in.
        alterDialog.setData(null, sellPrice, packSellQuote);
        alterDialog.show();
    }
}
