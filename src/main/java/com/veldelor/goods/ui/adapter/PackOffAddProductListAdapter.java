/*
 * Shows the products added to a pack-off list, one row per product, each with a rounded thumbnail,
 * the brand text, an optional expected price and delete and edit actions. Taps on the two actions
 * go to an optional OnListener with the row position and the product. Nothing in this adapter
 * removes or changes items; the listener's owner handles the change and refreshes the list.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PackOffAddProductBean;
import com.veldelor.goods.util.ImageLoaderUtil;
import com.veldelor.goods.util.Share2MoneyUtil;

public class PackOffAddProductListAdapter extends BaseAdapter<PackOffAddProductBean> {

    private LayoutInflater inflater;
    private OnListener onListener;

    public PackOffAddProductListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected ViewBinder createViewBinder(final int position, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();

        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params and leaves attaching it to the list.
        View view = inflater.inflate(R.layout.pack_off_add_product_list_item_layout, parent, false);
        viewHolder.iv_refuse_pic = (ImageView) view.findViewById(R.id.iv_refuse_pic);
        viewHolder.tv_product_des = (TextView) view.findViewById(R.id.tv_product_des);
        viewHolder.tv_brand_name = (TextView) view.findViewById(R.id.tv_brand_name);
        viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
        viewHolder.tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        viewHolder.tv_edit = (TextView) view.findViewById(R.id.tv_edit);

        return new ViewBinder(view, viewHolder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder mViewHolder) {
        final PackOffAddProductBean product = getItem(position);

        ViewHolder viewHolder = (ViewHolder) mViewHolder;

        // The product's stored image value becomes a small-size URL through the app config, and a
        // failed load falls back to the default product drawable.
        String iamgeUrl = AppConfig.baseConfig.getImageUrlMin(product.getProductImg());
        ImageLoaderUtil.displayRoundWithFail(iamgeUrl, viewHolder.iv_refuse_pic, R.mipmap.img_order_list_prodict_default);

        //品牌
        viewHolder.tv_brand_name.setText(product.getBrandString());
        //期望售价
        if (product.getExpectPrice() > 0) {
            // Only a positive expected price is shown: the amount goes through
            // Share2MoneyUtil.formatTwoDot and is appended after the label and the ¥ sign.
            viewHolder.tv_price.setText("期望售价 ¥" + Share2MoneyUtil.formatTwoDot(product.getExpectPrice()));
        } else {
            // A zero or negative price clears the text, which also removes a price left on a
            // recycled row.
            viewHolder.tv_price.setText("");
        }

        // Both click listeners are set again on every bind, so the position and product they
        // capture match the item now shown in the row.
        viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListener != null) {
                    onListener.onDelete(position, product);
                }
            }
        });

        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onListener != null) {
                    onListener.onEdit(position, product);
                }
            }
        });
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    private class ViewHolder extends BaseViewHolder {
        public ImageView iv_refuse_pic;
        public TextView tv_product_des;
        public TextView tv_brand_name;
        public TextView tv_price;
        public TextView tv_delete;
        public TextView tv_edit;
    }

    /**
     * Callbacks for the two row actions; each gets the adapter position and the bound product.
     */
    public interface OnListener {
        void onDelete(int position, PackOffAddProductBean product);

        void onEdit(int position, PackOffAddProductBean product);
    }
}
