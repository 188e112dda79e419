/*
 * Lists selectable sale-price options, each showing a price and a description. The row whose
 * position equals selectedIndex gets white text and the selected background, and the other rows
 * get orange prices and grey descriptions. Clicking a row passes its position and discount to
 * OnItemClick.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.SellDiscountBean;

public class SalePricesListAdapter extends BaseAdapter<SellDiscountBean.Discount> {

    private LayoutInflater inflater;
    /**
     * This is never assigned here, so it keeps its default of 0 and the first row is the
     * highlighted one.
     */
    private int selectedIndex;
    private OnItemClick listener;

    public void setOnItemClickListener(OnItemClick listener) {
        this.listener = listener;
    }

    @Override
    protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        // No constructor here takes a Context, so the inflater is created lazily from the parent
        // on the first view creation.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = inflater.inflate(R.layout.item_sale_price, parent, false);
        PriceHolder holder = new PriceHolder();
        {
            holder.item = itemView.findViewById(R.id.item);
            holder.tv_price = itemView.findViewById(R.id.tv_price);
            holder.tv_price_desc = itemView.findViewById(R.id.tv_price_desc);
        }
        return new ViewBinder(itemView, holder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder baseViewHolder) {
        final SellDiscountBean.Discount bean = getItem(position);
        PriceHolder holder = (PriceHolder) baseViewHolder;
        // The price is shown as given, after a currency sign, with no formatting.
        holder.tv_price.setText("¥" + bean.getSalePrice());
        holder.tv_price_desc.setText(bean.getSaleDesc());
        holder.tv_price.setTextColor(position == selectedIndex ? 0xFFFFFFFF : 0xFFFF5C00);
        holder.tv_price_desc.setTextColor(position == selectedIndex ? 0xFFFFFFFF : 0xFF999999);
        // Every colour and background is set on every bind, so a recycled row never keeps the
        // selected look from another position.
        holder.item.setBackgroundResource(position == selectedIndex ? R.drawable.bg_price_selected_shape : R.drawable.bg_price_shape);
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, bean);
                }
            }
        });
    }

    class PriceHolder extends BaseViewHolder {
        View item;
        TextView tv_price;
        TextView tv_price_desc;
    }

    public interface OnItemClick {
        void onItemClick(int position, SellDiscountBean.Discount bean);
    }
}
