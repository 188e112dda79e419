/*
 * Shows the coupons that can be chosen for a return. At most one coupon is selected at a time, and
 * an optional reminder row can follow the last coupon. getCount adds one slot when remindText is
 * set and there is at least one coupon, and getItemViewType marks that last slot as type 1.
 * createViewBinder uses the type to inflate the reminder layout or the coupon layout, and
 * bindViewHolder sends each holder to the matching bind method. Selection and expand state live in
 * selectedPosition and expandedPositions rather than in the views, so recycled rows are redrawn
 * correctly. maxDescWidth is measured once from the first laid-out coupon row and then forces a
 * full rebind.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.DateTimeUtils;
import com.veldelor.goods.util.ResStringUtil;

/**
 * 退货可选优惠券列表Adapter
 */
public class ReturnFreeCouponListAdapter extends BaseAdapter<UserGiftBean> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Width cap for the coupon name when a tag sits beside it. It stays 0 until the first coupon
     * row has been laid out, and any value of 0 or less means no cap.
     */
    private int maxDescWidth;
    /**
     * Adapter position of the single selected coupon, or -1 when none is selected.
     */
    private int selectedPosition = -1;
    private int drawablePadding;
    private int topPadding;
    private int sidePadding;
    /**
     * Html text for the trailing reminder row; while it is null or empty no extra row is counted.
     * Setting it does not refresh the list, so it only takes effect at the next
     * notifyDataSetChanged.
     */
    private String remindText;
    /**
     * Expand state of the long usage text for each adapter position, where 0 is collapsed and 1 is
     * expanded. Entries persist across rebinds, so a recycled row restores the state of the
     * position it now shows.
     */
    private SparseArray<Integer> expandedPositions;

    public ReturnFreeCouponListAdapter(ListView listView) {
        super(listView);
        this.context = listView.getContext();
        this.inflater = LayoutInflater.from(listView.getContext());
        // Pixel sizes are converted from dp once here so that binding does no conversions.
        drawablePadding = AndroidUtil.dpToPxInt(context, 4);
        topPadding = AndroidUtil.dpToPxInt(context, 24);
        sidePadding = AndroidUtil.dpToPxInt(context, 12);
        expandedPositions = new SparseArray<>();
    }

    private void bindCouponItem(int position, ViewHolder holder) {
        // The first row gets a 24dp top padding and every other row gets 12dp, with no bottom
        // padding.
        holder.ll_root.setPadding(sidePadding, position == 0 ? topPadding : sidePadding, sidePadding, 0);
        // getCount includes the reminder slot, so when a reminder is present the last index is the
        // reminder row and no coupon row shows this line.
        holder.view_bottom_line.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        UserGiftBean item = getItem(position);


        // The name is capped only when a tag is shown and the width has been measured. Otherwise
        // Integer.MAX_VALUE lifts any cap left over from a recycled row.
        int maxWidth = !TextUtils.isEmpty(item.getCouponMarkDesc()) && maxDescWidth > 0 ? maxDescWidth : Integer.MAX_VALUE;
        holder.tv_coupon_desc.setMaxWidth(maxWidth);

        //优惠券金额
        String title = TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle().replace("￥", "¥");
        // The full-width yen sign in the title is swapped for the regular one, and a null or empty
        // title becomes empty text.
        holder.tv_money.setText(title);
        //优惠券规则
        holder.tv_coupon_rule.setText(item.getSub_title());
        //描述
        holder.tv_coupon_desc.setText(item.getName());
        //标签
        holder.tv_coupon_tag.setText(item.getCouponMarkDesc());
        holder.tv_coupon_tag.setVisibility(TextUtils.isEmpty(item.getCouponMarkDesc()) ? View.GONE : View.VISIBLE);
        //有效时间
        String beginDate = DateTimeUtils.formatShortDate(item.getBeginDate());
        String expireDate = DateTimeUtils.formatShortDate(item.getExpireDate());
        // This date range can be overwritten by bindCouponTime, which runs later and rewrites
        // tv_coupon_time.
        holder.tv_coupon_time.setText(ResStringUtil.getResStr(context, R.string.effective_date, beginDate, expireDate));
        //使用规则
        String remark = item.getRemark();
        // A remark that is empty or at most 10 characters after trimming is shown inline with no
        // arrow and no click. A longer one shows a fixed label that toggles the full text below
        // it, so an 8-character remark appears directly while a 30-character one starts collapsed.
        boolean isSimpleText = TextUtils.isEmpty(remark) || TextUtils.getTrimmedLength(remark) <= 10;
        holder.tv_use_rule.setText(isSimpleText ? remark : "使用说明");
        if (isSimpleText) {
            holder.tv_expandable_text.setVisibility(View.GONE);
            // Clearing the drawable, padding and listener undoes what an expandable row may have
            // set before this view was recycled.
            holder.tv_use_rule.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.tv_use_rule.setCompoundDrawablePadding(0);
            holder.tv_use_rule.setOnClickListener(null);
        } else {
            int expandState;
            // The first bind of a position records it as collapsed (0), so later binds read the
            // stored state.
            int index = expandedPositions.indexOfKey(position);
            if (index < 0) {
                expandedPositions.append(position, 0);
                expandState = 0;
            } else {
                expandState = expandedPositions.get(position);
            }
            holder.tv_expandable_text.setText(remark);
            holder.tv_expandable_text.setVisibility(expandState == 1 ? View.VISIBLE : View.GONE);
            holder.tv_use_rule.setCompoundDrawablesWithIntrinsicBounds(0, 0, expandState == 1 ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down, 0);
            holder.tv_use_rule.setCompoundDrawablePadding(drawablePadding);
            holder.tv_use_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is the opposite of what is visible now. It is written back to
                    // expandedPositions so that the next rebind keeps it.
                    int expand = holder.tv_expandable_text.getVisibility() == View.VISIBLE ? 0 : 1;
                    holder.tv_use_rule.setCompoundDrawablesWithIntrinsicBounds(0, 0, expand == 1 ? R.mipmap.icon_arrow_up : R.mipmap.icon_arrow_down, 0);
                    holder.tv_expandable_text.setVisibility(expand == 1 ? View.VISIBLE : View.GONE);
                    expandedPositions.put(position, expand);
                }
            });
        }


        boolean enabled = item.isGiftAvailable();
        // An unavailable coupon has its views disabled and its select icon hidden, so it cannot be
        // picked from the row.
        setCouponEnabled(holder, enabled);


        //预热标签
        holder.tv_pre_coupon_tag.setText(item.getPreheatSign());
        // The preheat tag shows only for an available coupon whose sign is not empty.
        holder.tv_pre_coupon_tag.setVisibility(!TextUtils.isEmpty(item.getPreheatSign()) && enabled ? View.VISIBLE : View.GONE);

        //有效期或剩余天数
        bindCouponTime(holder, enabled, item.getDays(), item);
        // Drawable level 1 marks the selected row and level 0 every other row.
        holder.iv_select.setImageLevel(selectedPosition == position ? 1 : 0);
        holder.iv_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the selected row clears the selection, tapping another row moves it
                // there, and the whole list then rebinds.
                toggleSelection(position, true);
            }
        });
    }

    private void setCouponEnabled(ViewHolder holder, boolean enabled) {
        holder.tv_money.setEnabled(enabled);
        holder.tv_coupon_rule.setEnabled(enabled);
        holder.tv_coupon_desc.setEnabled(enabled);
        holder.tv_coupon_time.setEnabled(enabled);
        // The usage label's colour is set directly from the enabled flag rather than through
        // setEnabled.
        holder.tv_use_rule.setTextColor(enabled ? 0xff999999 : 0xffcccccc);
        holder.tv_expandable_text.setEnabled(enabled);
        holder.split_v.setEnabled(enabled);
        holder.iv_select.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    private void bindCouponTime(ViewHolder holder, boolean enabled, int days, UserGiftBean item) {
        // The colours and background captured at inflation are restored first, because the
        // near-expiry case overrides them and the view may be reused for another coupon.
        holder.tv_coupon_time.setBackground(holder.defaultTimeBackground);
        holder.tv_coupon_time.setTextColor(holder.defaultTimeTextColors);
        // An available coupon with 1 to 3 days left gets a countdown label instead of the date
        // range. For example, days 2 gives the two-days-left text on an orange background, and
        // days 1 gives the expires-today text.
        if (enabled && days >= 1 && days <= 3) {  // 3天以内显示剩余天数
            if (days >= 1 && days <= 3) {
                switch (days) {
                    case 1:
                        holder.tv_coupon_time.setText("今天过期");
                        holder.tv_coupon_time.setBackgroundResource(2131230997);
                        holder.tv_coupon_time.setTextColor(context.getResources().getColor(2131099685));
                        break;
                    case 2:
                        holder.tv_coupon_time.setText("仅剩 2 天");
                        holder.tv_coupon_time.setBackgroundResource(R.drawable.bg_orange_r2);
                        holder.tv_coupon_time.setTextColor(context.getResources().getColor(R.color.color_main_FF6E3C));
                        break;
                    case 3:
                        holder.tv_coupon_time.setText("仅剩 3 天");
                        holder.tv_coupon_time.setBackgroundResource(R.drawable.bg_orange_r2);
                        holder.tv_coupon_time.setTextColor(context.getResources().getColor(R.color.color_main_FF6E3C));
                        break;
                }
                holder.tv_coupon_time.setVisibility(View.VISIBLE);
            } else {
                String beginDate = DateTimeUtils.formatShortDate(item.getBeginDate());
                String expireDate = DateTimeUtils.formatShortDate(item.getExpireDate());
                holder.tv_coupon_time.setText(ResStringUtil.getResStr(context, R.string.effective_date, beginDate, expireDate));
                holder.tv_coupon_time.setVisibility(View.VISIBLE);
            }
        } else if (item.getType() != 6) {
            String beginDate = DateTimeUtils.formatShortDate(item.getBeginDate());
            String expireDate = DateTimeUtils.formatShortDate(item.getExpireDate());
            holder.tv_coupon_time.setText(ResStringUtil.getResStr(context, R.string.effective_date, beginDate, expireDate));
            holder.tv_coupon_time.setVisibility(View.VISIBLE);
        } else if (item.getType() == 6) {
            if (1 == item.getIsBind()) {//已绑定时使用绑定说明
                holder.tv_coupon_time.setText(item.getSpecialBindNote());
                holder.tv_coupon_time.setVisibility(View.VISIBLE);
            } else {
                //说明字段不为空时使用说明字段，否则显示有效期
                if (!TextUtils.isEmpty(item.getSpecialNote())) {
                    holder.tv_coupon_time.setText(item.getSpecialNote());
                    holder.tv_coupon_time.setVisibility(View.VISIBLE);
                } else {
                    String beginDate = DateTimeUtils.formatShortDate(item.getBeginDate());
                    String expireDate = DateTimeUtils.formatShortDate(item.getExpireDate());
                    holder.tv_coupon_time.setText(ResStringUtil.getResStr(context, R.string.effective_date, beginDate, expireDate));
                    holder.tv_coupon_time.setVisibility(View.VISIBLE);
                }
            }
        } else {
            holder.tv_coupon_time.setVisibility(View.GONE);
        }
    }

    private void bindRemindItem(int position, RemindViewHolder holder) {
        // The reminder is set only while the text view is still empty, so a reused reminder row
        // keeps the text it was first given.
        if (TextUtils.isEmpty(holder.tv_remind.getText()) && !TextUtils.isEmpty(remindText)) {
            holder.tv_remind.setText(Html.fromHtml(remindText));
        }
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        if (holder instanceof ViewHolder) {
            bindCouponItem(position, (ViewHolder) holder);
        }

        if (holder instanceof RemindViewHolder) {
            bindRemindItem(position, (RemindViewHolder) holder);
        }
    }

    @Override
    protected ViewBinder createViewBinder(final int position, ViewGroup parent) {

        // Type 0 is a coupon row; any other type gets the reminder layout.
        if (getItemViewType(position) == 0) {
            final ViewHolder holder = new ViewHolder();
            View view = inflater.inflate(R.layout.item_return_order_coupon_list, parent, false);
            holder.ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
            holder.tv_money = view.findViewById(R.id.tv_money);
            holder.tv_coupon_rule = view.findViewById(R.id.tv_coupon_rule);
            holder.ll_name_container = (LinearLayout) view.findViewById(R.id.ll_name_container);
            holder.tv_coupon_desc = view.findViewById(R.id.tv_coupon_desc);
            holder.tv_coupon_tag = view.findViewById(R.id.tv_coupon_tag);
            holder.tv_coupon_time = view.findViewById(R.id.tv_coupon_time);
            // The layout's default time colours and background are captured before any binding
            // changes them, so bindCouponTime can restore them.
            holder.defaultTimeTextColors = holder.tv_coupon_time.getTextColors();
            holder.defaultTimeBackground = holder.tv_coupon_time.getBackground();
            holder.tv_use_rule = view.findViewById(R.id.tv_use_rule);
            holder.iv_coupon_taked = view.findViewById(R.id.iv_coupon_taked);
            holder.iv_select = view.findViewById(R.id.iv_select);
            holder.tv_use_or_take = view.findViewById(R.id.tv_use_or_take);
            holder.tv_expandable_text = view.findViewById(R.id.tv_expandable_text);
            holder.iv_residue_day = view.findViewById(R.id.iv_residue_day);
            holder.split_v = view.findViewById(R.id.split_v);
            holder.view_bottom_line = view.findViewById(R.id.view_bottom_line);
            holder.tv_pre_coupon_tag = view.findViewById(R.id.tv_pre_coupon_tag);

            // While no width is known, each new coupon row registers a one-shot layout listener.
            // The first listener to fire sets the width, and any later one returns early.
            if (maxDescWidth <= 0) {
                holder.ll_name_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        holder.ll_name_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if (maxDescWidth > 0) {
                            return;
                        }
                        // The cap is the container width minus 42dp; a 1080px container at density
                        // 3 gives 1080 - 126 = 954px. Only a positive result triggers a rebind, so
                        // rows bound before this point pick up the cap.
                        maxDescWidth = holder.ll_name_container.getWidth() - AndroidUtil.dpToPxInt(context, 42);
                        if (maxDescWidth > 0) {
                            notifyDataSetChanged();
                        }
                    }
                });
            }

            return new ViewBinder(view, holder);
        } else {
            RemindViewHolder holder = new RemindViewHolder();
            View view = inflater.inflate(R.layout.item_return_coupon_list_remind, parent, false);
            holder.tv_remind_title = view.findViewById(R.id.tv_remind_title);
            holder.tv_remind = view.findViewById(R.id.tv_remind);

            return new ViewBinder(view, holder);
        }
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // With 5 coupons and remind text the count is 6 and index 5 is the reminder row. With no
        // coupons there is no reminder row even when text is set.
        if (count > 0 && !TextUtils.isEmpty(remindText)) {
            count += 1;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = 0;
        // If anything throws, the position falls back to the coupon type.
        try {
            if (position == getCount() - 1 && !TextUtils.isEmpty(remindText)) {
                itemViewType = 1;
            }
        } catch (Exception ignored) {
        }
        return itemViewType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public UserGiftBean getSelectedItem() {
        // Returns null when nothing is selected.
        if (selectedPosition < 0 || selectedPosition >= getCount()) {
            return null;
        } else {
            return getItem(selectedPosition);
        }
    }

    public void toggleSelection(int position, boolean refreshView) {
        // Selecting the same position again clears the selection to -1.
        selectedPosition = selectedPosition == position ? -1 : position;
        // Passing false changes the selection without rebinding the rows.
        if (refreshView) {
            notifyDataSetChanged();
        }
    }

    public void setRemindText(String remindText) {
        this.remindText = remindText;
    }

    private class ViewHolder extends BaseViewHolder {
        private LinearLayout ll_root;
        TextView tv_money;
        TextView tv_coupon_rule;
        LinearLayout ll_name_container;
        TextView tv_coupon_desc;
        TextView tv_coupon_tag;
        TextView tv_coupon_time;
        TextView tv_use_rule;
        ImageView iv_coupon_taked;
        ImageView iv_select;
        TextView tv_use_or_take;
        TextView tv_expandable_text;
        ImageView iv_residue_day;
        View split_v;
        View view_bottom_line;
        TextView tv_pre_coupon_tag;
        /**
         * Defaults read from tv_coupon_time at inflation, used to undo the near-expiry styling on
         * reuse.
         */
        ColorStateList defaultTimeTextColors;
        Drawable defaultTimeBackground;
    }

    private class RemindViewHolder extends BaseViewHolder {
        TextView tv_remind_title;
        TextView tv_remind;
    }

}
