/*
 * Draws a vertical trade progress line, one row per TradeBean step, with a connector above and
 * below each step's icon. applyProgress stores the current step from a PackSellTradeProgressBean,
 * may rewrite the second step's description with the user's gain, and refreshes the list.
 * bindViewHolder then styles each row as done, current or pending by comparing its position with
 * that stored step.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.PackSellTradeProgressBean;
import com.veldelor.goods.bean.TradeBean;

public class PackSellTradeProgressAdapter extends BaseAdapter<TradeBean> {

    private LayoutInflater inflater;
    private Context context;

    /**
     * Steps before this index count as done, the one at it as current, and those after it as
     * pending. It stays 0 until applyProgress runs, so by default the first row is current.
     */
    private int currentStep = 0;

    public PackSellTradeProgressAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;

        TradeBean item = getItem(position);

        vh.tv_progress_label.setText(item.getLabel());
        // An empty description hides its view entirely, so the row shrinks to the label alone.
        if (TextUtils.isEmpty(item.getDesc())) {
            vh.tv_progress_desc.setVisibility(View.GONE);
        } else {
            vh.tv_progress_desc.setText(item.getDesc());
            vh.tv_progress_desc.setVisibility(View.VISIBLE);
        }

        // The pending style is set first on every bind so that a row view bound again does not
        // keep the done or current style from its last position.
        vh.tv_progress_label.setTextColor(0xFF999999);
        vh.view_top.setBackgroundResource(2131231257);
        vh.view_bottom.setBackgroundResource(2131231257);
        // Example with currentStep 1 and three rows: row 0 is done with both connectors in the
        // active style, row 1 is current with the highlighted label and only its upper connector
        // active, and row 2 keeps the pending defaults.
        if (position < currentStep) {
            vh.view_top.setBackgroundResource(2131231258);
            vh.view_bottom.setBackgroundResource(2131231258);
            vh.iv_icon.setImageResource(2131231190);
        } else if (currentStep == position) {
            vh.tv_progress_label.setTextColor(0xFFFF6464);
            vh.view_top.setBackgroundResource(2131231258);
            vh.iv_icon.setImageResource(R.drawable.progress_icon_2131624001);
        } else {
            vh.iv_icon.setImageResource(2131231005);
        }
        // The first row hides its upper connector and the last hides its lower one, so the line
        // runs only between steps; INVISIBLE keeps their space, so icons stay aligned.
        vh.view_top.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        vh.view_bottom.setVisibility(position == getCount() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {

        View rootView = inflater.inflate(R.layout.list_item_sell_trade_progress, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.view_top = rootView.findViewById(R.id.view_top);
        holder.view_bottom = rootView.findViewById(R.id.view_bottom);
        holder.iv_icon = (ImageView) rootView.findViewById(R.id.iv_icon);
        holder.tv_progress_label = (TextView) rootView.findViewById(R.id.tv_progress_label);
        holder.tv_progress_desc = (TextView) rootView.findViewById(R.id.tv_progress_desc);

        return new ViewBinder(rootView, holder);
    }

    /**
     * Null does nothing, not even a refresh. Otherwise the step is stored, and the description of
     * item 1 may be rewritten in place, which changes the TradeBean held in the list. That rewrite
     * needs at least two items already loaded, so call this after the steps are set.
     */
    public void applyProgress(PackSellTradeProgressBean bean) {
        if (bean == null) {
            return;
        }

        currentStep = bean.getRecieve_status();

        //第2个节点动态设置
        if (currentStep > 0 && getCount() > 1 && !TextUtils.isEmpty(bean.getUser_gain())) {
            String newValue = "若签收后24小时内未退货，你的收入¥" + bean.getUser_gain() + "将进入钱包";
            getItem(1).setDesc(newValue);
        }

        // Rebinds every row so the new step styling and the rewritten text appear.
        notifyDataSetChanged();
    }

    private class ViewHolder extends BaseViewHolder {

        private View view_top;
        private View view_bottom;
        private ImageView iv_icon;
        private TextView tv_progress_label;
        private TextView tv_progress_desc;
    }
}
