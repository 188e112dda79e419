/*
 * Loads the pricing quote for one pack-sell order, shows the product, the VIP income card and the
 * suggested price, and lets the seller enter a price and submit it. loadData fetches the quote and
 * setValue fills the views. Tapping the price row opens PriceInputDialog, whose callback stores
 * sellPrice, incomePrice and isOpenBargain. Tapping next runs a chain: range checks, a reminder if
 * the price is above the suggested price, a warning if it is below the diving price, then
 * AlterDialog, then confirmPriceAndNext sends the price to the server. The isLoading and
 * isConfirming flags drop repeated requests while one is still pending.
 */
package com.veldelor.goods.ui.fragment;

import android.annotation.SuppressLint;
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
import com.veldelor.goods.bean.PackSellInfo;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.bean.SellCalIncomeBean;
import com.veldelor.goods.bean.SellerVipPatternsInfo;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.adapter.VipPatternAdapter;
import com.veldelor.goods.ui.OnNextListener;
import com.veldelor.goods.ui.widget.VipIncomeLayoutView;
import com.veldelor.goods.ui.widget.dialog.AlterDialog;
import com.veldelor.goods.ui.widget.dialog.BuybackGiveDialog;
import com.veldelor.goods.ui.widget.dialog.PriceInputDialog;
import com.veldelor.goods.util.NavigationUtil;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import network.PackSellApi;
import event.RefreshEvent;

public class NewPackSellOrderDetailWaitForConfirmPriceFragment extends LoadDataBaseFragment {
    public static final int PRICE_MODE_PACK = 0;
    public static final int PRICE_MODE_FAST = 1;

    //商品信息
    private LinearLayout ll_product;
    private ImageView iv_product_img;
    private TextView tv_product_desc, tv_product_brand, tv_product_degree;
    //定价详情
    private VipIncomeLayoutView vip_income_layout;
    private LinearLayout ll_price;
    private TextView tv_price, tv_income_price, tv_return_brokerage_desc;
    private TextView tv_advice_price, tv_display_price;
    private TextView tv_next;

    /**
     * Holds the last non-null VIP pattern list passed to setVipItem, from either the quote or the
     * price dialog; showAlterDialog hands it to AlterDialog.
     */
    private List<SellerVipPatternsInfo> mCurrentList;

    private VipPatternAdapter mVipSsAdapter;

    /**
     * Stays null until the first successful load; the click, dialog and submit paths return early
     * when it is null.
     */
    private PackSellQuoteBean packSellQuote;
    private PackSellListOrderBean order;
    /**
     * Set directly by newInstance, and read back from the "procId" argument in loadData when it is
     * still 0.
     */
    private long procId;
    /**
     * Stays 0 until the price dialog reports a price; confirmAndNext treats any value of 0 or less
     * as "no price entered".
     */
    private int sellPrice;
    private float incomePrice;
    private boolean isOpenBargain;
    private boolean isConfirming;
    private boolean isLoading;

    private PackOffSellSimilarityProductFragment similarityProductFragment;
    /**
     * Built once, on first use, with the quote present at that moment, and reused on later opens.
     */
    private PriceInputDialog confirmPriceDialog;

    private OnNextListener onNextListener;

    /**
     * 实例化
     */
    public static NewPackSellOrderDetailWaitForConfirmPriceFragment newInstance(
            PackSellListOrderBean order, OnNextListener listener) {
        // Only procId goes into the Bundle; the order and the listener are set on the instance
        // directly.
        Bundle bundle = new Bundle();
        bundle.putLong("procId", order.getId());
        NewPackSellOrderDetailWaitForConfirmPriceFragment fragment = new NewPackSellOrderDetailWaitForConfirmPriceFragment();
        fragment.setArguments(bundle);
        fragment.order = order;
        fragment.procId = order.getId();
        fragment.onNextListener = listener;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_order_wait_confirm_price;
    }

    @Override
    public String getPageTitle() {
        return "定价";
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        //商品信息
        ll_product = findView(R.id.ll_product, LinearLayout.class);
        iv_product_img = findView(R.id.iv_product_img, ImageView.class);
        tv_product_desc = (TextView) findView(R.id.tv_product_desc);
        tv_product_brand = findView(R.id.tv_product_brand, TextView.class);
        tv_product_degree = findView(R.id.tv_product_degree, TextView.class);
        ll_product.setOnClickListener(this);

        //定价详情
        vip_income_layout = (VipIncomeLayoutView) findView(R.id.vip_income_layout);
        ll_price = (LinearLayout) findView(R.id.ll_price);
        tv_price = findView(R.id.tv_price, TextView.class);
        ll_price.setOnClickListener(this);
        tv_income_price = findView(R.id.tv_income_price,TextView.class);
        tv_return_brokerage_desc = (TextView) findView(R.id.tv_return_brokerage_desc);
        tv_advice_price = findView(R.id.tv_advice_price, TextView.class);
        tv_display_price = findView(R.id.tv_display_price, TextView.class);

        tv_next = findView(R.id.tv_next, TextView.class);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void loadData(boolean flush) {
        // Falls back to the Bundle when the field is 0, so the id is still available if the
        // fragment was created without newInstance.
        if (procId == 0 && getArguments() != null) {
            procId = getArguments().getLong("procId");
        }
        // Ignores a new load while a request is pending; both callbacks clear the flag before
        // doing anything else.
        if (isLoading) {
            return;
        }
        isLoading = true;
        PackSellApi.getInstance().getPackSellQuote(procId, true, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errObj) {
                isLoading = false;
                makeToast(errObj.getMsg());
                // On failure the quote is left unchanged and the page shows its failed-load state.
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject obj) {
                isLoading = false;
                // The cast assumes the response data is a PackSellQuoteBean; setValue then returns
                // early if it is null.
                packSellQuote = (PackSellQuoteBean) obj.getData();
                setValue();
                setLoadViewSuccess();
            }
        });
    }

    /**
     * Fills every quote-driven view and can run again on each successful reload, so each step must
     * be safe to repeat.
     */
    private void setValue() {
        if (packSellQuote == null) {
            return;
        }

        //设置vip数据和vip卡片
        setVipItem(packSellQuote.getSellerVipPatterns(), packSellQuote.getNewSellerText(), packSellQuote.getPricePopText());

        // The rebate text comes from the optional rebate module; a missing module and an empty
        // description both hide the label.
        String rebateCouponPriceDesc = null;
        PackSellQuoteBean.RebateCouponMoudle rebateCouponMoudle = packSellQuote.getRebateCouponMoudle();
        if(rebateCouponMoudle != null){
            rebateCouponPriceDesc = rebateCouponMoudle.getBrokerPriceDesc();
        }
        if(TextUtils.isEmpty(rebateCouponPriceDesc)){
                tv_return_brokerage_desc.setVisibility(View.GONE);
        }else{
            tv_return_brokerage_desc.setText(rebateCouponPriceDesc);
            tv_return_brokerage_desc.setVisibility(View.VISIBLE);
        }
        // The server's suggestDesc wins when it is non-empty; otherwise this sentence is built,
        // e.g. suggestPrice 300 gives "定价不高于300元将获得更多曝光更快速售出".
        String advice = "定价不高于" + packSellQuote.getSuggestPrice() + "元将获得更多曝光更快速售出";
        tv_advice_price.setText(!TextUtils.isEmpty(packSellQuote.getSuggestDesc()) ? packSellQuote.getSuggestDesc() : advice);
        ImageLoader.load(AppConfig.baseConfig.getImageUrlMin(packSellQuote.getFirstImage()), iv_product_img);
        tv_product_desc.setText(packSellQuote.getName());
        tv_product_brand.setText(packSellQuote.getBrand());
        tv_product_degree.setText(packSellQuote.getDegreeFlaw());

        //建议定价
        tv_next.setText(R.string.select_brand_btn_sure);
        tv_display_price.setText("建议售价 ¥ " + packSellQuote.getSuggestPrice());

        //类似热卖商品
        if (similarityProductFragment == null) {
            similarityProductFragment = PackOffSellSimilarityProductFragment.newInstance(procId);
            getChildFragmentManager().beginTransaction().replace(R.id.fl_layout, similarityProductFragment).commitAllowingStateLoss();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Each branch sends its own tracking event, and trackViewOnClick after the switch runs for
        // every click.
        switch (v.getId()) {
            case R.id.ll_product://商品详情
                // Product details need the quote's id, so a tap before loading finishes does
                // nothing.
                if(packSellQuote == null){
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("productId",packSellQuote.getId());
                gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
                EventTracker.onEvent("SetPriceCommodityClick");
                break;
            case R.id.ll_price://打开设置定价界面
                openPriceDialog();
                EventTracker.onEvent("SetPriceClick");
                break;
            case R.id.tv_next:
                confirmAndNext();
                EventTracker.onEvent("SetPriceConfirm");
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 设置
     */
    @SuppressLint("NotifyDataSetChanged")
    public void setVipItem(List<SellerVipPatternsInfo> sellerVipPatterns, String text, String tips) {
        // A null list leaves mCurrentList and the VIP card as they were, so a quote or dialog
        // result without patterns does not clear an earlier card.
        if (sellerVipPatterns == null) {
            return;
        }
        mCurrentList = sellerVipPatterns;
        // requireActivity throws if the fragment is not attached, so this must only run while it
        // is attached.
        vip_income_layout.bindData((AppCompatActivity) requireActivity(),
                packSellQuote, sellerVipPatterns, text, tips, "");
    }

    /**
     * 下一步
     */
    private void confirmAndNext() {
        // Checks run in order, and the first failure shows a toast and stops. For example, with
        // minPrice 100 and maxPriceFloat 2000, 80 fails the minimum, 2500 fails the maximum, and
        // 500 goes on to the suggested-price check.
        if (sellPrice <= 0) {
            makeToast("请输入售价");
            return;
        }
        // sellPrice becomes positive only through the price dialog's callback, and that dialog is
        // created only when a quote is present, so packSellQuote is set by the time this runs.
        float minPrice = packSellQuote.getMinPrice();
        if (sellPrice < minPrice) {
            makeToast("售价最低" + (int) minPrice + "元");
            return;
        }
        if (sellPrice > packSellQuote.getMaxPriceFloat()) {
            makeToast("售价不能高于新品价" + packSellQuote.getMaxPrice() + "元");
            return;
        }
        checkSuggestPrice(sellPrice);
    }

    private void openPriceDialog() {
        if (packSellQuote == null) {
            return;
        }
        // Lazy creation keeps one dialog instance, so its listener is attached only once.
        if (confirmPriceDialog == null) {
            final BaseActivity mActivity = ((BaseActivity) getActivity());
            confirmPriceDialog = new PriceInputDialog(mActivity, packSellQuote, 0);
            confirmPriceDialog.setOnInputCompleteListener(new PriceInputDialog.OnInputCompleteListener() {
                @Override
                public void onInputComplete(PackSellInfo packSellInfo, SellCalIncomeBean calIncomeBean, int sellPrice, float incomePrice,
                                            float incomeRate, float marginRate, String rebateCouponPriceDesc, boolean isOpenBargain) {
                    // The callback parameters have the same names as the fields, so the
                    // outer-class qualifier is needed to store them.
                    NewPackSellOrderDetailWaitForConfirmPriceFragment.this.sellPrice = sellPrice;
                    NewPackSellOrderDetailWaitForConfirmPriceFragment.this.incomePrice = incomePrice;
                    NewPackSellOrderDetailWaitForConfirmPriceFragment.this.isOpenBargain = isOpenBargain;
                    tv_price.setText("售价 ¥" + sellPrice);
                    tv_income_price.setText("收入 ¥" + PriceFormatter.format(incomePrice));
                    tv_income_price.setVisibility(View.VISIBLE);
                    // If the dialog returns no pattern info, the VIP card keeps showing the
                    // earlier data.
                    if (packSellInfo != null) {
                        setVipItem(packSellInfo.getList(), packSellInfo.getNewSellerText(), packSellInfo.getPricePopText());
                    }
                    // Repeats the rebate label logic from setValue, but uses the description from
                    // the dialog's latest calculation.
                    if(TextUtils.isEmpty(rebateCouponPriceDesc)){
                        tv_return_brokerage_desc.setVisibility(View.GONE);
                    }else{
                        tv_return_brokerage_desc.setText(rebateCouponPriceDesc);
                        tv_return_brokerage_desc.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        confirmPriceDialog.show();
    }

    private void confirmPriceAndNext(int price, int source) {
        // Blocks a second submission while one is in flight, and any submission before a quote
        // exists.
        if (isConfirming || packSellQuote == null) {
            return;
        }
        isConfirming = true;
        // The server takes the bargain switch as 1 or 0 instead of a boolean.
        int isOpenBargain = this.isOpenBargain ? 1 : 0;
        // Uses gift id 0 when the quote has no rebate module.
        long giftId= packSellQuote.getRebateCouponMoudle() != null ?
                packSellQuote.getRebateCouponMoudle().getGiftId() : 0L;
        // The progress dialog is hidden in both callbacks, and isConfirming is cleared there too.
        showProcessDialogMode();
        PackSellApi.getInstance().confirmQuotePrice(packSellQuote.getId(), price, source, 0, isOpenBargain, giftId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean errObj) {
                isConfirming = false;
                hideProcessDialog();
                makeToast(errObj.getMsg());
            }

            @Override
            public void success(ResultObject obj) {
                isConfirming = false;
                hideProcessDialog();
                makeToast("定价成功");
                // The refresh event is posted before branching, so subscribers reload on every
                // successful confirm.
                EventBus.getDefault().post(new RefreshEvent());
                final PackSellListOrderBean data = (PackSellListOrderBean) obj.getData();
                // A returned order with a positive id and a positive buyback-give count leads to
                // the buyback dialog. Any other case, including null data, opens the put-on result
                // page and closes the host activity.
                if (data != null && data.getId() > 0 && data.getBuybackGiveNum() > 0) {
                    nextTrans(data);
                } else {
                    String sellId = String.valueOf(packSellQuote.getId());
                    // With null data the time description is passed as null, and the sell id comes
                    // from the quote.
                    NavigationUtil.showPutOnResult(getContext(), data != null ? data.getPutonTimeDesc() : null, sellId);
                    AppManager.getInstance().finishActivity(getActivity());
                }
            }
        });
    }

    /**
     * 校验建议价格
     */
    private void checkSuggestPrice(int sellPrice) {
        // Compares against the float suggested price. For example, with a suggestion of 300, a
        // price of 320 shows the reminder, and 300 or less goes straight to the diving-price
        // check.
        if (sellPrice > packSellQuote.getSuggestPriceFloat()) {
            showCommonRemind(null, "当前定价高于建议价，宝贝可能会失去更多曝光机会哦～",
                    "继续定价", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Choosing "继续定价" continues the chain; "再想想" only logs an event and
                            // leaves the price as it is.
                            checkDivingPrice(sellPrice);
                            EventTracker.onEvent("SuggestNoticeConfirm");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }, "再想想", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            EventTracker.onEvent("SuggestNoticeAbandon");
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
            // Logs that the reminder was shown, separately from which button is then pressed.
            EventTracker.onEvent("SuggestNoticePV");
        } else {
            checkDivingPrice(sellPrice);
        }
    }

    /**
     * 校验过低价格
     */
    private void checkDivingPrice(int sellPrice) {
        // A diving price of 0 or less turns this warning off. With a diving price of 100, a price
        // of 80 triggers it and 120 does not.
        if (packSellQuote.getDivingPrice() > 0 && sellPrice < packSellQuote.getDivingPrice()) {
            // The message embeds HTML markup for a line break and for the price in red.
            showCommonRemind(null, "此价格远低于建议价<br>确定以 <font color='#BD281E'>¥" + sellPrice + "</font> 进行售卖吗？",
                    "确定", new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            // Both paths take the submission source from the quote, not from a
                            // value the user chose.
                            showAlterDialog(sellPrice, packSellQuote.getSource());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    }, "再想想", null);
        } else {
            showAlterDialog(sellPrice, packSellQuote.getSource());
        }
    }

    /**
     * This dialog is the last step before submission; only onConfirm calls confirmPriceAndNext,
     * and cancelling does nothing.
     */
    private void showAlterDialog(int sellPrice, int source) {
        AlterDialog alterDialog = new AlterDialog((AppCompatActivity) requireActivity(), 2, true,
                new AlterDialog.AlterDialogListener() {
            @Override
            public void onConfirm() {
                confirmPriceAndNext(sellPrice, source);
            }

            @Override
            public void onCancel() {
            }
        });
        // mCurrentList is still null if no pattern list has arrived yet.
        alterDialog.setData(mCurrentList, sellPrice, packSellQuote);
        alterDialog.show();
    }

    /**
     * Shown only after a confirmed price whose response includes a buyback-give count, which is
     * passed to the dialog for display.
     */
    private void nextTrans(final PackSellListOrderBean data) {
        BuybackGiveDialog buybackGiveDialog = new BuybackGiveDialog(getActivity(),
                data.getBuybackGiveNum(), new BuybackGiveDialog.OnBuybackGiveListener() {
            @Override
            public void onBuybackGive() {
                // Forwards the order returned by the server, not the order given to newInstance,
                // and does nothing if no listener was supplied.
                if (onNextListener != null) {
                    onNextListener.onNext(data);
                }
            }
        });
        buybackGiveDialog.show();
    }
}
