/*
 * Holds the view holder for a promotion product row. It looks up the row's image, texts, size and
 * new mark, live icon, tag layout, margin and bottom line by id once, so binding code can reach
 * them through plain fields.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.live.widget.LivingIcon;
import com.veldelor.goods.ui.widget.NewAndSizeView;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;

public class LimitPromotionFirstProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Inner, non-static class, so each holder is tied to an instance of the enclosing adapter.
     */
    class PromotionProductViewHolder extends RecyclerView.ViewHolder {
        public View view_margin, view_bottom_line;
        public LinearLayout ll_item_content;
        public ImageView iv_product_img;
        public TextView tv_product_sale_status, tv_product_name, tv_brand_name, tv_price, tv_origin_price, tv_promotion_price;
        public NewAndSizeView nas_view;
        public LivingIcon live_icon;
        public FrameLayout fl_living_icon;
        public WrapLayout wl_tag;

        /**
         * Each lookup runs once per inflated row, and the fields are reused every time the holder
         * is recycled for another product.
         */
        public PromotionProductViewHolder(View itemView) {
            super(itemView);
            view_margin = itemView.findViewById(R.id.view_margin);
            ll_item_content = itemView.findViewById(R.id.ll_item_content);
            iv_product_img = itemView.findViewById(R.id.iv_product_img);
            tv_product_sale_status = itemView.findViewById(R.id.tv_product_sale_status);
            nas_view = itemView.findViewById(R.id.nas_view);
            fl_living_icon = itemView.findViewById(R.id.fl_living_icon);
            live_icon = itemView.findViewById(R.id.live_icon);
            tv_brand_name = itemView.findViewById(R.id.tv_brand_name);
            tv_product_name = itemView.findViewById(R.id.tv_product_name);
            tv_origin_price = itemView.findViewById(R.id.tv_origin_price);
            // Paint.setFlags replaces every flag on the paint, so anti-aliasing is set again
            // alongside the strike-through line.
            tv_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv_price = itemView.findViewById(R.id.tv_price);
            // The regular price view gets the same strike-through and anti-aliasing as the
            // original price view.
            tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tv_promotion_price = itemView.findViewById(R.id.tv_promotion_price);
            wl_tag = itemView.findViewById(R.id.wl_tag);
            view_bottom_line = itemView.findViewById(R.id.view_bottom_line);
        }
    }
}
