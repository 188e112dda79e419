package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.util.ImageLoader;

import java.util.List;

import listener.ItemClickListener;

/**
 * Products in a grid: image, brand, name and price; a tap reports the position and the product.
 */
public class ProductListAdapter2 extends BaseQuickAdapter<ProductBean, BaseViewHolder> {
    private ItemClickListener<ProductBean> itemClickListener;

    public ProductListAdapter2(Context context, List<ProductBean> data) {
        super(R.layout.item_product_list2, data);
    }

    public void setItemClickListener(ItemClickListener<ProductBean> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void convert(@NonNull final BaseViewHolder holder, final ProductBean item) {
        ImageLoader.display(AppGlobals.baseConfig.getImageUrlMiddle(item.getImage()), holder.getView(R.id.iv_product));
        holder.setText(R.id.tv_brand, item.getBrand());
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_price, "¥" + item.getPrice());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getBindingAdapterPosition(), item);
                }
            }
        });
    }
}
