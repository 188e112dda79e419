/*
 * Shows ConditionBean names in item_condition rows with one highlighted row. Unlike the
 * ListView-based adapters, this constructor needs only a Context. A tap passes the position and
 * bean to OnListener but does not move the highlight itself. The caller moves it with
 * setSelectPoi, which rebinds rows so only the matching position is drawn in the highlight color.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ConditionBean;

public class ConditionListAdapter extends BaseAdapter<ConditionBean> {
    private LayoutInflater inflater;
    private OnListener listener;
    /**
     * Defaults to 0, so the first row is highlighted. setSelectPoi moves it.
     */
    private int selectedPosition;

    public ConditionListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * No listener is called here. Any index outside the list, such as -1, leaves every row
     * unhighlighted.
     */
    public void setSelectPoi(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder vh) {
        ViewHolder holder = (ViewHolder) vh;
        final ConditionBean bean = getItem(position);
        holder.tv_condition.setText(bean.getName());
        // Opaque ARGB colors are used: orange for the selected row and grey for every other row.
        holder.tv_condition.setTextColor(position==selectedPosition?0xFFFF5C00 : 0xFF666666);
        holder.tv_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click passes along the position and bean captured at bind time.
                if (listener != null) listener.onClick(position,bean);}
        });

    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View rootView = inflater.inflate(R.layout.item_condition,parent,false);
        holder.tv_condition = (TextView) rootView.findViewById(R.id.tv_condition);
        return new ViewBinder(rootView,holder);
    }

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }

    public interface OnListener{
        void onClick(int position,ConditionBean item);
    }

    private class ViewHolder extends BaseViewHolder{
        public TextView tv_condition;
    }

}
