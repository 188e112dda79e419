/*
 * Lists return reasons by name, one text row each. Unlike the context-based adapters, it is built
 * from the ListView itself: the view goes to the base constructor, and the inflater is taken from
 * the view's context. createViewBinder falls back to the parent's context if the inflater is null.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ReturnReasonBean;

public class SelectReturnReasonListAdapter extends BaseAdapter<ReturnReasonBean> {

    private LayoutInflater inflater;

    public SelectReturnReasonListAdapter(ListView listView) {
        // What BaseAdapter does with the list view is decided by its own constructor.
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder baseViewHolder) {
        ViewHolder viewHolder  = (ViewHolder) baseViewHolder;
        ReturnReasonBean reasonBean = getItem(position);
        // Shows only the name of the reason at this position.
        viewHolder.tv_reason.setText(reasonBean.getName());
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // Set by the constructor; made from the parent's context if it is missing.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View itemView = inflater.inflate(R.layout.item_list_return_reason, parent, false);
        viewHolder.tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
        viewHolder.ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        return new ViewBinder(itemView, viewHolder);
    }

    /**
     * Holds the row's views; tv_reason is public, but the class itself is private to this adapter.
     */
    private class ViewHolder extends BaseViewHolder {
        LinearLayout ll_item;
        public TextView tv_reason;
    }
}
