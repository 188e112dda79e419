/*
 * Shows a list of point records grouped by year, with a year header above the first record of each
 * year and a sticky header that tracks the top row. isFirstOfYear decides where a group starts,
 * comparing each record's year with the previous record's year. onBindViewHolder uses it to show
 * or hide a row's inline header, while bindHeader fills the sticky header from a given position.
 * Tapping a record opens its router target when it has one.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.bean.MoneyListBean;
import com.veldelor.goods.ui.router.Router;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.PriceFormatter;

public class PointDetailListAdapter extends StickyHeaderAdapter<MoneyListBean.MoneyBean> {

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_point_detail_list, parent, false);
        return new PointListItemHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        PointListItemHolder holder = (PointListItemHolder) viewHolder;
        final MoneyListBean.MoneyBean money = getItem(position);
        // The inline year header is shown only on the first record of a year. Its text is set on
        // every bind anyway, so a recycled row is always correct when shown.
        boolean isFirst = isFirstOfYear(position);

        holder.fl_time_root.setVisibility(isFirst ? View.VISIBLE : View.GONE);
        holder.tv_header_time.setText(money.getDateYear() + "年");

        holder.tv_share_money_des.setText(money.getTitle());
        double point = money.getPoint();
        // Positive points get "+ ". Zero and negative points take the else branch with the value
        // negated, so the number itself is printed without a sign. For example, -12.5 shows "- "
        // followed by formatDecimal(12.5).
        if (point > 0) {
            holder.tv_share_money.setText("+ " + PriceFormatter.formatDecimal(point));
        } else {
            holder.tv_share_money.setText("- " + PriceFormatter.formatDecimal(-point));
        }

        // Gains use the accent colour. Zero and losses use the dark text colour, matching the sign
        // chosen above.
        holder.tv_share_money.setTextColor(Color.parseColor(point > 0 ? "#BA9C64" : "#333333"));
        holder.tv_share_money_time_order.setText(DateUtil.formatDate(money.getDate()));

        holder.ll_root.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Records without a router string do nothing when tapped. Navigation uses the
                // application instance as its context rather than the row's view.
                if(!TextUtils.isEmpty(money.getRouter())){
                    Router.navigate(AppApplication.getInstance(),money.getRouter());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void bindHeader(View headView, int firstPosition) {
        // Fills the sticky header's year text from the record at firstPosition. It does nothing
        // when there is no header view or the view has no tv_header_time.
        if (headView == null) {
            return;
        }
        TextView textView = headView.findViewById(R.id.tv_header_time);
        MoneyListBean.MoneyBean mid = getItem(firstPosition);
        if (textView != null) {
            textView.setText(mid.getDateYear() + "年");
        }
    }

    @Override
    public boolean isFirstOfYear(int position) {
        MoneyListBean.MoneyBean mid = getItem(position);
        if (mid == null) {
            return false;
        }
        // For position 0 this asks for position -1. If getItem gives null for the previous slot,
        // yearLast becomes 0, so any real year differs and the row starts a group. Two
        // neighbouring records with the same year return false for the second one.
        MoneyListBean.MoneyBean midlast = getItem(position - 1);
        int yearLast = midlast == null ? 0 : midlast.getDateYear();
        return mid.getDateYear() != yearLast;
    }

    @Override
    public int getItemLayoutId() {
        // The layout id given to the base adapter. bindHeader looks up tv_header_time in the
        // header view and fills it.
        return R.layout.layout_item_point_title_tip;
    }

    static class PointListItemHolder extends RecyclerView.ViewHolder {

        public LinearLayout ll_root;


        public FrameLayout fl_time_root;
        public TextView tv_header_time;

        public TextView tv_share_money_des;
        public TextView tv_share_money;
        public TextView tv_share_money_time_order;

        public PointListItemHolder(View itemView) {
            super(itemView);

            ll_root = (LinearLayout) itemView.findViewById(R.id.ll_root);

            fl_time_root = (FrameLayout) itemView.findViewById(R.id.fl_time_root);
            tv_header_time = (TextView) itemView.findViewById(R.id.tv_header_time);
            tv_share_money_des = (TextView) itemView.findViewById(R.id.tv_share_money_des);
            tv_share_money_time_order = (TextView) itemView.findViewById(R.id.tv_share_money_time_order);
            tv_share_money = (TextView) itemView.findViewById(R.id.tv_share_money);
        }
    }
}
