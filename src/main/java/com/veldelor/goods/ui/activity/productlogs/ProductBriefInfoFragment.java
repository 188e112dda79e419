/*
 * Shows a compact product summary (image, price or status badge, remark, view and favourite
 * counters) plus an adjust-price or edit action, and opens the product detail when allowed. The
 * host pushes each loaded info bean in through setValue, which stores it and picks the visible
 * rows from the detail's flags. onClick reads the same stored bean and detail, so both clicks do
 * nothing until a bean with product details has arrived after the views exist. The host shows or
 * hides the strip with setVisibility, which uses INVISIBLE so the strip keeps its space.
 */
package com.veldelor.goods.ui.activity.productlogs;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.PackOffSellProductLogBean;
import com.veldelor.goods.bean.ProductLogInfoBean;
import com.veldelor.goods.ui.activity.PackOffSellOrderDetailNewActivity;
import com.veldelor.goods.ui.activity.PublishProductActivity;
import com.veldelor.goods.ui.activity.productDetail.ProductDetailCopyActivity;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ImageLoader;

/**
 * 顶部商品简略信息
 */
public class ProductBriefInfoFragment extends BaseFragment {

    /**
     * Shown and hidden only through setVisibility.
     */
    private View rootView;
    private LinearLayout ll_product;
    private ImageView iv_product_img;
    private LinearLayout ll_price;
    private TextView tv_price_label;
    private TextView tv_price;
    private TextView tv_income;
    private TextView tv_adjust_price;
    private TextView tv_product_status;
    private FrameLayout fl_product_info;
    private TextView tv_desc;
    private TextView tv_info_01;
    private TextView tv_info_02;
    private TextView tv_info_03;
    private TextView tv_info_04;
    private LinearLayout ll_info;

    private View v_split_04;
    private View v_split_04_left;
    private View v_split_04_right;

    /**
     * The detail from the latest setValue call that ran after the views existed; null before that
     * or when the bean has no detail.
     */
    private PackOffSellProductLogBean.ProductDetail productDetail;
    private ProductLogInfoBean productLogInfo;

    /**
     * Passes an empty argument bundle; all data arrives later through setValue.
     */
    public static ProductBriefInfoFragment newInstance() {
        Bundle args = new Bundle();
        ProductBriefInfoFragment fragment = new ProductBriefInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_brief_info;
    }

    @Override
    public void initView() {
        rootView = findView(R.id.rootView);
        ll_product = findView(R.id.ll_product);
        ll_product.setOnClickListener(this);
        iv_product_img = findView(R.id.iv_product_img);
        ll_price = findView(R.id.ll_price);
        tv_price_label = findView(R.id.tv_price_label);
        tv_price = findView(R.id.tv_price);
        tv_income = findView(R.id.tv_income);
        tv_adjust_price = findView(R.id.tv_adjust_price);
        tv_adjust_price.setOnClickListener(this);
        tv_product_status = findView(R.id.tv_product_status);
        fl_product_info = findView(R.id.fl_product_info);
        tv_desc = findView(R.id.tv_desc);
        ll_info = findView(R.id.ll_info);
        tv_info_01 = findView(R.id.tv_info_01);
        tv_info_02 = findView(R.id.tv_info_02);
        tv_info_03 = findView(R.id.tv_info_03);
        tv_info_04 = findView(R.id.tv_info_04);
        v_split_04 = findView(R.id.v_split_04);
        v_split_04_left = findView(R.id.v_split_04_left);
        v_split_04_right = findView(R.id.v_split_04_right);

        // Draws a white background with 6 dp rounded corners behind the product image.
        if (iv_product_img != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setCornerRadius(DensityUtils.dip2px(getContext(), 6));
            gradientDrawable.setColor(0xFFFFFFFF);
            iv_product_img.setBackground(gradientDrawable);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // A product tap opens the product detail only when the detail allows it. A price tap asks
        // for confirmation first if a bargain is pending, with wording that depends on C2C.
        int i = v.getId();
        if (i == R.id.ll_product) {
            if (productDetail != null && productDetail.isCanJumpProductDetail()) {
                Bundle bundle = new Bundle();
                bundle.putLong("productId", productDetail.getId());
                gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
            }
        } else if (i == R.id.tv_adjust_price) {
            if (productDetail == null || productLogInfo == null) {
                // Tracked here because this early return skips the tracking call at the end.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            if (productDetail.isOpBargain()) {
                // The cancel button has no listener; only the confirm button goes on to adjust or
                // edit.
                showCommonRemind(
                        !productDetail.isC2C() ? "确认要调价吗？" : "确定要编辑么？",
                        !productDetail.isC2C() ? "宝贝有议价待确认，调价将直接拒绝买家议价" : "宝贝有议价待确认，编辑将直接拒绝买家议价",
                        "再想想", null, "确认", new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                gotoAdjustPriceOrEditProduct();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        }
                );

            } else {
                gotoAdjustPriceOrEditProduct();
            }
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 调价或编辑商品
     */
    private void gotoAdjustPriceOrEditProduct() {
        // Non-C2C opens the order detail with the serialized item and type 9 when in resell, else
        // 2. C2C opens the publish screen for the product id. Callers make sure productDetail and
        // productLogInfo are non-null.
        if (!productDetail.isC2C()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("order", productLogInfo.getItem());
            bundle.putInt("type", productDetail.isInResell() ? 9 : 2);
            gotoActivityWithBundle(PackOffSellOrderDetailNewActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("productId", productDetail.getId());
            gotoActivityWithBundle(PublishProductActivity.class, bundle);
        }


        EventTracker.trackAdjustClick("TrendAdjust");
    }

    /**
     * Cached so repeated calls with the same value do nothing. It starts false, so a first call
     * with false leaves the layout's own visibility as it is.
     */
    private boolean isVisible = false;

    public void setVisibility(boolean visible) {
        // A call made before the views exist is lost, because the new state is not recorded.
        if (rootView == null) return;
        if (isVisible == visible) return;
        isVisible = visible;
        rootView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setValue(ProductLogInfoBean bean) {
        // The bean is stored before the view check, but productDetail is updated only after it, so
        // an early call leaves the old detail in place. The bean must not be null.
        this.productLogInfo = bean;
        if (iv_product_img == null) return;
        PackOffSellProductLogBean.ProductDetail productDetail = bean.getProcInfo();
        this.productDetail = productDetail;
        if (productDetail == null) return;
        ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(productDetail.getFirstImage()), iv_product_img);

        // A zero sell price swaps the price row for a status badge.
        if (!productDetail.isSellPriceZero()) {
            // A positive transaction price shows the sold label and that price. Otherwise the
            // promotion label is used, or a default label chosen by sold state.
            if (productDetail.getTransactionPriceFloat() > 0) {
                tv_price_label.setText("售出价格：");
                tv_price.setText(productDetail.getTransactionPrice());
            } else {
                String pricelabel = productDetail.getPromotionPriceLabel();
                if (TextUtils.isEmpty(pricelabel)) {
                    tv_price_label.setText(!productDetail.isSold() ? "当前售价：" : "售价");
                } else {
                    tv_price_label.setText(pricelabel);
                }
                tv_price.setText(productDetail.getSellPrice());
            }
            // The income line needs both a non-empty gain and a sold product.
            if (!TextUtils.isEmpty(productDetail.getUserGain()) && productDetail.isSold()) {
                tv_income.setText("收入：¥" + productDetail.getUserGain());
                tv_income.setVisibility(View.VISIBLE);
            } else {
                tv_income.setVisibility(View.GONE);
            }
            ll_price.setVisibility(View.VISIBLE);
        } else {
            ll_price.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(productDetail.getStatusDesc())) {
                // The face icon is picked by flag order: cry first, then smile, else no icon. The
                // badge gets a 2 dp rounded background in the detail's status colour.
                if (productDetail.isDisplayCryFace())
                    tv_product_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_product_cryface, 0, 0, 0);
                else if (productDetail.isDisplaySmilingFace())
                    tv_product_status.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_product_smilingface, 0, 0, 0);
                else
                    tv_product_status.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setCornerRadius(DensityUtils.dip2px(getContext(), 2));
                gradientDrawable.setColor(productDetail.getStatusColorInt());
                tv_product_status.setBackground(gradientDrawable);
                tv_product_status.setText(productDetail.getStatusDesc());
                tv_product_status.setVisibility(View.VISIBLE);
            } else {
                tv_product_status.setVisibility(View.GONE);
            }
        }
        // The remark shows only when it is non-empty and the product is about to be put on.
        if (!TextUtils.isEmpty(productDetail.getRemark()) && productDetail.isWillPutOn()) {
            tv_desc.setText(productDetail.getRemark());
            tv_desc.setVisibility(View.VISIBLE);
        } else {
            tv_desc.setVisibility(View.GONE);
        }

        //调价
        boolean isCanOperate = (productDetail.isInSale() && productDetail.getItemStatus() == 5);
        isCanOperate = isCanOperate || productDetail.isWillPutOn() || productDetail.isInResell();
        if (isCanOperate && productDetail.getItemStatus() != 55 && !productLogInfo.getItem().isZhiErPrice()) {
            // Non-C2C needs isCanChangePrice and shows the adjust-price label; C2C always shows
            // the edit label.
            if (!productDetail.isC2C() && productDetail.isCanChangePrice()) {
                tv_adjust_price.setVisibility(View.VISIBLE);
                tv_adjust_price.setText("调价");
            } else if (productDetail.isC2C()) {
                tv_adjust_price.setVisibility(View.VISIBLE);
                tv_adjust_price.setText("编辑");
            } else {
                tv_adjust_price.setVisibility(View.GONE);
            }
        } else {
            tv_adjust_price.setVisibility(View.GONE);
        }

        //商品信息
        if (productDetail.isPutOn() && !productDetail.isSellPriceZero()) {
            tv_info_01.setText("上架 " + productDetail.getPutOnDayStr() + " 天");
            tv_info_02.setText(productDetail.getViewNum() + " 次浏览");
            tv_info_03.setText(productDetail.getCollectNum() + "人收藏");

            if (!productDetail.isC2C()) {
                tv_info_04.setText(productDetail.getAddCartNum() + " 人加购");
                tv_info_04.setVisibility(View.VISIBLE);

                v_split_04.setVisibility(View.VISIBLE);
                v_split_04_left.setVisibility(View.VISIBLE);
                v_split_04_right.setVisibility(View.VISIBLE);
            } else {
                tv_info_04.setVisibility(View.GONE);

                v_split_04.setVisibility(View.GONE);
                v_split_04_left.setVisibility(View.GONE);
                v_split_04_right.setVisibility(View.GONE);
            }

            ll_info.setVisibility(View.VISIBLE);
        } else {
            ll_info.setVisibility(View.GONE);
        }
    }
}
