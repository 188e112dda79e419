/*
 * Renders brand types as text tags and lets at most one be selected at a time, reporting each pick
 * to an optional listener. The selected row is kept only in selectPoi. A tap toggles that value
 * and calls notifyDataSetChanged, so every visible row is rebound and recoloured from that one
 * field.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.FilterBrandType;

public class FilterBrandTypeListAdapter extends BaseAdapter<FilterBrandType> {

    private LayoutInflater inflater;
    private OnListener onListener;

    /**
     * -1 means nothing is selected; any other value is a position in the item list.
     */
    private int selectPoi = -1;

    public FilterBrandTypeListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears the selection and redraws, but does not call the listener, so the caller must reset
     * its own filter state.
     */
    public void resetSelect() {
        selectPoi = -1;
        notifyDataSetChanged();
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View view = inflater.inflate(R.layout.filter_brand_type_list_item_layout, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
        return new ViewBinder(view, holder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder viewHolder) {
        final FilterBrandType brandType = getItem(position);

        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tv_name.setText(brandType.getName());
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tag that is already selected deselects it. With selectPoi at 3,
                // tapping row 3 sets -1 and reports null, while tapping row 5 sets 5 and reports
                // row 5's brand type.
                boolean isCancel = (selectPoi == position);

                selectPoi = isCancel ? -1 : position;
                notifyDataSetChanged();

                if (onListener != null) {
                    onListener.onSelect(isCancel ? null : brandType);
                }
            }
        });
        // Colour and background are set in both branches because a recycled row may still have the
        // selected look from another position.
        holder.tv_name.setTextColor(position == selectPoi ? 0xFFFFFFFF : 0xFF666666);
        if (position == selectPoi) {
            holder.tv_name.setBackgroundResource(R.drawable.filter_tag_bg);
        } else {
            holder.tv_name.setBackgroundColor(0x00000000);
        }
    }

    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    private class ViewHolder extends BaseViewHolder {
        public TextView tv_name;
    }

    public interface OnListener {
        void onSelect(FilterBrandType brandType);
    }
}
