/*
 * Shows a list of size names in which tapping a row adds it to or removes it from a
 * multi-selection keyed by row position. Selected rows are drawn with white text and a resource
 * background, and unselected rows with grey text on a transparent background. After each toggle
 * the adapter rebuilds a comma-joined id string from the selected sizes. It hands that string to
 * the listener together with the ConditionBean that was just added or removed. setLoading hides
 * every row without discarding the data held by the base adapter.
 */
package com.veldelor.goods.ui.adapter;

import java.util.HashMap;

import android.content.Context;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.bean.ConditionBean;
import com.veldelor.goods.bean.SizeBean;

import java.util.Map;

public class FilterSizeListAdapter extends BaseAdapter<SizeBean> {
    /**
     * Keys are row positions, not size ids, so a selection stays with a position rather than with
     * an item.
     */
    private Map<Integer, SizeBean> selectedSizes;
    /**
     * Kept in step with selectedSizes under the same position keys, so a deselect can return the
     * same ConditionBean instance its select created.
     */
    private Map<Integer, ConditionBean> selectedConditions;
    private LayoutInflater inflater;

    public FilterSizeListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        selectedSizes = new HashMap<>();
        selectedConditions = new HashMap<>();
    }
    private FilterSizeListAdapter.OnListener listener;
    /** While the sizes are being fetched the list shows no rows. */
    private boolean loading;

    public void setLoading(boolean loading) {
        this.loading = loading;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The items stay in the base adapter, so setLoading(false) brings the same rows back
        // without reloading them.
        return loading ? 0 : super.getCount();
    }

    /**
     * Joins the selected ids with commas, e.g. ids 3 and 7 give "3,7", in HashMap iteration order
     * rather than tap order. Returns null, not an empty string, when nothing is selected;
     * deleteCharAt then drops the trailing comma, which exists because the map is non-empty.
     */
    private String getSelectedIds() {
        if (selectedSizes.size() == 0) {
            return null;
        }
        StringBuilder idStr = new StringBuilder();
        for (Map.Entry<Integer, SizeBean> entry : selectedSizes.entrySet()) {
            idStr.append(entry.getValue().getId()).append(',');
        }
        return idStr.deleteCharAt(idStr.length() - 1).toString();
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder holder) {
        final SizeBean sizeBean = getItem(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.tv_name.setText(sizeBean.getName());
        // The click handler captures this bind's position and sizeBean; a later rebind of the
        // recycled view replaces it.
        vh.tv_name.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                boolean isRemove;
                ConditionBean conditionBean;

                // A selected position is dropped from both maps and its stored ConditionBean
                // becomes the one reported as removed. An unselected position gets a new
                // ConditionBean built from the size name.
                if (selectedSizes.containsKey(position)) {
                    isRemove = true;

                    selectedSizes.remove(position);

                    conditionBean = selectedConditions.remove(position);
                } else {
                    isRemove = false;

                    selectedSizes.put(position, sizeBean);
                    conditionBean = new ConditionBean(sizeBean.getName(), null, 0);
                    selectedConditions.put(position, conditionBean);
                }


                // Rebinding every row lets the tapped row pick up its new colours through the
                // styling at the end of bindViewHolder.
                notifyDataSetChanged();

                if (listener != null) {
                    // The id string reflects the state after the toggle, so removing the last
                    // selection reports null.
                    listener.onSelect(getSelectedIds(), conditionBean, isRemove);
                }
                // Reports the click to the Sensors Data analytics SDK after the selection work is
                // done.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Recycled views carry the previous row's look, so both text colour and background are set
        // on every bind, in both branches.
        boolean containsKey = selectedSizes.containsKey(position);
        vh.tv_name.setTextColor(containsKey ? 0xffffffff : 0xff666666);
        if (containsKey) {
            vh.tv_name.setBackgroundResource(2131230992);
        } else {
            vh.tv_name.setBackgroundColor(0x00000000);
        }
    }

    @Override
    protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        View view = inflater.inflate(2131558681, parent, false);
        ViewHolder vh = new ViewHolder();
        vh.tv_name = (TextView) view.findViewById(R.id.tv_name);
        return new ViewBinder(view, vh);
    }

    public void setOnListener(FilterSizeListAdapter.OnListener listener) {
        this.listener = listener;
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_name;
    }

    public interface OnListener {
        /**
         * sizeIdStr is null when nothing is selected; isRemove says whether conditionBean was just
         * removed (true) or just added (false).
         */
        void onSelect(String sizeIdStr, ConditionBean conditionBean, boolean isRemove);
    }
}
