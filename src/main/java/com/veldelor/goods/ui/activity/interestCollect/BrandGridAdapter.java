/*
 * Shows one section of brand tiles in a grid, with a header and an empty footer, and tracks which
 * tiles the user has picked. setBrands installs the list, creates or clears the selection map and
 * redraws, so it has to run before any tile can be tapped. Tapping a tile toggles its position in
 * that map, redraws every item so borders and check icons follow the map, and reports the new
 * count to the listener. getSelectedBrandIds then reads back the brand ids stored in the map.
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

import java.util.ArrayList;
import java.util.List;

import adapter.SectionAdapter;

public class BrandGridAdapter extends SectionAdapter<BrandGridAdapter.BrandHeaderViewHolder, BrandGridAdapter.BrandViewHolder, BrandGridAdapter.BrandFooterViewHolder> {
    private Context context;
    private List<InterestCollectDataBean.BrandBean> brandList;
    /**
     * Keyed by position within the section, valued by brand id. It stays null until setBrands runs
     * and is cleared whenever the list is replaced, so old positions never carry over to a new
     * list.
     */
    private ArrayMap<Integer, Long> selectedMap; // index: brandId
    private OnItemSelectListener onItemSelectListener;

    public BrandGridAdapter(Context context) {
        this.context = context;
    }

    private void onBrandClick(int index, InterestCollectDataBean.BrandBean brand, View v) {
        toggleSelection(index, brand.getBrandId());
    }

    /**
     * Position is the key, so a second tap on the same tile undoes the first; e.g. tapping
     * position 4 holding brand 77 adds 4→77, and tapping it again removes that entry.
     */
    private void toggleSelection(int position, long brandId) {
        if (selectedMap.containsKey(position)) {
            selectedMap.remove(position);
        } else {
            selectedMap.put(position, brandId);
        }
        // Rebinding every item repaints the tapped tile from the map, and the listener runs after
        // the map change, so the count it receives already includes this tap.
        notifyDataSetChanged(); // 更新所有项
        if (onItemSelectListener != null) {
            onItemSelectListener.onSelectionChanged(selectedMap.size()); // 通知回调
        }
    }

    /**
     * Returns 0 before setBrands has created the map.
     */
    public int getSelectedCount() {
        return selectedMap == null ? 0 : selectedMap.size();
    }

    // 获取选中的品牌ID列表
    public List<Long> getSelectedBrandIds() {
        // Returns null rather than an empty list when nothing is picked, so callers must handle
        // null.
        if (getSelectedCount() == 0) {
            return null;
        }
        List<Long> brandIdList = new ArrayList<>(getSelectedCount());
        // Ids come out in the map's key order, not in the order the tiles were tapped.
        for (int index :selectedMap.keySet()) {
            long brandId = selectedMap.get(index);
            brandIdList.add(brandId);
        }
        return brandIdList;
    }

    /**
     * Any exception, such as a null list or an out-of-range index, is caught and turned into null,
     * and onBindItemViewHolder then draws nothing for that tile.
     */
    public InterestCollectDataBean.BrandBean getBrand(int index) {
        try {
            return brandList.get(index);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected int getSectionCount() {
        // A single section, so the index passed to the item callbacks maps straight into
        // brandList.
        return 1;
    }

    @Override
    protected boolean hasFooter(int sectionIndex) {
        return true;
    }

    @Override
    protected BrandHeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new BrandHeaderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_header, parent, false));
    }

    @Override
    protected BrandFooterViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return new BrandFooterViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_home_footer, parent, false));
    }

    @Override
    protected BrandViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_grid_brand_item, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    protected void onBindHeaderViewHolder(BrandGridAdapter.BrandHeaderViewHolder holder, int sectionIndex) {
        // Header title and subtitle come from string resources through the context given to the
        // constructor.
        holder.titleView.setText(context.getResources().getText(R.string.home_select_title));
        holder.subtitleView.setText(context.getResources().getText(R.string.do_attention_type_tip));
    }

    @Override
    protected void onBindFooterViewHolder(BrandFooterViewHolder holder, int sectionIndex) {
    }

    @Override
    protected void onBindItemViewHolder(BrandViewHolder holder, int sectionIndex, int index) {
        InterestCollectDataBean.BrandBean brand = getBrand(index);
        if (brand != null) {
            holder.nameView.setText(brand.getBrandName());
            holder.consignNameView.setText(brand.getBrandConsignName());
            ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(brand.getBrandImage()), holder.image);

            // Selected tiles get a 1.5 stroke in the accent color over a white fill, and
            // unselected ones get no stroke over the pale fill, both with corner radius 2.0.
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
            // The click listener is replaced on every bind and captures this index and brand, so a
            // recycled view always toggles the item it currently shows.
            holder.container.setOnClickListener(v -> {
                onBrandClick(index, brand, v);
            });
        }
    }

    @Override
    protected int getSectionItemCount(int sectionIndex) {
        // The item count comes from ListUtils.size over brandList.
        return ListUtils.size(brandList);
    }

    static class BrandHeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView subtitleView;

        public BrandHeaderViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.titleView);
            subtitleView = itemView.findViewById(R.id.subtitleView);
        }
    }

    static class BrandFooterViewHolder extends RecyclerView.ViewHolder {

        public BrandFooterViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Looks up the tile's views once, when the holder is created, so binding only sets their
     * content.
     */
    static class BrandViewHolder extends RecyclerView.ViewHolder {
        FrameLayout container;
        ImageView image;
        TextView nameView;
        TextView consignNameView;
        ImageView checkIcon;

        public BrandViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.fl_layout);
            image = itemView.findViewById(R.id.iv_image);
            nameView = itemView.findViewById(R.id.tv_name);
            consignNameView = itemView.findViewById(R.id.tv_consign_name);
            checkIcon = itemView.findViewById(R.id.iv_check_icon);
        }
    }

    /**
     * Replacing the list always drops the previous selection, because positions from the old list
     * would point at different brands.
     */
    public void setBrands(List<InterestCollectDataBean.BrandBean> brandList) {
        this.brandList = brandList;
        if (this.selectedMap == null) {
            this.selectedMap = new ArrayMap<>();
        } else {
            this.selectedMap.clear();
        }
        notifyDataSetChanged();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.onItemSelectListener = listener;
    }

    // 选择回调接口
    public interface OnItemSelectListener {
        /**
         * Receives the number of selected items after each toggle.
         */
        void onSelectionChanged(int selectedCount);
    }
}
