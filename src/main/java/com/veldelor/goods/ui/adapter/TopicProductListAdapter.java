/*
 * Lists a topic's products under one header image. Position 0 is always the header, typed 10 by
 * getItemViewType. Every later position is a product row typed 11 that reads products at position
 * minus 1, which is why getItemCount adds one to the list size. Product rows fill in texts, a
 * struck-through market price, the picture with its sold or new mark and the sale mark, and report
 * taps to an OnProductClickListener.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Paint;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.ui.widget.ProductImageView;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class TopicProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<ProductBean> products;
    /**
     * Header picture, loaded in its middle size through AppConfig.baseConfig.getImageUrlMiddle.
     */
    private String imageUrl;
    private OnProductClickListener listener;

    // view type 10 is the topic header image, 11 a product item
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        if (viewType == 10) {
            View view = inflater.inflate(R.layout.topic_img_layout, parent, false);
            return new TopicImageViewHolder(view);
        }
        else if (viewType == 11) {
            View view = inflater.inflate(R.layout.product_list_item_layout, parent, false);
            return new ProductViewHolder(view);
        }
        // Not reached through getItemViewType, which only ever returns 10 or 11.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof TopicImageViewHolder) {
            TopicImageViewHolder titleHolder = (TopicImageViewHolder) holder;
            ImageLoader.display(AppConfig.baseConfig.getImageUrlMiddle(imageUrl), titleHolder.imageView);
        } else if (holder instanceof ProductViewHolder) {
            ProductViewHolder mViewHolder = (ProductViewHolder) holder;
            // position 0 is the header image
            final ProductBean product = products.get(position - 1);
            mViewHolder.brandText.setText(product.getBrand());
            mViewHolder.nameText.setText(product.getName());
            mViewHolder.sizeText.setText(product.getConvert_size());
            mViewHolder.priceText.setText("¥" + product.getPrice());
            mViewHolder.originPriceText.setText("¥" + product.getMarketPrice());
            mViewHolder.originPriceText.setPaintFlags(mViewHolder.originPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The old picture is cleared so a recycled row shows nothing from its previous product
            // while the new small-size image loads.
            mViewHolder.productImageLayout.getProductImageView().setImageDrawable(null);
            mViewHolder.productImageLayout.setProductImage(AppConfig.baseConfig.getImageUrlMin(product.getImage()));
            // Sold items get the sold mark; others have the brand-new mark turned off.
            if (product.isSold()) {
                mViewHolder.productImageLayout.setSold(product.isSold());
            } else {
                mViewHolder.productImageLayout.setBrandNew(false);
            }

            mViewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onProductClick(product);
                    }
                }
            });

            // INVISIBLE rather than GONE keeps the mark's space in the layout when the item is not
            // on sale.
            mViewHolder.saleMark.setVisibility(product.isOnSale()?View.VISIBLE:View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the product count, for the header, so an empty product list still yields
        // one row.
        return ListUtils.getSize(products) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 10 : 11;
    }

    /**
     * Receives the bound ProductBean when a product row is tapped; header taps are not reported.
     */
    public interface OnProductClickListener {
        void onProductClick(ProductBean product);
    }

    /** The topic's header image. */
    static class TopicImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        TopicImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_topic_img);
        }
    }

    /** One product row: picture with its sold/new marks, texts, prices and the sale mark. */
    static class ProductViewHolder extends RecyclerView.ViewHolder {
        /**
         * The whole item view, used as the tap target.
         */
        View rootView;
        ProductImageView productImageLayout;
        TextView brandText;
        TextView nameText;
        TextView sizeText;
        TextView priceText;
        TextView originPriceText;
        View saleMark;

        ProductViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            productImageLayout = (ProductImageView) itemView.findViewById(R.id.product_image_layout);
            brandText = (TextView) itemView.findViewById(R.id.tv_product_brand);
            nameText = (TextView) itemView.findViewById(R.id.tv_product_name);
            sizeText = (TextView) itemView.findViewById(R.id.tv_product_size);
            priceText = (TextView) itemView.findViewById(R.id.tv_product_price);
            originPriceText = (TextView) itemView.findViewById(R.id.tv_product_original_price);
            saleMark = itemView.findViewById(R.id.tv_sale_mark);
        }
    }
}
