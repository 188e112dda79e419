/*
 * RecyclerView holder for a topic product cell: the constructor resolves the info container, the
 * ProductNewSoldImageView and four text views once. It exposes them as public fields for the
 * binding code.
 */
package com.veldelor.goods.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.ProductNewSoldImageView;

class TopicProductViewHolder extends RecyclerView.ViewHolder {

    public LinearLayout ll_info;
    public ProductNewSoldImageView iv_product_img;
    public TextView tv_product_brand, tv_product_name, tv_product_price, tv_product_original_price;

    /**
     * itemView must come from a layout containing all six ids. findViewById returns null for a
     * missing id and casting null succeeds, so a missing view fails only when it is first used.
     */
    public TopicProductViewHolder(View itemView) {
        super(itemView);
        ll_info = (LinearLayout) itemView.findViewById(R.id.ll_info);
        iv_product_img = (ProductNewSoldImageView) itemView.findViewById(R.id.iv_product_img);
        tv_product_brand = (TextView) itemView.findViewById(R.id.tv_product_brand);
        tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
        tv_product_price = (TextView) itemView.findViewById(R.id.tv_product_price);
        tv_product_original_price = (TextView) itemView.findViewById(R.id.tv_product_original_price);
    }
}
