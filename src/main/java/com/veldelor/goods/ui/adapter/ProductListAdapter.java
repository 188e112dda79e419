package com.veldelor.goods.ui.adapter;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.bean.ProductBean;

/**
 * Here it only holds the item click callback, which ProductClickListener reads.
 */
public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    OnProductItemClick itemClickListener;

    public interface OnProductItemClick {
        void click(ProductBean bean);
    }
}
