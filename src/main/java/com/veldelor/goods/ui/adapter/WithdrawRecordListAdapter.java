/*
 * Binds withdrawal records into a sticky-header list grouped by year. onBindViewHolder fills each
 * row from getItem and shows an in-row year banner only when isFirstOfYear sees a year change from
 * the previous item. bindHeader writes the same year text into the sticky header view that the
 * StickyHeaderAdapter base supplies. buildItem turns amount and type into signed, coloured money
 * text. Taps on a row and on the processing label go to an optional OnListener set through
 * setOnListener.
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.WithdrawRecordBean;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.PriceFormatter;

public class WithdrawRecordListAdapter extends StickyHeaderAdapter<WithdrawRecordBean>{

    /**
     * Optional listener; both click handlers check it for null, so rows work without one.
     */
    private OnListener listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.withdraw_record_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder vh = (ViewHolder) holder;
        WithdrawRecordBean item = getItem(position);
        ItemBean itemBean = buildItem(item, vh.itemView);
        // The banner shows only on the first record of each year. Its text is still set on every
        // bind, so a recycled row never keeps another row's year.
        boolean isFirstOfYear = isFirstOfYear(position);
        vh.fl_time_root.setVisibility(isFirstOfYear ? View.VISIBLE : View.GONE);
        vh.tv_header_time.setText(item.getDateYear()+"年");
        vh.iv_item_type_icon.setImageResource(item.getLogTypeIcon());
        vh.tv_title.setText(itemBean.des);
        vh.tv_time.setText(DateUtil.formatTime(item.getLogTime()));
        vh.tv_money.setText(itemBean.money);
        vh.tv_money.setTextColor(itemBean.moneyColor);
        // Only withdrawals with log status 1 show the processing label, and tapping it asks the
        // listener for withdrawal help. Every other row hides the label.
        if(item.isWithdraw() && item.getLogStatus() == 1){
            vh.tv_status.setVisibility(View.VISIBLE);
            vh.tv_status.setText("处理中");
            vh.tv_status.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if(listener != null)listener.gotoWithdrawHelp();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }else {
            vh.tv_status.setVisibility(View.GONE);
        }
        // The row listener is set again on each bind and captures this bind's position, so
        // onItemClick receives the position the row was last bound with.
        vh.ll_item_root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if(listener != null)listener.onItemClick(position);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void bindHeader(View header, int position) {
        // A null header or a missing text view is skipped silently. Otherwise the year comes from
        // the item at the given position, as in onBindViewHolder.
        if(header == null)return;
        TextView tv_header_time = (TextView) header.findViewById(R.id.tv_header_time);
        WithdrawRecordBean item = getItem(position);
        if(tv_header_time != null)tv_header_time.setText(item.getDateYear()+"年");
    }

    /**
     * 是否是年度的第一个项
     *
     * @param position 位置
     * @return true是，false否
     */
    @Override
    public boolean isFirstOfYear(int position) {
        // A null item at position returns false. A null previous item gives previousYear 0, which
        // no real year equals, so that record counts as first. For example, records from years Y,
        // Y, Y-1 give true, false, true.
        int previousYear;
        WithdrawRecordBean tempBean = getItem(position);
        if (tempBean == null) return false;
        WithdrawRecordBean tempBeanFront = getItem(position - 1);
        previousYear = (tempBeanFront == null) ? 0 : tempBeanFront.getDateYear();
        return tempBean.getDateYear() != previousYear;
    }

    @Override
    public int getItemLayoutId() {
        return 2131558966;
    }

    /**
     * Log type 0 is shown as income: the PriceFormatter text gets a "+ ¥" prefix and colour
     * color_f19819. Any other type gets "- ¥" and text_black. For example, if the formatter
     * returns 12.50 for a type-0 record, the row shows "+ ¥12.50".
     */
    private ItemBean buildItem(WithdrawRecordBean bean, View itemView){
        String des = bean.getLogDesc();
        String money = PriceFormatter.format(bean.getLogMoney());
        money = bean.getLogType() == 0 ? "+ ¥"+money : "- ¥"+money;
        int moneyColor = itemView.getContext().getResources().getColor(bean.getLogType() == 0 ? R.color.color_f19819 : R.color.text_black);
        return new ItemBean(des, money, moneyColor);
    }

    /**
     * Display values that buildItem computes on each bind and onBindViewHolder uses right away.
     */
    private class ItemBean{
        public String des;
        public String money;
        public int moneyColor;

        public ItemBean(String des, String money, int moneyColor) {
            this.des = des;
            this.money = money;
            this.moneyColor = moneyColor;
        }
    }

    /**
     * Looks up the row views once when the holder is created, so binds do not repeat findViewById.
     */
    static class ViewHolder extends RecyclerView.ViewHolder{
        public FrameLayout fl_time_root;
        public TextView tv_header_time;
        public LinearLayout ll_item_root;
        public ImageView iv_item_type_icon;
        public TextView tv_title;
        public TextView tv_status;
        public TextView tv_time;
        public TextView tv_money;
        public View view_item_line;
        public ViewHolder(View itemView) {
            super(itemView);
            fl_time_root = (FrameLayout) itemView.findViewById(R.id.fl_time_root);
            tv_header_time = (TextView) itemView.findViewById(R.id.tv_header_time);
            ll_item_root = (LinearLayout) itemView.findViewById(R.id.ll_item_root);
            iv_item_type_icon = (ImageView) itemView.findViewById(R.id.iv_item_type_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_status = (TextView) itemView.findViewById(R.id.tv_status);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            view_item_line = itemView.findViewById(R.id.view_item_line);
        }
    }

    /**
     * Row tap callbacks: onItemClick for the whole row, gotoWithdrawHelp for the processing label.
     */
    public interface OnListener{
        void onItemClick(int position);
        void gotoWithdrawHelp();
    }

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }
}
