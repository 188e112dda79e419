/*
 * Binds coupon rows for a list where the user picks one coupon to apply. createViewBinder inflates
 * a row and caches its views once per row view. bindViewHolder then fills those views from the
 * UserGiftBean at a position, passing the enabled look to setItemEnabled and the validity line to
 * bindCouponTime. Two pieces of adapter state outlive individual row views: expandedStates
 * remembers, per position, whether the long usage note is open, and selectedPosition marks the
 * single chosen coupon. The name width cap is measured from a laid-out row, and once it is
 * positive a full rebind applies it to every row.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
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

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.StringFormatUtil;

/**
 * 功能描述：优惠券列表适配器（选择使用）
 */
public class UserCouponListAdapter extends BaseAdapter<UserGiftBean> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Gap in pixels between the usage-note label and its arrow icon, converted once from 4dp so
     * each bind does not repeat the conversion.
     */
    private int drawablePadding;
    /**
     * Per-position expand state for long usage notes, where 0 is collapsed and 1 is expanded. It
     * is keyed by list position, not by row view, so a state survives view recycling.
     */
    private SparseArray<Integer> expandedStates;
    /**
     * Index of the chosen coupon, or -1 when none is chosen. setSelectedPosition toggles it and
     * getSelectedItem range-checks it.
     */
    private int selectedPosition = -1;

    public UserCouponListAdapter(ListView listView) {
        super(listView);
        context = listView.getContext();
        inflater = LayoutInflater.from(listView.getContext());
        drawablePadding = DisplayUtil.dp2px(context, 4);
        expandedStates = new SparseArray<>();
    }

    private class ViewHolder extends BaseViewHolder {
        public LinearLayout ll_name_container;
        public TextView tv_money;
        public TextView tv_coupon_rule;
        public TextView tv_coupon_desc;
        public TextView tv_coupon_tag;
        public TextView tv_coupon_time;
        public TextView tv_use_rule;
        public TextView tv_expandable_text;
        public ImageView iv_coupon_taked;
        public ImageView iv_select;
        public TextView tv_use_or_take;
        public View split_v;
        public View view_bottom_line;
        public TextView tv_pre_coupon_tag;
    }

    /**
     * Pixel cap for the coupon name when a mark tag sits beside it. It stays 0 until a name
     * container has been laid out and measured.
     */
    private int maxDescWidth;

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder_) {
        final ViewHolder holder = (ViewHolder) holder_;

        // Only the last row shows the bottom divider. Every other row hides it explicitly, so a
        // recycled view does not carry the divider over.
        holder.view_bottom_line.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        UserGiftBean giftBean = getItem(position);

        //描述信息
        int maxWidth = Integer.MAX_VALUE;
        // The cap applies only when a tag is shown and a width has been measured. Otherwise the
        // name gets Integer.MAX_VALUE, which also clears a cap left on a recycled view.
        if(!TextUtils.isEmpty(giftBean.getCouponMarkDesc()) && maxDescWidth>0){
            maxWidth = maxDescWidth;
        }
        holder.tv_coupon_desc.setMaxWidth(maxWidth);

        //金额
        String money = TextUtils.isEmpty(giftBean.getTitle()) ? "" : giftBean.getTitle().replace("￥", "¥");
        holder.tv_money.setText(money);
        //使用规则
        holder.tv_coupon_rule.setText(giftBean.getSub_title());
        //名称
        holder.tv_coupon_desc.setText(giftBean.getName());
        //标签
        holder.tv_coupon_tag.setText(giftBean.getCouponMarkDesc());
        holder.tv_coupon_tag.setVisibility(TextUtils.isEmpty(giftBean.getCouponMarkDesc()) ? View.GONE : View.VISIBLE);

        //使用说明
        String remark = giftBean.getRemark();
        // A null or empty remark, or one of at most 10 characters after trimming, is shown inline.
        // For example, a remark that trims to 8 characters is shown as is, while one of 25 shows
        // the label "使用说明" with the full text behind a toggle.
        boolean isSimpleExplain = TextUtils.isEmpty(remark) || TextUtils.getTrimmedLength(remark) <= 10;

        holder.tv_use_rule.setText(isSimpleExplain ? remark : "使用说明");
        if (isSimpleExplain) {
            holder.tv_expandable_text.setVisibility(View.GONE);
            // Inline remarks clear the arrow, padding and click handler that a recycled view may
            // still carry from a long remark.
            holder.tv_use_rule.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.tv_use_rule.setCompoundDrawablePadding(0);
            holder.tv_use_rule.setOnClickListener(null);
        } else {
            int state;
            // The first bind of a position records it as collapsed, so later binds restore the
            // user's choice instead of resetting it.
            if (expandedStates.indexOfKey(position) < 0) {
                expandedStates.append(position, 0);
                state = 0;
            } else {
                state = expandedStates.get(position);
            }
            holder.tv_expandable_text.setText(remark);
            holder.tv_expandable_text.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
            holder.tv_use_rule.setCompoundDrawablesWithIntrinsicBounds(0, 0, state == 1 ? R.mipmap.ic_arrow_top_gray : R.mipmap.ic_arrow_bottom_gray, 0);
            holder.tv_use_rule.setCompoundDrawablePadding(drawablePadding);
            holder.tv_use_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The toggle reads the current visibility rather than the stored state and
                    // flips the text and arrow together. It then stores the new state under this
                    // position, so a rebind after scrolling shows the same state.
                    int visibility = holder.tv_expandable_text.getVisibility();
                    holder.tv_use_rule.setCompoundDrawablesWithIntrinsicBounds(0, 0, visibility == View.VISIBLE ? R.mipmap.ic_arrow_bottom_gray : R.mipmap.ic_arrow_top_gray, 0);
                    holder.tv_expandable_text.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                    expandedStates.put(position, visibility == View.VISIBLE ? 0 : 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // Availability comes from the bean and drives the colours, the select icon, the preheat
        // tag and the date line below.
        boolean canUse = giftBean.isGiftAvailable();

        //颜色
        setItemEnabled(holder, canUse);

        //预热标签
        holder.tv_pre_coupon_tag.setText(giftBean.getPreheatSign());
        // The preheat tag shows only for an available coupon with a non-empty sign.
        holder.tv_pre_coupon_tag.setVisibility(TextUtils.isEmpty(giftBean.getPreheatSign())||!canUse?View.GONE:View.VISIBLE);

        int days = giftBean.getDays();
        bindCouponTime(holder, canUse, days, giftBean);

        //选中icon
        holder.iv_select.setImageLevel(selectedPosition != position ? 0 : 1);
    }

    @Override
    protected ViewBinder createViewBinder(int itemViewType, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        // attachToRoot is false because the ListView attaches returned row views itself.
        View convertView = inflater.inflate(R.layout.item_coupon, parent, false);
        holder.tv_money = convertView.findViewById(R.id.tv_money);
        holder.tv_coupon_rule = convertView.findViewById(R.id.tv_coupon_rule);
        holder.ll_name_container = convertView.findViewById(R.id.ll_name_container);
        holder.tv_coupon_desc = convertView.findViewById(R.id.tv_coupon_desc);
        holder.tv_coupon_tag = convertView.findViewById(R.id.tv_coupon_tag);
        holder.tv_coupon_time = convertView.findViewById(R.id.tv_coupon_time);
        holder.tv_use_rule = convertView.findViewById(R.id.tv_use_rule);
        holder.iv_coupon_taked = convertView.findViewById(R.id.iv_coupon_taked);
        holder.iv_select = convertView.findViewById(R.id.iv_select);

        holder.tv_use_or_take = convertView.findViewById(R.id.tv_use_or_take);
        holder.tv_expandable_text = convertView.findViewById(R.id.tv_expandable_text);
        holder.split_v = convertView.findViewById(R.id.split_v);
        holder.view_bottom_line = convertView.findViewById(R.id.view_bottom_line);
        holder.tv_pre_coupon_tag = convertView.findViewById(R.id.tv_pre_coupon_tag);

        //布局完成后计算名称的最大宽度
        if(maxDescWidth<=0) {
            // Only holders inflated before a positive width is measured register this listener. The
            // first such layout pass then fixes maxDescWidth for the whole adapter.
            holder.ll_name_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so each holder measures at most once,
                    // because the global layout callback would otherwise fire on every later
                    // layout pass.
                    holder.ll_name_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (maxDescWidth > 0) return;
                    int width = holder.ll_name_container.getWidth();
                    // The cap is the container width minus 42dp. For example, a 600 px container
                    // where 42dp converts to 126 px gives 474. A non-positive result leaves the
                    // cap unused and triggers no rebind.
                    maxDescWidth = width - DisplayUtil.dp2px(context, 42);
                    if (maxDescWidth > 0) {
                        // Rows bound before measurement had no cap, so the whole list is rebound
                        // once to apply it.
                        notifyDataSetChanged();
                    }
                }
            });
        }

        ViewBinder viewBinder = new ViewBinder(convertView, holder);
        return viewBinder;
    }

    /**
     * 获取选中的优惠券
     */
    public UserGiftBean getSelectedItem(){
        // Returns null when nothing is selected or when the saved index falls outside the current
        // data, for example after the list has shrunk.
        if (selectedPosition>=0 && selectedPosition<getCount()) {
            return getItem(selectedPosition);
        }
        return null;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 设置选中项
     */
    public void setSelectedPosition(int pos, boolean updateUI) {
        //已经选了，再次点击当前选中项会取消选择
        selectedPosition = selectedPosition==pos?-1:pos;
        // Picking the already-selected index clears it to -1, and any other index replaces it. For
        // example, with 2 selected, picking 2 gives -1 and picking 5 gives 5. With updateUI false
        // only the field changes, and rows keep their old select icons until the next rebind.
        if (updateUI) {
            notifyDataSetChanged();
        }
    }

    /**
     * 设置使用与未使用的显示
     */
    private void setItemEnabled(ViewHolder holder, boolean enable) {
        //颜色
        holder.tv_money.setEnabled(enable);
        holder.tv_coupon_rule.setEnabled(enable);
        holder.tv_coupon_desc.setEnabled(enable);
        holder.tv_coupon_time.setEnabled(enable);
        // The usage label gets an explicit colour instead of setEnabled, using the second, paler
        // value for unusable coupons. The other views are switched through setEnabled.
        holder.tv_use_rule.setTextColor(enable ? 0xFF999999 : 0xFFCCCCCC);
        holder.tv_expandable_text.setEnabled(enable);
        holder.split_v.setEnabled(enable);
        // The select icon is hidden for unusable coupons, so those rows show no pick control.
        holder.iv_select.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * 优惠券使用时间显示处理
     */
    private void bindCouponTime(ViewHolder holder, boolean canUse, int days, UserGiftBean userGiftBean) {
        // Countdown tags appear only for a usable coupon with 1 to 3 days left. For example, days
        // 2 gives "仅剩 2 天", while days 0, days 4 or any unusable coupon falls back to the
        // begin-to-expire date range.
        if (!canUse || days<1 || days>3) {
            //1~3天才显示特殊的，其它都显示时间
            holder.tv_coupon_time.setTextColor(context.getResources().getColor(R.color.text_color_999));
            // Clearing the background removes a countdown tag shape left on a recycled view.
            holder.tv_coupon_time.setBackgroundResource(0);
            //截止时间
            String startTime = DateUtil.formatDate(userGiftBean.getBeginDate());
            String endDate = DateUtil.formatDate(userGiftBean.getExpireDate());
            holder.tv_coupon_time.setText(StringFormatUtil.format(context, R.string.format_coupon_use_time, startTime, endDate));
        } else {
            switch (days) {
                case 1:
                    holder.tv_coupon_time.setText("今天过期");
                    holder.tv_coupon_time.setBackgroundResource(R.drawable.shape_coupon_expired_tag);
                    holder.tv_coupon_time.setTextColor(context.getResources().getColor(R.color.color_ff5b58));
                    break;
                case 2:
                    holder.tv_coupon_time.setText("仅剩 2 天");
                    holder.tv_coupon_time.setBackgroundResource(R.drawable.shape_coupon_will_expire_tag);
                    holder.tv_coupon_time.setTextColor(context.getResources().getColor(R.color.color_ff6600));
                    break;
                case 3:
                    holder.tv_coupon_time.setText("仅剩 3 天");
                    holder.tv_coupon_time.setBackgroundResource(R.drawable.shape_coupon_will_expire_tag);
                    holder.tv_coupon_time.setTextColor(context.getResources().getColor(R.color.color_ff6600));
                    break;
                default:
            }
            holder.tv_coupon_time.setVisibility(View.VISIBLE);
        }
    }
}
