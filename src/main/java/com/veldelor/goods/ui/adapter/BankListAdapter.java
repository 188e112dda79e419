/*
 * Lists bank names as plain text rows, one TextView per row filled from each bean's name.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import wendu.dsbridge.R;
import com.veldelor.goods.bean.BankTypeBean;

/**
 * Built with the no-argument constructor, so no ListView is held and the base class's partial row
 * refresh always falls back to a full notifyDataSetChanged.
 */
public class BankListAdapter extends BaseAdapter<BankTypeBean> {
    @Override
    protected void bindViewHolder(final int position, BaseViewHolder baseHolder) {
        ViewHolder holder = (ViewHolder) baseHolder;
        final BankTypeBean bankTypeBean = getItem(position);
        holder.tv_bank.setText(bankTypeBean.getName());
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // The inflater is taken from the parent's context each time a new row view is created.
        View convertView = LayoutInflater.from(parent.getContext()).inflate(2131558494, parent, false);
        holder.tv_bank = convertView.findViewById(R.id.tv_bank);
        return new ViewBinder(convertView, holder);
    }

    private class ViewHolder extends BaseViewHolder {
        public TextView tv_bank;
    }
}
