package com.veldelor.goods.ui.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;

/**
 * Grid adapter whose cells show one product each; this file holds only the cell's view holder.
 */
public class AttentionDynamicsProductGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Caches the cell's child views once per inflated cell, so binding does no repeated lookups.
     */
    static class DynamicProductViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_root;
        public ImageView iv_product_img;
        public TextView tv_product_sale_status;
        public TextView tv_brand_name;
        public WrapLayout wl_coupon;
        public TextView tv_product_price;
        public TextView tv_product_origin_price;

        public DynamicProductViewHolder(View itemView) {
            super(itemView);
            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);
            iv_product_img = (ImageView) itemView.findViewById(R.id.iv_product_img);
            tv_product_sale_status = (TextView) itemView.findViewById(R.id.tv_product_sale_status);
            tv_brand_name = (TextView) itemView.findViewById(R.id.tv_brand_name);
            wl_coupon = (WrapLayout) itemView.findViewById(R.id.wl_coupon);
            tv_product_price = (TextView) itemView.findViewById(R.id.tv_product_price);
            tv_product_origin_price = (TextView) itemView.findViewById(R.id.tv_product_origin_price);
            // Set once here, so every bind shows the original price struck through. setFlags
            // replaces all paint flags, which is why anti-aliasing is passed again alongside
            // strike-through.
            tv_product_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }
}
