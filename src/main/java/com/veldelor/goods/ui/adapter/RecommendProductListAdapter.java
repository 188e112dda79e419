/*
 * Fills cards for recommended products. Each card shows an image with a sold or new marker, the
 * brand, the name, the current price and a struck-through market price. Images are requested at
 * the small size through the app config, and both prices get a ¥ prefix and pass through
 * Share2MoneyUtil.formatTwoDot. There is no click handling, so the cards only display data.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductDetailProductRecommendBean;
import com.veldelor.goods.ui.widget.ProductNewSoldImageView;
import com.veldelor.goods.util.Share2MoneyUtil;

public class RecommendProductListAdapter extends BaseAdapter<ProductDetailProductRecommendBean> {

    private LayoutInflater inflater;

    public RecommendProductListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();

        // Inflating against parent with attachToRoot false keeps the parent's layout params and
        // leaves attaching the card to the list.
        View productView = inflater.inflate(R.layout.product_detail_recommend_list_item_layout, parent, false);
        viewHolder.iv_product_img = (ProductNewSoldImageView) productView.findViewById(R.id.iv_product_img);
        viewHolder.tv_product_brand = (TextView) productView.findViewById(R.id.tv_product_brand);
        viewHolder.tv_product_name = (TextView) productView.findViewById(R.id.tv_product_name);
        viewHolder.tv_product_price = (TextView) productView.findViewById(R.id.tv_product_price);
        viewHolder.tv_product_original_price = (TextView) productView.findViewById(R.id.tv_product_original_price);

        return new ViewBinder(productView, viewHolder);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        ProductDetailProductRecommendBean product = getItem(position);

        String imgUrl = AppConfig.baseConfig.getImageUrlMin(product.getImage());
        // The image view builds its own display from the small-size URL and from the marker flags
        // set just below.
        holder.iv_product_img.setProductImage(imgUrl);
        // Sold comes before new: a sold product only gets setSold, while an unsold product gets
        // setBrandNew with its isNew value.
        if (product.isSold()) {
            holder.iv_product_img.setSold(product.isSold());
        } else if (product.isNew()) {
            holder.iv_product_img.setBrandNew(true);
        } else {
            // Setting false explicitly removes a new marker that a recycled card may still show.
            holder.iv_product_img.setBrandNew(false);
        }

        holder.tv_product_brand.setText(product.getBrand());
        holder.tv_product_name.setText(product.getName());
        // The current price and the market price are both built as ¥ followed by the formatTwoDot
        // output, so they read the same apart from the strike-through.
        holder.tv_product_price.setText("¥" + Share2MoneyUtil.formatTwoDot(product.getPrice()));
        holder.tv_product_original_price.setText("¥" + Share2MoneyUtil.formatTwoDot(product.getMarketPrice()));
        // Strike-through is added to the existing paint flags.
        holder.tv_product_original_price.setPaintFlags(holder.tv_product_original_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private class ViewHolder extends BaseViewHolder {
        public ProductNewSoldImageView iv_product_img;
        public TextView tv_product_brand;
        public TextView tv_product_name;
        public TextView tv_product_price;
        public TextView tv_product_original_price;
    }
}
