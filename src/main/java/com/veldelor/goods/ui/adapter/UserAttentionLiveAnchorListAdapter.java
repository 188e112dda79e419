/*
 * Binds followed live-anchor rows: an avatar, the anchor name, a badge shown only when the anchor
 * level is 2, up to three tag labels and a follow button whose clicks go to a registered listener.
 * Tag labels are built as TextViews in code and replace the row's previous tags on each bind. The
 * margin between tags is converted from dp once and then cached in a field.
 */
package com.veldelor.goods.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.AttentionAnchorBean;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class UserAttentionLiveAnchorListAdapter extends BaseAdapter<AttentionAnchorBean> {

    private LayoutInflater inflater;

    public UserAttentionLiveAnchorListAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }
    /**
     * Applied as the name's maximum width only when positive; at 0 the layout's own width rules
     * stay in force.
     */
    private int nameMaxWidth;
    /**
     * Pixel value of the 2 dp gap between tags, computed on first use.
     */
    private int tagMarginLeft;

    private OnAttentionListener attentionListener;

    public void setOnAttentionListener(OnAttentionListener listener) {
        this.attentionListener = listener;
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        final AttentionAnchorBean attentionAnchor = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The avatar is cleared before loading so a recycled row does not briefly show another
        // anchor.
        String portrait = AppGlobals.baseConfig.getImageUrlMin(attentionAnchor.getAccountAvatar());
        viewHolder.iv_anchor_pic.setImageDrawable(null);
        ImageLoader.loadWithPlaceholder(portrait, viewHolder.iv_anchor_pic, R.mipmap.default_product_image);

        viewHolder.tv_anchor_name.setText(attentionAnchor.getAnchorName());
        viewHolder.iv_live_king.setVisibility(2 == attentionAnchor.getAnchorLevel() ? View.VISIBLE : View.GONE);

        bindAttention(viewHolder, attentionAnchor);

        bindTags(viewHolder,attentionAnchor);
    }

    /**
     * An empty or missing tag list hides the container and returns early. Otherwise old children
     * are removed first, because a recycled row still holds the previous anchor's tags.
     */
    private void bindTags(ViewHolder holder, AttentionAnchorBean attentionAnchor){
        if(ListUtils.isEmpty(attentionAnchor.getSpecialTabVoList())){
            holder.ll_live_tag.setVisibility(View.GONE);
            return;
        }else {
            holder.ll_live_tag.setVisibility(View.VISIBLE);
        }

        if (holder.ll_live_tag.getChildCount() > 0) {
            holder.ll_live_tag.removeAllViews();
        }

        List<AttentionAnchorBean.AnchorTagBean> specialTabVoList = attentionAnchor.getSpecialTabVoList();

        // show at most three tags
        int count = ListUtils.size(specialTabVoList);
        // At most three tags are added: with five tags, indices 0, 1 and 2 are added and the loop
        // breaks at i = 3.
        for(int i=0;i<count;i++){
            if(i>2){
                break;
            }
            holder.ll_live_tag.addView(createTagView(specialTabVoList.get(i).getSpecialTabTitle(),i));
        }
    }

    /**
     * Builds one 12sp single-line label prefixed with "# " and truncated with an ellipsis at the
     * end. Only tags after the first get layout params with the left gap, so the first tag sits
     * flush.
     */
    private TextView createTagView(String tag,int position){
        // The view is created with the application context rather than the list's context.
        TextView tv_tag = new TextView(AppApplication.getInstance());
        tv_tag.setText("# "+tag);
        tv_tag.setTextColor(0xFF666666);
        tv_tag.setTextSize(12f);
        tv_tag.setMaxLines(1);
        tv_tag.setSingleLine(true);
        tv_tag.setEllipsize(TextUtils.TruncateAt.END);
        if(position>0){
            // Converts the gap once. If the conversion yields 0 pixels it is repeated on later
            // calls, which gives the same result.
            if(tagMarginLeft==0){
                tagMarginLeft = DisplayUtil.dpToPx(AppApplication.getInstance(),2);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = tagMarginLeft;
            tv_tag.setLayoutParams(lp);
        }
        return tv_tag;
    }

    private void bindAttention(ViewHolder holder, final AttentionAnchorBean attentionAnchor){
        // Only an attention value of exactly 1 counts as followed; any other value shows the
        // enabled "关注" button.
        if (1 == attentionAnchor.getIsAttention()) {
            holder.tv_attention.setText("已关注");
            holder.tv_attention.setEnabled(false);
        } else {
            holder.tv_attention.setText("关注");
            holder.tv_attention.setEnabled(true);
        }

        // The listener is set again on every bind so a recycled row reports its current anchor.
        holder.fl_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (attentionListener != null) {
                    attentionListener.onAttentionChange(attentionAnchor);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(int viewtype, ViewGroup viewGroup) {
        View view = inflater.inflate(R.layout.item_attention_live_anchor_list, viewGroup, false);
        final ViewHolder holder = new ViewHolder();
        holder.iv_anchor_pic = (ImageView) view.findViewById(R.id.iv_anchor_pic);
        holder.tv_anchor_name = (TextView) view.findViewById(R.id.tv_anchor_name);
        if (nameMaxWidth > 0) {
            holder.tv_anchor_name.setMaxWidth(nameMaxWidth);
        }
        holder.iv_live_king = (ImageView)view.findViewById(R.id.iv_live_king);
        holder.ll_live_tag = (LinearLayout) view.findViewById(R.id.ll_live_tag);
        holder.fl_attention = (FrameLayout) view.findViewById(R.id.fl_follow);
        holder.tv_attention = (TextView) view.findViewById(R.id.tv_follow);
        return new ViewBinder(view, holder);
    }

    class ViewHolder extends BaseViewHolder {
        ImageView iv_anchor_pic;
        TextView tv_anchor_name;
        ImageView iv_live_king;
        LinearLayout ll_live_tag;
        FrameLayout fl_attention;
        TextView tv_attention;
    }

    /**
     * Implemented by the owner of the list to act on a follow click for an anchor.
     */
    public interface OnAttentionListener {
        void onAttentionChange(AttentionAnchorBean attentionAnchorBean);
    }
}
