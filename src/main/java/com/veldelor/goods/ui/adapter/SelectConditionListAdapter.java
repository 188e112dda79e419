/*
 * Shows condition names as rows, each holding one text view. createViewBinder inflates the row,
 * creating the inflater from the parent's context if it is missing. bindViewHolder sets the name
 * and applies the same red rounded fill with white text to every row.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Color;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lzy.imagepicker.R;
import com.veldelor.goods.bean.ConditionBean;

public class SelectConditionListAdapter extends BaseAdapter<ConditionBean> {

    private LayoutInflater inflater;

    public SelectConditionListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder baseViewHolder) {
        ConditionBean conditionBean = getItem(position);
        ViewHolder viewHolder = (ViewHolder) baseViewHolder;
        viewHolder.tv_name.setText(conditionBean.getName());
        // The background and text color are set on every bind, so each row looks the same whatever
        // the ConditionBean holds.
        viewHolder.tv_name.setBackgroundResource(com.veldelor.goods.R.drawable.bg_red_corner_15_fill);
        viewHolder.tv_name.setTextColor(Color.WHITE);

    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        // Set by the constructor; made from the parent's context if it is missing.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = inflater.inflate(com.veldelor.goods.R.layout.item_list_select_condition, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tv_name = itemView.findViewById(R.id.tv_name);
        return new ViewBinder(itemView, viewHolder);
    }

    /**
     * Private view cache; only this adapter creates it or casts to it.
     */
    private class ViewHolder extends BaseViewHolder {
        TextView tv_name;
    }
}
