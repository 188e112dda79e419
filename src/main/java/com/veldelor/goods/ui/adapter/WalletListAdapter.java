/*
 * List adapter for wallet money records: each row shows a title, an amount with its sign, and a
 * line joining the record's local time with its sn. Views are cached once per row in
 * createViewBinder and filled in bindViewHolder.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.MoneyListBean;
import com.veldelor.goods.util.Share2MoneyUtil;
import com.veldelor.goods.util.TimeUtil;

public class WalletListAdapter extends BaseAdapter<MoneyListBean.MoneyBean> {

    private LayoutInflater inflater;

    /**
     * The list view goes to the BaseAdapter constructor, and its context is reused to create the
     * inflater.
     */
    public WalletListAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View view = inflater.inflate(R.layout.wallet_list_item_layout, parent, false);
        viewHolder.tv_share_money_des = (TextView) view.findViewById(R.id.tv_share_money_des);
        viewHolder.tv_share_money_time_order = (TextView) view.findViewById(R.id.tv_share_money_time_order);
        viewHolder.tv_share_money = (TextView) view.findViewById(R.id.tv_share_money);
        viewHolder.iv_operation_sign = (ImageView) view.findViewById(R.id.iv_operation_sign);
        return new ViewBinder(view, viewHolder);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder viewHolder) {
        MoneyListBean.MoneyBean bean = getItem(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.tv_share_money_des.setText(bean.getTitle());
        // Negative amounts are formatted from their absolute value with "-" added in front, so the
        // formatter only sees values of zero or more. For example, -12.5 becomes "-" plus
        // formatTwoDot(12.5), and 0 takes the first branch.
        float point = bean.getPoint();
        if (point >= 0) {
            holder.tv_share_money.setText(Share2MoneyUtil.formatTwoDot(point));
        } else {
            holder.tv_share_money.setText("-" + Share2MoneyUtil.formatTwoDot(-point));
        }

        // TimeUtil.getLocalTime converts the record date, and a single space separates it from the
        // sn.
        holder.tv_share_money_time_order.setText(TimeUtil.getLocalTime(bean.getDate()) + " " + bean.getSn());

    }

    private class ViewHolder extends BaseViewHolder {
        public TextView tv_share_money_des;
        public TextView tv_share_money_time_order;
        public TextView tv_share_money;
        public ImageView iv_operation_sign;
    }
}
