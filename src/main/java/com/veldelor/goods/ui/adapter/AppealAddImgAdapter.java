/*
 * Shows image slots for an appeal, each a SellTypeImageBean: a slot without a path shows an add
 * placeholder, and a slot with one shows the local image and a delete button. Taps are forwarded
 * by position to an optional ImageAddListener and recorded by the analytics helper.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.SellTypeImageBean;
import com.veldelor.goods.ui.widget.ShadowLayout;
import com.veldelor.goods.util.ImageLoader;

public class AppealAddImgAdapter extends BaseAdapter<SellTypeImageBean> {
    private LayoutInflater inflater;

    public AppealAddImgAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        SellTypeImageBean addItemImgBean = getItem(position);
        // An empty or null path means the slot has no picture yet, so only the placeholder shows;
        // otherwise the image is loaded from the path and the delete button is shown.
        if (TextUtils.isEmpty(addItemImgBean.getImgPath())) {
            viewHolder.iv_empty_img.setVisibility(View.VISIBLE);
            viewHolder.fl_img_container.setVisibility(View.GONE);
            viewHolder.iv_product_img_delete.setVisibility(View.GONE);
        } else {
            viewHolder.iv_empty_img.setVisibility(View.GONE);
            viewHolder.fl_img_container.setVisibility(View.VISIBLE);
            ImageLoader.displayFromPath(addItemImgBean.getImgPath(), viewHolder.iv_product_img, 0);
            viewHolder.iv_product_img_delete.setVisibility(View.VISIBLE);
        }
        // Both listeners are reset on every bind so a recycled row reports its current position; a
        // view set to GONE takes no taps, so only the visible control responds.
        viewHolder.iv_empty_img.setOnClickListener(view -> handleAddClick(position,view));
        viewHolder.iv_product_img_delete.setOnClickListener(view -> handleDeleteClick(position,view));
    }

    @Override
    protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        // The row is inflated without attaching it to the parent, and its views are cached so
        // binding does no lookups.
        View layout = inflater.inflate(R.layout.add_item_image_list_item, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.fl_img_container = layout.findViewById(R.id.fl_img_container);
        holder.iv_product_img = layout.findViewById(R.id.iv_product_img);
        holder.iv_empty_img = layout.findViewById(R.id.iv_empty_img);
        holder.iv_product_img_delete = layout.findViewById(R.id.iv_product_img_delete);
        return new ViewBinder(layout, holder);
    }

    class ViewHolder extends BaseViewHolder {
        FrameLayout fl_img_container;
        FrameLayout iv_empty_img;
        ImageView iv_product_img;
        ShadowLayout iv_product_img_delete;
    }

    private ImageAddListener listener;

    public void setImageAddListener(ImageAddListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the slot position; what to add or remove is left to the host.
     */
    public interface ImageAddListener {
        void onImageAddClick(int position);

        void onImageDelete(int position);

    }

    /**
     * The host is called before the click is recorded; with no listener set the tap is only
     * recorded.
     */
    @SensorsDataInstrumented
    private void handleDeleteClick(int position, View view) {
        if (listener != null) listener.onImageDelete(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void handleAddClick(int position, View view) {
        if (listener != null) listener.onImageAddClick(position);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
