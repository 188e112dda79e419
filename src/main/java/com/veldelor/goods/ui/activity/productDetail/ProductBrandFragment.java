/*
 * Shows a product's brand card (logo, name, type, a highlighted count line and a gift mark) and
 * opens the brand aggregation screen when it is tapped. The brand bean comes from newInstance
 * before the views exist, and initView renders it once they are bound. It can also come later from
 * updateProductBrand, which stores it and renders it at once. setData hides the fragment in its
 * parent's manager when the bean is null and shows it otherwise, so the card is visible only while
 * it has data.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.ProductBrandBean;
import com.veldelor.goods.ui.activity.BrandAggregationActivity;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.util.ImageLoader;

public class ProductBrandFragment extends BaseFragment {
    private ProductBrandBean productBrand;
    private ImageView iv_brand_img;
    private TextView tv_brand_name, tv_brand_type, tv_sale_num, tv_coupon;

    /**
     * commitAllowingStateLoss lets the hide go through even after the host has saved its state; if
     * that state is later restored, the change may be lost.
     */
    private void hideSelf() {
        getParentFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }

    public static ProductBrandFragment newInstance() {
        return new ProductBrandFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_brand;
    }

    /**
     * Must run only after initView has bound the views, because every line after the null check
     * writes to them.
     */
    private void setData(ProductBrandBean productBrand) {
        if (productBrand == null) {
            hideSelf();
            return;
        }
        getParentFragmentManager().beginTransaction().show(this).commitAllowingStateLoss();

        ImageLoader.loadImage(productBrand.getLogo(), iv_brand_img, R.mipmap.icon_error_2);

        tv_brand_name.setText(productBrand.getName());

        tv_brand_type.setText(productBrand.getType());
        // The type label takes no space when the type is empty, so the name is not followed by a
        // blank gap.
        tv_brand_type.setVisibility(TextUtils.isEmpty(productBrand.getType()) ? View.GONE : View.VISIBLE);

        // When the count text is empty, tv_sale_num is left as it was, which is the layout's text
        // or the text from an earlier bean.
        if (!TextUtils.isEmpty(productBrand.getDesc())) {
            SpannableString content = new SpannableString(productBrand.getDesc() + " 件宝贝");
            // The colour span covers only the count and not the suffix: for "128" the text is "128
            // 件宝贝" and the span runs over characters 0 to 3.
            content.setSpan(new ForegroundColorSpan(0xff333333), 0, productBrand.getDesc().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tv_sale_num.setText(content);
        }

        // The gift mark is shown only when the flag is exactly 1; any other value hides it.
        tv_coupon.setVisibility(productBrand.getIsShowGiftMark() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        super.initView();

        // The fragment itself is the click listener, and onClick tells this card apart by its view
        // id.
        findView(R.id.rl_product_brand, RelativeLayout.class).setOnClickListener(this);

        iv_brand_img = findView(R.id.iv_brand_img, ImageView.class);
        tv_brand_name = findView(R.id.tv_brand_name, TextView.class);
        tv_brand_type = findView(R.id.tv_brand_type, TextView.class);
        tv_sale_num = findView(R.id.tv_sale_num, TextView.class);
        tv_coupon = findView(R.id.tv_coupon, TextView.class);
        // Renders whatever bean newInstance stored; a null bean hides the fragment here.
        setData(productBrand);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_product_brand) {
            if (productBrand == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The gift flag goes to the tracker as a boolean using the same equals-1 rule that
            // shows the gift mark.
            EventTracker.trackBrandClick("商品详情", productBrand.getName(), productBrand.getIsShowGiftMark() == 1);
            Bundle bundle = new Bundle();
            bundle.putLong("brandId", productBrand.getId());
            bundle.putString("brandName", productBrand.getName());
            gotoActivityWithBundle(BrandAggregationActivity.class, bundle);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A null bean is ignored, so the brand shown before stays on screen instead of being hidden.
     */
    public void updateProductBrand(ProductBrandBean productBrand) {

        if (productBrand == null) {
            return;
        }

        this.productBrand = productBrand;
        setData(this.productBrand);
    }

    /**
     * The bean is kept in a field rather than in fragment arguments; it is not rendered until
     * initView runs.
     */
    public static ProductBrandFragment newInstance(ProductBrandBean productBrand) {
        ProductBrandFragment productBrandFragment = new ProductBrandFragment();
        productBrandFragment.productBrand = productBrand;

        return productBrandFragment;
    }
}
