/*
 * Fills the product service labels. It sets the first label's text and, for C2C products, that
 * label's icon and the third label. The second label lists the product's service descriptions.
 * With no product, every label keeps its layout defaults.
 */
package com.veldelor.goods.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.util.ListUtils;

public class ProductServiceFragment extends BaseFragment {
    private ProductDetailBean productDetail;

    public static ProductServiceFragment newInstance(ProductDetailBean productDetail) {
        ProductServiceFragment fragment = new ProductServiceFragment();
        fragment.productDetail = productDetail;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_service_layout;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    public void initView() {
        super.initView();
        TextView secondLabel = findView(R.id.tv_service_label_02, TextView.class);
        TextView firstLabel = findView(R.id.tv_first_label, TextView.class);
        TextView thirdLabel = findView(R.id.tv_second_label, TextView.class);
        if (productDetail != null) {
            // Japan-direct and the default case set the same first-label text; only C2C changes
            // the other labels.
            if (productDetail.isJapanDirect()) {
                firstLabel.setText("正品鉴定 中国人保承保");
            } else if (productDetail.isC2C()){
                thirdLabel.setText("中国人保承保");
                firstLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.img_service_label_01, 0, 0, 0);
                firstLabel.setText("甄选优质卖家");
                // This call replaces the drawable set two lines above, so the label ends with
                // icon_service_best_seller on its left.
                firstLabel.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_service_best_seller, 0, 0, 0);
                secondLabel.setTextColor(getResources().getColor(R.color.text_color_333333));
            } else {
                firstLabel.setText("正品鉴定 中国人保承保");
            }
            String merchantDesc = null;
            // Descriptions are joined with " | ", e.g. [A, B] gives "A | B". A list ListUtils
            // reports empty leaves null text, and the label is hidden.
            if (!ListUtils.isEmpty(productDetail.getServiceDesc())) {
                merchantDesc = TextUtils.join(" | ", productDetail.getServiceDesc());
            }
            secondLabel.setText(merchantDesc);
            secondLabel.setVisibility(TextUtils.isEmpty(merchantDesc) ? View.GONE : View.VISIBLE);
        }
    }
}
