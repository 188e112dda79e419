/*
 * A RecyclerView adapter for user search results. Each row shows avatar, nickname, an online sale
 * count when positive, and a follow button. One listener gets three kinds of event: a follow press
 * on another user's row, a press on the user's own row, and a click on the whole row. setData only
 * stores the list reference, so the caller must trigger a refresh after it.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.SearchUserBean;
import com.veldelor.goods.ui.widget.UserImageView;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class UserAttentionAndFansRecycleAdapter extends RecyclerView.Adapter<UserAttentionAndFansRecycleAdapter.AttentionFansHolder> {
    private OnAttentionListener attentionListener;
    private List<SearchUserBean> items;
    private final LayoutInflater inflater;

    /**
     * Callbacks for the three row events; none are called when no listener is set.
     */
    public interface OnAttentionListener {
        void onAttentionChange(int position, SearchUserBean item);
        void onAttentionSelf();
        void onItemClick(int position,SearchUserBean searchUserBean);
    }

    public UserAttentionAndFansRecycleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }


    static class AttentionFansHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_brand_sale_num;
        TextView tv_brand_sale_num;
        FrameLayout fl_attention;
        TextView tv_attention;
        UserImageView v_user_img;
        TextView tv_user_nickname;
        /**
         * Holds the same view that was passed to super, under the same name as the base class
         * field.
         */
        View itemView;

        AttentionFansHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView;
            v_user_img = (UserImageView) itemView.findViewById(R.id.v_user_img);
            tv_user_nickname =  (TextView) itemView.findViewById(R.id.tv_user_nickname);
            ll_brand_sale_num =  (LinearLayout) itemView.findViewById(R.id.ll_brand_sale_num);
            tv_brand_sale_num =   (TextView) itemView.findViewById(R.id.tv_brand_sale_num);
            fl_attention =  (FrameLayout) itemView.findViewById(R.id.fl_attention);
            tv_attention =   (TextView) itemView.findViewById(R.id.tv_attention);
        }
    }

    /**
     * Both branches set a click handler on the button frame, so each rebind replaces the previous
     * user's handler.
     */
    private void bindAttentionItem(final int position, final AttentionFansHolder holder, final SearchUserBean searchUser) {
        holder.fl_attention.setOnClickListener(null);
        if (!searchUser.isSelf()) {
            holder.tv_attention.setBackgroundResource(2131230875);
            // Grey text when already followed, white otherwise; the background resource is the
            // same in both cases.
            holder.tv_attention.setTextColor(searchUser.isAttention()?0xFF999999 :Color.WHITE);
            if (!searchUser.isAttention()) {
                holder.tv_attention.setText("关注");
                holder.tv_attention.setEnabled(true);
            } else {
                holder.tv_attention.setText("已关注");
                holder.tv_attention.setEnabled(false);
            }
            holder.fl_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (attentionListener != null) {
                        attentionListener.onAttentionChange(position, searchUser);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // The user's own row always reads "关注" in white, and a press goes to onAttentionSelf
            // rather than onAttentionChange.
            holder.tv_attention.setText("关注");
            holder.tv_attention.setTextColor(Color.WHITE);
            holder.tv_attention.setBackgroundResource(2131230876);
            holder.fl_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (attentionListener != null) {
                        attentionListener.onAttentionSelf();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Whole-row click, sent for every row including the user's own.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (attentionListener != null) {
                    attentionListener.onItemClick(position,searchUser);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull final AttentionFansHolder holder, final int position) {
        SearchUserBean item = items.get(position);
        holder.v_user_img.setAvatarAndTag(item.getAvatarUrl(),item.getAuthTagDesc());
        holder.tv_user_nickname.setText(item.getNickName());

       // Only positive counts are shown; zero or negative hides the whole block.
       if(item.getOnlineSellNum()>0){
           holder.ll_brand_sale_num.setVisibility(View.VISIBLE);
           holder.tv_brand_sale_num.setText(String.valueOf(item.getOnlineSellNum()));
       }else {
           holder.ll_brand_sale_num.setVisibility(View.GONE);
       }
        bindAttentionItem(position, holder, item);
    }

    @NonNull
    @Override
    public AttentionFansHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131558440, parent, false);
        AttentionFansHolder holder = new AttentionFansHolder(view);
        return holder;
    }

    public void setData(List<SearchUserBean> items) {
        // Keeps the caller's list as is and does not notify the adapter; the caller must call a
        // notify method afterwards.
        this.items= items;
    }

    @Override
    public int getItemCount() {
        return ListUtils.size(items);
    }

    public void setOnAttentionListener(OnAttentionListener listener) {
        this.attentionListener = listener;
    }
}
