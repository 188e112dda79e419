/*
 * Shows the top product summary on a seckill detail screen: brand and name, condition, size,
 * price, struck-through market price and a source tag. initView looks up every view once, and
 * updateProductData later fills them from a ProductDetailBean. setProductDetailData writes to the
 * views without null checks, so the views must be found before any data arrives.
 */
package com.veldelor.goods.ui.secKill;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.ui.fragment.BaseFragment;

public class SecKillProductTopInfoFragment extends BaseFragment {

    /**
     * Holds the last non-null bean given to updateProductData.
     */
    private ProductDetailBean productDetail;

    private LinearLayout ll_root;
    private TextView tv_product_brand_name;
    private TextView tv_quality;
    private TextView tv_size;
    private TextView tv_cart_collect;
    private TextView tv_product_price;
    private TextView tv_product_original_price;
    private TextView tv_discount;
    private TextView tv_source_tag;

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        super.initView();

        findView();
    }

    private void findView() {
        ll_root = findView(R.id.ll_root, LinearLayout.class);

        tv_product_brand_name = findView(R.id.tv_product_brand_name, TextView.class);

        tv_quality = findView(R.id.tv_quality, TextView.class);

        tv_size = findView(R.id.tv_size, TextView.class);

        tv_cart_collect = findView(R.id.tv_cart_collect, TextView.class);

        tv_product_price = findView(R.id.tv_product_price, TextView.class);

        tv_product_original_price = findView(R.id.tv_product_original_price, TextView.class);
        // setPaintFlags replaces all paint flags, so anti-aliasing is ORed back in alongside the
        // strike-through; any market price set later is drawn struck out.
        tv_product_original_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        tv_discount = findView(R.id.tv_discount, TextView.class);

        tv_source_tag = findView(R.id.tv_source_tag, TextView.class);


    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_seckill_product_top_info;
    }

    /**
     * No arguments are put in a Bundle here, so the fragment gets its content only through
     * updateProductData.
     */
    public static SecKillProductTopInfoFragment newInstance(){
        SecKillProductTopInfoFragment fragment = new SecKillProductTopInfoFragment();


        return fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()){

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void updateProductData(ProductDetailBean productDetail) {
        // A null bean returns early and leaves the views showing whatever was set before.
        if(productDetail == null)return;
        this.productDetail = productDetail;
        setProductDetailData(productDetail);
    }

    private void setProductDetailData(ProductDetailBean bean) {
        // Prices are prefixed with the yuan sign and concatenated with no number formatting, so a
        // price of 199 shows as "¥199".
        String price = "¥" + bean.getPrice();
        String marketPrice = "¥" + bean.getMarketPrice();
        String supplierSourceDesc = bean.getSupplierSourceDesc();
        tv_source_tag.setText(supplierSourceDesc);
        // The tag is hidden when the supplier description is null or empty, and shown otherwise.
        tv_source_tag.setVisibility(TextUtils.isEmpty(supplierSourceDesc) ? View.GONE : View.VISIBLE);
        // While the price awaits confirmation, placeholder text in light grey replaces the price.
        // The market price below is still set in either case.
        if(bean.isWaitPriceConfirm()){
            tv_product_price.setText("待定价");
            tv_product_price.setTextColor(0xff999999);
        }else{
            tv_product_price.setText(price);
            tv_product_price.setTextColor(0xff333333);
        }
        tv_product_original_price.setText(marketPrice);
        // Brand and name are joined by a single space.
        tv_product_brand_name.setText(bean.getBrand()+" "+bean.getName());
        tv_quality.setText("成色：" + bean.getDegreeDesc());
        String convert_size = bean.getConvert_size();
        // An empty size hides tv_size; otherwise it is made visible with the size text.
        if(!TextUtils.isEmpty(convert_size)){
            tv_size.setVisibility(View.VISIBLE);
            tv_size.setText("尺码：" + convert_size);
        }else{
            tv_size.setVisibility(View.GONE);
        }

    }
}
