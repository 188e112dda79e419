/*
 * Holds the views of a product card for a RecyclerView: an info block, a product image view that
 * can show new or sold marks, brand, name, price and original price. Each view is looked up once
 * in the constructor, so binding code can use the fields without calling findViewById again.
 */
package com.veldelor.goods.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.ProductNewSoldImageView;

class ProductViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout ll_info;
    public ProductNewSoldImageView iv_product_img;
    public TextView tv_product_brand;
    public TextView tv_product_name;
    public TextView tv_product_price;
    public TextView tv_product_original_price;

    /**
     * itemView must be a layout that contains every id looked up below, with views of the matching
     * types, or the casts fail.
     */
    public ProductViewHolder(View itemView) {
        super(itemView);
        ll_info = (LinearLayout) itemView.findViewById(R.id.ll_info);
        iv_product_img = (ProductNewSoldImageView) itemView.findViewById(R.id.iv_product_img);
        tv_product_brand = (TextView) itemView.findViewById(R.id.tv_product_brand);
        tv_product_name = (TextView) itemView.findViewById(R.id.tv_product_name);
        tv_product_price = (TextView) itemView.findViewById(R.id.tv_product_price);
        tv_product_original_price = (TextView) itemView.findViewById(R.id.tv_product_original_price);
    }
}
