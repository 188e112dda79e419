/*
 * Shows a list of users, each row with an avatar, a nickname, an optional count description and a
 * row of tags. The data list is held by reference, row clicks go to an OnItemClick listener, and
 * tag clicks go to a single OnTagClickListener that is handed to each row's UserTagView. The
 * v_bottom view is shown only under the last row.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.TagUserBean;
import com.veldelor.goods.ui.widget.UserImgTagView;
import com.veldelor.goods.ui.widget.tagView.UserTagView;
import com.veldelor.goods.ui.widget.tagView.UserTagView.OnTagClickListener;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class TagUsersAdapter extends RecyclerView.Adapter<TagUsersAdapter.UserViewHolder> {
    private LayoutInflater inflater;
    /**
     * Null until setData is called; getItemCount counts it through ListUtils.size.
     */
    private List<TagUserBean> tagUsers;
    /**
     * Given to each row's UserTagView during binding. setOnTagClickListener does not notify the
     * adapter, so a listener set later reaches only rows bound after that.
     */
    private OnTagClickListener tagClickListener;
    private OnItemClick itemClickListener;

    public TagUsersAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /** Shows this list (kept by reference: the caller appends pages to it). */
    public void setData(List<TagUserBean> tagUsers) {
        this.tagUsers = tagUsers;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public UserViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.wtag_users_list_item, parent, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UserViewHolder holder, int position) {
        final TagUserBean tagUser = tagUsers.get(position);

        holder.widget_user_img.setUserImage(tagUser.getUserPic());
        holder.tv_user_nickname.setText(tagUser.getUserNickname());
        // The description is hidden when its text is null or empty and shown again otherwise,
        // since a recycled row may have hidden it.
        if (TextUtils.isEmpty(tagUser.getNumDesc())) {
            holder.tv_desc.setVisibility(View.GONE);
        } else {
            holder.tv_desc.setVisibility(View.VISIBLE);
            holder.tv_desc.setText(tagUser.getNumDesc());
        }
        holder.user_tag.setOnTagClickListener(tagClickListener);
        holder.user_tag.setTags(tagUser.getTagList());

        // A new listener is set on every bind so a recycled row clicks through to its current
        // user. itemClickListener is read at click time, so it may be null or set after binding.
        holder.item_view.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(tagUser);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Only the last position shows v_bottom: with 3 users, position 2 shows it and positions 0
        // and 1 hide it. When setData runs again, notifyDataSetChanged rebinds the rows, and the
        // old last row hides it.
        holder.v_bottom.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(tagUsers);
    }

    public void setOnTagClickListener(OnTagClickListener tagClickListener) {
        this.tagClickListener = tagClickListener;
    }

    class UserViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item_view;
        UserImgTagView widget_user_img;
        TextView tv_user_nickname;
        TextView tv_desc;
        UserTagView user_tag;
        View v_bottom;

        UserViewHolder(View itemView) {
            super(itemView);
            item_view = (LinearLayout) itemView.findViewById(R.id.item_view);
            widget_user_img = (UserImgTagView) itemView.findViewById(R.id.widget_user_img);
            tv_user_nickname = (TextView) itemView.findViewById(R.id.tv_user_nickname);
            tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            user_tag = (UserTagView) itemView.findViewById(R.id.user_tag);
            v_bottom = itemView.findViewById(R.id.v_bottom);
        }
    }


    /**
     * Receives the user bound to the clicked row.
     */
    public interface OnItemClick {
        void onItemClick(TagUserBean tagUser);
    }
}
