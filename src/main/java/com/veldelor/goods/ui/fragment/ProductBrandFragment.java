/*
 * Shows a brand card on a product page: logo, name, an optional type label, a sales line, a gift
 * marker and a list of the brand's products. newInstance stores the brand before any view exists.
 * initView looks up the views, wires the adapter and then calls bindBrand, so the brand must be
 * supplied through newInstance first. A tap on the header or the adapter's "more" callback opens
 * BrandAggregationActivity with the brand id and name. A tap on an item opens product detail for
 * the product at that position.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.bean.ProductBrandBean;
import com.veldelor.goods.ui.activity.BrandAggregationActivity;
import com.veldelor.goods.ui.activity.ProductDetailCopyActivity;
import com.veldelor.goods.ui.adapter.BrandProductAdapter;
import com.veldelor.goods.ui.widget.linearlistview.LinearListView;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class ProductBrandFragment extends BaseFragment{
    private ImageView brandLogoView;
    private TextView couponView;
    private TextView  brandNameView;
    private TextView brandTypeView;
    private TextView saleNumView;
    private LinearListView productListView;

    private ProductBrandBean brand;
    private List<ProductBean> products;
    private BrandProductAdapter productAdapter;

    private String source = "";

    /**
     * Both values are kept in fields; a null source is stored as an empty string, so source is
     * never null.
     */
    public static ProductBrandFragment newInstance(ProductBrandBean brand ,String source) {
        ProductBrandFragment fragment = new ProductBrandFragment();
        fragment.brand = brand;
        fragment.source = source== null?"":source;
        return fragment;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        super.initView();

        RelativeLayout brandLayout = findView(R.id.rl_brand_click,RelativeLayout.class);
        // The fragment itself listens for header taps; onClick matches this layout's id.
        brandLayout.setOnClickListener(this);

        brandLogoView = findView(R.id.iv_brand_img,ImageView.class);
        brandNameView = findView(R.id.tv_brand_name, TextView.class);
        brandTypeView = findView(R.id.tv_brand_type, TextView.class);
        saleNumView = findView(R.id.tv_sale_num, TextView.class);
        couponView = findView(R.id.tv_coupon, TextView.class);

        productListView = findView(R.id.list_brand_product, LinearListView.class);
        // The adapter and its listener are set up before bindBrand runs, so setData has a target.
        productAdapter = new BrandProductAdapter(getContext());
        productAdapter.setListener(productListener);
        productListView.setAdapter(productAdapter);

        // Binding comes last because bindBrand writes into every view looked up above.
        bindBrand(brand);
    }

    private void bindBrand(ProductBrandBean brandBean){
        // A null brand leaves every view as the layout defines it.
        if (brandBean == null) return;
        ImageLoader.loadWithDefault(brandBean.getLogo(), brandLogoView, R.mipmap.brand_default_logo);
        brandNameView.setText(brandBean.getName());
        brandTypeView.setText(brandBean.getType());
        // The type label takes no space when the type is empty or null.
        brandTypeView.setVisibility(TextUtils.isEmpty(brandBean.getType())?View.GONE:View.VISIBLE);
        // The sales line is set only when desc has text. Only the desc part, from 0 to its length,
        // gets color 0xFF333333; the suffix keeps the view's own color. For example, desc "120"
        // gives "120 件宝贝" with characters 0 to 3 colored.
        if (!TextUtils.isEmpty(brandBean.getDesc())){
            SpannableString spStr = new SpannableString(brandBean.getDesc()+" 件宝贝");
            spStr.setSpan(new ForegroundColorSpan(0xFF333333), 0, brandBean.getDesc().length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            saleNumView.setText(spStr);
        }
        // The gift marker shows only when the flag equals exactly 1; any other value hides it.
        couponView.setVisibility(brandBean.getIsShowGiftMark() == 1?View.VISIBLE:View.GONE);

        // One blank ProductBean is appended to a non-empty list, so the adapter gets n+1 entries
        // for n products (3 products give 4 entries). An empty or null list is passed on
        // unchanged. The list is the one getProds returns, and onItemClick indexes that same list.
        products = brandBean.getProds();
        if (!ListUtils.isEmpty(products)){
            products.add(new ProductBean());
        }
        productAdapter.setData(products);
    }

    @Override
    public void onClick(View v) {
        // Only the brand header id is handled; any other view id does nothing.
        if (v.getId() == R.id.rl_brand_click) {
            if (brand == null) return;
            // The click is tracked with the brand name and the gift flag before navigating.
            Analytics.trackBrandClick("商品详情" ,brand.getName(),brand.getIsShowGiftMark()==1);
            Bundle bundle = new Bundle();
            bundle.putLong("brandId", brand.getId());
            bundle.putString("brandName",brand.getName());
            gotoActivityWithBundle(BrandAggregationActivity.class, bundle);
        }
    }

    /**
     * Adapter callbacks; both read products and brand, which bindBrand and newInstance set.
     */
    private BrandProductAdapter.BrandProductAdapterListener productListener = new BrandProductAdapter.BrandProductAdapterListener() {
        @Override
        public void onItemClick(int position) {
            Bundle bundle = new Bundle();
            // position indexes the same list given to the adapter, appended blank entry included.
            ProductBean data = products.get(position);
            Analytics.trackProductClick(ProductBrandFragment.this,String.valueOf(data.getId()));
            bundle.putLong("productId",data.getId());
            gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
        }

        @Override
        public void onMoreClick() {
            // Same navigation as the header tap, but tracked under a different entrance label.
            Analytics.trackBrandClick("商详查看更多品牌" ,brand.getName(),brand.getIsShowGiftMark()==1);
            Bundle bundle = new Bundle();
            bundle.putLong("brandId", brand.getId());
            bundle.putString("brandName",brand.getName());
            gotoActivityWithBundle(BrandAggregationActivity.class, bundle);
        }
    };


    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_brand_layout;
    }
}
