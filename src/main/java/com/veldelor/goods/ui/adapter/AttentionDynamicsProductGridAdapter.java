/*
 * Shows products in a grid, one cell per ProductBean: a small image, a sold mark that appears only
 * for sold products, the brand, the price and a struck-through market price. setProductList
 * replaces the list and redraws the grid. onCreateViewHolder inflates a cell and looks up its
 * views once, and onBindViewHolder fills them from the product at that position. Each bind gives
 * the cell a new ProductClickListener, which opens the product's detail page and records the
 * click.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.ui.widget.tagView.WrapLayout;

import java.util.List;

/**
 * Grid adapter whose cells show one product each: picture, sold mark, brand and prices. A tap
 * opens the product through ProductClickListener.
 */
public class AttentionDynamicsProductGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** The type of the dynamic (brand or user) whose products the grid shows. */
    private int type;
    /**
     * Held by reference, not copied, and null until setProductList is first called.
     */
    private List<ProductBean> productList;

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The change is announced with notifyDataSetChanged, so every visible cell is rebound, not
     * only the ones that changed.
     */
    public void setProductList(List<ProductBean> productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to its parent itself; the
        // parent is passed only so the layout params resolve.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_attention_dynamics_product, parent, false);
        return new DynamicProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DynamicProductViewHolder productHolder = (DynamicProductViewHolder) holder;
        ProductBean product = productList.get(position);
        ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(product.getImage()), productHolder.iv_product_img);
        // GONE rather than INVISIBLE, so the mark takes no space on an unsold product; both
        // branches are set because cells are reused.
        productHolder.tv_product_sale_status.setVisibility(product.isSold() ? View.VISIBLE : View.GONE);
        productHolder.tv_brand_name.setText(product.getBrand());
        productHolder.tv_product_price.setText("¥" + product.getPrice());
        productHolder.tv_product_origin_price.setText("¥" + product.getMarketPrice());
        productHolder.ll_root.setOnClickListener(new ProductClickListener(this, product));
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(productList);
    }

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
            // setFlags replaces the paint's whole flag set, so only strike-through and
            // anti-aliasing stay on; this runs once per holder because binds only change the text.
            tv_product_origin_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
    }
}
