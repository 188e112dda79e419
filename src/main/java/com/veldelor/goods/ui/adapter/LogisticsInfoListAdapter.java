/*
 * Shows logistics log entries as rows of a timeline-style ListView. Each row view is built once in
 * createViewBinder and then refilled for its current position in bindViewHolder. Position 0 is
 * styled apart from the rest: its time uses the primary color and its status image uses level 1.
 * Connector views are hidden at the two ends of the list, so the line begins at the first row and
 * stops at the last.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.LogisticsBean;

public class LogisticsInfoListAdapter extends BaseAdapter<LogisticsBean.LogBean> {

    private LayoutInflater inflater;

    public LogisticsInfoListAdapter(ListView mListView) {
        super(mListView);
        this.inflater = LayoutInflater.from(mListView.getContext());
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder _holder) {
        ViewHolder holder = (ViewHolder) _holder;
        LogisticsBean.LogBean bean = getItem(position);

        holder.tv_msg.setText(bean.getContext());
        holder.tv_time.setText(bean.getTime());
        // Both branches set the color because a recycled row keeps whatever color its previous
        // binding left.
        if(position==0){
            holder.tv_time.setTextColor(holder.tv_time.getContext().getResources().getColor(R.color.colorPrimary));
        }else{
            holder.tv_time.setTextColor(holder.tv_time.getContext().getResources().getColor(R.color.textColor4));
        }
        // Level 1 for position 0 and level 0 otherwise; the resource assigned to the image defines
        // what each level looks like.
        holder.iv_mail_status.setImageLevel(position==0?1:0);
        // With a single entry, position 0 is also the last, so that row hides t_lin1, v_lin2 and
        // t_lin3 together.
        if(position==getCount()-1){
            holder.t_lin3.setVisibility(View.INVISIBLE);
            holder.v_lin2.setVisibility(View.INVISIBLE);
        }else{
            holder.t_lin3.setVisibility(View.VISIBLE);
            holder.v_lin2.setVisibility(View.VISIBLE);
        }

        if(position==0){
            holder.t_lin1.setVisibility(View.INVISIBLE);
        }else{
            holder.t_lin1.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        // Passing parent with attachToRoot false lets the row use the parent's layout params while
        // the ListView adds the row itself.
        View rowView = inflater.inflate(R.layout.my_item_logistics_info, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.iv_mail_status = rowView.findViewById(R.id.iv_mail_status);
        holder.tv_msg = rowView.findViewById(R.id.tv_msg);
        holder.tv_time = rowView.findViewById(R.id.tv_time);
        holder.t_lin1 = rowView.findViewById(R.id.t_lin1);
        holder.v_lin2 = rowView.findViewById(R.id.v_lin2);
        holder.t_lin3 = rowView.findViewById(R.id.t_lin3);
        return new ViewBinder(rowView, holder);
    }

    private class ViewHolder extends BaseViewHolder {
        public View t_lin1;
        public View v_lin2;
        public View t_lin3;
        private ImageView iv_mail_status;
        public TextView tv_msg;
        public TextView tv_time;
    }
}
