/*
 * Shows filter conditions as text cells through BaseAdapter's bindViewHolder and createViewBinder
 * hooks, with at most one cell selected. A click toggles the selection: clicking the selected cell
 * clears it, and clicking another cell selects that one. All cells are then redrawn and the
 * listener gets the item with whether it had been selected. Selected cells get white text on a
 * drawable background, and the others get gray text on a transparent background.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.bean.ConditionBean;

public class FilterConditionListAdapter extends BaseAdapter<ConditionBean> {

    private LayoutInflater inflater;

    public FilterConditionListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Starts at the int default 0, so the first item shows as selected until a click changes it;
     * -1 means nothing is selected.
     */
    private int selectedPosition;


    @Override
    protected void bindViewHolder(final int position, BaseViewHolder viewHolder) {
        final ConditionBean item = getItem(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tv_name.setText(item.getName());
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // clicking the selected item again clears the selection
                boolean checked = selectedPosition == position;
                // For example, with the selection at 2: clicking 2 sets it to -1 and reports
                // checked true, while clicking 3 sets it to 3 and reports checked false.
                selectedPosition = checked ? -1 : position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onSelect(item, checked);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // The text color and the background are both set for both cases, so a recycled cell drops
        // the look of a cell it showed before.
        holder.tv_name.setTextColor(position == selectedPosition ? 0xFFFFFFFF : 0xFF666666);

        if (position == selectedPosition)
            holder.tv_name.setBackgroundResource(2131230992);
        else
            holder.tv_name.setBackgroundColor(0x00000000);

    }

    @Override
    protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        // The text view is looked up once, when the cell is created, and paired with its view in
        // the ViewBinder, so binding needs no further lookups.
        View view = inflater.inflate(2131558681, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tv_name = view.findViewById(R.id.tv_name);
        return new BaseAdapter.ViewBinder(view, viewHolder);
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_name;
    }


    public interface OnListener {
        void onSelect(ConditionBean item, boolean checked);
    }

    private OnListener listener;

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }
}
