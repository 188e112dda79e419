/*
 * Shows BankBean payout accounts as item_card_pay rows. Each row has a type label, an account
 * number, a holder name and three action buttons. The bean's type picks how the label and number
 * are drawn. isDefault picks both the default-button text and the level of that button's left
 * drawable. The set-default, delete and edit buttons send the position and bean to the optional
 * OnListener, which is read at click time.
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
import com.veldelor.goods.util.BankCardUtil;

public class CardPayListAdapter extends BaseAdapter<BankBean> {
    private LayoutInflater inflater;
    private OnListener listener;

    public CardPayListAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    protected void bindViewHolder(final int position,  BaseViewHolder vh) {
        ViewHolder holder = (ViewHolder) vh;
        final BankBean bankBean = getItem(position);
        int bankType = bankBean.getType();
        // Type 2 is shown as Alipay with its icon, and the account number appears unchanged.
        if (bankType==2){
            holder.tv_card_type.setText("支付宝");
            holder.tv_card_type.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_ali_pay,0,0,0);
            holder.tv_cardPay_account.setText(bankBean.getBankNo());
            holder.tv_name.setText(bankBean.getRealName());
        }else if (bankType==3){
            holder.tv_card_type.setText(bankBean.getBankName());
            holder.tv_card_type.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_bank_card,0,0,0);
            holder.tv_cardPay_account.setText(BankCardUtil.formatBankNo(bankBean.getBankNo()));
            holder.tv_name.setText(bankBean.getRealName());
        }
        // Only isDefault equal to 1 shows the default-account text. Every other value shows the
        // set-as-default prompt.
        holder.tv_setting_default.setText(bankBean.getIsDefault() ==1?"默认收款账户":"设为默认");
        // Index 0 of getCompoundDrawables is the left drawable. Setting its level to isDefault
        // lets a level-aware drawable switch state. The null check covers a view that has no left
        // drawable.
        Drawable drawable = holder.tv_setting_default.getCompoundDrawables()[0];
        if (drawable!=null){
            drawable.setLevel(bankBean.getIsDefault());
        }


        // All three buttons are wired on every bind, so each one reports the position and bean of
        // this bind.
        holder.tv_setting_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) listener.onSetDefault(position,bankBean);
            }
        });

        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) listener.onDelete(position,bankBean);
            }
        });

        holder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null) listener.onEdit(position,bankBean);
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(final int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View rootView = inflater.inflate(R.layout.item_card_pay,parent,false);
        holder.tv_card_type = (TextView) rootView.findViewById(R.id.tv_card_type);
        holder.tv_cardPay_account = (TextView) rootView.findViewById(R.id.tv_cardPay_account);
        holder.tv_name = (TextView) rootView.findViewById(R.id.tv_name);
        holder.tv_setting_default = (TextView) rootView.findViewById(R.id.tv_setting_default);
        holder.tv_delete = (TextView) rootView.findViewById(R.id.tv_delete);
        holder.tv_edit = (TextView) rootView.findViewById(R.id.tv_edit);
        return new ViewBinder(rootView,holder);
    }

    /**
     * A null listener makes all three buttons do nothing when tapped.
     */
    public void setListener(OnListener listener) {
        this.listener = listener;
    }

    public interface OnListener{
        void onEdit(int position,BankBean item);
        void onSetDefault(int position,BankBean item);
        void onDelete(int position,BankBean item);
    }

    private class ViewHolder extends BaseViewHolder {
        public TextView tv_card_type;
        public TextView tv_cardPay_account;
        public TextView tv_name;
        public TextView tv_setting_default;
        public TextView tv_delete;
        public TextView tv_edit;
    }

}
