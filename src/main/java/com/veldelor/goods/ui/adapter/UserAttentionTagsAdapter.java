/*
 * Binds followed-tag rows by reusing the brand list item layout: the brand picture view shows the
 * tag image and the brand name view shows "#" plus the tag title. The follow button's label and
 * enabled state come from the tag's attention flag. Clicks go to a registered listener through
 * onAttention.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.UserTagBean;
import com.veldelor.goods.util.ImageLoader;

public class UserAttentionTagsAdapter extends BaseAdapter<UserTagBean> {

    private LayoutInflater inflater;

    public UserAttentionTagsAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }
    private OnAttentionListener attentionListener;

    public void setOnAttentionListener(OnAttentionListener attentionListener) {
        this.attentionListener = attentionListener;
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        final UserTagBean userTag = getItem(position);
        TagViewHolder viewHolder = (TagViewHolder) holder;
        // The tag image uses the middle-size image URL, while the other list adapters use the
        // minimum size.
        ImageLoader.load(AppGlobals.baseConfig.getImageUrlMiddle(userTag.getImg()), viewHolder.iv_tag_img);
        // The prefix is "#" with no space, unlike the "# " prefix on live-anchor tags.
        viewHolder.tv_tag_name.setText("#"+userTag.getTitle());
        // A followed tag disables the button and shows "已关注"; an unfollowed one enables it with
        // "关注".
        viewHolder.tv_attention.setEnabled(!userTag.isAttentionEd());
        viewHolder.tv_attention.setText(userTag.isAttentionEd() ? "已关注" : "关注");
        // The listener is replaced on each bind so a recycled row reports the tag it now shows.
        viewHolder.fl_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (attentionListener != null) {
                    attentionListener.onAttention(userTag);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(int viewtype, ViewGroup viewGroup) {
        // The brand item layout is inflated, so the view ids looked up below are the brand ids.
        View view = inflater.inflate(R.layout.item_attention_brand_list, viewGroup, false);
        TagViewHolder holder = new TagViewHolder();
        holder.iv_tag_img = (ImageView) view.findViewById(R.id.iv_brand_pic);
        holder.iv_tag_img.setVisibility(View.VISIBLE);
        holder.tv_tag_name = (TextView) view.findViewById(R.id.tv_brand_nickname);
        holder.tv_brand_sale = (TextView) view.findViewById(R.id.tv_brand_sale);
        holder.tv_brand_new = (TextView) view.findViewById(R.id.tv_brand_new);
        holder.fl_attention = (FrameLayout) view.findViewById(R.id.fl_follow);
        holder.tv_attention = (TextView) view.findViewById(R.id.tv_follow);

        return new ViewBinder(view, holder);
    }


    class TagViewHolder extends BaseViewHolder {
        ImageView iv_tag_img;
        TextView tv_tag_name;
        TextView tv_brand_sale;
        TextView tv_brand_new;
        FrameLayout fl_attention;
        TextView tv_attention;
    }

    /**
     * Implemented by the owner of the list; it receives the clicked row's tag bean.
     */
    public interface OnAttentionListener {
        void onAttention(UserTagBean attentionBrand);
    }
}
