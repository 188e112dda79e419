/*
 * Builds each join-tag row entirely in code, without an XML layout: createViewBinder asks
 * buildViewHolder for a horizontal row that holds a two-line text column and a fixed-size button.
 * bindViewHolder fills the title and the count line, then hands the button to bindJoinState. The
 * button's level, label, colour and click handler depend on the tag's own join flag and on the
 * adapter-wide readOnly flag. A tap on a joinable tag is reported through OnJoinListener with the
 * row position and the tag. Pixel sizes are computed once in the constructor from the context
 * passed in.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.bean.ProductJoinTagDetailBean;
import com.veldelor.goods.util.DisplayUtil;

public class PackOffSellJoinTagListAdapter extends BaseAdapter<ProductJoinTagDetailBean.JoinTag> {

    private Context context;
    /**
     * Read only at bind time; setReadOnly does not refresh anything, so rows already bound keep
     * their old button state until they are bound again.
     */
    private boolean readOnly;

    public PackOffSellJoinTagListAdapter(Context context) {
        this.context = context;

        // These values are not lost to the "= 0" initializers declared further down, because Java
        // runs field initializers before the constructor body whatever their position in the file.
        paddingVertical = DisplayUtil.dp2px(context, 20);
        tagTopMargin = DisplayUtil.dp2px(context, 6);
        buttonHeight = DisplayUtil.dp2px(context, 28);
        buttonWidth = DisplayUtil.dp2px(context, 50);
        buttonLeftMargin = DisplayUtil.dp2px(context, 12);
    }

    private int paddingVertical = 0;
    private int tagTopMargin = 0;
    private int buttonHeight = 0;//pixel
    private int buttonWidth = 0;//pixel
    private int buttonLeftMargin = 0;

    private ViewHolder buildViewHolder() {

        ViewHolder holder = new ViewHolder();
        holder.itemView = new LinearLayout(context);
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(itemParams);
        holder.itemView.setPadding(0, paddingVertical, 0, paddingVertical);
        holder.itemView.setOrientation(LinearLayout.HORIZONTAL);
        holder.itemView.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout layoutContent = new LinearLayout(context);
        // Zero width with weight 1 gives the text column all the space left after the fixed-width
        // button and its left margin, so a long title is ellipsized instead of pushing the button
        // off the row.
        LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentParams.weight = 1;
        layoutContent.setLayoutParams(contentParams);
        layoutContent.setOrientation(LinearLayout.VERTICAL);
        holder.itemView.addView(layoutContent);

        holder.tvTagName = new TextView(context);
        holder.tvTagName.setTextSize(14);
        holder.tvTagName.setTextColor(0xFF333333);
        holder.tvTagName.setSingleLine();
        holder.tvTagName.setMaxLines(1);
        holder.tvTagName.setEllipsize(TextUtils.TruncateAt.END);
        holder.tvTagName.getPaint().setFakeBoldText(true);
        layoutContent.addView(holder.tvTagName, new LinearLayout.LayoutParams(-1, -2));

        holder.tvTagDesc = new TextView(context);
        holder.tvTagDesc.setTextSize(12);
        holder.tvTagDesc.setTextColor(0xFFB99390);
        holder.tvTagDesc.setSingleLine();
        holder.tvTagDesc.setMaxLines(1);
        holder.tvTagDesc.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams tagDescParams = new LinearLayout.LayoutParams(-1, -2);
        tagDescParams.topMargin = tagTopMargin;
        layoutContent.addView(holder.tvTagDesc, tagDescParams);

        holder.tvBtnTagOpt = new TextView(context);
        holder.tvBtnTagOpt.setTextSize(12);
        holder.tvBtnTagOpt.setGravity(Gravity.CENTER);
        holder.tvBtnTagOpt.setBackgroundResource(2131231268);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
        buttonParams.leftMargin = buttonLeftMargin;
        holder.itemView.addView(holder.tvBtnTagOpt, buttonParams);

        return holder;
    }

    /**
     * Chooses one of three button states: joined (level 1, grey "已加入", no handler), not joined in
     * read-only mode (level 2, white "加入", no handler), or joinable (level 0, white "加入"). The
     * join check comes first, so a joined tag in read-only mode still gets level 1.
     */
    private void bindJoinState(final int position, final ProductJoinTagDetailBean.JoinTag joinTag, ViewHolder holder) {
        int leaveState = 0;
        int color = 0xFFFFFFFF;
        String desc = "加入";
        if (joinTag.isJoin()) {
            leaveState = 1;
            color = 0xFFCCCCCC;
            desc = "已加入";
        } else if (readOnly) {
            leaveState = 2;
        }
        // The state reaches the button as the background drawable's level rather than through a
        // different background resource.
        holder.tvBtnTagOpt.getBackground().setLevel(leaveState);
        holder.tvBtnTagOpt.setTextColor(color);
        holder.tvBtnTagOpt.setText(desc);
        // A handler is attached only when the tag can still be joined, the adapter is not
        // read-only and a listener has been set.
        if (!joinTag.isJoin() && !readOnly && joinListener != null) {
            holder.tvBtnTagOpt.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    joinListener.onJoin(position, joinTag);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            // Clearing the handler keeps a row view that is bound again from still firing onJoin
            // for the tag it showed before.
            holder.tvBtnTagOpt.setOnClickListener(null);
        }
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        ProductJoinTagDetailBean.JoinTag joinTag = getItem(position);

        ViewHolder vh = (ViewHolder) holder;
        vh.tvTagName.setText(joinTag.getTitle());
        // For example, procNum 3 and clickNumV2 120 give "3件商品 | 120次浏览".
        String friendDesc = joinTag.getProcNum() + "件商品 | " + joinTag.getClickNumV2() + "次浏览";
        vh.tvTagDesc.setText(friendDesc);
        bindJoinState(position, joinTag, vh);
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder holder = buildViewHolder();
        return new ViewBinder(holder.itemView, holder);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    class ViewHolder extends BaseViewHolder {
        LinearLayout itemView;
        TextView tvTagName;
        TextView tvTagDesc;
        TextView tvBtnTagOpt;
    }


    /**
     * Null until setOnJoinListener is called; while it is unset no row gets a join handler, and
     * rows bound earlier are not updated when it is set.
     */
    private OnJoinListener joinListener;

    public void setOnJoinListener(OnJoinListener joinListener) {
        this.joinListener = joinListener;
    }

    public interface OnJoinListener {
        void onJoin(int position, ProductJoinTagDetailBean.JoinTag joinTag);
    }

}
