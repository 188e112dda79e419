package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.MsgBean;
import com.veldelor.goods.util.TimeUtil;

import java.util.List;

/**
 * The user's messages: title, time and content of each.
 */
public class MessageListAdapter extends BaseAdapter<MsgBean> {
    private final LayoutInflater inflater;

    public MessageListAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }

    public void setData(List<MsgBean> messages) {
        setItems(messages);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder baseHolder) {
        ViewHolder holder = (ViewHolder) baseHolder;
        MsgBean message = getItem(position);
        holder.tv_msg_title.setText(message.getTitle());
        holder.tv_msg_content.setText(message.getContent());
        holder.tv_msg_time.setText(TimeUtil.getLocalTimeLn(message.getTimestamp()));
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View convertView = inflater.inflate(R.layout.item_message_list, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.tv_msg_title = convertView.findViewById(R.id.tv_msg_title);
        holder.tv_msg_time = convertView.findViewById(R.id.tv_msg_time);
        holder.tv_msg_content = convertView.findViewById(R.id.tv_msg_content);
        return new ViewBinder(convertView, holder);
    }

    class ViewHolder extends BaseViewHolder {
        TextView tv_msg_title;
        TextView tv_msg_time;
        TextView tv_msg_content;
    }
}
