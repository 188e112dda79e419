/*
 * RecyclerView adapter showing child categories as image and label cells. setData swaps the list
 * and redraws every cell. Each bind fills the label and starts loading the image from the URL
 * built by the app config through ImageLoader2. A tap passes that cell's bean to the listener if
 * one is set.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class CategoryChildRecycleAdapter extends RecyclerView.Adapter<ImageTextViewHolder> {
    private LayoutInflater inflater;
    private List<ClothingTypeBean> clothingTypes;
    private OnItemClickListener listener;

    public CategoryChildRecycleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<ClothingTypeBean> clothingTypes) {
        this.clothingTypes = clothingTypes;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ImageTextViewHolder holder, int position) {
        ClothingTypeBean typeBean = clothingTypes.get(position);
        // Null entries are skipped without touching the holder.
        if (typeBean == null) {
            return;
        }
        holder.label.setText(typeBean.getName());
        // Clearing first keeps a recycled cell from showing the previous category's image while
        // the new one loads.
        holder.icon.setImageDrawable(null);
        String imageUrl = AppConfig.getBaseConfig().getImageUrlMin(typeBean.getImage());
        ImageLoader2.loadUrl(imageUrl, holder.icon);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so it can be set after cells are bound.
                if (listener != null) {
                    listener.onItemClick(typeBean);
                }
            }
        });
    }

    @Override
    public ImageTextViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is inflated against the parent without attaching, so RecyclerView adds it
        // itself.
        return new ImageTextViewHolder(inflater.inflate(R.layout.item_category_child_image_text, parent, false));
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(clothingTypes);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ClothingTypeBean typeBean);
    }
}
