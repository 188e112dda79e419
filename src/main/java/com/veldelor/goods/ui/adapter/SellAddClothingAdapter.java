/*
 * Shows a read-only list of brands, one row per BrandBean, with the brand name and the number to
 * sell. Rows have no click handlers and keep no state beyond the inflater.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BrandBean;

public class SellAddClothingAdapter extends BaseAdapter<BrandBean> {

    private LayoutInflater inflater;

    public SellAddClothingAdapter(ListView listView) {
        inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.sell_add_chothing_list_item_layout, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.tv_brand = (TextView) rootView.findViewById(R.id.tv_brand);
        viewHolder.tv_num = (TextView) rootView.findViewById(R.id.tv_num);
        return new ViewBinder(rootView, viewHolder);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;
        BrandBean sellClothing = getItem(position);
        viewHolder.tv_brand.setText(sellClothing.getName());
        // Prefixes the count with "x ", so a sell number of 3 shows as "x 3".
        viewHolder.tv_num.setText("x " + sellClothing.getSellNum());
    }


    /**
     * Holds the two text views looked up once when the row is created.
     */
    private class ViewHolder extends BaseViewHolder {
        public TextView tv_brand;
        public TextView tv_num;
    }
}
