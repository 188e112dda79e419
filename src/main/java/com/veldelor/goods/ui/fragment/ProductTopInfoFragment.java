/*
 * Shows the top block of the product detail page: title, price, original price, discount,
 * condition, size, popularity, and the offer or activity rows. It is built with a basic
 * ProductBean through newInstance, and initView fills the base fields from it. The host later
 * passes the full ProductDetailBean to setProductDetail, which overwrites those fields and then
 * picks an offer layout. Width limits that depend on where other views end are computed in
 * one-shot global-layout callbacks, after measurement. Taps on the offer button and on the
 * get-price view share one handler, which opens a coupon dialog or a marketing route.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.ProductDetailActivityBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailOfferBean;
import com.veldelor.goods.ui.activity.ProductDetailActivity;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.ui.widget.productDetail.ProductGetPriceView;
import com.veldelor.goods.ui.widget.productDetail.CouponDialog;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.DensityUtils;

public class ProductTopInfoFragment extends BaseFragment {
    private ProductDetailActivity productActivity;
    private LinearLayout rootLayout;
    private TextView brandNameText;
    private TextView qualityText;
    private TextView sizeText;
    private TextView cartCollectText;

    private TextView priceText;
    private TextView originalPriceText;
    private TextView discountText;
    private TextView sourceTagText;

    private LinearLayout couponLayout;
    private TextView priceDescText;
    private TextView getPriceText;
    private TextView reduceCouponText;
    private TextView newCouponText;
    private FrameLayout handleBtnFrame;
    private TextView handleBtnText;

    private TextView activityNameText;
    private TextView activityDateText;
    private TextView activityTimeText;
    private FrameLayout activityFrame;
    private LinearLayout smallActivityLayout;
    private TextView smallActivityNameText;
    private TextView smallActivityDateText;
    private TextView smallActivityTimeText;

    private ProductBean productBean;
    private ProductDetailBean productDetail;
    private CouponDialog couponDialog;
    private ProductGetPriceView getPriceView;

    /**
     * Passes coupon dialog events back to the host activity: a login request opens its login
     * dialog, and processing flags show or hide its progress dialog. Each call does nothing while
     * the fragment has no activity.
     */
    private CouponDialog.CouponDialogListener couponDialogListener = new CouponDialog.CouponDialogListener() {
        @Override
        public void onLoginRequired() {
            if (getActivityHost() != null) {
                getActivityHost().showLoginRegisterDialog();
            }
        }

        @Override
        public void onProcessing(boolean isProcessing) {
            if (getActivityHost() != null) {
                if (isProcessing) {
                    getActivityHost().showProcessDialog();
                } else {
                    getActivityHost().hideProcessDialog();
                }
            }
        }
    };

    /**
     * The bean is only stored here. It is read once, in initView, so the fragment must be created
     * through this method to show the base info.
     */
    public static ProductTopInfoFragment newInstance(ProductBean productBean) {
        ProductTopInfoFragment fragment = new ProductTopInfoFragment();
        fragment.productBean = productBean;
        return fragment;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    /**
     * Views must be looked up before any binding, so setProductDetail relies on this having
     * already run.
     */
    @Override
    public void initView() {
        super.initView();
        initViews();
        bindBaseInfo(productBean);
    }

    /**
     * A null detail is ignored and the previous content stays on screen. The detail is stored
     * because bindOfferInfo and onClick read it later through the field.
     */
    public void setProductDetail(ProductDetailBean productDetail) {
        if (productDetail == null) {
            return;
        }
        this.productDetail = productDetail;

        bindDetailInfo(this.productDetail);
        bindOfferInfo();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_top_info_layout;
    }

    private void initViews() {
        rootLayout = findView(R.id.ll_root, LinearLayout.class);
        brandNameText = findView(R.id.tv_product_brand_name, TextView.class);
        qualityText = findView(R.id.tv_quality, TextView.class);
        sizeText = findView(R.id.tv_size, TextView.class);
        cartCollectText = findView(R.id.tv_cart_collect, TextView.class);
        priceText = findView(R.id.tv_product_price, TextView.class);
        originalPriceText = findView(R.id.tv_product_original_price, TextView.class);
        // This replaces all of the view's paint flags with strike-through plus anti-aliasing,
        // which draws the original price crossed out.
        originalPriceText.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        discountText = findView(R.id.tv_discount, TextView.class);
        sourceTagText = findView(R.id.tv_source_tag, TextView.class);

        couponLayout = findView(R.id.ll_coupon, LinearLayout.class);
        priceDescText = findView(R.id.tv_price_desc, TextView.class);
        getPriceText = findView(R.id.tv_get_price, TextView.class);
        reduceCouponText = findView(R.id.tv_reduce_coupon, TextView.class);
        reduceCouponText.getPaint().setFakeBoldText(true);
        newCouponText = findView(R.id.tv_new_coupon, TextView.class);
        newCouponText.getPaint().setFakeBoldText(true);
        handleBtnText = findView(R.id.tv_handle_btn, TextView.class);
        handleBtnFrame = findView(R.id.fl_handle_btn, FrameLayout.class);
        // The fragment is the click listener, and onClick handles this button by its view id.
        handleBtnFrame.setOnClickListener(this);

        activityNameText = findView(R.id.tv_activity_name, TextView.class);
        activityDateText = findView(R.id.tv_activity_date, TextView.class);
        activityTimeText = findView(R.id.tv_activity_time, TextView.class);

        activityFrame = findView(R.id.fl_activity, FrameLayout.class);

        smallActivityLayout = findView(R.id.ll_small_activity, LinearLayout.class);
        smallActivityNameText = findView(R.id.tv_small_activity_name, TextView.class);
        smallActivityDateText = findView(R.id.tv_small_activity_date, TextView.class);
        smallActivityTimeText = findView(R.id.tv_small_activity_time, TextView.class);
    }

    /**
     * Base info is the fallback shown before the detail arrives. Brand and name are joined with no
     * space here; bindDetailInfo later writes them with a space.
     */
    private void bindBaseInfo(ProductBean productBean) {
        if (productBean == null) {
            return;
        }
        brandNameText.setText(productBean.getBrand() + productBean.getName());
        priceText.setText("¥" + productBean.getPrice());
        originalPriceText.setText("¥" + productBean.getMarketPrice());
    }

    private void bindDetailInfo(ProductDetailBean productBean) {
        String price = "¥" + productBean.getPrice();
        String originalPrice = "¥" + productBean.getMarketPrice();
        //来源描述
        String sourceDesc = productBean.getSupplierSourceDesc();
        sourceTagText.setText(sourceDesc);
        // The tag is hidden when the description is null or empty, so no empty chip is left
        // behind.
        sourceTagText.setVisibility(TextUtils.isEmpty(sourceDesc) ? View.GONE : View.VISIBLE);

        //价格
        if (productBean.isWaitPriceConfirm()) {
            priceText.setText("待定价");
            priceText.setTextColor(0xFF999999);
        } else {
            priceText.setText(price);
            priceText.setTextColor(0xFF333333);
        }

        //原价
        originalPriceText.setText(originalPrice);
        //折扣
        discountText.setVisibility(View.GONE);
        if (!productBean.isWaitPriceConfirm()) {
            if (productBean.getDiscount() >= 0 && productBean.getDiscount() < 10) {
                discountText.setVisibility(View.VISIBLE);
                discountText.setText(productBean.getDiscount() > 1 ? productBean.getDiscount() + "折" : "低于1折");
            }
        }
        //品牌，成色
        brandNameText.setText(productBean.getBrand() + " " + productBean.getName());
        qualityText.setText("成色：" + productBean.getDegreeDesc());
        //尺码
        String convert_size = productBean.getConvert_size();
        // The size row is only made visible, never hidden, so it keeps its layout default when the
        // size is empty.
        if (!TextUtils.isEmpty(convert_size)) {
            sizeText.setVisibility(View.VISIBLE);
            sizeText.setText("尺码：" + convert_size);
        }
        //人气
        String countStr;
        String numStr;
        // C2C and Japan-direct items show a collect count, and other items show an add-to-cart
        // count.
        if (productBean.isC2C() || productBean.isJapanDirect()) {
            countStr = String.valueOf(productBean.getCollectNum());
            numStr = "已有 " + countStr + " 人收藏";
        } else {
            countStr = String.valueOf(productBean.getAddCartNum());
            numStr = "已有 " + countStr + " 人加购";
        }
        // A count of zero clears the text instead of showing "0".
        if (!TextUtils.equals(countStr, "0")) {
            SpannableString collectDesc = new SpannableString(numStr);
            // The span starts at index 2 and covers the space after the two-character prefix plus
            // the digits. For example, count "12" gives a range of [2, 5), which colours " 12".
            collectDesc.setSpan(new ForegroundColorSpan(0xFFF3BC44), 2, countStr.length() + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            cartCollectText.setText(collectDesc);
        } else {
            cartCollectText.setText("");
        }
    }

    private void bindOfferInfo() {
        final ProductDetailOfferBean offer = productDetail.getGetOffer();
        // Sold, undercarriage and wait-for-putaway items, as well as items with no offer, get no
        // offer UI at all. This hides both the coupon row and any inserted get-price view.
        boolean hasRequirePriceConfirm = productDetail.isSold() || productDetail.isUndercarriage() || productDetail.isWaitForPutaway();
        if (hasRequirePriceConfirm || offer == null) {
            couponLayout.setVisibility(View.GONE);
            removeGetPriceView();
            return;
        }
        ProductDetailActivityBean activityOffer = productDetail.getActivityOffer();
        // An activity counts only when it has a non-empty name.
        final boolean hasActivity = activityOffer != null && !TextUtils.isEmpty(activityOffer.getActivityName());

        boolean hasCoupon = !TextUtils.isEmpty(offer.getMarketingDesc());
        boolean hasGift = offer.getOptimalGiftId() > 0;
        // With neither a coupon text nor a gift, only the compact activity line beside the
        // original price can appear.
        if (!hasCoupon && !hasGift) {
            couponLayout.setVisibility(View.GONE);

            removeGetPriceView();
            showSmallActivity(hasActivity, activityOffer);

            return;
        }

        float offerPrice = offer.getGetPrice();
        float productPrice = productDetail.getPriceFloat();
        // When the offer price does not undercut the product price, the coupon row is replaced by
        // a ProductGetPriceView at index 2 of the root layout.
        if (offerPrice >= productPrice) {
            couponLayout.setVisibility(View.GONE);

            // The view is created once and reused. It is re-added only when it has been detached
            // by removeGetPriceView, which avoids adding it to the layout twice. The id lets
            // onClick treat it like the handle button.
            if (getPriceView == null) {
                getPriceView = new ProductGetPriceView(getActivity(), offer);
                getPriceView.setId(R.id.product_get_price_coupon);
                getPriceView.setOnClickListener(this);
                rootLayout.addView(getPriceView, 2);
            } else {
                if (getPriceView.getParent() == null) {
                    rootLayout.addView(getPriceView, 2);
                }
                getPriceView.bindOffer(offer);
            }

            showSmallActivity(hasActivity, activityOffer);

            return;
        }

        // The button reads "领券" when a gift exists and "查看" otherwise, matching onClick, which
        // opens the coupon dialog for gifts and the marketing route for everything else.
        String handleBtnBtnStr = hasGift ?
                "领券" : "查看";
        handleBtnText.setText(handleBtnBtnStr);

        String descStr = offer.isNewUser() ? "新人价" : "到手价";
        priceDescText.setText(descStr);

        String getPriceStr = "¥" + PriceFormatter.formatNumber(offer.getGetPrice());
        getPriceText.setText(getPriceStr);

        couponLayout.setVisibility(View.VISIBLE);

        // The coupon row and the get-price view are alternatives, so a view left from an earlier
        // bind is taken out.
        removeGetPriceView();

        if (hasCoupon && hasGift) {
            // When both chips are shown, the coupon chip may use half of the screen width left
            // after 130dp. For example, a 1080px screen at density 3 gives (1080 − 390) / 2 =
            // 345px. Text that fits gets 4dp side padding, and wider text gets 2dp.
            int mSmallActivityTextViewWidth = (ScreenUtil.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 130)) / 2;
            int textWidth = DensityUtils.getTextWidth(reduceCouponText.getPaint(), offer.getMarketingDesc());
            int padding = DensityUtils.dp2px(getContext(), textWidth == 0 || textWidth <= mSmallActivityTextViewWidth ? 4 : 2);
            reduceCouponText.setPadding(padding, 0, padding, 0);
            reduceCouponText.setMaxWidth(mSmallActivityTextViewWidth);
        }
        reduceCouponText.setVisibility(hasCoupon ? View.VISIBLE : View.GONE);
        reduceCouponText.setText(offer.getMarketingDesc() == null ? "" : offer.getMarketingDesc().trim());
        newCouponText.setVisibility(hasGift ? View.VISIBLE : View.GONE);
        newCouponText.setText(offer.getOptimalGiftDesc() == null ? "" : offer.getOptimalGiftDesc().trim());

        showActivityPrice(hasActivity, activityOffer);
    }

    /**
     * This is safe to call before the view exists or when it is already detached; removing a view
     * that is not a child of the root has no effect.
     */
    private void removeGetPriceView() {
        if (getPriceView != null && rootLayout != null) {
            rootLayout.removeView(getPriceView);
        }
    }

    /**
     * The work waits for layout because the activity name's maximum width is the screen width
     * minus 102dp minus getPriceText's right edge, which is only known after measurement.
     */
    private void showActivityPrice(final boolean hasActivity, final ProductDetailActivityBean activityOffer) {
        getPriceText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so each call of this method runs its body
                // once. Repeated binds each register a new one-shot listener.
                getPriceText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (hasActivity) {
                    int screenWidth = ScreenUtil.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 102) - getPriceText.getRight();
                    activityNameText.setMaxWidth(screenWidth);
                    activityNameText.setVisibility(View.VISIBLE);
                    activityFrame.setVisibility(View.VISIBLE);

                    String nameStr = activityOffer.getActivityName() + "：";
                    String priceStr = "¥" + activityOffer.getActivityPrice();

                    SpannableString text = new SpannableString(nameStr + priceStr);
                    // Only the price part, from the end of "name：" to the end of the text, is set
                    // in bold.
                    text.setSpan(new StyleSpan(Typeface.BOLD), nameStr.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    activityNameText.setText(text);
                    activityDateText.setText(activityOffer.getActivityBeginDate());
                    activityTimeText.setText(activityOffer.getActivityBeginTime() + "开始");
                } else {
                    activityNameText.setVisibility(View.GONE);
                    activityFrame.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * This is the compact variant, placed after the original price. It also waits for layout,
     * because its width depends on originalPriceText.getRight().
     */
    private void showSmallActivity(final boolean hasActivity, final ProductDetailActivityBean activityOffer) {
        originalPriceText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                originalPriceText.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (hasActivity) {
                    smallActivityLayout.setVisibility(View.VISIBLE);
                    // Discount and source tag are hidden to make room. bindDetailInfo shows them
                    // again on the next detail bind, when their own conditions hold.
                    discountText.setVisibility(View.GONE);
                    sourceTagText.setVisibility(View.GONE);

                    smallActivityDateText.setText(activityOffer.getActivityBeginDate());
                    smallActivityTimeText.setText(activityOffer.getActivityBeginTime() + "开始");


                    // The dates are set first, so their measured text widths can be subtracted.
                    // The name gets whatever remains of the screen after 44dp, the original
                    // price's right edge and both date strings.
                    int mSmallActivityTextViewWidth = DensityUtils.getTextWidth(smallActivityDateText.getPaint(), smallActivityDateText.getText().toString());
                    int textWidth = DensityUtils.getTextWidth(smallActivityTimeText.getPaint(), smallActivityTimeText.getText().toString());
                    int allWidth = ScreenUtil.getScreenWidth(getContext()) - DensityUtils.dp2px(getContext(), 44) - originalPriceText.getRight() - mSmallActivityTextViewWidth - textWidth;
                    smallActivityNameText.setMaxWidth(allWidth);

                    String nameStr = activityOffer.getActivityName() + "：";
                    String priceStr = "¥" + activityOffer.getActivityPrice();

                    SpannableString text = new SpannableString(nameStr + priceStr);
                    text.setSpan(new StyleSpan(Typeface.BOLD), nameStr.length(), text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    smallActivityNameText.setText(text);
                } else {
                    smallActivityLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_handle_btn:
            case R.id.product_get_price_coupon:
                // The gift check is read again from the stored detail at click time, rather than
                // from the values captured in the last bind.
                boolean hasGift = productDetail.getGetOffer() != null && productDetail.getGetOffer().getOptimalGiftId() > 0;
                if (hasGift) {
                    // The dialog is built once, with the detail current at the first tap, and
                    // later taps reuse that same instance.
                    if (couponDialog == null) {
                        couponDialog = new CouponDialog(getContext(), productDetail, couponDialogListener);
                        couponDialog.bindData(productDetail.getBrand(), productDetail.getCategoryOne());
                    }
                    Analytics.track("EnterCouponPage",
                            Analytics.EventBuilder
                                    .builder()
                                    .put("Entrance", "商品详情")
                                    .build());
                    couponDialog.show();
                } else if (!TextUtils.isEmpty(productDetail.getGetOffer().getMarketingRouter())) {
                    Analytics.track("EnterPromotePage",
                            Analytics.EventBuilder
                                    .builder()
                                    .put("Entrance", "商品详情")
                                    .build());
                    ActivityRouter.open(getContext(), productDetail.getGetOffer().getMarketingRouter());
                }
                break;
        }
        // This auto-track call runs for every click, including ids that match no case.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The cast is done lazily and cached, which assumes the host is a ProductDetailActivity. While
     * detached, getActivity returns null, so null is returned and nothing is cached.
     */
    private ProductDetailActivity getActivityHost() {
        if (productActivity == null) {
            productActivity = (ProductDetailActivity) getActivity();
        }
        return productActivity;
    }
}
