package com.veldelor.goods.fragment;

import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.Product;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

/**
 * The detail part of GoodsDetailActivity: brand, name, size, colour and prices of mProduct, then
 * one "key：value" line for each entry of its measurements and materials.
 */
@EFragment(R.layout.fragment_goods_product_detail)
public class ProductDetailFragment extends BaseFragment {

    @FragmentArg
    Product mProduct;

    @ViewById
    TextView tvBrand;

    @ViewById
    TextView tvName;

    @ViewById
    TextView tvSize;

    @ViewById
    TextView tvColor;

    @ViewById
    TextView tvPrice;

    @ViewById
    TextView tvMarketPrice;

    @ViewById
    LinearLayout llMeasurements;

    @ViewById
    LinearLayout llMaterials;

    @AfterViews
    void initViews() {
        if (mProduct == null) return;
        tvBrand.setText(mProduct.brand);
        tvName.setText(mProduct.name);
        tvSize.setText(TextUtils.isEmpty(mProduct.size) ? "" : "尺码：" + mProduct.size);
        tvColor.setText(TextUtils.isEmpty(mProduct.color) ? "" : "颜色：" + mProduct.color);
        tvPrice.setText("¥" + mProduct.price);
        tvMarketPrice.setText("原价：¥" + mProduct.marketPrice);
        addLines(llMeasurements, mProduct.measurements);
        addLines(llMaterials, mProduct.materials);
    }

    private void addLines(LinearLayout container, Map<String, String>[] entries) {
        container.removeAllViews();
        if (entries == null) return;
        for (Map<String, String> entry : entries) {
            if (entry == null) continue;
            for (Map.Entry<String, String> e : entry.entrySet()) {
                TextView line = new TextView(getActivity());
                line.setText(e.getKey() + "：" + e.getValue());
                line.setTextSize(13);
                line.setPadding(0, 4, 0, 4);
                container.addView(line);
            }
        }
    }
}
