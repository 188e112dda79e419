/*
 * Binds coupon rows for a list where coupons can be claimed or, once claimed, acted on.
 * createViewBinder inflates item_coupon and caches its views. bindViewHolder fills them per
 * position: computeDescMaxWidth caps the name width, setItemEnabled and bindCouponTime style the
 * row by status and days left, and one action button's label both shows the state and picks which
 * OnListener callback a tap invokes. The row at position 0 is styled as the best coupon only when
 * hasBestCoupon was passed in and that row's batch id equals batchId. The expand states for long
 * usage notes and the two measured width caps are shared across all rows.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Color;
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
 * 功能描述：优惠券列表适配器（领取的）
 */
public class UserTakeCouponListAdapter extends BaseAdapter<UserGiftBean> {

    private Context context;
    private LayoutInflater inflater;
    private int drawablePadding;
    private SparseArray<Integer> expandedStates;
    /**
     * Batch id the best coupon must carry. It is compared with getBth_id only for the row at
     * position 0.
     */
    private long batchId;
    /**
     * Turns on best-coupon handling. The root background and badge are set on every bind, and
     * claimed rows always show the taken stamp instead of an action button.
     */
    private boolean hasBestCoupon;

    public UserTakeCouponListAdapter(ListView listView, boolean hasBestCoupon, long batchId) {
        super(listView);
        context = listView.getContext();
        inflater = LayoutInflater.from(listView.getContext());
        drawablePadding = DisplayUtil.dp2px(context, 4);
        expandedStates = new SparseArray<>();
        this.hasBestCoupon = hasBestCoupon;
        this.batchId = batchId;
    }

    private class ViewHolder extends BaseViewHolder {
        public LinearLayout ll_coupon_root;
        public LinearLayout ll_name_container;
        public TextView tv_money;
        public TextView tv_coupon_rule;
        public TextView tv_coupon_best_tag;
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
     * Name width cap in pixels: the container width minus 40dp. It is used for tagged rows and for
     * the best row without a tag, and stays 0 until measured.
     */
    private int descMaxWidth;//无“最佳”和有“最佳”都可用
    /**
     * A further 34dp narrower than descMaxWidth, and used only for the best row when it also has a
     * mark tag.
     */
    private int descMaxWidthNoBest;//“最佳”且带标签的优惠券
    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder_) {
        final ViewHolder holder = (ViewHolder) holder_;
        UserGiftBean giftBean = getItem(position);

        holder.view_bottom_line.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
        // This is the same test as isFirst in computeDescMaxWidth. Both must agree so the badge,
        // the background and the width cap all describe the same row.
        boolean isBestToCoupon = hasBestCoupon && position==0 && giftBean.getBth_id() == batchId;//是否是最佳优惠券

        //最佳优惠券的背景
        if (hasBestCoupon) {
            // Without hasBestCoupon, the root background and the best badge are left untouched.
            int couponBackground = isBestToCoupon ? R.mipmap.bg_best_coupon_item : R.mipmap.bg_coupon_item;
            holder.ll_coupon_root.setBackgroundResource(couponBackground);
            holder.tv_coupon_best_tag.setVisibility(isBestToCoupon ? View.VISIBLE : View.GONE);
        }
        //描述信息
        int maxWidth = computeDescMaxWidth(giftBean, position);
        holder.tv_coupon_desc.setMaxWidth(maxWidth);

        String money = TextUtils.isEmpty(giftBean.getTitle()) ? "" : giftBean.getTitle().replace("￥", "¥");
        holder.tv_money.setText(money);
        holder.tv_coupon_rule.setText(giftBean.getSub_title());
        holder.tv_coupon_desc.setText(giftBean.getName());
        holder.tv_coupon_tag.setText(giftBean.getCouponMarkDesc());
        holder.tv_coupon_tag.setVisibility(TextUtils.isEmpty(giftBean.getCouponMarkDesc())?View.GONE:View.VISIBLE);
        //使用说明
        String remark = giftBean.getRemark();
        // Remarks of at most 10 characters after trimming, and null or empty ones, show inline.
        // Longer remarks become a "使用说明" toggle.
        boolean isSimpleExplain = TextUtils.isEmpty(remark) || TextUtils.getTrimmedLength(remark) <= 10;

        holder.tv_use_rule.setText(isSimpleExplain ? remark : "使用说明");
        if (isSimpleExplain) {
            holder.tv_expandable_text.setVisibility(View.GONE);
            holder.tv_use_rule.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.tv_use_rule.setCompoundDrawablePadding(0);
            holder.tv_use_rule.setOnClickListener(null);
        } else {
            int state;
            // A position seen for the first time starts collapsed. Later binds reuse the stored 0
            // or 1, so scrolling keeps each note's state.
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
                    // The toggle flips from the current visibility and writes the result back
                    // under this position, so the next bind restores it.
                    int visibility = holder.tv_expandable_text.getVisibility();
                    holder.tv_use_rule.setCompoundDrawablesWithIntrinsicBounds(0, 0, visibility == View.VISIBLE ? R.mipmap.ic_arrow_bottom_gray : R.mipmap.ic_arrow_top_gray, 0);
                    holder.tv_expandable_text.setVisibility(visibility == View.VISIBLE ? View.GONE : View.VISIBLE);
                    expandedStates.put(position, visibility == View.VISIBLE ? 0 : 1);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // A coupon counts as usable only when its status is 0. Any other status greys the row and
        // suppresses the preheat tag and the countdown.
        boolean canUse = isUnused(position);

        //颜色
        setItemEnabled(holder, canUse);

        //预热标签
        holder.tv_pre_coupon_tag.setText(giftBean.getPreheatSign());
        holder.tv_pre_coupon_tag.setVisibility(!TextUtils.isEmpty(giftBean.getPreheatSign())&&canUse?View.VISIBLE:View.GONE);

        int days = giftBean.getDays();
        bindCouponTime(holder, canUse, days, giftBean);

        // Unclaimed coupons show a filled "立即领取" button. The click handler below matches this
        // label to call takeCoupon.
        if (giftBean.getIsReceived()==0) {//未领取的
            holder.tv_use_or_take.setVisibility(View.VISIBLE);
            holder.iv_coupon_taked.setVisibility(View.GONE);
            holder.tv_use_or_take.setText("立即领取");
            holder.tv_use_or_take.setTextColor(Color.WHITE);
            holder.tv_use_or_take.setBackground(DisplayUtil.createRoundDrawable(context, context.getResources().getColor(R.color.color_ff5b58), 14, 0, 0));
        } else {//已领取的
            int takenImgRes = isBestToCoupon ? R.mipmap.ic_coupon_taked_best : R.mipmap.ic_coupon_taked;
            holder.iv_coupon_taked.setImageResource(takenImgRes);
            // Claimed coupons show the taken stamp when they have no link or best-coupon mode is
            // on. Otherwise they show an outlined button whose label follows below.
            if (TextUtils.isEmpty(giftBean.getLink()) || hasBestCoupon) {
                holder.iv_coupon_taked.setVisibility(View.VISIBLE);
                holder.tv_use_or_take.setVisibility(View.GONE);
            } else {
                holder.iv_coupon_taked.setVisibility(View.GONE);
                holder.tv_use_or_take.setVisibility(View.VISIBLE);
                holder.tv_use_or_take.setBackground(DisplayUtil.createRoundDrawable(context, 0, 14, 1, context.getResources().getColor(R.color.color_ff8800)));
                holder.tv_use_or_take.setTextColor(context.getResources().getColor(R.color.color_ff8800));
                // Label priority: isCanUse 1 gives "去下单", otherwise a non-empty preheat sign gives
                // "查看商品", and otherwise "去凑单".
                if (giftBean.getIsCanUse() == 1) {
                    holder.tv_use_or_take.setText("去下单");
                } else if(!TextUtils.isEmpty(giftBean.getPreheatSign())) {
                    holder.tv_use_or_take.setText("查看商品");
                } else {
                    holder.tv_use_or_take.setText("去凑单");
                }
            }
        }

        holder.tv_use_or_take.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // With no listener set, the tap is only reported to analytics.
                if (listener==null) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // The action is chosen from the button's current text, so the labels set above and
                // the strings compared here must stay identical, and an unmatched label calls
                // nothing. The captured giftBean and position come from this bind, and each rebind
                // installs a fresh listener.
                String useOrTake = ((TextView)v).getText().toString();
                if ("立即领取".equals(useOrTake)) {
                    listener.takeCoupon(giftBean.getId(), position);
                } else if ("去凑单".equals(useOrTake)) {
                    listener.goToCouponsActivity(giftBean);
                } else if ("去下单".equals(useOrTake)) {
                    listener.gotoSettleShopping();
                } else if ("查看商品".equals(useOrTake)) {
                    listener.goToCouponsActivity(giftBean);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(int itemViewType, ViewGroup parent) {
        final ViewHolder holder = new ViewHolder();
        View convertView = inflater.inflate(R.layout.item_coupon, parent, false);
        holder.ll_coupon_root = convertView.findViewById(R.id.ll_coupon_root);

        holder.tv_money = convertView.findViewById(R.id.tv_money);
        holder.tv_coupon_rule = convertView.findViewById(R.id.tv_coupon_rule);
        holder.ll_name_container = convertView.findViewById(R.id.ll_name_container);
        holder.tv_coupon_desc = convertView.findViewById(R.id.tv_coupon_desc);
        holder.tv_coupon_best_tag = convertView.findViewById(R.id.tv_coupon_best_tag);
        // The badge's rounded background is built in code once per row view rather than on each
        // bind.
        holder.tv_coupon_best_tag.setBackground(DisplayUtil.createRoundDrawable(inflater.getContext(), Color.parseColor("#FCF7F6"), 8, .5f, Color.parseColor("#BD281E")));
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
        if(descMaxWidth==0) {
            // Only holders created while descMaxWidth is exactly 0 register. The first layout pass
            // that gives a positive width sets both caps.
            holder.ll_name_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself before measuring, so each holder runs this at
                    // most once despite repeated layout passes.
                    holder.ll_name_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (descMaxWidth > 0) return;
                    int maxWidth = holder.ll_name_container.getWidth();
                    // For example, a 600 px container where 40dp is 120 px and 34dp is 102 px
                    // gives descMaxWidth 480 and descMaxWidthNoBest 378. The rebind happens only
                    // when descMaxWidth is positive.
                    descMaxWidth = maxWidth- DisplayUtil.dp2px(context, 40);
                    descMaxWidthNoBest = descMaxWidth - DisplayUtil.dp2px(context, 34);
                    if (descMaxWidth > 0) {
                        notifyDataSetChanged();
                    }
                }
            });
        }

        ViewBinder viewBinder = new ViewBinder(convertView, holder);
        return viewBinder;
    }

    /**
     * 计算描述信息最大宽度
     */
    private int computeDescMaxWidth(UserGiftBean userGiftBean, int position){
        // Traced with descMaxWidth 480 and descMaxWidthNoBest 378: a tagged ordinary row gets 480,
        // the best row without a tag gets 480, the best row with a tag gets 378, and an untagged
        // ordinary row gets Integer.MAX_VALUE. Before measurement both fields are 0, so every row
        // ends uncapped.
        boolean hasMark = !TextUtils.isEmpty(userGiftBean.getCouponMarkDesc());
        boolean isFirst = hasBestCoupon && position==0 && userGiftBean.getBth_id() == batchId;
        int maxWidth = Integer.MAX_VALUE;
        if((hasMark || isFirst) && descMaxWidth!=0){
            maxWidth = descMaxWidth;
        }
        // isFirst already implies hasBestCoupon, so this branch runs only for the best row and
        // overrides the earlier choice.
        if(isFirst && hasBestCoupon){
            if(hasMark){
                maxWidth = descMaxWidthNoBest;
            }else {
                maxWidth = descMaxWidth;
            }
        }

        // A 0 here means the width is not yet measured. Integer.MAX_VALUE then clears any cap left
        // on a recycled view.
        if(maxWidth==0){
            maxWidth = Integer.MAX_VALUE;
        }
        return maxWidth;
    }

    /**
     * 是否可用
     */
    private boolean isUnused(int position) {
        return getItem(position).getStatus() == 0;
    }

    /**
     * 设置已使用过或过期的样式
     */
    private void setItemEnabled(ViewHolder holder, boolean enable) {
        //颜色
        holder.tv_money.setEnabled(enable);
        holder.tv_coupon_rule.setEnabled(enable);
        holder.tv_coupon_desc.setEnabled(enable);
        holder.tv_coupon_time.setEnabled(enable);
        // The usage label's colour is set directly, using the second, paler value when unusable.
        // Unlike the select icon in a picking list, nothing here is hidden.
        holder.tv_use_rule.setTextColor(enable ? 0xFF999999 : 0xFFCCCCCC);
        holder.tv_expandable_text.setEnabled(enable);
        holder.split_v.setEnabled(enable);
    }

    /**
     * 优惠券使用时间显示处理
     */
    private void bindCouponTime(ViewHolder holder, boolean canUse, int days, UserGiftBean userGiftBean) {
        // Usable coupons with 1 to 3 days left get a countdown tag. Every other case shows plain
        // grey text with no background.
        if (!canUse || days<1 || days>3) {
            //1~3天才显示特殊的，其它都显示时间
            holder.tv_coupon_time.setTextColor(context.getResources().getColor(R.color.text_color_999));
            holder.tv_coupon_time.setBackgroundResource(0);
            // When both timestamps are 0L, the line shows getDuration through
            // format_coupon_take_use_time instead of a date range.
            if (0L == userGiftBean.getBeginDate() && 0L == userGiftBean.getExpireDate()) {
                holder.tv_coupon_time.setText(StringFormatUtil.format(context, R.string.format_coupon_take_use_time, userGiftBean.getDuration()));
            } else {
                //截止时间
                String startTime = DateUtil.formatDate(userGiftBean.getBeginDate());
                String endDate = DateUtil.formatDate(userGiftBean.getExpireDate());
                holder.tv_coupon_time.setText(StringFormatUtil.format(context, R.string.format_coupon_use_time, startTime, endDate));
            }
        } else {
            switch (days) {
                case 1:
                    holder.tv_coupon_time.setText("今天过期");
                    holder.tv_coupon_time.setTextColor(context.getResources().getColor(R.color.color_ff5b58));
                    holder.tv_coupon_time.setBackgroundResource(R.drawable.shape_coupon_expired_tag);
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

    /**
     * 设置监听
     */
    public void setOnListener(OnListener listener){
        // Only one listener is kept, so setting another replaces it. With null, action taps are
        // only reported to analytics.
        this.listener = listener;
    }
    public OnListener listener;
    /**
     * Callbacks for the action button: takeCoupon gets the coupon id and the row position,
     * goToCouponsActivity gets the bound bean for both "去凑单" and "查看商品", and gotoSettleShopping
     * gets nothing.
     */
    public interface OnListener{
        void takeCoupon(long cpsId, int position);
        void goToCouponsActivity(UserGiftBean giftBean);
        void gotoSettleShopping();
    }
}
