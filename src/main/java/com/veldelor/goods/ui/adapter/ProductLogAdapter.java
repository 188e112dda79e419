package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ProductLogBean;
import com.veldelor.goods.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The log rows of a consignment product: time, title and content (HTML when it holds tags).
 * The buttons and jump link of a log are not shown here.
 */
public class ProductLogAdapter extends android.widget.BaseAdapter {
    private final LayoutInflater inflater;
    private final List<ProductLogBean> data = new ArrayList<>();

    public ProductLogAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Replaces the rows; null clears them. */
    public void setData(List<ProductLogBean> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public ProductLogBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_product_logs, parent, false);
            holder = new ViewHolder();
            holder.time = convertView.findViewById(R.id.tv_time);
            holder.title = convertView.findViewById(R.id.tv_product_logs_title);
            holder.content = convertView.findViewById(R.id.tv_product_logs_content);
            convertView.findViewById(R.id.layout_button_area).setVisibility(View.GONE);
            convertView.findViewById(R.id.button_container).setVisibility(View.GONE);
            convertView.findViewById(R.id.tv_jump).setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ProductLogBean log = getItem(position);
        holder.time.setText(DateUtil.formatTime(log.getTime()));
        holder.title.setText(log.getTitle());
        String content = log.getContent();
        if (TextUtils.isEmpty(content)) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(content.contains("</") || content.contains("/>") ? Html.fromHtml(content) : content);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView time;
        TextView title;
        TextView content;
    }
}
