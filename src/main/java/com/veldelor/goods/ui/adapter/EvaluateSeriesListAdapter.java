/*
 * Shows either series or clothing types with one row layout, in a single generic adapter. Binding
 * picks the image and the name by the item's runtime type. The image address is built from the
 * item's image field through the global base config. A row click passes the position to the
 * optional listener and then reports the click to the Sensors Data tracker. setData replaces the
 * list and redraws it.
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
import com.veldelor.goods.bean.EvaluateSeriesBean;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

/**
 * T is not bounded; the items must each be an EvaluateSeriesBean or a ClothingTypeBean for binding
 * to work.
 */
public class EvaluateSeriesListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<T> items;

    private OnItemClickListener listener;

    public static interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_evaluate_series_list, parent, false);
        SeriesViewHolder holder = new SeriesViewHolder(view);
        // Built once per holder rather than on every bind, because the background is the same for
        // all rows.
        holder.ll_root.setBackground(DisplayUtil.createRoundRectDrawable(parent.getContext(),
                Color.WHITE, 4, 1, 0xFFEEEEEE));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SeriesViewHolder viewHolder = (SeriesViewHolder) holder;

        final T item = items.get(position);
        String image;
        String name;
        // Any item that is not an EvaluateSeriesBean is cast to ClothingTypeBean, so an item of
        // any other type throws ClassCastException here.
        if (item instanceof EvaluateSeriesBean) {
            EvaluateSeriesBean bean = (EvaluateSeriesBean) item;
            image = AppGlobals.baseConfig.getImageUrlMin(bean.getSeriesImage());
            name = bean.getSeriesName();
        } else {
            ClothingTypeBean bean = (ClothingTypeBean) item;
            image = AppGlobals.baseConfig.getImageUrlMin(bean.getImage());
            name = bean.getName();
        }
        ImageLoader.display(
                image,
                viewHolder.iv_image
        );
        viewHolder.tv_name.setText(name);

        // The listener is replaced on every bind, so the position it reports is the one this
        // holder was last bound to.
        viewHolder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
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


    static class SeriesViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_root;
        ImageView iv_image;
        TextView tv_name;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            ll_root = itemView.findViewById(2131362719);
            iv_image = itemView.findViewById(2131362399);
            tv_name = itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * The given list is stored, not copied, so later changes to it only show after another setData
     * or notify call.
     */
    public void setData(List<T> items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
