/*
 * Shows clothing categories as rows, each with a name and an image. The image address comes from
 * the item's image field, passed through the global base config. Every holder gets a white
 * rounded, bordered background once, when it is created, so binding only sets the text, the image
 * and the click. A click passes the position to the optional listener and then reports the click
 * to the Sensors Data tracker.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class EvaluateCategoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ClothingTypeBean> items;

    private OnItemClickListener listener;

    public static interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558777, parent, false);
        CategoryViewHolder holder = new CategoryViewHolder(view);
        // The background does not depend on the item, so it is built once per holder here rather
        // than on every bind, and recycled holders keep it.
        holder.ll_root.setBackground(DisplayUtil.createRoundRectDrawable(parent.getContext(),
                Color.WHITE, 4, 1, 0xFFEEEEEE));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only CategoryViewHolder, whatever the
        // view type.
        CategoryViewHolder viewHolder = (CategoryViewHolder) holder;

        final ClothingTypeBean item = items.get(position);
        viewHolder.tv_name.setText(item.getName());
        ImageLoader.display(
                AppGlobals.baseConfig.getImageUrlMin(item.getImage()),
                viewHolder.iv_image
        );

        // The listener is replaced on every bind, so the position it reports is the one this
        // holder was last bound to.
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(listener != null){
                    listener.onItemClick(position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }


    static class CategoryViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_root;
        ImageView iv_image;
        TextView tv_name;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            ll_root = itemView.findViewById(2131362719);
            iv_image = itemView.findViewById(2131362399);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }
}
