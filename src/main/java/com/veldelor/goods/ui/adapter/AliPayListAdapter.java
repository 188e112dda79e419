/*
 * Shows Alipay accounts held as BankBean items, one row each with the account number, real name
 * and three actions. createViewBinder inflates a row and keeps its text views in a ViewHolder.
 * bindViewHolder fills those views from the item at that position and wires the set-default,
 * delete and edit taps to the OnListener given through setListener. The listener is read when a
 * tap happens, not when the row is bound, so it can be set or replaced after the list is shown.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BankBean;

/**
 * 支付宝列表
 */
public class AliPayListAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    public AliPayListAdapter(ListView listView) {
        this.inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View contentView = inflater.inflate(R.layout.alipay_list_tem_layout, parent, false);
        viewHolder.tv_aliPay_account = (TextView) contentView.findViewById(R.id.tv_aliPay_account);
        viewHolder.tv_name = (TextView) contentView.findViewById(R.id.tv_name);
        viewHolder.tv_setting_default = (TextView) contentView.findViewById(R.id.tv_setting_default);
        viewHolder.tv_delete = (TextView) contentView.findViewById(R.id.tv_delete);
        viewHolder.tv_edit = (TextView) contentView.findViewById(R.id.tv_edit);
        return new ViewBinder(contentView, viewHolder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final BankBean bank = (BankBean) getItem(position);
        // The bean's bank number field is what appears as the Alipay account on this row.
        holder.tv_aliPay_account.setText(bank.getBankNo());
        holder.tv_name.setText(bank.getRealName());
        // Only the left compound drawable (index 0) is touched. Its level is set from the default
        // flag, so a level-aware drawable can switch between its default and non-default look. If
        // the view has no left drawable, the flag is simply not shown.
        Drawable[] draw = holder.tv_setting_default.getCompoundDrawables();
        if (draw[0] != null) draw[0].setLevel(bank.getIsDefault());
        // Each tap passes the position and item captured at bind time. Without a listener the tap
        // does nothing.
        holder.tv_setting_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onSetDefault(position, bank);
            }
        });
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onDelete(position, bank);
            }
        });
        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onEdit(position, bank);
            }
        });

    }

    /**
     * Callbacks for the three row actions. The adapter only reports them and changes no data
     * itself.
     */
    public interface OnListener {
        void onSetDefault(int position, BankBean bank);

        void onDelete(int position, BankBean bank);

        void onEdit(int position, BankBean bank);
    }

    private OnListener listener;

    public void setListener(OnListener listener) {
        this.listener = listener;
    }


    private class ViewHolder extends BaseViewHolder {
        public TextView tv_aliPay_account;
        public TextView tv_name;
        public TextView tv_setting_default;
        public TextView tv_delete;
        public TextView tv_edit;

    }
}
