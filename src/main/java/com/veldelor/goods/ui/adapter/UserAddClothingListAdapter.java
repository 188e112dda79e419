/*
 * List adapter showing one row per SellDetailBean.UserAdd, with the item's brand and its quantity.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.SellDetailBean;

/**
 * 想卖的衣物列表adapter
 */
public class UserAddClothingListAdapter extends BaseAdapter<SellDetailBean.UserAdd> {

    private LayoutInflater inflater;
    private Context context;

    /**
     * Only the ListView's context is taken, to build the inflater; the list view itself is not
     * kept.
     */
    public UserAddClothingListAdapter(ListView listView) {
        context = listView.getContext();
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Inflated against the parent with attachToRoot false, so the parent supplies layout
        // params while the ListView adds the row itself.
        View view = inflater.inflate(R.layout.sell_add_chothing_list_item_no_arr_layout, parent, false);
        holder.tv_brand = (TextView) view.findViewById(R.id.tv_brand);
        holder.tv_num = (TextView) view.findViewById(R.id.tv_num);
        return new ViewBinder(view, holder);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder viewHolder) {
        SellDetailBean.UserAdd userAdd = getItem(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tv_brand.setText(userAdd.getBrand());
        // The quantity gets an "x " prefix, so a number of 3 shows as "x 3".
        holder.tv_num.setText("x " + userAdd.getNumber());
    }

    private class ViewHolder extends BaseViewHolder {
        public TextView tv_brand;
        public TextView tv_num;
    }
}
