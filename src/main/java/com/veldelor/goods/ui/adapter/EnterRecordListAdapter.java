/*
 * Shows money records in a RecyclerView, one row per record, with a type icon, description, status
 * text, formatted time and a signed, colored amount. setData stores the list and redraws it.
 * onBindViewHolder reads the record at the position, gets the description, amount text and color
 * from buildItemBean, and fills the holder's views. A row click passes the position to the
 * listener set through setOnListener, when there is one, and then reports the click to the Sensors
 * Data tracker.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.bean.WithdrawRecordBean;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class EnterRecordListAdapter extends RecyclerView.Adapter<EnterRecordListAdapter.ViewHolder> {

    private List<WithdrawRecordBean> items;

    private OnListener listener;

    /**
     * Turns one record into the row's description, signed amount and amount color; the view is
     * used only to reach the resources. Log type 0 and every other type pick different color
     * resources, and the color is read again on each bind.
     */
    private ItemBean buildItemBean(WithdrawRecordBean item, View itemView) {

        // The formatted amount carries no sign; the prefix below adds it, so a formatted "12.50"
        // becomes "+ ¥12.50" for log type 0 and "- ¥12.50" for any other type.
        String formattedMoney = PriceFormatter.formatPrice(item.getLogMoney());
        // income is shown with "+", other records with "-"
        String money = (item.getLogType() == 0 ? "+ ¥" : "- ¥") + formattedMoney;

        int color = itemView.getContext().getResources().getColor(item.getLogType() == 0 ? 2131099684 : 2131099994);

        return new ItemBean(item.getLogDesc(), money, color);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(2131558853, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView binds only positions below getItemCount, so items holds at least position +
        // 1 entries here.
        WithdrawRecordBean item = items.get(position);
        ItemBean itemBean = buildItemBean(item, holder.itemView);
        holder.iv_item_type_icon.setImageResource(item.getEnterLogTypeIcon());
        holder.tv_title.setText(itemBean.des);
        String statusText = item.getEnterLogText();
        holder.tv_enter_status.setText(statusText);
        holder.tv_time.setText(DateUtil.formatTime(item.getLogTime()));
        holder.tv_money.setText(itemBean.money);
        holder.tv_money.setTextColor(itemBean.moneyColor);

        // A new listener replaces the old one on every bind, so the position it reports is the one
        // this holder was last bound to.
        holder.ll_item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }

    public interface OnListener {
        void onItemClick(int position);
    }

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }

    /** The records to show, kept as given; the list is redrawn. */
    public void setData(List<WithdrawRecordBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item_root;
        public ImageView iv_item_type_icon;
        public TextView tv_title;
        public FrameLayout fl_time_root;
        public TextView tv_enter_status;
        public TextView tv_time;
        public TextView tv_money;

        /**
         * The time container is hidden and the status text shown once, when the holder is created,
         * so binding never has to toggle them.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ll_item_root = itemView.findViewById(2131362662);
            iv_item_type_icon = itemView.findViewById(2131362407);
            tv_title = itemView.findViewById(R.id.tv_title);
            fl_time_root = itemView.findViewById(2131362247);
            fl_time_root.setVisibility(View.GONE);
            tv_enter_status = itemView.findViewById(2131363508);
            tv_enter_status.setVisibility(View.VISIBLE);
            tv_time = itemView.findViewById(2131363928);
            tv_money = itemView.findViewById(2131363672);
        }
    }

    /**
     * Carries buildItemBean's result into onBindViewHolder; a new one is made on each bind and
     * dropped once the views are filled.
     */
    private class ItemBean {
        public String des; //描述
        public String money;  //金额
        public int moneyColor;  //金额颜色

        public ItemBean(String des, String money, int moneyColor) {
            this.des = des;
            this.money = money;
            this.moneyColor = moneyColor;
        }
    }

}
