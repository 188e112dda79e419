/*
 * Fills the top block of a product detail screen: the title, condition, size, cart or collect
 * count, the price area with its labels and discount, the coupon and gift tags, the promotion
 * countdown and a slogan image. Data comes in through updateProductData, which stores the data
 * bean with its detail and experience parts and then calls setProductDetailData. That method calls
 * bindActivityStatesView, which sends products that can't be bought to setNotAvailableForPurchase.
 * The view fields are used directly, so initView must have run before any data arrives. A click on
 * the handle button opens either a marketing route or a CouponsDialog, and the dialog's callback
 * drives login and loading on the hosting ProductDetailActivity.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.bean.ProductDetailExperienceBean;
import com.veldelor.goods.bean.ProductDetailOfferBean;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.ui.widget.countdown.CountDownView;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.ScreenUtil;
import com.veldelor.goods.util.CouponTagUtil;
import com.zxing.R;

import java.util.ArrayList;
import java.util.List;

import app.base.callback.ImageLoadCallback;
import app.util.BitmapLoader;

public class ProductTopInfoFragment extends BaseFragment {

    private TextView tv_product_brand_name, tv_quality, tv_size, tv_cart_collect;
    private TextView tv_market_price, tv_product_original_price, tv_discount, tv_get_price, tv_price_desc, tv_handle_btn, tv_activity_date;
    private TextView tv_activity_time;
    private TextView tv_top_discount;
    private CountDownView cv_activity_time;
    private LinearLayout ll_price_view, ll_price_root, ll_coupon;
    private LinearLayout ll_coupon_price_layout;

    private WrapLayout wrap_hot_brand;
    private RelativeLayout rl_coupon_view;
    private FrameLayout fl_activity;
    private ImageView iv_genuine_slogan;

    /**
     * Built on the first handle-button click whose offer has a gift, then reused for later clicks.
     * It keeps the productDetail it was built with.
     */
    private CouponsDialog takeCouponsDialog;

    /**
     * Filled lazily by getParentActivity from getActivity.
     */
    private ProductDetailActivity parentActivity;

    /**
     * Set only by newInstance(ProductBean) and read once, in initView, for the title.
     */
    private ProductBean productBean;
    /**
     * This and the next two fields are set together by updateProductData, and every binding method
     * reads them.
     */
    private ProductDetailDataBean productDetailData;
    private ProductDetailBean productDetail;
    private ProductDetailExperienceBean experience;
    /**
     * Recomputed on each setProductDetailData as "not a seckill product". When false, the price
     * area uses the unavailable layout and the cart/collect line is left blank.
     */
    public boolean isNormalProduct = true;


    @Override
    public int getLayoutId() {
        return 2131558858;
    }


    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before setCommonListData, which writes into tv_product_brand_name.
        findView();
        // 初始化公用数据
        setCommonListData(productBean);
    }


    /**
     * Binds every view field once. Clicks on the handle button go to this fragment's onClick.
     */
    private void findView() {
        tv_product_brand_name = findView(R.id.tv_product_brand_name, TextView.class);
        tv_quality = findView(R.id.tv_quality, TextView.class);
        tv_size = findView(R.id.tv_size, TextView.class);
        tv_cart_collect = findView(R.id.tv_cart_collect, TextView.class);
        tv_market_price = (TextView) findView(R.id.tv_market_price);
        tv_product_original_price = findView(R.id.tv_product_original_price, TextView.class);
        tv_discount = findView(R.id.tv_discount, TextView.class);
        ll_coupon = findView(R.id.ll_coupon, LinearLayout.class);
        tv_price_desc = findView(R.id.tv_price_desc, TextView.class);
        tv_get_price = findView(R.id.tv_get_price, TextView.class);
        tv_handle_btn = findView(R.id.tv_handle_btn, TextView.class);
        tv_handle_btn.setOnClickListener(this);
        tv_activity_date = findView(R.id.tv_activity_date, TextView.class);

        rl_coupon_view = (RelativeLayout) findView(R.id.rl_coupon_view);
        cv_activity_time = findView(R.id.cv_activity_time, CountDownView.class);//活动的倒计时view
        // The countdown draws white digits on a transparent background inside a coloured frame.
        cv_activity_time.setTimeFrameColor(getResources().getColor(R.color.pd_countdown_frame));
        cv_activity_time.setTimeBgColor(Color.TRANSPARENT);
        cv_activity_time.setTimeTextColor(Color.WHITE);
        ll_price_view = (LinearLayout) findView(R.id.ll_price_view);
        ll_price_root = (LinearLayout) findView(R.id.ll_price_root);
        ll_coupon_price_layout = (LinearLayout) findView(R.id.ll_coupon_price_layout);
        tv_top_discount = (TextView) findView(R.id.tv_top_discount);
        tv_activity_time = findView(R.id.tv_activity_time, TextView.class);
        fl_activity = findView(R.id.fl_activity, FrameLayout.class);//促销（倒计时）布局
        wrap_hot_brand = findView(R.id.wrap_hot_brand, WrapLayout.class);
        iv_genuine_slogan = (ImageView) findView(R.id.iv_genuine_slogan);//正品守护图片

        // Keeps the slogan image at a 128:16 aspect ratio across the usable width (screen width
        // less 24dp). For example, a 1080 px screen at density 3 gives 1080 − 72 = 1008 px, and
        // 1008 × 0.125 gives a height of 126 px.
        int screenWidth = ScreenUtil.getScreenWidth(AppApplication.getInstance()) - DensityUtils.dpToPx(AppApplication.getInstance(), 24);
        float per=16f/128f;
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) iv_genuine_slogan.getLayoutParams();
        ll.height = (int) (screenWidth*per);
        iv_genuine_slogan.setLayoutParams(ll);
    }


    /**
     * Casts the host once and caches it. A host of another activity type throws
     * ClassCastException. While detached, getActivity gives null, so null is returned and the
     * lookup is retried on the next call.
     */
    private ProductDetailActivity getParentActivity() {
        if (parentActivity == null) {
            parentActivity = (ProductDetailActivity) getActivity();
        }
        return parentActivity;
    }


    /**
     * Leaves productBean null, so initView skips the title and only updateProductData fills it.
     */
    public static ProductTopInfoFragment newInstance() {
        return new ProductTopInfoFragment();
    }


    /**
     * The bean is stored before the view exists and is used when initView runs.
     */
    public static ProductTopInfoFragment newInstance(ProductBean productBean) {
        ProductTopInfoFragment fragment = new ProductTopInfoFragment();
        fragment.productBean = productBean;
        return fragment;
    }


    /**
     * 设置商品品牌名称
     */
    private void setCommonListData(ProductBean productBean) {
        // Does nothing until updateProductData has stored productDetailData. At initView time that
        // is usually not the case, and setProductDetailData later writes the title from the detail
        // bean.
        if (productBean == null || productDetailData == null) return;
        // Seckill products show the name alone; all other products show the brand, a space, then
        // the name.
        if (productDetailData.isSeckillProduct()) {
            tv_product_brand_name.setText(productBean.getName());
        } else {
            tv_product_brand_name.setText(productBean.getBrand() + " " + productBean.getName());
        }
    }


    /**
     * Layout for sold, taken-down, not-yet-listed or seckill products, or products without an
     * offer. It shows a plain black sale price and an unstruck market price, and it hides the
     * label, the second price row and the coupon row.
     */
    private void setNotAvailableForPurchase() {
        if (productDetail == null) return;
        // Uses the compact 25dp price row.
        setPriceTitleHeight(true);
        ll_coupon.setVisibility(View.VISIBLE);
        ll_price_root.setVisibility(View.GONE);
        tv_price_desc.setVisibility(View.GONE);
        ll_price_view.setBackgroundResource(0);
        rl_coupon_view.setVisibility(View.GONE);

        String getPrice = "¥" + PriceFormatter.format(productDetail.getPriceFloat());
        tv_get_price.setText(getPrice);
        tv_get_price.setTextColor(getResources().getColor(R.color.black));

        String normal_price = "¥" + PriceFormatter.format(productDetail.getOriginalPriceFloat());
        tv_product_original_price.setText("市场价 " + normal_price);
        tv_product_original_price.setTextColor(getResources().getColor(R.color.pd_price_market));
        // Setting only the anti-alias flag also clears a strike-through left by the
        // available-product layout.
        tv_product_original_price.setPaintFlags(Paint.ANTI_ALIAS_FLAG);

        // The label shows only for a confirmed price with a discount from 0 up to but not
        // including 10. A discount of 8 gives "8折", and any value up to and including 1 gives
        // "低于1折", because the check is strictly greater than 1.
        if (!productDetail.isWaitPriceConfirm() && productDetail.getDiscount() >= 0 && productDetail.getDiscount() < 10) {
            tv_top_discount.setVisibility(View.VISIBLE);
            tv_top_discount.setTextColor(getResources().getColor(R.color.pd_price_red));
            tv_top_discount.setText(productDetail.getDiscount() > 1 ? (productDetail.getDiscount() + "折") : "低于1折");
        } else {
            tv_top_discount.setVisibility(View.GONE);
        }
    }


    /**
     * Main binding step, run on each data update. It lays out the price area first and then the
     * text rows and the slogan.
     */
    private void setProductDetailData(ProductDetailBean productDetailBean) {
        if (productDetailBean == null || productDetailData == null) return;
        // Has to be set before bindActivityStatesView, which sends non-normal products to the
        // unavailable layout.
        isNormalProduct = !productDetailBean.isSeckillProduct();
        bindActivityStatesView();

        // The title rule follows the data bean's seckill flag, not the detail bean's.
        if (productDetailData.isSeckillProduct()) {
            tv_product_brand_name.setText(productDetailBean.getName());
        } else {
            tv_product_brand_name.setText(productDetailBean.getBrand() + " " + productDetailBean.getName());
        }

        tv_quality.setText("成色：" + productDetailBean.getDegreeDesc());

        String sizeDesc = productDetailBean.getConvert_size();
        // An empty size leaves tv_size as it was.
        if (!TextUtils.isEmpty(sizeDesc)) {
            tv_size.setVisibility(View.VISIBLE);
            tv_size.setText("尺码：" + sizeDesc);
        }

        String count;
        String cartCollect;
        // C2C and Japan-direct items count collectors; all others count cart adds.
        if (productDetailBean.isC2C() || productDetailBean.isJapanDirect()) {
            count = String.valueOf(productDetailBean.getCollectNum());
            cartCollect = "已有 " + count + " 人收藏";
        } else {
            count = String.valueOf(productDetailBean.getAddCartNum());
            cartCollect = "已有 " + count + " 人加购";
        }
        // A zero count or a seckill product leaves the line empty.
        if (TextUtils.equals(count, "0") || !isNormalProduct) {
            tv_cart_collect.setText("");
        } else {
            SpannableString cartCollectSpan = new SpannableString(cartCollect);
            // The span runs from index 2, the space after "已有", to just past the number. For count
            // "25", the text "已有 25 人加购" gets range 2 to 5, which covers " 25" and makes it dark
            // grey and bold.
            cartCollectSpan.setSpan(new ForegroundColorSpan(0xFF333333), 2, 3 + count.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            cartCollectSpan.setSpan(new StyleSpan(Typeface.BOLD), 2, 3 + count.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv_cart_collect.setText(cartCollectSpan);
        }

        // With no tip image the slogan view is hidden. A later tip image shows it again.
        if (experience != null && !TextUtils.isEmpty(experience.getImageTips())) {
            iv_genuine_slogan.setVisibility(View.VISIBLE);
            ImageLoader.display(AppConfig.baseConfig.getImageUrlMiddle(experience.getImageTips()), iv_genuine_slogan);
        } else {
            iv_genuine_slogan.setVisibility(View.GONE);
        }
    }


    /**
     * Chooses the price layout from sale state, offer, promotion, market price, activity
     * background and countdown. It then fixes the row height and starts the countdown.
     */
    private void bindActivityStatesView() {
        if (productDetail == null) return;
        ProductDetailOfferBean getOffer = productDetail.getGetOffer();
        //售罄 || 下架 || 待上架 || 不属于可购买的
        if (productDetail.isSold() || productDetail.isUndercarriage() || productDetail.isWaitForPutaway() || getOffer == null || !isNormalProduct) {
            setNotAvailableForPurchase();
            return;
        }

        boolean isFavouredPrice = productDetail.isHasSellerPromotion();//商品有活动优惠
        boolean hasActivityMrkBg = !TextUtils.isEmpty(productDetail.getActivityMarkBg());//商品是否有活动背景图
        boolean hasMarketPrice = !TextUtils.isEmpty(productDetail.getMarketPrice()) && productDetail.getMarketPriceFloat() > 0;//商品有划线价
        boolean hasMarket = !TextUtils.isEmpty(getOffer.getMarketingDesc());//商品有营销优惠描述
        boolean hasActivityGift = getOffer.getOptimalGiftId() > 0;//商品有赠品
        boolean hasCoupon = hasActivityGift || hasMarket;//商品有优惠（赠品或营销优惠）
        boolean hasLowerPrice = productDetail.hasReduceTag();//商品有降价标签
        boolean hasPromotionCountDown = productDetail.getSellerPromotionCountDown() > 0;//商品有倒计时
        // A coupon price exists only when the offer's price is strictly below the sale price.
        boolean hasCouponPrice = productDetail.getGetOffer().getGetPrice() < productDetail.getPriceFloat();//到手价低于售价

        boolean hasPriceDesc = false;
        // Picks the label in this order: seckill title, then "新人价" for a new user with a coupon
        // price, then "到手价" for any coupon price, then "促销价" for a seller promotion, else no
        // label. For example, a non-seckill offer of 80 on a sale price of 100 for a returning
        // user gives "到手价".
        String get_price_desc = productDetailData.isSeckillProduct() ? productDetailData.getSeckill().getSeckillPriceTitle() :
                (getOffer.isNewUser() && hasCouponPrice ? "新人价" :
                        (hasCouponPrice ? "到手价" : (isFavouredPrice ? "促销价" : "")));
        if (TextUtils.isEmpty(get_price_desc)) {
            tv_price_desc.setVisibility(View.GONE);
        } else {
            tv_price_desc.setVisibility(View.VISIBLE);
            tv_price_desc.setBackgroundResource(R.drawable.pd_bg_price_desc);
            tv_price_desc.setText(get_price_desc);
            hasPriceDesc = true;
        }
        // Shows the coupon price when it is lower, else the sale price.
        String getPrice = "¥" + PriceFormatter.format(hasCouponPrice ? getOffer.getGetPrice() : productDetail.getPriceFloat());

        //获得价格布局------------begin
        ll_coupon.setVisibility(View.VISIBLE);
        tv_get_price.setText(getPrice);
        // Red when a label or a price-reduction tag is shown, else black. The countdown and
        // activity-background steps below can recolour it white.
        tv_get_price.setTextColor(getResources().getColor((hasPriceDesc || hasLowerPrice) ? R.color.pd_price_red : R.color.black));
        //获得价格布局------------end

        //标准价格布局------------begin
        String normal_price = "¥" + PriceFormatter.format(productDetail.getOriginalPriceFloat());
        if (hasPromotionCountDown) {
            ll_price_view.setBackgroundResource(R.drawable.pd_bg_price_countdown);
        } else {
            ll_price_view.setBackgroundResource(0);
        }
        // Without a market price or an activity background, a single line shows the original price
        // as "市场价" with the discount in tv_top_discount. Otherwise a second row shows the
        // struck-through market price in tv_product_original_price and the original price in
        // tv_market_price, with the discount in tv_discount.
        if (!hasMarketPrice && !hasActivityMrkBg) {
            ll_price_root.setVisibility(View.GONE);
            tv_product_original_price.setVisibility(View.VISIBLE);
            tv_product_original_price.setPaintFlags(Paint.ANTI_ALIAS_FLAG);
            tv_product_original_price.setText("市场价 " + normal_price);
            tv_product_original_price.setTextColor(getResources().getColor(R.color.pd_price_market));
            if (!productDetail.isWaitPriceConfirm() && productDetail.getDiscount() >= 0 && productDetail.getDiscount() < 10) {
                tv_top_discount.setVisibility(View.VISIBLE);
                tv_top_discount.setText(productDetail.getDiscount() > 1 ? (productDetail.getDiscount() + "折") : "低于1折");
            }
        } else {
            String marketPrice = "¥" + PriceFormatter.format(productDetail.getMarketPriceFloat());
            ll_price_root.setVisibility(View.VISIBLE);
            if (hasMarketPrice) {
                tv_product_original_price.setVisibility(View.VISIBLE);
                tv_product_original_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tv_product_original_price.setTextColor(getResources().getColor(R.color.pd_price_strike));
                tv_product_original_price.setText(marketPrice);
            } else {
                tv_product_original_price.setVisibility(View.GONE);
            }
            tv_market_price.setText("市场价 " + normal_price);
            if (!productDetail.isWaitPriceConfirm() && productDetail.getDiscount() >= 0 && productDetail.getDiscount() < 10) {
                tv_discount.setVisibility(View.VISIBLE);
                tv_discount.setText(productDetail.getDiscount() > 1 ? (productDetail.getDiscount() + "折") : "低于1折");
            }
        }
        //标准价格布局------------end

        //处理背景边和图片优惠布局------------begin
        boolean isSimple = false;//是否单一活动布局
        // isSimple picks the 25dp row height; any background image or countdown needs the 45dp
        // row.
        if (!hasActivityMrkBg && !hasPromotionCountDown) {//无图无时间活动
            isSimple = true;
            if (hasCoupon) {//有赠品或优惠券
                rl_coupon_view.setBackgroundResource(R.drawable.pd_bg_coupon_view);
            }
        } else {//有图或倒计时或两者
            // Over the countdown background, the label and both prices switch to light colours.
            if (hasPromotionCountDown) {
                tv_price_desc.setBackgroundResource(R.drawable.pd_bg_price_desc_light);
                tv_get_price.setTextColor(getResources().getColor(R.color.white));
                tv_product_original_price.setTextColor(getResources().getColor(R.color.pd_price_light));
            }
            if (hasCoupon) {//赠品或优惠券
                LinearLayout.LayoutParams couponViewLLP = (LinearLayout.LayoutParams) rl_coupon_view.getLayoutParams();
                // Insets the coupon row by 12dp on each side so it lines up inside the framed
                // price block.
                couponViewLLP.setMargins(DensityUtils.dpToPx(requireContext(), 12), 0, DensityUtils.dpToPx(requireContext(), 12), 0);
                rl_coupon_view.setLayoutParams(couponViewLLP);
                // Moves whatever child sits at index 1 to the front of the layout, so the coupon
                // row sits above the other one. This assumes at least two children, and a tag on
                // the layout keeps later runs of this branch from moving a child again.
                if (ll_coupon_price_layout.getTag() == null) {
                    View hotBrandView = ll_coupon_price_layout.getChildAt(1);
                    ll_coupon_price_layout.removeView(hotBrandView);

                    ll_coupon_price_layout.addView(hotBrandView, 0);
                    ll_coupon_price_layout.setTag(Boolean.TRUE);
                }
                // Reapplies the countdown background for the layout where the coupon row is
                // present.
                if (hasPromotionCountDown) {//有倒计时
                    ll_price_view.setBackgroundResource(R.drawable.pd_bg_price_countdown);
                }
            } else {//没优惠活动
                // With no coupon row, a 5dp bottom margin under the price row takes its place, and
                // the countdown background uses rounded corners.
                LinearLayout.LayoutParams priceViewLLP = (LinearLayout.LayoutParams) ll_price_view.getLayoutParams();
                priceViewLLP.setMargins(0, 0, 0, DensityUtils.dpToPx(requireContext(), 5));
                ll_price_view.setLayoutParams(priceViewLLP);
                if (hasPromotionCountDown) {//有时间活动
                    ll_price_view.setBackgroundResource(R.drawable.pd_bg_price_countdown_round);
                }
            }
        }

        //待定价商品显示
        if (TextUtils.isEmpty(productDetail.getPrice()) || productDetail.getPriceFloat() <= 0) {
            tv_get_price.setText("待定价");
            tv_get_price.setTextColor(getResources().getColor(R.color.pd_price_market));
            tv_top_discount.setVisibility(View.GONE);
        }

        //优惠布局
        if (hasCoupon) {
            rl_coupon_view.setVisibility(View.VISIBLE);
            String handleText = hasActivityGift ? "领券" : "查看";
            tv_handle_btn.setText(handleText);
            List<CouponTagUtil.CouponTag> hotBrandList = new ArrayList<>();
            if (!TextUtils.isEmpty(getOffer.getMarketingDesc())) {
                hotBrandList.add(new CouponTagUtil.CouponTag(getOffer.getMarketingDesc().trim(), true));
            }
            if (!TextUtils.isEmpty(getOffer.getOptimalGiftDesc())) {
                hotBrandList.add(new CouponTagUtil.CouponTag(getOffer.getOptimalGiftDesc().trim(), false));
            }
            if (hotBrandList.size() > 0) {
                CouponTagUtil.TagLayouter.showTags(getContext(), wrap_hot_brand, hotBrandList);
            } else {
                rl_coupon_view.setVisibility(View.GONE);
            }
        } else {
            rl_coupon_view.setVisibility(View.GONE);
        }


        // An activity background image whitens the price, hides the label and sets a 55dp left
        // margin on the price params. The image is then loaded asynchronously into the price row's
        // background.
        if (hasActivityMrkBg) {
            tv_get_price.setTextColor(getResources().getColor(R.color.white));
            tv_product_original_price.setTextColor(getResources().getColor(R.color.pd_price_light));
            tv_price_desc.setVisibility(View.GONE);
            LinearLayout.MarginLayoutParams getPriceLLP = (LinearLayout.MarginLayoutParams) tv_get_price.getLayoutParams();
            getPriceLLP.setMargins(DensityUtils.dpToPx(requireContext(), 55), 0, 0, 0);

            isSimple = false;
            String url_str = AppConfig.baseConfig.getImageUrlMax(productDetail.getActivityMarkBg());
            BitmapLoader.loadImage(requireContext(), url_str, new ImageLoadCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap) {
                    Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                    ll_price_view.setBackground(drawable);
                }

                @Override
                public void onUrlLoaded(String url) {
                    // Once the image URL loads, the row is set to the 45dp height again.
                    setPriceTitleHeight(false);
                }
            });
        }
        // Applied right away. With an activity background, isSimple has already been forced false,
        // so the row is 45dp even before the image arrives.
        setPriceTitleHeight(isSimple);
        //处理背景边和图片优惠布局------------end

        if (hasPromotionCountDown) {
            // Called only for a positive countdown, so from here setPromotionCountDown always
            // takes its start branch.
            setPromotionCountDown();
        }
    }


    /**
     * Two fixed heights for the price row: 25dp for the simple layout and 45dp when a background
     * or countdown needs room.
     */
    private void setPriceTitleHeight(boolean isSimple) {
        if (isSimple) {
            ViewGroup.LayoutParams layoutParams = ll_price_view.getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(getContext(), 25);
            ll_price_view.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = ll_price_view.getLayoutParams();
            layoutParams.height = DensityUtils.dpToPx(getContext(), 45);
            ll_price_view.setLayoutParams(layoutParams);
        }
    }


    /**
     * Shows the promotion frame and starts the countdown view with the detail's countdown value.
     * Otherwise it resets the countdown and hides the frame.
     */
    private void setPromotionCountDown() {
        if (productDetail == null) return;
        if (productDetail.getSellerPromotionCountDown() > 0) {//有倒计时活动
            fl_activity.setVisibility(View.VISIBLE);
            tv_activity_date.setText("距促销结束还剩");
            tv_activity_time.setVisibility(View.GONE);
            cv_activity_time.setVisibility(View.VISIBLE);
            cv_activity_time.start(productDetail.getSellerPromotionCountDown());
        } else {
            cv_activity_time.reset();
            fl_activity.setVisibility(View.GONE);
        }
    }


    /**
     * 领券Dialog回调
     */
    private CouponsDialog.CouponsDataLoadCallback couponsDataLoadCallback = new CouponsDialog.CouponsDataLoadCallback() {
        // A login request from the dialog opens the host's login dialog. It is skipped while
        // detached.
        @Override
        public void onLoginRequired() {
            if (getParentActivity() != null) {
                getParentActivity().showLoginRegisterDialog();
            }
        }

        // Nothing is refreshed after a successful coupon take.
        @Override
        public void onCouponSuccess() {
        }

        // Mirrors the dialog's loading state in the host's progress dialog.
        @Override
        public void onLoadingChanged(boolean isLoading) {
            if (getParentActivity() == null) return;
            if (isLoading) {
                getParentActivity().showProcessDialog();
            } else {
                getParentActivity().hideProcessDialog();
            }
        }
    };


    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // Two view ids lead here. Here "has coupon" means a gift id only: with a gift the coupon
        // dialog opens, without one the marketing route opens if it is non-empty, and otherwise
        // nothing happens.
        if (v.getId() == 2131363188 || v.getId() == R.id.tv_handle_btn) {
            ProductDetailOfferBean getOffer = productDetail.getGetOffer();
            boolean hasCoupon = getOffer != null && getOffer.getOptimalGiftId() > 0;
            if (!hasCoupon) {
                if (getOffer != null && !TextUtils.isEmpty(getOffer.getMarketingRouter())) {
                    EventTracker.track("EnterPromotePage", EventTracker.EventParamsBuilder.create().build());
                    Router.open(getContext(), getOffer.getMarketingRouter());
                }
            } else {
                // The dialog is built once, with the detail and the brand and category present at
                // the first click, and is only shown again after that.
                if (takeCouponsDialog == null) {
                    takeCouponsDialog = new CouponsDialog(getContext(), productDetail, couponsDataLoadCallback);
                    takeCouponsDialog.setProductInfo(productDetail.getBrand(), productDetail.getCategoryOne());
                }
                EventTracker.track("EnterCouponPage", EventTracker.EventParamsBuilder.create().build());
                takeCouponsDialog.show("");
            }
        }
        // Runs for every click, whether or not it was handled above.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Entry point for new data. Null is ignored, and initView must already have bound the views.
     * Each call rebinds the whole block from the new detail and experience.
     */
    public void updateProductData(ProductDetailDataBean productData) {
        if (productData == null) return;
        this.productDetailData = productData;
        productDetail = productData.getDetail();
        experience = productData.getExperience();
        setProductDetailData(productDetail);
    }


}
