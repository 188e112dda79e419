/*
 * Shows the detail page for a bag product: price, discount, size, image pager, coupon entry and
 * cart button, all filled from a ProductDetailBean. The detail can arrive through setProductValue
 * before or after initView. Whichever of the two runs second calls refreshViews, which fills the
 * views and adds the child fragments for attributes, recommendations and the share screenshot.
 * Clicks go through onClick: share and add-to-cart go to the presenter passed to newInstance, and
 * the other clicks open other screens or the coupon dialog. When the presenter reports a
 * successful add, a circle flies to the cart icon, and the badge count is updated when the
 * animation ends.
 */
package com.veldelor.goods.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.bean.ProductDetailCouponBean;
import com.veldelor.goods.bean.ProductDetailDataBean;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.LoginWithVerifyCodeActivity;
import com.veldelor.goods.ui.activity.ProductDetailActivity;
import com.veldelor.goods.ui.activity.ShoppingCartActivity;
import com.veldelor.goods.ui.activity.WebActivity;
import com.veldelor.goods.ui.adapter.ProductImagePagerAdapter;
import com.veldelor.goods.ui.presenter.ProductDetailPresenter;
import com.veldelor.goods.ui.widget.ObservableScrollView;
import com.veldelor.goods.ui.widget.ProductDetailCircleView;
import com.veldelor.goods.ui.widget.autoscrollviewpager.AutoScrollViewPager;
import com.veldelor.goods.ui.widget.dialog.SaveGoodsImgDialog;
import com.veldelor.goods.ui.widget.productDetail.CouponDialog;
import com.veldelor.goods.util.CollectionUtils;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.PriceFormatter;

import q.rorbin.badgeview.QBadgeView;

/**
 * 包包详情
 */

public class ProductDetailBagsFragment extends ProductDetailFragmentBase {

    private RelativeLayout rlCoupons;
    private RelativeLayout rlService;
    private TextView couponNameText;
    private TextView tvProductPrice;
    private TextView tvOriginalPrice;
    private TextView tvImageIndex;
    private TextView tvBrandName;
    private TextView tvProductDes;
    private TextView tvAddShopping;
    private TextView tvSellPoint;
    private TextView tvItemSize;
    private TextView tvDiscount;

    private LinearLayout llAddShopping;

    private AutoScrollViewPager productPager;
    private ProductImagePagerAdapter imageAdapter;

    private ImageView ivShare;
    private ImageView ivCart;
    private ImageView ivCeoLetter;
    private View toolbar;
    private ObservableScrollView scrollView;

    private QBadgeView cartBadge;

    /**
     * The product being shown. It stays null until setProductValue runs, and refreshViews does
     * nothing while it is null.
     */
    private ProductDetailBean detailBean;
    /**
     * Wraps the same detail and is rebuilt on every setProductValue call. It is what the attribute
     * child fragment receives.
     */
    private ProductDetailDataBean detailDataBean;
    /**
     * Replaced on every refreshViews. The share click does nothing while this is still null, that
     * is, before any detail has been shown.
     */
    private ProductDetailShareFragment shareFragment;

    /**
     * Set only inside the posted runnable, after both commits. The attribute and recommendation
     * fragments are therefore added once per fragment instance, and later refreshes leave them as
     * they are.
     */
    private boolean childFragmentsAdded;

    /**
     * Held in a field rather than in the arguments Bundle. While it is null, the share and
     * add-to-cart clicks do nothing.
     */
    private ProductDetailPresenter callback;
    /**
     * A view inside this layout that playAddToCartAnimation moves toward the cart badge.
     */
    private View animateCircle;

    public static ProductDetailBagsFragment newInstance(ProductDetailPresenter callback) {
        ProductDetailBagsFragment fragment = new ProductDetailBagsFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.callback = callback;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_detail_bags_layout;
    }

    @Override
    public void initView() {
        // The toolbar and both header icons come from the host activity's layout, not from
        // rootView, so an attached activity is required here. This fragment sets their images and
        // makes itself their click listener.
        toolbar = getActivity().findViewById(R.id.toolbar);
        ivShare = (ImageView) getActivity().findViewById(R.id.iv_header_right);
        ivShare.setImageResource(R.mipmap.img_share_icon_circle);
        ivShare.setVisibility(View.VISIBLE);
        ivShare.setOnClickListener(this);

        ivCart = (ImageView) getActivity().findViewById(R.id.iv_header_right_first);
        ivCart.setImageResource(R.mipmap.img_main_tab_user_shopping_circle);
        ivCart.setVisibility(View.VISIBLE);
        ivCart.setOnClickListener(this);

        tvProductPrice = (TextView) rootView.findViewById(R.id.tv_product_price);
        tvOriginalPrice = (TextView) rootView.findViewById(R.id.tv_product_original_price);
        tvDiscount = (TextView) rootView.findViewById(R.id.tv_price_discount);
        tvBrandName = (TextView) rootView.findViewById(R.id.tv_brand_name);
        tvProductDes = (TextView) rootView.findViewById(R.id.tv_product_des);

        tvAddShopping = (TextView) rootView.findViewById(R.id.tv_add_shopping);


        rlService = (RelativeLayout) rootView.findViewById(R.id.rl_service_click);
        rlService.setOnClickListener(this);

        rlCoupons = (RelativeLayout) rootView.findViewById(R.id.rl_take_coupons_click);
        rlCoupons.setOnClickListener(this);

        couponNameText = (TextView) rootView.findViewById(R.id.tv_coupons_name);
        ivCeoLetter = (ImageView) rootView.findViewById(R.id.iv_ceo_letter);
        ivCeoLetter.setOnClickListener(this);

        productPager = (AutoScrollViewPager) rootView.findViewById(R.id.productPager);
        // The anonymous adapter reads the current detailBean each time it is asked, so it reports
        // product id 0 until detail arrives.
        productPager.setAdapter(imageAdapter = new ProductImagePagerAdapter(getContext()) {
            @Override
            public long getProductId() {
                return detailBean != null ? detailBean.getId() : 0;
            }

            @Override
            public void onImageLongPress(String imageUrl, int index) {
                // Created on the first long press and reused for every later one.
                if (giftDialog == null) {
                    giftDialog = new SaveGoodsImgDialog(getContext());
                }
                giftDialog.show(imageUrl, detailBean.getId(), index);
            }
        });
        // Keeps the "n/N" label in step with the page the pager shows.
        productPager.addOnPageChangeListener(new PageChangeListener(productPager));
        tvImageIndex = (TextView) rootView.findViewById(R.id.tv_img_index);

        llAddShopping = (LinearLayout) rootView.findViewById(R.id.ll_add_shopping);
        llAddShopping.setOnClickListener(this);

        // The badge sits on the toolbar's cart icon. Its number is set only by
        // refreshShoppingBadge.
        cartBadge = new QBadgeView(getContext());
        cartBadge.bindTarget(ivCart)
                .setShowShadow(false)
                .setGravityOffset(6, true)
                .setBadgeTextSize(8, true)//设置badge内数字大小
                .setBadgePadding(4, true)
                .setBadgeBackgroundColor(getResources().getColor(R.color.text_color_FF5C00));

        scrollView = (ObservableScrollView) rootView.findViewById(R.id.scrollView);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView observableScrollView, int x, int y, int oldX, int oldY) {
                // The scroll offset is used directly as the alpha, so the toolbar fades in to
                // white over the first 204 pixels. For example, y = 102 gives alpha 102 of 255.
                // Past 204 the colour is no longer changed, so it stays at the last value set.
                if (y >= 0 && y <= 204) {
                    toolbar.setBackgroundColor(Color.argb(y, 255, 255, 255));
                }
            }
        });
        tvSellPoint = (TextView) rootView.findViewById(R.id.tv_bag_sell_point);
        tvItemSize = (TextView) rootView.findViewById(R.id.tv_item_size);
        animateCircle = rootView.findViewById(R.id.view_animate_circle);

        // Shows detail that arrived before the views existed. If no detail has arrived yet,
        // refreshViews does nothing.
        refreshViews();
        refreshShoppingBadge();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_ceo_letter:
                // Opens the web screen, passing the letter's address under the "url" key.
                trackEvent("Event_ClickMailCEO");
                Bundle b = new Bundle();
                b.putString("url", AppConfig.CEO_LETTER_URL);
                gotoActivityWithBundle(WebActivity.class, b);
                break;
            case R.id.iv_header_right:
                if (callback != null && shareFragment != null) {
                    trackEvent("Event_ClickShare");
                    callback.shareProduct(getActivity());
                }
                break;
            case R.id.iv_header_right_first:
                gotoActivity(ShoppingCartActivity.class);
                trackEvent("Event_ClickCart");
                break;
            case R.id.ll_add_shopping:
                // A user who is not logged in is sent to the login screen, and the method returns
                // without recording the add-cart event.
                if (!checkLogin()) {
                    gotoActivity(LoginWithVerifyCodeActivity.class);
                    return;
                }
                if (callback != null) {
                    callback.addShoppingCart();
                    trackEvent("Event_ClickAddCart");
                }
                break;
            case R.id.rl_take_coupons_click:
                // The dialog exists only once detail has been seen. Before that, the click only
                // records the event.
                if (couponDialog != null) {
                    couponDialog.show();
                }
                trackEvent("Event_ClickCoupon");
                break;
            case R.id.ll_goto_shopping_cart:
                gotoActivity(ShoppingCartActivity.class);
                trackEvent("Event_ClickCart");
                break;
            default:
                break;
        }
    }

    @Override
    public void setProductValue(ProductDetailBean detailBean) {
        // A new wrapper is built on each call, but the attribute fragment keeps whichever wrapper
        // it was created with.
        this.detailDataBean = new ProductDetailDataBean();
        this.detailDataBean.setDetail(detailBean);
        this.detailBean = detailBean;
        // Without an activity the views are not usable yet. The data is kept and shown when
        // initView calls refreshViews.
        if (getActivity() != null) {
            initCouponWidget();
            refreshViews();
        }
    }

    /**
     * Requires initView to have run, because every view field is used without a null check.
     * setProductValue only calls it when an activity is attached.
     */
    public void refreshViews() {
        if (detailBean != null) {
            initCouponWidget();
            tvBrandName.setText(detailBean.getBrand());
            tvProductDes.setText(detailBean.getName());
            tvProductPrice.setText("¥" + PriceFormatter.formatPrice(detailBean.getPriceFloat()));
            tvOriginalPrice.setText("¥" + PriceFormatter.formatPrice(detailBean.getMarketPriceFloat()));
            // OR-ing in the flag strikes through the market price and keeps the paint flags
            // already set.
            tvOriginalPrice.setPaintFlags(tvOriginalPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvDiscount.setText(getDiscountText(detailBean));
            imageAdapter.setData(detailBean.getImageList());
            // The label is reset to the first image, followed by the number of images in the new
            // list.
            tvImageIndex.setText("1/" + CollectionUtils.getSize(detailBean.getImageList()));

            if (!childFragmentsAdded) {
                // Posted so the transactions run later on the UI thread. The runnable checks again
                // that the activity is still there and not destroyed. If that check fails, the
                // flag stays false and the next refreshViews tries again.
                ivShare.post(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null && !((BaseActivity) getActivity()).isDestroy()) {
                            FragmentManager fm = getChildFragmentManager();
                            fm.beginTransaction()
                                    .replace(R.id.fl_attribute_container, ProductDetailCommonFragment.newInstance(detailDataBean))
                                    .commitAllowingStateLoss();
                            fm.beginTransaction()
                                    .replace(R.id.fl_recommend_product, ProductDetailRecommendFragment.newInstance(detailBean.getId(), detailBean.getCategoryId()))
                                    .commitAllowingStateLoss();
                            childFragmentsAdded = true;
                        }
                    }
                });
            }

            // The checks run in a fixed order: waiting to go on shelf, taken off shelf, sold,
            // already in cart, then available. The first match sets the button. The in-cart branch
            // changes only the text and leaves the enabled state as it was.
            if (detailBean.isWaitForPutaway()) {
                tvAddShopping.setEnabled(false);
                tvAddShopping.setText("待上架");
            } else if (detailBean.isUndercarriage()) {
                tvAddShopping.setEnabled(false);
                tvAddShopping.setText("已下架");
            } else if (detailBean.isSold()) {
                tvAddShopping.setEnabled(false);
                tvAddShopping.setText("已售出");
            } else if (detailBean.isInCart()) {
                tvAddShopping.setText("已加入购物车");
            } else {
                tvAddShopping.setEnabled(true);
                tvAddShopping.setText("加入购物车");
            }

            // Started on every refresh. onStop stops it again.
            productPager.startAutoScroll();

            tvSellPoint.setText(detailBean.getSellingPoint());
            tvItemSize.setText(getSizeText(detailBean));

            // A new share fragment replaces the old one in the screenshot container on each
            // refresh. The field keeps the newest one.
            shareFragment = ProductDetailShareFragment.newInstance(detailBean);
            getChildFragmentManager().beginTransaction().replace(R.id.fl_screen_shot, shareFragment)
                    .commitAllowingStateLoss();
        }
    }


    /**
     * Returns "均码" for a null bean, or when the converted size is empty or "未填写". Otherwise it
     * returns the converted size alone when it equals the raw size or the raw size is empty, and
     * "converted | raw" when they differ. For example, converted "M" with raw "38" gives "M | 38",
     * and "M" with "M" gives "M". The trim removes any leading or trailing spaces.
     */
    private String getSizeText(ProductDetailBean detailBean) {
        if (detailBean == null) {
            return "均码";
        }
        if (TextUtils.isEmpty(detailBean.getConvert_size()) || "未填写".equals(detailBean.getConvert_size())) {
            return "均码";
        }
        return TextUtils.equals(detailBean.getConvert_size(), detailBean.getSize())
                ? detailBean.getConvert_size()
                : (detailBean.getConvert_size() + (TextUtils.isEmpty(detailBean.getSize()) ? "" : (" | " + detailBean.getSize()))).trim();
    }


    @Override
    public void onStop() {
        super.onStop();
        // Pairs with the startAutoScroll in refreshViews.
        productPager.stopAutoScroll();
    }

    @Override
    public void refreshShoppingBadge() {
        // Only runs after initView has created the badge and while a user is logged in. A negative
        // count is shown as 0.
        if (cartBadge != null && AppConfig.user != null) {
            int bageNumber = AppConfig.shopping_cart_goods_count < 0 ? 0 : AppConfig.shopping_cart_goods_count;
            cartBadge.setBadgeNumber(bageNumber);
        }
    }

    @Override
    public void setAddShoppingSuccess() {
        // The label changes at once. The badge count is refreshed only when the flight animation
        // finishes.
        tvAddShopping.setText("已加入购物车");
        playAddToCartAnimation();
    }

    private void playAddToCartAnimation() {
        int[] animateLoaction = new int[2];
        int[] badgeLocation = new int[2];
        animateCircle.getLocationInWindow(animateLoaction);
        cartBadge.getLocationInWindow(badgeLocation);

        // The horizontal distance from the circle to the badge's left edge, plus the badge width,
        // minus 22dp. For example, a badge at x = 600 that is 40 wide, a circle at x = 100 and
        // 22dp = 66px give 600 - 100 + 40 - 66 = 474.
        float transX = (float) (badgeLocation[0] - animateLoaction[0] + cartBadge.getWidth() - DensityUtils.dp2px(getContext(), 22));
        // The vertical distance from the badge up to the circle, less half the circle size. For
        // example, a circle at y=900, a badge at y=100 and a radius of 20 give 780, which is
        // negated below so the circle moves up.
        float transY = (float) (animateLoaction[1] - badgeLocation[1]) - ProductDetailCircleView.radius;

        // Four 800 ms animators run together: an accelerating move in x, a linear move in y, and a
        // shrink to 30% on both axes.
        ObjectAnimator transXAnimator = ObjectAnimator.ofFloat(animateCircle, "translationX", new float[]{0.0F, transX});

        transXAnimator.setDuration(800L);
        transXAnimator.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator transYAnimator = ObjectAnimator.ofFloat(animateCircle, "translationY", new float[]{0.0F, -transY});
        transYAnimator.setDuration(800L);
        transYAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(animateCircle, "scaleX", new float[]{1.0F, 0.3F});
        scaleXAnimator.setDuration(800L);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(animateCircle, "scaleY", new float[]{1.0F, 0.3F});
        scaleYAnimator.setDuration(800L);
        // Only the scaleY animator has a listener. All four animators share one duration, so its
        // end marks the end of the whole flight.
        scaleYAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Puts the circle back to its start position and full size so that the next add
                // starts from the same place.
                animateCircle.setTranslationX(0.0F);
                animateCircle.setTranslationY(0.0F);
                animateCircle.setScaleX(1.0F);
                animateCircle.setScaleY(1.0F);
                refreshShoppingBadge();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        AnimatorSet set = new AnimatorSet();
        set.play(transXAnimator).with(transYAnimator).with(scaleXAnimator).with(scaleYAnimator);
        set.start();
    }

    /**
     * Computes the price as a share of the market price in tenths. For example, 300 against 1000
     * gives 3.0, shown as PriceFormatter.format(3.0) followed by "折". A market price that is not
     * above zero returns an empty string before any division. A null bean returns the default
     * text.
     */
    private String getDiscountText(ProductDetailBean detailBean) {
        String discountText = "低于1折";
        if (detailBean != null) {
            if (!(detailBean.getMarketPriceFloat() > 0)) {
                return "";
            }
            float discount = (detailBean.getPriceFloat() / detailBean.getMarketPriceFloat()) * 10;

            // Any ratio under one tenth, such as 50 against 1000 (0.5), gets the fixed text.
            if (discount < 1) {
                discountText = "低于1折";
            } else {
                discountText = PriceFormatter.format(discount) + "折";
            }
        }
        return discountText;
    }

    /**
     * Uses proc_gift when it has entries and user_gift otherwise. It joins at most the first two
     * names with a full-width comma. When the coupon is null or both lists are empty, it leaves
     * the row's visibility and text unchanged.
     */
    private void showCouponGifts(ProductDetailCouponBean couponDate) {
        if (couponDate != null) {
            StringBuilder buffer = new StringBuilder();
            if (!CollectionUtils.isEmpty(couponDate.getProc_gift())) {
                rlCoupons.setVisibility(View.VISIBLE);
                if (couponDate.getProc_gift().size() > 1) {
                    buffer.append(couponDate.getProc_gift().get(0).getName());
                    buffer.append("，");
                    buffer.append(couponDate.getProc_gift().get(1).getName());
                } else {
                    buffer.append(couponDate.getProc_gift().get(0).getName());
                }
                couponNameText.setText(buffer.toString());
            } else if (!CollectionUtils.isEmpty(couponDate.getUser_gift())) {
                rlCoupons.setVisibility(View.VISIBLE);
                if (couponDate.getUser_gift().size() > 1) {
                    buffer.append(couponDate.getUser_gift().get(0).getName());
                    buffer.append("，");
                    buffer.append(couponDate.getUser_gift().get(1).getName());
                } else {
                    buffer.append(couponDate.getUser_gift().get(0).getName());
                }
                couponNameText.setText(buffer.toString());
            }
        }
    }


    private class PageChangeListener extends AutoScrollViewPager.AutoScrollOnPageChangeListener {

        /**
         * PageChangeListener的构造方法
         *
         * @param viewPager viewpager
         */
        public PageChangeListener(ViewPager viewPager) {
            super(viewPager);
        }

        @Override
        public void onPageSelect(int page) {
            // Pages are counted from zero, so page 0 is shown as "1/N".
            String indexString = (page + 1) + "/" + CollectionUtils.getSize(detailBean.getImageList());
            tvImageIndex.setText(indexString);
        }
    }

    /**********************************优惠券相关信息********************************************/


    private CouponDialog couponDialog;
    private SaveGoodsImgDialog giftDialog;

    /**
     * Created once, with the first detail seen, and its coupons load then. Later data with another
     * id keeps this dialog. Called from both setProductValue and refreshViews, and the null check
     * makes the second call a no-op.
     */
    private void initCouponWidget() {
        if (couponDialog == null) {
            couponDialog = new CouponDialog(getContext(), detailBean, couponListener);
            couponDialog.bindData(detailBean.getBrand(), detailBean.getCategoryOne());
        }
    }

    /**
     * Because it is a field initializer, this is set when the fragment is constructed, before
     * initCouponWidget can pass it to the dialog.
     */
    private CouponDialog.CouponDialogListener couponListener = new CouponDialog.CouponDialogListener() {
        @Override
        public void onLoginRequired() {
            // The cast assumes the host is a ProductDetailActivity. It is skipped only when the
            // fragment is detached.
            ProductDetailActivity activity = (ProductDetailActivity) getActivity();
            if (activity != null) {
                activity.showLoginRegisterDialog();
            }
        }

        @Override
        public void onProcessing(boolean isProcessing) {
            // Shows the shared progress dialog while a coupon request runs and hides it when the
            // request ends.
            if (isProcessing) {
                showProcessDialog();
            } else {
                hideProcessDialog();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only closes the coupon dialog if detail data ever created it.
        if (couponDialog != null) {
            couponDialog.dismiss();
        }
    }
}
