/*
 * Shows a list of clothing type names as a multi-select filter, toggling a row's selection on tap
 * and restyling it. Selected types and the ConditionBean made for each are kept in two maps under
 * the same row-position keys and always change together. After each tap the listener receives the
 * comma-joined ids of all selected types, plus the single ConditionBean that was added or removed.
 * Unlike the size list, it has no loading state.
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
import com.veldelor.goods.bean.ClothingTypeBean;
import com.veldelor.goods.bean.ConditionBean;

import java.util.Map;

public class FilterTypeListAdapter extends BaseAdapter<ClothingTypeBean> {
    /**
     * Keyed by row position, so selection belongs to a position rather than to a particular
     * ClothingTypeBean.
     */
    private Map<Integer, ClothingTypeBean> selectedTypes;
    /**
     * Holds the ConditionBean created on select, so deselecting reports that same object back to
     * the listener.
     */
    private Map<Integer, ConditionBean> selectedConditions;
    private LayoutInflater inflater;

    public FilterTypeListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        selectedTypes = new HashMap<>();
        selectedConditions = new HashMap<>();
    }
    private OnListener listener;

    /**
     * For selected ids 2, 5 and 9 this yields "2,5,9" in map iteration order. With no selection it
     * yields null. The trailing comma is removed only after at least one id was appended.
     */
    private String getSelectedIds() {
        if (selectedTypes.size() == 0) {
            return null;
        }
        StringBuilder idStr = new StringBuilder();
        for (Map.Entry<Integer, ClothingTypeBean> entry : selectedTypes.entrySet()) {
            idStr.append(entry.getValue().getId()).append(',');
        }
        return idStr.deleteCharAt(idStr.length() - 1).toString();
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder holder) {
        final ClothingTypeBean typeBean = getItem(position);
        ViewHolder vh = (ViewHolder) holder;
        vh.tv_name.setText(typeBean.getName());
        // Captures position and typeBean from this bind; the handler is replaced whenever the view
        // is bound again.
        vh.tv_name.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View view) {
                boolean isRemove;
                ConditionBean conditionBean;

                // Toggle: a tap on a selected position removes it from both maps, and any other
                // tap stores the type and a new ConditionBean named after it.
                if (selectedTypes.containsKey(position)) {
                    isRemove = true;

                    selectedTypes.remove(position);

                    conditionBean = selectedConditions.remove(position);
                } else {
                    isRemove = false;

                    selectedTypes.put(position, typeBean);
                    conditionBean = new ConditionBean(typeBean.getName(), null, 0);
                    selectedConditions.put(position, conditionBean);
                }


                // The whole list is rebound so the tapped row's colours change before the listener
                // runs.
                notifyDataSetChanged();

                if (listener != null) {
                    // getSelectedIds runs after the maps changed, so it is null once the last type
                    // is deselected.
                    listener.onSelect(getSelectedIds(), conditionBean, isRemove);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Text colour and background are both reset on each bind so recycled rows never keep
        // another row's highlight.
        boolean containsKey = selectedTypes.containsKey(position);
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

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }


    private class ViewHolder extends BaseViewHolder {
        TextView tv_name;
    }

    public interface OnListener {
        /**
         * typeIdStr is null when no type is selected; isRemove tells whether conditionBean left or
         * joined the selection.
         */
        void onSelect(String typeIdStr, ConditionBean conditionBean, boolean isRemove);
    }
}
