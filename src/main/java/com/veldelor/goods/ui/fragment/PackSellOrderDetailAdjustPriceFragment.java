/*
 * Loads the pack-sell price quote for one order id, shows the product, the current price, the
 * income, promotion details and suggested-price hints, and lets the user pick a new price and
 * submit it. A successful load stores the quote in packSellQuote and fills the views through
 * setValue. The price dialog then rewrites sellPrice, incomePrice and isOpenBargain and patches
 * values inside the quote. The next button runs the chosen price through onClick, checkPrice,
 * checkDivingPrice, showAlterDialog and finally adjustPrice. The fragment registers with EventBus
 * before its views are built and unregisters in onDestroy; the promotion event and the
 * system-promotion button set needRefreshData so that onResume reloads the quote.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.EventJoinPromotionOk;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.bean.SellCalIncomeBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.widget.TagSpan;
import com.veldelor.goods.ui.widget.dialog.AlterDialog;
import com.veldelor.goods.ui.widget.dialog.PriceInputDialog2;
import com.veldelor.goods.util.TextStyleUtil;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.weex.utils.GoToWeexPagerManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.RefreshEvent;
import network.PackSellApi;

/**
 * 功能描述:商品调价
 */
public class PackSellOrderDetailAdjustPriceFragment extends LoadDataBaseFragment {
    private LinearLayout ll_price;
    private TextView tv_price, tv_return_brokerage_desc, tv_income_price, tv_advice_price, tv_display_price,
            tv_promotion_price, tv_promotion_desc, tv_next, tv_modify_system_promotion;
    private RelativeLayout rl_layout;
    private LinearLayout ll_promotion;
    private LinearLayout ll_product;
    private ImageView iv_product_img;
    private TextView tv_product_desc, tv_product_degree,tv_product_brand;

    private TextView tv_remind;
    private ScrollView scrollView;
    private TextView tv_new_welfare;

    /**
     * Built lazily from the current quote and reused; each successful load sets it back to null,
     * so the next open builds a dialog from the fresh quote.
     */
    private PriceInputDialog2 confirmPriceDialog;
    private PackSellListOrderBean order;
    /**
     * Starts as the quote's price on every load and is then replaced by whatever the price dialog
     * returns; this is the value the next button validates and submits.
     */
    private int sellPrice;//售价
    private float incomePrice;//收入
    private boolean isOpenBargain;//是否开启砍价
    /**
     * True while a quote request is in flight; loadData ignores calls until either callback clears
     * it.
     */
    private boolean isLoading;
    /**
     * Set by newInstance and read again from the arguments, so it survives the fragment being
     * recreated from its bundle.
     */
    private long procid;

    /**
     * Created once on the first successful load and kept across reloads.
     */
    private PackOffSellSimilarityProductFragment similarityProductFragment;

    private PackSellQuoteBean packSellQuote;

    /**
     * Set when the user leaves for a promotion page or a join-promotion event arrives; onResume
     * reloads once and clears it.
     */
    private boolean needRefreshData;

    /**
     * Blocks a second adjustment request while one is pending, for example from repeated confirm
     * taps.
     */
    private boolean isConfirming;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_sell_order_detail_adjust_price;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    /**
     * The order and its id are kept in fields; the id is also kept in the bundle. loadData does
     * nothing while procid is 0 or below.
     */
    public static PackSellOrderDetailAdjustPriceFragment newInstance(PackSellListOrderBean order) {
        Bundle bundle = new Bundle();
        bundle.putLong("procid", order.getId());
        PackSellOrderDetailAdjustPriceFragment f = new PackSellOrderDetailAdjustPriceFragment();
        f.setArguments(bundle);
        f.order = order;
        f.procid = order.getId();
        return f;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getArguments() != null) {
            // The current procid is the default, so the value set by newInstance stays if the
            // bundle has no such key.
            procid = getArguments().getLong("procid", procid);
        }
        // Needed for onEventMainThread to receive EventJoinPromotionOk.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();
        tv_new_welfare = (TextView) findView(R.id.tv_new_welfare);

        scrollView = findView(com.zxing.R.id.scrollView, ScrollView.class);
        tv_remind = (TextView) findView(R.id.tv_remind);
        ll_price = findView(R.id.ll_price, LinearLayout.class);
        tv_price = findView(R.id.tv_price, TextView.class);
        // The system-promotion button gets its listener later, in setPromotionPrice, and only when
        // it is shown.
        ll_price.setOnClickListener(this);
        tv_return_brokerage_desc = (TextView) findView(R.id.tv_return_brokerage_desc);
        tv_income_price = findView(R.id.tv_income_price, TextView.class);
        rl_layout = (RelativeLayout) findView(R.id.rl_layout);
        tv_advice_price = findView(R.id.tv_advice_price, TextView.class);
        tv_display_price = findView(R.id.tv_display_price, TextView.class);
        tv_next = findView(R.id.tv_next, TextView.class);
        ll_promotion = (LinearLayout) findView(R.id.ll_promotion);
        tv_promotion_price = (TextView) findView(R.id.tv_promotion_price);
        tv_promotion_desc = (TextView) findView(R.id.tv_promotion_desc);
        tv_modify_system_promotion = (TextView) findView(R.id.tv_modify_system_promotion);

        ll_product = findView(R.id.ll_product, LinearLayout.class);
        iv_product_img = findView(R.id.iv_product_img, ImageView.class);
        tv_product_desc = (TextView) findView(R.id.tv_product_desc);
        tv_product_brand = findView(R.id.tv_product_brand, TextView.class);
        tv_product_degree = findView(R.id.tv_product_degree, TextView.class);

        tv_next.setOnClickListener(this);
        ll_product.setOnClickListener(this);
    }

    @Override
    public void loadData(boolean isNew) {
        // A procid of 0 or below, or a request already running, returns at once without touching
        // the loading view.
        if (isLoading || procid <=0) {
            return;
        }
        isLoading = true;
        PackSellApi.getInstance().getPackSellQuote(procid,false,new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                // The flag is cleared on both paths so that a later retry can start a new request.
                isLoading = false;
                makeToast(error.getMsg());
                setLoadViewFail();
            }

            @Override
            public void success(ResultObject object) {
                isLoading = false;
                packSellQuote = (PackSellQuoteBean) object.getData();
                // The old dialog was built with the previous quote object, so it is dropped here.
                confirmPriceDialog = null;
                setValue();
                setLoadViewSuccess();
            }
        });
    }

    /**
     * Shows the welfare banner only when its text is non-empty; the rule text and styling are
     * passed on to TextStyleHelper.
     */
    private void setNewSellWell(String newSellerText, String userGainRuleText) {
        if (!TextUtils.isEmpty(newSellerText)) {
            TextStyleUtil.TextStyleHelper.setWelfareText(requireActivity(), tv_new_welfare, newSellerText, 2131623957, 0, userGainRuleText);
            tv_new_welfare.setVisibility(View.VISIBLE);
        } else {
            tv_new_welfare.setVisibility(View.GONE);
        }
    }

    private void setValue() {
        if (packSellQuote == null) {
            return;
        }

        setNewSellWell(packSellQuote.getNewSellerText(), packSellQuote.getUserGainRuleText());

        ImageLoader.displayImage(AppConfig.baseConfig.getImageUrlMin(packSellQuote.getFirstImage()),iv_product_img);

        if (TextUtils.isEmpty(packSellQuote.getPutonDesc())) {
            tv_remind.setVisibility(View.GONE);
        } else {
            tv_remind.setText(packSellQuote.getPutonDesc());
            tv_remind.setVisibility(View.VISIBLE);
        }

        tv_product_desc.setText(packSellQuote.getName());
        tv_product_brand.setText(packSellQuote.getBrand());
        tv_product_degree.setText(packSellQuote.getDegreeFlaw());

        // Each reload resets the working price to the server price, discarding any value picked in
        // the dialog before the reload.
        sellPrice = packSellQuote.getPrice();
        isOpenBargain = packSellQuote.isOpenBargain();
        setCalPriceAndSellRate(packSellQuote.getPrice());
        // The promotion price is passed as its integer value turned into text; whether it is shown
        // depends only on the quote flag here.
        setPromotionPrice(packSellQuote.isDisplayPromotionDesc(), packSellQuote.getPromotionPriceInt() + "");
        //显示建议售价
        if (!packSellQuote.isDisplayPromotionDesc()) {
            // Resell adjustments show the maximum resell price, other quotes the suggested price;
            // a max price of 500 gives "最高续卖价 ¥ 500".
            String resellPriceTitle = packSellQuote.isResellAdjustPrice() ? "最高续卖价 ¥ " : "建议售价 ¥ ";
            String resellPriceValue = packSellQuote.isResellAdjustPrice() ? packSellQuote.getMaxPrice() : packSellQuote.getSuggestPrice();
            tv_display_price.setText(resellPriceTitle + resellPriceValue);
            tv_display_price.setVisibility(View.VISIBLE);
        } else {
            tv_display_price.setVisibility(View.GONE);
        }

        String str = packSellQuote.getSuggestDesc();
        // Every "<h>" marker becomes " #  " and only the first '#' gets a TagSpan; "价格<h>偏低"
        // becomes "价格 #  偏低" with the span over index 3 to 4.
        if (str.contains("<h>")) {
            str = str.replace("<h>", " #  ");
            SpannableString spannableString = new SpannableString(str);
            int start = str.indexOf("#");
            spannableString.setSpan(new TagSpan(getContext(), 2131624600, 2), start, start + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_advice_price.setText(spannableString);
        } else {
            tv_advice_price.setText(str);
        }
        tv_advice_price.setVisibility(TextUtils.isEmpty(str) ? View.GONE : View.VISIBLE);
        // The whole hint block is hidden only when both the advice text and the display price are
        // hidden.
        boolean isNull = tv_advice_price.getVisibility() != View.VISIBLE && tv_display_price.getVisibility() != View.VISIBLE;
        rl_layout.setVisibility(isNull ? View.GONE : View.VISIBLE);

        if (similarityProductFragment == null) {
            similarityProductFragment = PackOffSellSimilarityProductFragment.newInstance(procid);
            // commitAllowingStateLoss does not throw if the callback arrives after the state has
            // been saved, but the transaction may then be lost.
            getChildFragmentManager().beginTransaction().replace(R.id.fl_replace, similarityProductFragment).commitAllowingStateLoss();
        }
    }

    //设置售价和收入
    private void setCalPriceAndSellRate(int price) {
        // Income comes from the quote's own user gain, not from the price argument; the price is
        // only used for the label.
        incomePrice = (float) packSellQuote.getUserGain();
        String priceStr = price == 0 ? "当前售价 ¥" + "0" : "当前售价 ¥" + price;
        tv_price.setText(priceStr);
        tv_income_price.setText("收入 ¥" + PriceFormatter.formatPrice(incomePrice));

        String brokerDesc = packSellQuote.getBrokerPriceDescOfConfirmed();
        if (TextUtils.isEmpty(brokerDesc)) {
            tv_return_brokerage_desc.setVisibility(View.GONE);
        } else {
            tv_return_brokerage_desc.setText(brokerDesc);
            tv_return_brokerage_desc.setVisibility(View.VISIBLE);
        }
    }

    private void openPriceDialog() {
        // The dialog is built once per loaded quote and reused.
        // Its type is 3 for a resell adjustment and 1 otherwise.
        if (confirmPriceDialog == null) {
            int type = packSellQuote.isResellAdjustPrice() ? 3 : 1;
            confirmPriceDialog = new PriceInputDialog2((BaseActivity) getActivity(), packSellQuote, type);
            // The listener copies the dialog result into the fields and labels, then patches the
            // quote so the confirmation dialog, which is given the quote, shows the recomputed
            // gain and amounts in words.
            confirmPriceDialog.setOnInputCompleteListener(new PriceInputDialog2.OnInputCompleteListener() {
                @Override
                public void onInputComplete(SellCalIncomeBean sellCalIncomeBean, int make_price, float uc_income,
                              float platform, float promotionPrice, String returnBrokerage, boolean isOpenBargain) {
                    sellPrice = make_price;
                    incomePrice = uc_income;
                    // Qualified because the parameter of the same name shadows the field.
                    PackSellOrderDetailAdjustPriceFragment.this.isOpenBargain = isOpenBargain;
                    tv_price.setText("当前售价 ¥" + make_price);
                    tv_income_price.setText("收入 ¥" + PriceFormatter.formatPrice(incomePrice));
                    if (TextUtils.isEmpty(returnBrokerage)) {
                        tv_return_brokerage_desc.setVisibility(View.GONE);
                    } else {
                        tv_return_brokerage_desc.setText(returnBrokerage);
                        tv_return_brokerage_desc.setVisibility(View.VISIBLE);
                    }
                    // The rebate module is patched only if the quote has one; the other three
                    // values are always set when a result is present.
                    if (sellCalIncomeBean != null && packSellQuote != null) {
                        if (packSellQuote.getRebateCouponMoudle() != null) {
                            packSellQuote.getRebateCouponMoudle().setReduceBrokerage(sellCalIncomeBean.getReturnBrokerage());
                        }
                        packSellQuote.setSellPriceChineseCapital(sellCalIncomeBean.getSellPriceChineseCapital());
                        packSellQuote.setFinalUserGain(sellCalIncomeBean.getFinalUserGain());
                        packSellQuote.setFinalUserGainChineseCapital(sellCalIncomeBean.getFinalUserGainChineseCapital());
                    }
                    String parice = PriceFormatter.formatIntPrice(promotionPrice);
                    // A promotion price of 0 or below hides the promotion block even if the quote
                    // allows it to be shown.
                    setPromotionPrice(packSellQuote.isDisplayPromotionDesc() && promotionPrice > 0, parice);
                }
            });
        }
        confirmPriceDialog.show();
    }

    //设置活动价格
    private void setPromotionPrice(boolean isSetPromotion, String parice) {
        // The views are hidden first. Only the branch below shows them again.
        tv_modify_system_promotion.setVisibility(View.GONE);
        tv_promotion_desc.setVisibility(View.GONE);
        tv_promotion_price.setVisibility(View.GONE);
        if (isSetPromotion) {
            ll_promotion.setVisibility(View.VISIBLE);
            String promotionPrice = packSellQuote.getPromotionPriceLabel() + " ¥" + parice;
            // With a discount of 9, a label of 活动价 and a price of "90", the text reads "9 折活动价
            // ¥90".
            String promotionContent = packSellQuote.getSellerBearPromotionDiscount() + " 折" + promotionPrice;
            tv_promotion_price.setText(promotionContent);
            tv_promotion_price.setVisibility(View.VISIBLE);

            // Shows either a note that the product has joined the discount or the button to change
            // the system promotion, never both.
            if (!packSellQuote.isSystemPromotionButton()) {
                String promotionDesc = "已参加 " + packSellQuote.getSellerBearPromotionDiscount() + " 折活动";
                tv_promotion_desc.setText(promotionDesc);
                tv_promotion_desc.setVisibility(View.VISIBLE);
            } else {
                tv_modify_system_promotion.setVisibility(View.VISIBLE);
                tv_modify_system_promotion.setOnClickListener(this);
            }
        } else {
            ll_promotion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_next:
                // Checks run in order: a negative price, the minimum price, the maximum
                // (new-product) price, then the promotion-specific path; the first failure shows a
                // toast and stops.
                if (sellPrice < 0) {
                    makeToast("请输入售价");
                    break;
                }
                float minPrice = packSellQuote.getMinPrice();
                if (sellPrice < minPrice) {
                    // The minimum is cut down to an int for the message, so a minimum of 99.5
                    // reads "售价最低99元哦".
                    makeToast("售价最低" + (int) minPrice + "元哦");
                    break;
                }
                if (sellPrice > packSellQuote.getMaxPriceFloat()) {
                    makeToast("售价不能高于新品价" + packSellQuote.getMaxPrice() + "元");
                    break;
                }
                // For a product with convenes, a lowered price at or above the diving price first
                // shows the convene reminder; a price below the diving price goes straight to the
                // diving check, which warns on its own. Raising or keeping the price goes to
                // checkPrice.
                if (packSellQuote.hasConvenes() && sellPrice < packSellQuote.getSellPrice()) {
                    if (sellPrice >= packSellQuote.getDivingPrice()) {
                        showCommonRemind(null, packSellQuote.getAdjustLowPriceRemindInConvenes(), "再想想", null, "确定调价", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                checkDivingPrice(sellPrice, null);
                            }
                        });
                    } else {
                        checkDivingPrice(sellPrice, null);
                    }
                } else {
                    checkPrice(sellPrice);
                }
                break;
            case R.id.ll_price:
                openPriceDialog();
                break;
            case R.id.ll_product: {
                // Does nothing until a quote has loaded, since the product id comes from it.
                if (packSellQuote == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("productId", packSellQuote.getId());
                gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
                break;
            }
            case R.id.tv_modify_system_promotion:
                // Needs a positive convene id; the refresh flag makes onResume reload the quote
                // after the promotion page returns.
                if (packSellQuote == null || packSellQuote.getProductConveneId() <= 0) {
                    return;
                }
                needRefreshData = true;
                //参加活动
                GoToWeexPagerManager.INSTANCE.gotoAddpromotion(requireContext(), packSellQuote.getProductConveneId() + "", "");
                EventTracker.trackModifySystemPromotion(packSellQuote.getId() + "");
                break;
        }
    }

    /**
     * Only a raise above the current sell price can need a warning; lowering or keeping the price
     * goes straight to the diving check.
     */
    private void checkPrice(final int sellPrice) {
        if (sellPrice > packSellQuote.getSellPrice()) {//判断调价金额是否高于当前售价
            StringBuilder extra = new StringBuilder();
            String content = null;
            //判断是否有系统直降
            if (packSellQuote.getIsSystemProgramme() > 0 && packSellQuote.hasZhiJiang()) {
                //调高价格将失去直降标签，并退出"促销活动"，确定继续调价吗？
                content = "调高价格将失去【直降】标签，并退出 \"促销活动\"，确定继续调价吗？";
            } else {
                // A system programme without a direct-drop tag also fills extra, so after success
                // the toast says the product left the promotion.
                if (packSellQuote.getIsSystemProgramme() > 0) {
                    extra.append("调价成功，商品已退出促销");
                    //调高价格将退出"促销活动"，确定继续调价吗？
                    content = "调高价格将退出 \"促销活动\"，确定继续调价吗？";
                } else if (packSellQuote.hasZhiJiang()) {
                    //调高价格将失去【直降】标签，确定继续调价吗？
                    content = "调高价格将失去【直降】标签，确定继续调价吗？";
                }
            }
            // Content is null when neither condition holds, so no reminder is shown for the raise.
            if (!TextUtils.isEmpty(content)) {
                showCommonRemind(null, content, "再想想", null, "确定调价", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // extra is read when the button is pressed, after the StringBuilder has
                        // been filled above.
                        checkDivingPrice(sellPrice, extra.toString());
                    }
                });
            } else {
                checkDivingPrice(sellPrice, null);
            }
        } else {
            checkDivingPrice(sellPrice, null);
        }
    }

    private void checkDivingPrice(int sellPrice, String extra) {
        // A diving price of 0 or below turns this check off; here the confirm action sits on the
        // first button and "再想想" does nothing.
        if (packSellQuote.getDivingPrice() > 0 && sellPrice < packSellQuote.getDivingPrice()) {
            showCommonRemind(null, "此价格远低于建议价<br>确定以 <font color='#BD281E'>¥" + sellPrice + "</font> 进行售卖吗？", "确定", v -> {
                showAlterDialog(sellPrice, extra);
            }, "再想想", null);
        } else {
            showAlterDialog(sellPrice, extra);
        }
    }

    private void showAlterDialog(int sellPrice, String extra) {
        // Final confirmation; cancelling does nothing, so the flow simply ends and the price stays
        // unsubmitted.
        AlterDialog dialog = new AlterDialog((AppCompatActivity) requireActivity(), 1, false, new AlterDialog.AlterDialogListener() {
            @Override
            public void onConfirm() {
                adjustPrice(sellPrice, extra);
            }

            @Override
            public void onCancel() {
            }
        });
        // The dialog gets the chosen price and the quote with the values patched by the price
        // dialog.
        dialog.setData(null, sellPrice, packSellQuote);
        dialog.show();
    }

    /**
     * 调价
     */
    private void adjustPrice(int sellPrice, String extra) {
        if (isConfirming || packSellQuote == null) {
            return;
        }
        isConfirming = true;
        // The bargain flag is sent as 1 or 0, and the rebate coupon gift id as 0 when the quote
        // has no rebate module.
        int bargain = isOpenBargain ? 1 : 0;
        long rebateCouponMoudleId = packSellQuote.getRebateCouponMoudle() != null ? packSellQuote.getRebateCouponMoudle().getGiftId() : 0;
        showProcessDialogMode();
        PackSellApi.getInstance().adjustPrice(packSellQuote.getId(), sellPrice, bargain, rebateCouponMoudleId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isConfirming = false;
                makeToast(error.getMsg());
                hideProcessDialog();
            }

            @Override
            public void success(ResultObject object) {
                isConfirming = false;
                hideProcessDialog();
                // extra carries the promotion-exit text from checkPrice; if it is null or empty
                // the generic success text is used.
                if (TextUtils.isEmpty(extra)) {
                    makeToast("调价成功");
                } else {
                    makeToast(extra);
                }
                // Other screens are told to refresh before the host activity is closed, so this
                // fragment does not reload after a successful adjustment.
                EventBus.getDefault().post(new RefreshEvent());
                AppManager.getInstance().finishActivity(getActivity());
            }
        });
    }

    @Subscribe
    public void onEventMainThread(EventJoinPromotionOk joinEvent) {
        // Only marks the data as stale; the reload waits for the next onResume.
        this.needRefreshData=true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in beforeInitView.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefreshData) {
            // The reload may still be skipped by loadData's own guards; the flag is cleared either
            // way.
            loadData(true);
        }
        needRefreshData = false;
    }

    @Override
    public String getPageTitle() {
        return "调价";
    }

}
