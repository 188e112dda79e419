/*
 * Shows series tiles in a grid in the same way as the brand grid: one section with a fixed header
 * and an empty footer, where tapping a tile toggles its position in a selection map and redraws
 * all items. Here the map stores the whole series bean and is created up front, so counts and
 * lookups work before any data arrives. The context used for tile backgrounds is taken from the
 * parent when an item view holder is created, so binding depends on that having happened first.
 * The selection listener uses the brand adapter's interface type, so the activity can pass the
 * same listener to either adapter.
 */
package com.veldelor.goods.ui.activity.interestCollect;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.InterestCollectDataBean;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

import adapter.SectionAdapter;

public class SeriesGridAdapter extends SectionAdapter<SeriesGridAdapter.SeriesHeaderViewHolder, SeriesGridAdapter.SeriesViewHolder, SeriesGridAdapter.SeriesFooterViewHolder> {
    private Context context;
    private List<InterestCollectDataBean.SeriesBean> seriesList;
    /**
     * Keyed by position within the section, valued by the series bean itself rather than an id.
     */
    private ArrayMap<Integer, InterestCollectDataBean.SeriesBean> selectedMap = new ArrayMap<>(); // index: series
    private BrandGridAdapter.OnItemSelectListener onItemSelectListener;

    private void onSeriesClick(int index, InterestCollectDataBean.SeriesBean series, View v) {
        toggleSelection(index, series);
    }

    /**
     * Same toggle as the brand grid: a second tap on a position removes it, and the listener gets
     * the size after the change.
     */
    private void toggleSelection(int position, InterestCollectDataBean.SeriesBean series) {
        if (selectedMap.containsKey(position)) {
            selectedMap.remove(position);
        } else {
            selectedMap.put(position, series);
        }
        notifyDataSetChanged(); // 更新所有项
        if (onItemSelectListener != null) {
            onItemSelectListener.onSelectionChanged(selectedMap.size()); // 通知回调
        }
    }

    /**
     * Any exception, such as a null list or a bad index, yields null, and onBindItemViewHolder
     * then skips that tile.
     */
    public InterestCollectDataBean.SeriesBean getSeries(int index) {
        try {
            return seriesList.get(index);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected int getSectionCount() {
        return 1;
    }

    @Override
    protected boolean hasFooter(int sectionIndex) {
        return true;
    }

    @Override
    protected SeriesHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new SeriesHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_header, parent, false));
    }

    @Override
    protected SeriesFooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new SeriesFooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_footer, parent, false));
    }

    @Override
    protected SeriesViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Keeps the application context, which outlives the activity, for building tile
        // backgrounds during binding.
        context = parent.getContext().getApplicationContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_grid_series_item, parent, false);
        return new SeriesViewHolder(view);
    }

    @Override
    protected void onBindHeaderViewHolder(SeriesGridAdapter.SeriesHeaderViewHolder holder, int sectionIndex) {
        // Header title and subtitle are fixed literal strings here, not resources.
        holder.titleView.setText("选择感兴趣的分类/系列");
        holder.subtitleView.setText("至少选择 3 个分类/系列");
    }

    @Override
    protected void onBindFooterViewHolder(SeriesFooterViewHolder holder, int sectionIndex) {
    }

    @Override
    protected void onBindItemViewHolder(SeriesViewHolder holder, int sectionIndex, int index) {
        InterestCollectDataBean.SeriesBean series = getSeries(index);
        if (series != null) {
            holder.nameView.setText(series.getSeriesName());
            ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(series.getSeriesLogo()), holder.image);

            // Same look as the brand tiles: an accent stroke and white fill when selected, no
            // stroke and the pale fill otherwise.
            boolean isSelected = selectedMap.containsKey(index);
            float strokeWidth = 0f;
            int strokeColor = 0;
            if (isSelected) {
                strokeWidth = 1.5f;
                strokeColor = 0xFFE0B76E;
            }
            int backgroundColor = isSelected ? 0xFFFFFFFF : 0xFFFAFAFA;
            holder.container.setBackground(AndroidUtil.createRoundedRectDrawable(context, backgroundColor, 2.0f, strokeWidth, strokeColor));
            holder.checkIcon.setVisibility(!isSelected ? View.GONE : View.VISIBLE);
            // The listener is replaced on every bind and captures this index and series, so a
            // recycled view toggles the item it currently shows.
            holder.container.setOnClickListener(v -> {
                onSeriesClick(index, series, v);
            });
        }
    }

    @Override
    protected int getSectionItemCount(int sectionIndex) {
        // The item count comes from ListUtils.size over seriesList.
        return ListUtils.size(seriesList);
    }

    static class SeriesHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;

        public SeriesHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleView);
            subtitleView = itemView.findViewById(R.id.subtitleView);
        }
    }

    static class SeriesFooterViewHolder extends RecyclerView.ViewHolder {

        public SeriesFooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    static class SeriesViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        ImageView image;
        TextView nameView;
        ImageView checkIcon;

        public SeriesViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.fl_layout);
            image = itemView.findViewById(2131362431);
            nameView = itemView.findViewById(2131363495);
            checkIcon = itemView.findViewById(R.id.iv_check_icon);
        }
    }

    /**
     * Takes the brand adapter's listener type, so the activity's single onItemSelectListener fits
     * both adapters.
     */
    public void setOnItemSelectListener(BrandGridAdapter.OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }
}
