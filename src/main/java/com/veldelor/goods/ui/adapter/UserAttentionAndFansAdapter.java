/*
 * A list adapter for follow/fan user rows: avatar with auth tag, nickname, an optional count of
 * new items, and a follow button. The button's default text colours and background are captured
 * once per view holder and put back for other users' rows, because a recycled holder may still
 * carry the styling of the current user's own row. Clicks on the button frame for other users go
 * to OnAttentionListener with position and bean. The user's own row gets no click handler.
 */
package com.veldelor.goods.ui.adapter;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.AttentionFansBean;
import com.veldelor.goods.ui.widget.UserImageView;

public class UserAttentionAndFansAdapter extends BaseAdapter<AttentionFansBean> {
    private LayoutInflater inflater;
    /**
     * Optional; when null, clicks on the follow button do nothing.
     */
    private OnAttentionListener attentionListener;

    class AttentionFansHolder extends BaseViewHolder {
        UserImageView v_user_head_img;
        TextView tv_user_nickname;
        TextView tv_brand_sale;
        LinearLayout ll_brand_new;
        TextView tv_brand_new;
        FrameLayout fl_attention;
        TextView tv_attention;
        /**
         * Captured from the layout defaults in createViewBinder, so they can be restored after a
         * row was styled for the user's own entry.
         */
        ColorStateList attentionTextColors;
        Drawable attentionBackground;
    }

    private void bindAttentionButton(final int position, final AttentionFansHolder holder,final AttentionFansBean attentionFans) {
        // Cleared first, so a recycled row keeps no click handler from its previous user; the own
        // row stays without one.
        holder.fl_attention.setOnClickListener(null);
        if(!attentionFans.isSelf()) {
            holder.tv_attention.setTextColor(holder.attentionTextColors);
            holder.tv_attention.setBackground(holder.attentionBackground);
            if (!attentionFans.isAttention()) {
                holder.tv_attention.setText("关注");
                holder.tv_attention.setEnabled(true);
            } else {
                holder.tv_attention.setText("已关注");
                holder.tv_attention.setEnabled(false);
            }
        }else{
            // The own row gets white text and a fixed background resource instead of the captured
            // defaults.
            holder.tv_attention.setText("关注");
            holder.tv_attention.setTextColor(Color.WHITE);
            holder.tv_attention.setBackgroundResource(2131230863);
        }
        if(!attentionFans.isSelf()) {
            holder.fl_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (attentionListener != null) {
                        attentionListener.onAttentionChange(position, attentionFans);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder vh) {
        AttentionFansBean attentionFans = getItem(position);
        AttentionFansHolder holder = (AttentionFansHolder) vh;
        holder.v_user_head_img.setAvatarAndTag(attentionFans.getUserPic(), attentionFans.getAuthDesc());
        holder.tv_user_nickname.setText(attentionFans.getUserNickname());
        // With no new items the whole row is hidden.
        if (attentionFans.getPutOnNumber() == 0) {
            holder.ll_brand_new.setVisibility(View.GONE);
        } else {
            String putNumber = String.valueOf(attentionFans.getPutOnNumber());
            // For 12 new items the text is "12 上新", and the dark colour span covers characters 0
            // to 2, the digits only.
            String putOnNumber = putNumber + " 上新";
            SpannableString putString = new SpannableString(putOnNumber);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xff333333);
            putString.setSpan(colorSpan, 0, putNumber.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tv_brand_new.setText(putString);
            holder.ll_brand_new.setVisibility(View.VISIBLE);
        }
        bindAttentionButton(position, holder, attentionFans);
    }

    @Override
    protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        // Created lazily from the parent's context, because this adapter has no constructor that
        // takes one.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View view = inflater.inflate(R.layout.item_user_attention_fans, parent, false);
        AttentionFansHolder holder = new AttentionFansHolder();
        holder.v_user_head_img = (UserImageView) view.findViewById(R.id.v_user_head_img);
        // The avatar is forced visible whatever the layout's default.
        holder.v_user_head_img.setVisibility(View.VISIBLE);
        holder.tv_user_nickname =  view.findViewById(R.id.tv_user_nickname);
        holder.tv_brand_sale =  view.findViewById(R.id.tv_brand_sale);
        holder.ll_brand_new =  view.findViewById(R.id.ll_brand_new);
        holder.tv_brand_new =  view.findViewById(R.id.tv_brand_new);
        holder.fl_attention =  view.findViewById(R.id.fl_attention);
        holder.tv_attention =  view.findViewById(R.id.tv_attention);
        // Read before any bind changes the button, so these are the layout's original colours and
        // background.
        holder.attentionTextColors = holder.tv_attention.getTextColors();
        holder.attentionBackground = holder.tv_attention.getBackground();
        return new ViewBinder(view, holder);
    }

    public void setOnAttentionListener(OnAttentionListener listener) {
        this.attentionListener = listener;
    }

    public interface OnAttentionListener {
        void onAttentionChange(int position, AttentionFansBean item);
    }

}
