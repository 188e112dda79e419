/*
 * Shows the quote for one pack-sell order so the seller can choose a sale price and confirm it.
 * loadData fetches the quote by procId, and setValue fills the product, hint and suggested-price
 * views and attaches a similar-products child fragment. Tapping the price row opens a
 * PriceInputDialog2, whose result is stored in sellPrice, incomePrice and isOpenBargain. Tapping
 * next runs a chain of steps: range checks, a warning when the price is above the suggested price,
 * a warning when it is below the diving price, an AlterDialog, and then the confirm request. On
 * success the fragment either offers a buyback-give dialog that passes the returned order to the
 * OnNextListener, or shows the put-on result and returns to the main screen.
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
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.bean.SellCalIncomeBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.OnNextListener;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.widget.dialog.AlterDialog;
import com.veldelor.goods.ui.widget.dialog.BuybackGiveDialog;
import com.veldelor.goods.ui.widget.dialog.PriceInputDialog2;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.NavigationUtil;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.TextStyleUtil;

import org.greenrobot.eventbus.EventBus;

import event.RefreshEvent;
import network.PackSellApi;

/**
 * 订单详情-待确认价格
 */
public class PackSellOrderDetailWaitForConfirmPriceFragment extends LoadDataBaseFragment {

    /**
     * Price modes for the input dialog; this fragment only ever passes PRICE_MODE_PACK.
     */
    public static final int PRICE_MODE_PACK = 0;
    public static final int PRICE_MODE_FAST = 1;

    /**
     * Created on the first tap of the price row and then reused, so the listener is attached only
     * once.
     */
    private PriceInputDialog2 confirmPriceDialog;

    private LinearLayout ll_product;
    private ImageView iv_product_img;
    private TextView tv_product_desc;
    private TextView tv_product_brand;
    private TextView tv_product_degree;

    private TextView tv_new_welfare;

    private LinearLayout ll_price;
    private TextView tv_price; // 商品价格
    private TextView tv_income_price; // 收入价格
    private TextView tv_return_brokerage_desc;

    private TextView tv_advice_price; // 建议售价
    private TextView tv_display_price; // 价格展示（建议售价）

    private TextView tv_next;

    /**
     * Created once in setValue; the null check stops a reload from adding a second child fragment.
     */
    private PackOffSellSimilarityProductFragment similarityProductFragment;

    /**
     * Replaced by each successful quote load and null until then. Code that reads it checks for
     * null or only runs after it is set.
     */
    private PackSellQuoteBean packSellQuote;
    private PackSellListOrderBean order;
    /**
     * Stays 0 until the price dialog reports a value, and confirmAndNext treats 0 as no price
     * entered.
     */
    private int sellPrice;
    private float incomePrice;

    /**
     * Bargain choice from the dialog, sent to the confirm request as 1 or 0.
     */
    private boolean isOpenBargain;

    private OnNextListener onNextListener;
    /**
     * Keys both the quote request and the similar-products fragment. loadData reads it back from
     * the arguments when it is still 0, for example after the framework rebuilds the fragment
     * without newInstance.
     */
    private long procId;

    /**
     * Re-entry guards: a second confirm is dropped while one is in flight. Each callback clears
     * the flag on both success and error, so a failure never leaves the action blocked.
     */
    private boolean isConfirming;
    /**
     * Same as isConfirming, but for the quote request: overlapping loadData calls are dropped
     * while one is in flight.
     */
    private boolean isLoading;


    /**
     * The order and listener are kept in fields; only the order's id also goes in the Bundle. The
     * order must be non-null because its id becomes procId, which keys both the quote request and
     * the similar-products list.
     */
    public static PackSellOrderDetailWaitForConfirmPriceFragment newInstance(PackSellListOrderBean order, OnNextListener onNextListener){
        Bundle args = new Bundle();
        args.putLong("procId", order.getId());
        PackSellOrderDetailWaitForConfirmPriceFragment fragment = new PackSellOrderDetailWaitForConfirmPriceFragment();
        fragment.setArguments(args);
        fragment.order = order;
        fragment.procId = order.getId();
        fragment.onNextListener = onNextListener;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_sell_order_detail_wait_confirm_price;
    }

    @Override
    public String getPageTitle() {
        return "定价";
    }

    @Override
    public void initView() {
        // Only the product row, the price row and the next button take clicks, and all three go to
        // onClick below.
        super.initView();

        ll_product = findView(R.id.ll_product, LinearLayout.class);
        iv_product_img = findView(R.id.iv_product_img, ImageView.class);
        tv_product_desc = findView(R.id.tv_product_desc, TextView.class);
        tv_product_brand = findView(R.id.tv_product_brand, TextView.class);
        tv_product_degree = findView(R.id.tv_product_degree, TextView.class);
        ll_product.setOnClickListener(this);

        tv_new_welfare = findView(R.id.tv_new_welfare, TextView.class);

        ll_price = findView(R.id.ll_price, LinearLayout.class);
        tv_price = findView(R.id.tv_price, TextView.class);
        ll_price.setOnClickListener(this);
        tv_income_price = findView(R.id.tv_income_price, TextView.class);
        tv_return_brokerage_desc = findView(R.id.tv_return_brokerage_desc, TextView.class);
        tv_advice_price = findView(R.id.tv_advice_price, TextView.class);
        tv_display_price = findView(R.id.tv_display_price, TextView.class);
        tv_next = findView(R.id.tv_next, TextView.class);
        tv_next.setOnClickListener(this);
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isShowDialog) {
        // Runs before the isLoading guard, so procId is restored even when the call is then
        // dropped.
        if (procId == 0 && getArguments() != null) {
            procId = getArguments().getLong("procId");
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        PackSellApi.getInstance().getPackSellQuote(procId, true, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean err) {
                // On failure the flag is cleared, the server message is toasted and the load view
                // switches to its failure state, from which loading can be retried.
                isLoading = false;
                makeToast(err.getMsg());
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject response) {
                isLoading = false;
                // A null payload is stored as is; setValue then returns early, but the load view
                // is still marked successful.
                packSellQuote = (PackSellQuoteBean) response.getData();
                setValue();
                setLoadViewSuccess();
            }
        });
    }

    private void setValue() {
        if (packSellQuote == null) {
            return;
        }
        setNewSellWell(packSellQuote.getNewSellerText(), packSellQuote.getUserGainRuleText());
        PackSellQuoteBean.RebateCouponMoudle rebateCouponMoudle = packSellQuote.getRebateCouponMoudle();
        // The broker-price text comes from the rebate coupon module. The line is hidden when the
        // module is missing or its text is empty.
        String returnBrokerage = rebateCouponMoudle != null ? rebateCouponMoudle.getBrokerPriceDesc() : null;
        if (TextUtils.isEmpty(returnBrokerage)) {
            tv_return_brokerage_desc.setVisibility(View.GONE);
        } else {
            tv_return_brokerage_desc.setText(returnBrokerage);
            tv_return_brokerage_desc.setVisibility(View.VISIBLE);
        }

        // Fallback hint built from the suggested price, used only when the server sends no
        // suggestDesc. With a suggested price of 300, the hint names 300 yuan.
        String suggestDesc = "定价不高于" + packSellQuote.getSuggestPrice() + "元将获得更多曝光更快速售出";
        tv_advice_price.setText(!TextUtils.isEmpty(packSellQuote.getSuggestDesc()) ? packSellQuote.getSuggestDesc() : suggestDesc);
        ImageLoader.load(AppConfig.baseConfig.getImageUrlMin(packSellQuote.getFirstImage()), iv_product_img);
        tv_product_desc.setText(packSellQuote.getName());
        tv_product_brand.setText(packSellQuote.getBrand());
        tv_product_degree.setText(packSellQuote.getDegreeFlaw());

        tv_next.setText(2131821102);

        String sp = "建议售价 ¥ " + packSellQuote.getSuggestPrice();
        tv_display_price.setText(sp);

        //同类
        if (similarityProductFragment == null) {
            // The child fragment gets procId, not the quote's own id, so it can be built from the
            // same key that loaded the quote.
            similarityProductFragment = PackOffSellSimilarityProductFragment.newInstance(procId);
            getChildFragmentManager().beginTransaction().replace(R.id.fl_sameProduct, similarityProductFragment).commit();
        }
    }

    private void setNewSellWell(String text, String cuurentRule) {
        // An empty welfare text hides the view. Otherwise TextStyleUtil styles the text together
        // with the current rule text.
        if (!TextUtils.isEmpty(text)) {
            TextStyleUtil.TextStyleHelper.setWelfareText(requireActivity(), tv_new_welfare, text, 2131623957, 0, cuurentRule);
            tv_new_welfare.setVisibility(View.VISIBLE);
        } else {
            tv_new_welfare.setVisibility(View.GONE);
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Each case sends its tracking event after its action. trackViewOnClick must run on every
        // path, which is why the early return below calls it too.
        switch (v.getId()){
            case R.id.tv_next:
                confirmAndNext();
                EventTracker.track("SetPriceConfirm");
                break;
            case R.id.ll_product:
                if (packSellQuote == null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                Bundle bundle = new Bundle();
                // Product detail is opened with the quote's id, which may differ from procId.
                bundle.putLong("productId", packSellQuote.getId());
                gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
                EventTracker.track("SetPriceCommodityClick");
                break;
            case R.id.ll_price:
                openPriceDialog();
                EventTracker.track("SetPriceClick");
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void openPriceDialog() {
        // The dialog is built from the quote, so the price row does nothing until the first load
        // has succeeded.
        if (packSellQuote == null) {
            return;
        }
        if (confirmPriceDialog == null){
            confirmPriceDialog = new PriceInputDialog2((BaseActivity) getActivity(), packSellQuote, PRICE_MODE_PACK);
            confirmPriceDialog.setOnInputCompleteListener(new PriceInputDialog2.OnInputCompleteListener() {
                @Override
                public void onInputComplete(SellCalIncomeBean sellCalIncomeBean,int price, float incomePrice, float minPrice, float maxPrice, String schemeText, boolean isBargain) {
                    // sellPrice only becomes non-zero here, and this dialog only opens once
                    // packSellQuote is loaded. That is why the later checks read the quote without
                    // a null test.
                    sellPrice = price;
                    PackSellOrderDetailWaitForConfirmPriceFragment.this.incomePrice = incomePrice;
                    PackSellOrderDetailWaitForConfirmPriceFragment.this.isOpenBargain = isBargain;

                    tv_price.setText("售价 ¥" + price);
                    tv_income_price.setText("收入 ¥" + PriceFormatter.format(incomePrice));
                    tv_income_price.setVisibility(View.VISIBLE);
                    // Copies the server-calculated figures for the chosen price into
                    // packSellQuote, the same object that is later handed to AlterDialog.setData.
                    if (sellCalIncomeBean != null && packSellQuote != null) {
                        if (packSellQuote.getRebateCouponMoudle() != null) {
                            packSellQuote.getRebateCouponMoudle().setReduceBrokerage(sellCalIncomeBean.getReturnBrokerage());
                        }
                        packSellQuote.setSellPriceChineseCapital(sellCalIncomeBean.getSellPriceChineseCapital());
                        packSellQuote.setFinalUserGain(sellCalIncomeBean.getFinalUserGain());
                        packSellQuote.setFinalUserGainChineseCapital(sellCalIncomeBean.getFinalUserGainChineseCapital());
                    }
                    // The scheme text replaces the broker description that setValue set; an empty
                    // scheme hides that line.
                    if (TextUtils.isEmpty(schemeText)) {
                        tv_return_brokerage_desc.setVisibility(View.GONE);
                    } else {
                        tv_return_brokerage_desc.setText(schemeText);
                        tv_return_brokerage_desc.setVisibility(View.VISIBLE);
                    }


                }
            });
        }
        confirmPriceDialog.show();
    }


    private void confirmAndNext() {
        // Checks run in order: entered, at least the minimum, at most the maximum. With min 50 and
        // max 500, a price of 40 fails the minimum check, 600 fails the maximum check, and 300
        // goes on to checkSuggestPrice.
        if (sellPrice <= 0) {
            makeToast("请输入售价");
            return;
        }

        float minPrice = packSellQuote.getMinPrice();
        if (sellPrice < minPrice){
            // The minimum is cast to int for the message, which drops any fractional part.
            makeToast("售价最低" + (int)minPrice + "元");
            return;
        }

        float maxPrice = packSellQuote.getMaxPriceFloat();
        if (sellPrice > maxPrice) {
            makeToast("售价不能高于新品价" + packSellQuote.getMaxPrice() + "元");
            return;
        }

        checkSuggestPrice(sellPrice);

    }

    private void checkSuggestPrice(int price) {
        // A price equal to the suggested price passes silently. Only a higher price shows the
        // warning, where "continue" goes on to the diving check and "think again" only records the
        // event.
        if (price > packSellQuote.getSuggestPriceFloat()) {
            showCommonRemind(null, "当前定价高于建议价，宝贝可能会失去更多曝光机会哦～",
                    "继续定价", new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View view) {
                            checkDivingPrice(price);
                            EventTracker.track("SuggestNoticeConfirm");
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    }, "再想想", new View.OnClickListener() {
                        @SensorsDataInstrumented
                        @Override
                        public void onClick(View view) {
                            EventTracker.track("SuggestNoticeAbandon");
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }
                    });
            // The page-view event is tracked when the warning is shown, apart from the button
            // events.
            EventTracker.track("SuggestNoticePV");
            return;
        }
        checkDivingPrice(price);
    }

    private void checkDivingPrice(int price) {
        // A diving price of 0 or less turns this check off. With a diving price of 100, a price of
        // 80 shows a warning with the price highlighted in HTML, while 120 goes straight to the
        // AlterDialog.
        if (packSellQuote.getDivingPrice() > 0) {
            if (price < packSellQuote.getDivingPrice()) {
                showCommonRemind(null, "此价格远低于建议价<br>" +
                                "确定以 <font color='#BD281E'>" + "¥" + price + "</font> 进行售卖吗？",
                        "确定", new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View view) {
                                // The quote's source is passed on as merId and reaches the confirm
                                // request unchanged.
                                showAlterDialog(price, packSellQuote.getSource());
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        }, "再想想", null);
                return;
            }
        }
        showAlterDialog(price, packSellQuote.getSource());
    }

    private void showAlterDialog(final int price, final int merId) {
        // Final confirmation step: only onConfirm sends the request, and cancel leaves the chosen
        // price in place for another try.
        AlterDialog dialog = new AlterDialog((AppCompatActivity) requireActivity(), 2, false, new AlterDialog.AlterDialogListener() {
            @Override
            public void onConfirm() {
                confirmPriceAndNext(price, merId);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.setData(null, price, packSellQuote);
        dialog.show();
    }

    private void confirmPriceAndNext(int sellPrice, int merId) {
        // Drops repeated confirms, for example from a double tap on the dialog, while a request is
        // pending.
        if (isConfirming || packSellQuote == null) {
            return;
        }
        isConfirming = true;
        int openBargain = isOpenBargain ? 1 : 0;
        // giftId is 0 when the quote has no rebate coupon module.
        long giftId = packSellQuote.getRebateCouponMoudle() != null ? packSellQuote.getRebateCouponMoudle().getGiftId() : 0L;
        // The progress dialog is hidden in both callbacks, paired with the isConfirming reset.
        showProcessDialogMode();
        PackSellApi.getInstance().confirmQuotePrice(packSellQuote.getId(), sellPrice, merId, 0, openBargain, giftId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean err) {
                isConfirming = false;
                hideProcessDialog();
                makeToast(err.getMsg());
            }

            @Override
            public void success(ResultObject response) {
                isConfirming = false;
                hideProcessDialog();
                makeToast("定价成功");
                // Posted before any navigation, so subscribers such as order lists can reload even
                // when the user then leaves this screen.
                EventBus.getDefault().post(new RefreshEvent());

                PackSellListOrderBean resultOrder = (PackSellListOrderBean) response.getData();
                // The buyback path needs a non-null order with a positive id and a positive give
                // count. Any other result, including a null payload, shows the put-on result, with
                // a null time description when there is no order, and then returns to main.
                if (resultOrder != null && resultOrder.getId() > 0 && resultOrder.getBuybackGiveNum() > 0) {
                    nextTrans(resultOrder);
                } else {
                    String from = String.valueOf(packSellQuote.getId());
                    NavigationUtil.showPutOnResult(getContext(), resultOrder != null ? resultOrder.getPutonTimeDesc() : null, from);

                    AppManager.getInstance().toMain(getActivity());
                }
            }
        });
    }

    /**
     * onNextListener is only set in newInstance. When it is null, accepting the buyback-give
     * dialog has no further effect here.
     */
    private void nextTrans(final PackSellListOrderBean orderBean) {
        new BuybackGiveDialog(getActivity(), orderBean.getBuybackGiveNum(), new BuybackGiveDialog.OnBuybackGiveListener() {
            @Override
            public void onBuybackGive() {
                if (onNextListener != null) {
                    onNextListener.onNext(orderBean);
                }
            }
        }).show();
    }

}
