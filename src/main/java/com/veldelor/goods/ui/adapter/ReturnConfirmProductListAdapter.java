/*
 * Lists the similar products of a PackSellQuoteBean in a ListView, building on the project's
 * BaseAdapter. createViewBinder inflates a row and caches its views in a ViewHolder, and
 * bindViewHolder fills them for each position with an image, a brand and a product line.
 */
package com.veldelor.goods.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.util.ImageLoader2;

public class ReturnConfirmProductListAdapter extends BaseAdapter<PackSellQuoteBean.SimilarProduct> {

    private LayoutInflater inflater;

    public ReturnConfirmProductListAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        PackSellQuoteBean.SimilarProduct data = getItem(position);
        // Clearing the image first means the row shows no earlier picture while the new one loads.
        viewHolder.iv_clothing_img.setImageDrawable(null);
        ImageLoader2.loadUrlConditional(AppConfig.getBaseConfig().getImageUrlMin(data.getImage()), viewHolder.iv_clothing_img, false);
        // The brand falls back to brandName when brand is empty, and the product line falls back
        // to categoryName when type is empty.
        viewHolder.tv_product_brand.setText(TextUtils.isEmpty(data.getBrand()) ? data.getBrandName() : data.getBrand());
        viewHolder.tv_product_name.setText(TextUtils.isEmpty(data.getType()) ? data.getCategoryName() : data.getType());
        // The bottom line is hidden on the last row only.
        viewHolder.view_bottom_line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);
    }

    /**
     * The views are looked up once in createViewBinder and reused on every bind.
     */
    private class ViewHolder extends BaseViewHolder {
        public ImageView iv_clothing_img;
        public TextView tv_product_brand;
        public TextView tv_product_name;
        public View view_bottom_line;
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View view = inflater.inflate(R.layout.item_return_confirm_product_layout, parent, false);
        viewHolder.iv_clothing_img = view.findViewById(R.id.iv_clothing_img);
        viewHolder.tv_product_brand = view.findViewById(R.id.tv_product_brand);
        viewHolder.tv_product_name = view.findViewById(R.id.tv_product_name);
        viewHolder.view_bottom_line = view.findViewById(R.id.view_bottom_line);
        return new ViewBinder(view, viewHolder);
    }
}
