package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BuyProductBean;
import com.veldelor.goods.util.PriceFormatter;

import java.util.List;

/**
 * The user's purchase orders: number, status, item count and amount paid, a pay countdown for
 * unpaid orders (moved on by onTick) and a delete button.
 */
public class BuyOrderAdapter extends BaseAdapter<BuyProductBean> {

    private final LayoutInflater inflater;
    private OnDeleteListener listener;

    public interface OnDeleteListener {
        void onDelete(int position, BuyProductBean order);
    }

    public BuyOrderAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }

    public void setOnListener(OnDeleteListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the orders; each unpaid order's countdown starts from the moment it arrived.
     */
    public void setData(List<BuyProductBean> orders) {
        if (orders != null) {
            for (BuyProductBean order : orders) {
                if (order.getUpdateTime() == 0 && order.getCountdown() > 0) {
                    order.setTime(order.getCountdown());
                }
            }
        }
        setItems(orders);
    }

    /** Redraws the visible rows so their countdowns move on. */
    public void onTick() {
        updateItemViewWithGetView(0);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder baseHolder) {
        final BuyProductBean order = getItem(position);
        ViewHolder holder = (ViewHolder) baseHolder;
        holder.tv_order_num.setText(order.getSn());
        holder.tv_order_status.setText(order.getStatusDesc());
        holder.tv_total_num.setText("共 " + order.getItemSize() + " 件宝贝");
        holder.tv_des.setText("¥" + PriceFormatter.formatMoney(order.getRealPay()));
        long left = order.getTime() - (System.currentTimeMillis() - order.getUpdateTime()) / 1000;
        if (order.getStatus() == 0 && order.getCountdown() > 0 && left > 0) {
            holder.tv_countdown_time.setText(String.format("%02d:%02d", left / 60, left % 60));
            holder.tv_countdown_time.setVisibility(View.VISIBLE);
        } else {
            holder.tv_countdown_time.setVisibility(View.GONE);
        }
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDelete(position, order);
                }
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_buy_order, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.tv_order_num = view.findViewById(R.id.tv_order_num);
        holder.tv_order_status = view.findViewById(R.id.tv_order_status);
        holder.tv_total_num = view.findViewById(R.id.tv_total_num);
        holder.tv_des = view.findViewById(R.id.tv_des);
        holder.tv_countdown_time = view.findViewById(R.id.tv_countdown_time);
        holder.tv_delete = view.findViewById(R.id.tv_delete);
        return new ViewBinder(view, holder);
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_order_num;
        TextView tv_order_status;
        TextView tv_total_num;
        TextView tv_des;
        TextView tv_countdown_time;
        TextView tv_delete;
    }
}
