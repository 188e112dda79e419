/*
 * Loads a pack-sell quote for one order id, fills the product, price, promotion and VIP-income
 * views from it, and lets the seller submit a new sale price. Data flows from loadData into
 * packSellQuote and then through setValue into the views. The price dialog updates sellPrice,
 * isOpenBargain and some quote fields. Tapping next runs onClick's range checks, then checkPrice
 * or the convene reminder, then checkDivingPrice, showAlterDialog and finally adjustPrice, which
 * posts a RefreshEvent and closes the activity. needRefreshData, set by the promotion event or the
 * modify-promotion tap, makes onResume reload the quote.
 */
package com.veldelor.goods.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.EventJoinPromotionOk;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.bean.SellerVipPatternsInfo;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.adapter.VipPatternAdapter;
import com.veldelor.goods.ui.widget.VipIncomeLayoutView;
import com.veldelor.goods.ui.widget.TagSpan;
import com.veldelor.goods.ui.widget.dialog.AlterDialog;
import com.veldelor.goods.ui.widget.dialog.PriceInputDialog;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.weex.utils.GoToWeexPagerManager;
import com.veldelor.goods.R;

import java.util.List;

import network.PackSellApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.RefreshEvent;

public class NewPackSellOrderDetailAdjustPriceFragment extends LoadDataBaseFragment {
    private PackSellListOrderBean order;
    private ScrollView scrollView;
    private TextView tv_remind;
    private TextView tv_price;
    private LinearLayout ll_price;
    /**
     * Price to submit. setValue resets it to the quote's current price and the price dialog
     * replaces it; onClick validates it before the confirmation chain receives it.
     */
    private int sellPrice;
    private float incomePrice;
    private TextView tv_return_brokerage_desc;
    private TextView tv_income_price;
    /**
     * Order id for the quote request and the similar-products child fragment; beforeInitView
     * re-reads it from the arguments.
     */
    private long procid;
    private RelativeLayout rl_layout;
    private TextView tv_display_price;
    private TextView tv_advice_price;
    /**
     * Latest server quote, replaced on each successful load. The price dialog writes calculated
     * fields back into this same object.
     */
    private PackSellQuoteBean packSellQuote;
    private TextView tv_next;
    private LinearLayout ll_promotion;
    private TextView tv_promotion_price;
    /**
     * Blocks overlapping quote requests; both callbacks clear it.
     */
    private boolean isLoading;
    /**
     * Blocks a second adjust-price request while one is pending, for example after a double
     * confirm.
     */
    private boolean isConfirming;
    /**
     * Set when the user goes to the promotion page or a promotion is joined; onResume consumes it
     * to reload the quote.
     */
    private boolean needRefreshData;
    /**
     * Starts from the quote and is overridden by the dialog; adjustPrice sends it as 1 or 0.
     */
    private boolean isOpenBargain;

    private LinearLayout ll_product;
    private ImageView iv_product_img;
    private TextView tv_product_desc;
    private TextView tv_product_brand;
    private TextView tv_product_degree;
    /**
     * Set back to null after each successful load, so the next open builds a dialog against the
     * fresh quote.
     */
    private PriceInputDialog confirmPriceDialog;
    /**
     * Created only once, so later reloads keep the same child fragment.
     */
    private PackOffSellSimilarityProductFragment similarityProductFragment;

    private VipIncomeLayoutView vip_income_layout;

    /**
     * Last non-null VIP pattern list; showAlterDialog passes it to the final confirmation dialog.
     */
    private List<SellerVipPatternsInfo> mCurrentList;
    private VipPatternAdapter mVipSsAdapter;
    private TextView tv_promotion_desc;
    private TextView tv_modify_system_promotion;

    public static NewPackSellOrderDetailAdjustPriceFragment newInstance(PackSellListOrderBean order) {
        Bundle args = new Bundle();
        NewPackSellOrderDetailAdjustPriceFragment fragment = new NewPackSellOrderDetailAdjustPriceFragment();
        args.putLong("procid", order.getId());
        fragment.setArguments(args);
        // The order is kept only as a field; the id is also kept in the arguments bundle. loadData
        // does nothing while procid is 0.
        fragment.order = order;
        // getId is called on order, so order must be non-null here.
        fragment.procid = order.getId();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pack_sell_order_adjust_price_new;
    }

    @Override
    public String getPageTitle() {
        return "调价";
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        if (getArguments() != null) {
            // The current procid is the default, so a missing key keeps the value newInstance
            // stored.
            procid = getArguments().getLong("procid", procid);
        }
        // Paired with the unregister in onDestroy; the @Subscribe handler receives
        // EventJoinPromotionOk only while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        super.initView();

        vip_income_layout = (VipIncomeLayoutView) findView(R.id.vip_income_layout);

        scrollView = findView(R.id.scrollView, ScrollView.class);

        tv_remind = (TextView) findView(R.id.tv_remind);

        ll_price = findView(R.id.ll_price, LinearLayout.class);
        tv_price = findView(R.id.tv_price, TextView.class);
        // ll_price, tv_next and ll_product all route to onClick, which switches on the view id;
        // the modify-promotion button gets its listener later in setPromotionPrice.
        ll_price.setOnClickListener(this);
        tv_return_brokerage_desc = (TextView) findView(R.id.tv_return_brokerage_desc);
        tv_income_price = findView(R.id.tv_income_price, TextView.class);
        rl_layout = (RelativeLayout) findView(R.id.rl_layout);
        tv_advice_price = findView(R.id.tv_advice_price, TextView.class);
        tv_display_price = findView(R.id.tv_display_price, TextView.class);
        tv_next = findView(R.id.tv_next, TextView.class);

        //促销信息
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
    public void loadData(boolean isRefresh) {
        if (isLoading) {
            return;
        }
        // With procid 0 or negative no request is made and the load view state is left as it is.
        if (procid > 0) {
            isLoading = true;
            PackSellApi.getInstance().getPackSellQuote(procid, false, new HttpCallback<ResultObject>(this) {
                @Override
                public void error(ErrorBean error) {
                    isLoading = false;
                    makeToast(error.getMsg());
                    setLoadViewFail();
                }

                @Override
                public void success(ResultObject result) {
                    isLoading = false;
                    packSellQuote = (PackSellQuoteBean) result.getData();
                    // Forces openPriceDialog to build a new dialog bound to the quote just
                    // received.
                    confirmPriceDialog = null;
                    setValue();
                    setLoadViewSuccess();
                }
            });
        }
    }

    private void setValue() {
        if (packSellQuote == null) {
            return;
        }
        // The price goes in as text, e.g. 299 becomes "299".
        setVipItem(packSellQuote.getSellerVipPatterns(), packSellQuote.getNewSellerText(), packSellQuote.getPricePopText(), packSellQuote.getPrice() + "");
        //商品信息
        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMin(packSellQuote.getFirstImage()), iv_product_img);
        if (TextUtils.isEmpty(packSellQuote.getPutonDesc())) {
            tv_remind.setVisibility(View.GONE);
        } else {
            tv_remind.setText(packSellQuote.getPutonDesc());
            tv_remind.setVisibility(View.VISIBLE);
        }
        tv_product_desc.setText(packSellQuote.getName());
        tv_product_brand.setText(packSellQuote.getBrand());
        tv_product_degree.setText(packSellQuote.getDegreeFlaw());

        // Because sellPrice starts from the quote, tapping next without opening the dialog submits
        // the current price unchanged.
        sellPrice = packSellQuote.getPrice();
        isOpenBargain = packSellQuote.isOpenBargain();
        setCalPriceAndSellRate(packSellQuote.getPrice());
        setPromotionPrice(packSellQuote.isDisplayPromotionDesc(), packSellQuote.getPromotionPriceInt() + "");
        // The extra price line shows only without a promotion description: the maximum resell
        // price for a resell adjustment, otherwise the suggested price.
        if (!packSellQuote.isDisplayPromotionDesc()) {
            String priceDesc = packSellQuote.isResellAdjustPrice() ? "最高续卖价 ¥ " : "建议售价 ¥ ";
            String price = packSellQuote.isResellAdjustPrice() ? packSellQuote.getMaxPrice() : packSellQuote.getSuggestPrice();
            tv_display_price.setText(priceDesc + price);
            tv_display_price.setVisibility(View.VISIBLE);
        } else {
            tv_display_price.setVisibility(View.GONE);
        }

        //建议价格，<h> 处替换为标签图
        String suggestDesc = packSellQuote.getSuggestDesc();
        // Each "<h>" becomes " #  " and the first '#' gets the orange tag span. Example:
        // "<h>建议199" becomes " #  建议199", with '#' at index 1 and the span covering 1 to 2.
        if (suggestDesc.contains("<h>")) {
            suggestDesc = suggestDesc.replace("<h>", " #  ");
            SpannableString spannableStr = new SpannableString(suggestDesc);
            int start = suggestDesc.indexOf("#");
            spannableStr.setSpan(new TagSpan(getContext(), R.drawable.bg_tag_orange, 2), start, start + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tv_advice_price.setText(spannableStr);
        } else {
            tv_advice_price.setText(suggestDesc);
        }
        tv_advice_price.setVisibility(TextUtils.isEmpty(suggestDesc) ? View.GONE : View.VISIBLE);
        // The row holding both price hints stays visible if either hint is visible.
        boolean showSellRate = tv_advice_price.getVisibility() == View.VISIBLE || tv_display_price.getVisibility() == View.VISIBLE;
        rl_layout.setVisibility(showSellRate ? View.VISIBLE : View.GONE);

        if (similarityProductFragment == null) {
            similarityProductFragment = PackOffSellSimilarityProductFragment.newInstance(procid);
            // commitAllowingStateLoss lets this run from the network callback even after the
            // fragment's state has been saved.
            getChildFragmentManager().beginTransaction().replace(R.id.layout_similarity_product, similarityProductFragment).commitAllowingStateLoss();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setVipItem(List<SellerVipPatternsInfo> mCurrentList, String tip, String chooseVipTip, String price) {
        if (mCurrentList == null) {
            return;
        }
        this.mCurrentList = mCurrentList;
        vip_income_layout.bindData((AppCompatActivity) requireActivity(), packSellQuote, mCurrentList, tip, chooseVipTip, price);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_price) {
            openPriceDialog();
        } else if (id == R.id.tv_next) {
            // The checks run in order, so each message reflects the first failing bound.
            if (sellPrice < 0) {
                makeToast("请输入售价");
                return;
            }
            float minPrice = packSellQuote.getMinPrice();
            // minPrice is a float and the message truncates it; with minPrice 9.5, a price of 9 is
            // rejected with "售价最低9元哦".
            if (sellPrice < minPrice) {
                makeToast("售价最低" + (int) minPrice + "元哦");
                return;
            }
            if (sellPrice > packSellQuote.getMaxPriceFloat()) {
                makeToast("售价不能高于新品价" + packSellQuote.getMaxPrice() + "元");
                return;
            }
            // Lowering the price below the current sell price while convenes exist skips
            // checkPrice. Below the diving price, checkDivingPrice shows its own warning;
            // otherwise the convene reminder is shown first.
            if (packSellQuote.hasConvenes() && sellPrice < packSellQuote.getSellPrice()) {
                if (sellPrice < packSellQuote.getDivingPrice()) {
                    checkDivingPrice(sellPrice, null);
                } else {
                    // Copied into a local so the lambda captures the price as it is at tap time.
                    int price = sellPrice;
                    String remind = packSellQuote.getAdjustLowPriceRemindInConvenes();
                    showCommonRemind(null, remind, "再想想", null, "确定调价", button -> checkDivingPrice(price, null));
                }
            } else {
                // Raising, keeping the price, or having no convenes goes through checkPrice's
                // raise warnings.
                checkPrice(sellPrice);
            }
        } else if (id == R.id.ll_product) {
            if (packSellQuote == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putLong("productId", packSellQuote.getId());
            gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
        } else if (id == R.id.tv_modify_system_promotion) {
            // Nothing happens without a positive convene id.
            if (packSellQuote == null || packSellQuote.getProductConveneId() <= 0) {
                return;
            }
            // Set before leaving, so the quote reloads when this screen resumes.
            needRefreshData = true;
            GoToWeexPagerManager.INSTANCE.gotoAddpromotion(requireContext(), packSellQuote.getProductConveneId() + "", "");
            EventTracker.trackModifyPromotionClick(String.valueOf(packSellQuote.getId()));
        }
    }

    /**
     * Warns only when the price rises above the current sell price. Each case is decided by the
     * system-programme and direct-drop flags below; with neither flag, or when the price does not
     * rise, it goes straight to the diving check.
     */
    private void checkPrice(int sellPrice) {
        boolean beSeriousRemind = sellPrice > packSellQuote.getSellPrice();
        StringBuilder sb = new StringBuilder();
        String str = null;
        if (beSeriousRemind) {
            // Both flags: a combined warning, with sb left empty so the success toast falls back
            // to "调价成功".
            if (packSellQuote.getIsSystemProgramme() > 0 && packSellQuote.hasZhiJiang()) {
                str = "调高价格将失去【直降】标签，并退出 \"促销活动\"，确定继续调价吗？";
            } else {
                // System programme only: the success remark says the product left the promotion,
                // and it reaches the toast through sb.
                if (packSellQuote.getIsSystemProgramme() > 0) {
                    sb.append("调价成功，商品已退出促销");
                    str = "调高价格将退出 \"促销活动\"，确定继续调价吗？";
                } else if (packSellQuote.hasZhiJiang()) {
                    str = "调高价格将失去【直降】标签，确定继续调价吗？";
                }
            }
        }
        if (!TextUtils.isEmpty(str)) {
            showCommonRemind(null, str, "再想想", null, "确定调价", v -> {
                checkDivingPrice(sellPrice, sb.toString());
            });
        } else {
            checkDivingPrice(sellPrice, null);
        }
    }

    /**
     * Warns only when a positive diving price exists and the new price is below it. Here the
     * confirm action is on the first button, "确定"; remark passes through unchanged to the final
     * dialog.
     */
    private void checkDivingPrice(int sellPrice, String remark) {
        if (packSellQuote.getDivingPrice() > 0 && sellPrice < packSellQuote.getDivingPrice()) {
            showCommonRemind(null, "此价格远低于建议价<br>确定以 <font color='#BD281E'>¥" + sellPrice + "</font> 进行售卖吗？", "确定", v -> {
                showAlterDialog(sellPrice, remark);
            }, "再想想", null);
        } else {
            showAlterDialog(sellPrice, remark);
        }
    }

    /**
     * Builds the promotion line as discount + " 折" + label + " ¥" + price. Only one of the
     * description and the modify button is shown, and the button's listener is attached only when
     * it is visible.
     */
    private void setPromotionPrice(boolean isPromotion, String promotionPrice) {
        // The views are reset first, so repeated calls from the price dialog start from a hidden
        // state.
        tv_modify_system_promotion.setVisibility(View.GONE);
        tv_promotion_desc.setVisibility(View.GONE);
        tv_promotion_price.setVisibility(View.GONE);
        if (isPromotion) {
            ll_promotion.setVisibility(View.VISIBLE);
            String priceStr = packSellQuote.getPromotionPriceLabel() + " ¥" + promotionPrice;
            String tvPriceStr = packSellQuote.getSellerBearPromotionDiscount() + " 折" + priceStr;
            tv_promotion_price.setText(tvPriceStr);
            tv_promotion_price.setVisibility(View.VISIBLE);
            if (!packSellQuote.isSystemPromotionButton()) {
                String descStr = "已参加 " + packSellQuote.getSellerBearPromotionDiscount() + " 折活动";
                tv_promotion_desc.setText(descStr);
                tv_promotion_desc.setVisibility(View.VISIBLE);
            } else {
                tv_modify_system_promotion.setVisibility(View.VISIBLE);
                tv_modify_system_promotion.setOnClickListener(this);
            }
        } else {
            ll_promotion.setVisibility(View.GONE);
        }
    }

    private void setCalPriceAndSellRate(int price) {
        // Income comes from the quote's user gain, not from the price argument.
        incomePrice = (float) packSellQuote.getUserGain();
        tv_price.setText(price == 0 ? "当前售价 ¥" + "0" : "当前售价 ¥" + price);
        tv_income_price.setText("收入 ¥" + PriceFormatter.formatMoney(incomePrice));
        String brokerPriceDesc = packSellQuote.getBrokerPriceDescOfConfirmed();
        if (TextUtils.isEmpty(brokerPriceDesc)) {
            tv_return_brokerage_desc.setVisibility(View.GONE);
        } else {
            tv_return_brokerage_desc.setText(brokerPriceDesc);
            tv_return_brokerage_desc.setVisibility(View.VISIBLE);
        }
    }

    private void openPriceDialog() {
        // The dialog is built once per loaded quote and reused. Its type depends only on whether
        // this is a resell adjustment.
        if (confirmPriceDialog == null) {
            // Type 3 for a resell adjustment, otherwise 1.
            int type = packSellQuote.isResellAdjustPrice() ? 3 : 1;
            confirmPriceDialog = new PriceInputDialog((BaseActivity) getActivity(), packSellQuote, type);
            // Mirrors setCalPriceAndSellRate with the dialog's values. The calculation results are
            // written into packSellQuote so later screens and dialogs read the updated numbers.
            confirmPriceDialog.setOnInputCompleteListener((info, calBean, price, income, sellProfitRate, promotionMoney, brokerPriceDesc, isOpenBargain) -> {
                sellPrice = price;
                incomePrice = income;
                this.isOpenBargain = isOpenBargain;
                tv_price.setText("当前售价 ¥" + price);
                tv_income_price.setText("收入 ¥" + PriceFormatter.formatMoney(income));
                if (TextUtils.isEmpty(brokerPriceDesc)) {
                    tv_return_brokerage_desc.setVisibility(View.GONE);
                } else {
                    tv_return_brokerage_desc.setText(brokerPriceDesc);
                    tv_return_brokerage_desc.setVisibility(View.VISIBLE);
                }
                if (calBean != null && packSellQuote != null) {
                    packSellQuote.setSellPriceChineseCapital(calBean.getSellPriceChineseCapital());
                    packSellQuote.setFinalUserGain(calBean.getFinalUserGain());
                    packSellQuote.setFinalUserGainChineseCapital(calBean.getFinalUserGainChineseCapital());
                }
                // The VIP section is rebuilt only when the dialog supplies new pattern info.
                if (info != null) {
                    setVipItem(info.getList(), info.getNewSellerText(), info.getPricePopText(), info.getPrice());
                }
                String promotionPriceStr = PriceFormatter.formatPromotionMoney(promotionMoney);
                // The promotion shows only if the quote allows it and the amount is positive; a
                // promotionMoney of 0 hides it even when the quote displays promotions.
                boolean isPromotion = packSellQuote.isDisplayPromotionDesc() && promotionMoney > 0;
                setPromotionPrice(isPromotion, promotionPriceStr);
            });
        }
        confirmPriceDialog.show();
    }

    /**
     * Submits the chosen price; remind is the success toast text, and null or empty falls back to
     * "调价成功".
     */
    private void adjustPrice(int sellPrice, String remind) {
        if (isConfirming || packSellQuote == null) {
            return;
        }
        isConfirming = true;
        int openBargain = isOpenBargain ? 1 : 0;
        // Sends rebate id 0 when the quote has no rebate coupon module.
        long rebateId = packSellQuote.getRebateCouponMoudle() != null ? packSellQuote.getRebateCouponMoudle().getGiftId() : 0;
        // The progress dialog is hidden in both callbacks before the toast or navigation.
        showProcessDialogMode();
        PackSellApi.getInstance().adjustPrice(packSellQuote.getId(), sellPrice, openBargain, rebateId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isConfirming = false;
                makeToast(error.getMsg());
                hideProcessDialog();
            }

            @Override
            public void success(ResultObject result) {
                isConfirming = false;
                hideProcessDialog();
                if (TextUtils.isEmpty(remind)) {
                    makeToast("调价成功");
                } else {
                    makeToast(remind);
                }
                // Posted before the activity is finished so other screens can reload their lists.
                EventBus.getDefault().post(new RefreshEvent());
                AppManager.getInstance().finishActivity(getActivity());
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters what beforeInitView registered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Last confirmation step; cancelling does nothing, so the flow just stops without a request.
     */
    private void showAlterDialog(int sellPrice, String remark) {
        AlterDialog dialog = new AlterDialog((AppCompatActivity) requireActivity(), 1, true, new AlterDialog.AlterDialogListener() {
            @Override
            public void onConfirm() {
                adjustPrice(sellPrice, remark);
            }

            @Override
            public void onCancel() {

            }
        });
        // mCurrentList stays null if no load ever supplied a VIP list.
        dialog.setData(mCurrentList, sellPrice, packSellQuote);
        dialog.show();
    }

    @Subscribe
    public void onEventMainThread(EventJoinPromotionOk eventJoinPromotionOk) {
        needRefreshData = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefreshData) {
            // loadData may return early if a request is already running, yet the flag is still
            // cleared below.
            loadData(true);
        }
        needRefreshData = false;
    }
}
