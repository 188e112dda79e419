/*
 * Shows bargain products as a selectable list in which one row at a time can be picked.
 * setProducts installs the list and finds the stored selection again by equality. A row click
 * stores its position and product and then calls the OnSelectListener, and getSelectedProduct
 * reads the product back through the stored position. The selection lives in the adapter, not in
 * the products, and each bind picks the row's select image by comparing its position with
 * selectedPosition.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.BargainData.BargainProduct;
import com.veldelor.goods.ui.widget.ImagesView;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class PublishBargainItemAdapter extends RecyclerView.Adapter {
    private List<BargainProduct> products;
    private OnSelectListener listener;
    /**
     * Index of the picked row, or -1 when none; getSelectedProduct relies on it being a valid
     * index into products whenever it is not -1.
     */
    private int selectedPosition = -1;
    /**
     * Kept across setProducts calls so the selection can be found in a new list; it is not cleared
     * when indexOf misses, so a later list that holds the product again restores the selection.
     */
    private BargainProduct selectedProduct;
    private Context context;
    private LayoutInflater inflater;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemHolder((BargainViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    public PublishBargainItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Swaps the reference. The selection stays only where the list still holds the selected
     * product (a load-more appends to the same list); otherwise it is cleared. The caller must
     * notify the adapter for the list to redraw.
     */
    public void setProducts(List<BargainProduct> products) {
        this.products = products;
        // Example: a product selected at index 3 keeps index 3 when the list grows by a page; a
        // list lacking it, where indexOf gives -1, or a null list drops the selection.
        this.selectedPosition = selectedProduct == null || products == null ? -1 : products.indexOf(selectedProduct);
    }

    public BargainProduct getSelectedProduct() {
        if (selectedPosition == -1)
            return null;
        return products.get(selectedPosition);
    }

    public BargainViewHolder createItemHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.publish_bargain_item_layout, parent, false);
        return new BargainViewHolder(view);
    }

    public void bindItemHolder(BargainViewHolder holder, final int position) {
        BargainProduct bargainProduct = products.get(position);
        holder.selectImage.setImageResource(selectedPosition == position ? R.mipmap.img_select_bargain_header : R.mipmap.img_select_bargain_header_unselected);
        holder.priceText.setText("¥" + bargainProduct.getPrice());
        holder.descText.setText(bargainProduct.getDesc());
        holder.imagesView.setOnDisplayImageListener(new ImageDisplayer());
        holder.imagesView.setImgUrls(bargainProduct.getPics());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the selection is stored here. The select image is chosen in
                // bindItemHolder, so a row shows the new state only once it is rebound.
                selectedPosition = position;
                selectedProduct = bargainProduct;
                if (listener != null) {
                    listener.onSelected();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(products);
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelected();
    }

    private class ImageDisplayer implements ImagesView.OnDisplayImageListener {
        @Override
        public void onDisplayImage(ImageView imgView, String url) {
            // Clears the recycled ImageView first so it shows no earlier picture while ImageLoader
            // fetches the new url.
            imgView.setImageDrawable(null);
            ImageLoader.display(url, imgView);
        }
    }
}
