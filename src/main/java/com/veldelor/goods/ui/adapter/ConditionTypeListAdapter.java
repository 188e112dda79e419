/*
 * Lists clothing types as text rows, coloring the row at the stored selected position differently
 * from the rest. A tap only reports the row's position and bean to the listener. The highlight
 * moves only when the caller passes a position to setSelectPoi.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import wendu.dsbridge.R;
import com.veldelor.goods.bean.ClothingTypeBean;

public class ConditionTypeListAdapter extends BaseAdapter<ClothingTypeBean> {
    private LayoutInflater inflater;
    /**
     * Starts at the int default of 0, so the first row is highlighted until setSelectPoi is
     * called; a position outside the list highlights nothing.
     */
    private int selectedPosition;

    public ConditionTypeListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setSelectPoi(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }
    private OnListener listener;

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder baseHolder) {
        ViewHolder holder = (ViewHolder) baseHolder;
        final ClothingTypeBean typeBean = getItem(position);
        holder.tv_condition.setText(typeBean.getName());
        holder.tv_condition.setTextColor(position==selectedPosition? 0xffff6464 : 0xff7e7e7f);
        holder.tv_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The click handler is replaced on each bind, so a recycled row reports the
                    // position it was last bound to.
                    listener.onClick(position, typeBean);
                }
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View convertView = inflater.inflate(2131558509, parent, false);
        holder.tv_condition = convertView.findViewById(R.id.tv_condition);
        return new ViewBinder(convertView, holder);
    }

    private class ViewHolder extends BaseViewHolder {
        public TextView tv_condition;
    }

    public interface OnListener {
        void onClick(int position, ClothingTypeBean clothingTypeBean);
    }
}
