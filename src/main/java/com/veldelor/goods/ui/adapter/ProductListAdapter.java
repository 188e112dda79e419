/*
 * Binds a list of ProductBean to rows inflated from item_product_list, using RecyclerView directly
 * rather than the BaseAdapter the other adapters here extend. setData swaps in a new list and
 * refreshes all rows; onBindViewHolder reads the product at each position and gives the row a new
 * ProductClickListener built from the adapter and that product. Both setter methods write the same
 * itemClickListener field, so whichever runs last sets the callback.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

/**
 * Product cards: picture with the sold mark, brand, name, price and struck-through market price.
 * A tap goes through ProductClickListener to the item click callback, which it reads at click
 * time.
 */
public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * A single slot shared by both setters; null means no callback is set.
     */
    OnProductItemClick itemClickListener;
    private final LayoutInflater inflater;
    /**
     * Kept by reference, as the setter shows; items changed outside the adapter only appear after
     * another refresh.
     */
    private List<ProductBean> products;

    public interface OnProductItemClick {
        void click(ProductBean bean);
    }

    public interface OnItemClickListener {
        void onItemClick(ProductBean product);
    }

    public ProductListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<ProductBean> products) {
        this.products = products;
        notifyDataSetChanged();
    }

    public void setOnProductItemClick(OnProductItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /** The same callback as setOnProductItemClick, in the listener form some pages use. */
    public void setOnItemClickListener(final OnItemClickListener listener) {
        // A null listener clears the callback instead of being wrapped.
        this.itemClickListener = listener == null ? null : new OnProductItemClick() {
            @Override
            public void click(ProductBean bean) {
                listener.onItemClick(bean);
            }
        };
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProductViewHolder(inflater.inflate(R.layout.item_product_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productHolder = (ProductViewHolder) holder;
        // The position indexes the list set by setData, so that list has to hold at least
        // getItemCount items.
        ProductBean product = products.get(position);
        productHolder.iv_product_img.setProductImage(AppConfig.baseConfig.getImageUrlMin(product.getImage()));
        productHolder.iv_product_img.setSold(product.isSold());
        productHolder.tv_product_brand.setText(product.getBrand());
        productHolder.tv_product_name.setText(product.getName());
        productHolder.tv_product_price.setText("¥" + product.getPrice());
        productHolder.tv_product_original_price.setText("¥" + product.getMarketPrice());
        // setFlags replaces the paint's whole flag set with strike-through and anti-aliasing,
        // unlike the OR used in the other adapters here, so any other flag the paint had is
        // dropped.
        productHolder.tv_product_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // A new listener per bind ties the tap to the product this row now shows.
        productHolder.itemView.setOnClickListener(new ProductClickListener(this, product));
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(products);
    }
}
