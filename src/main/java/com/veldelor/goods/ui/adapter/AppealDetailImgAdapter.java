/*
 * Shows a read-only list of appeal images: each item is an image string passed through
 * baseConfig.getImageUrl and loaded into the row's ImageView, with no click handling.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.util.ImageLoader;

public class AppealDetailImgAdapter extends BaseAdapter<String> {
    private LayoutInflater inflater;

    public AppealDetailImgAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        String url = getItem(position);
        // Each bind loads the image again, so a recycled row shows the item now at this position.
        ImageLoader.display(AppGlobals.baseConfig.getImageUrl(url), viewHolder.iv_product_img);
    }

    @Override
    protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        // Inflated without attaching to the parent; the holder keeps the single ImageView.
        View layout = inflater.inflate(R.layout.appeal_order_image_list_item, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.iv_product_img = layout.findViewById(R.id.iv_product_img);
        return new ViewBinder(layout, holder);
    }

    class ViewHolder extends BaseViewHolder {
        ImageView iv_product_img;
    }
}
