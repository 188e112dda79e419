/*
 * Shows a wardrobe price breakdown in which each row gives a price range and the share of items
 * within it as a percentage. bindViewHolder builds the range text from the item's min and max and
 * treats the last row as the open-ended top band.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ClothingPriceBean;

/**
 * 衣橱，价格列表适配器
 */

public class ClothingPriceListAdapter extends BaseAdapter<ClothingPriceBean> {

    public class ViewHolder extends BaseViewHolder {
        public LinearLayout list_item;
        public TextView price_percent;
        public TextView price_interval;
    }

    private LayoutInflater inflater;
    public ClothingPriceListAdapter(ListView listView){
        this.inflater=LayoutInflater.from(listView.getContext());


    }
    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View contentView=inflater.inflate(R.layout.clothing_price_list_item_layout, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.list_item = (LinearLayout) contentView.findViewById(R.id.list_item);
        holder.price_interval = (TextView) contentView.findViewById(R.id.price_interval);
        holder.price_percent = (TextView) contentView.findViewById(R.id.price_percent);
        return new ViewBinder(contentView, holder);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder baseViewHolder) {
        ClothingPriceBean clothingPriceBean=getItem(position);
        ViewHolder holder = (ViewHolder)baseViewHolder;
        holder.price_percent.setText(clothingPriceBean.getRatio() + "%");
        // Every row except the last shows "min-max", and the last row shows "min+". For example,
        // with three rows, a first row with min 100 and max 300 reads "100-300", while a last row
        // with min 500 reads "500+" whatever its max is.
        if (position < (getCount() - 1))
            holder.price_interval.setText(clothingPriceBean.getMin() + "-" + clothingPriceBean.getMax());
        else
            holder.price_interval.setText(clothingPriceBean.getMin() + "+");

    }
}
