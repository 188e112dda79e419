/*
 * Binds message rows showing a title, a timestamp and the content. The title gets a left icon
 * chosen by message type, type 9 having its own icon, and it gets no icon when the title is empty.
 */
package com.veldelor.goods.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.MsgBean;
import com.veldelor.goods.util.DateUtil;

public class MsgListAdapter extends BaseAdapter<MsgBean> {
    private LayoutInflater inflater;

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        MsgBean msgBean = getItem(position);
        // A null or empty title is shown as an empty string.
        vh.tv_msg_title.setText(TextUtils.isEmpty(msgBean.getTitle()) ? "" : msgBean.getTitle());
        // Icon id 0 clears the drawable. Any other type than 9 shares one icon resource.
        int iconId = TextUtils.isEmpty(msgBean.getTitle()) ? 0 :
                (msgBean.getType() != 9 ? 2131624165 : 2131624164);
        // Only the left drawable is set; top, right and bottom are cleared.
        vh.tv_msg_title.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        vh.tv_time.setText(DateUtil.formatTime(msgBean.getTimestamp()));
        vh.tv_msg.setText(msgBean.getContent());
    }

    @Override
    protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        ViewHolder vh = new ViewHolder();
        // Inflated from the parent's context, with the views looked up once and kept in the
        // holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(2131558858, parent, false);
        vh.tv_time = (TextView) view.findViewById(R.id.tv_time);
        vh.tv_msg = (TextView) view.findViewById(R.id.tv_msg);
        vh.tv_msg_title = (TextView) view.findViewById(R.id.tv_msg_title);
        return new ViewBinder(view, vh);
    }

    private class ViewHolder extends BaseViewHolder {
        TextView tv_time;
        TextView tv_msg;
        TextView tv_msg_title;
    }
}
