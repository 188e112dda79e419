/*
 * Fills the rows of a coupon ListView from UserGiftBean items in one of two modes set by the
 * constructor's type. When type is 1, each usable row shows a selection icon and the adapter
 * tracks one selected position; otherwise usable rows show an action button whose label and click
 * route depend on the coupon's flags, and clicks go to an OnListener. createViewBinder inflates a
 * row and caches its views, then bindViewHolder fills them through helpers in a fixed order:
 * enabled styling, button or selector, expiry text, then the bound-product button. The expand
 * state of long usage notes, the measured name width and the selected position are adapter fields
 * shared by all rows.
 */
package com.veldelor.goods.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.bean.UserGiftBean;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.DateTimeUtils;
import com.veldelor.goods.util.ResStringUtil;
import com.tencent.timpush.oppo.R;

public class UserCouponListLookAdapter extends BaseAdapter<UserGiftBean> {
    public OnListener listener;
    private Context context;
    private int drawablePadding;
    private boolean isTypeOne = false; // 是否是可选择类型，又或者是列表查看类型
    private int type;
    /**
     * Stays 0 until the first row's name container has been laid out; it then holds that width
     * minus 42dp and caps the coupon name only on rows that show a corner tag.
     */
    private int nameMaxWidth;
    /**
     * A value of -1 means nothing is selected; it is read only in selection mode (type 1).
     */
    private int selectedPosition = -1;
    private LayoutInflater inflater;
    /**
     * Keys are row positions, not items; values are 0 for collapsed and 1 for expanded.
     */
    private SparseArray<Integer> expandStates;  // 存储每个item的展开状态

    public UserCouponListLookAdapter(ListView listView, int type) {
        super(listView);
        this.type =type;
        this.context = listView.getContext();
        inflater = LayoutInflater.from(listView.getContext());
        // 4dp is converted to pixels once here and used as the gap between the usage-rule text and
        // its arrow icon.
        drawablePadding = AndroidUtil.dpToPxInt(context, 4);
        expandStates = new SparseArray<>();
        // type is kept as well, because isItemEnable still checks it directly.
        isTypeOne = type==1;
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder viewBinder = new ViewHolder();
        View view = inflater.inflate(R.layout.item_layout_user_coupon, parent, false);
        viewBinder.itemView = view;
        viewBinder.tv_money = (TextView) view.findViewById(R.id.tv_money);
        viewBinder.tv_coupon_rule = (TextView) view.findViewById(R.id.tv_coupon_rule);
        viewBinder.ll_name_container = view.findViewById(R.id.ll_name_container);
        viewBinder.tv_coupon_desc = view.findViewById(R.id.tv_coupon_desc);
        viewBinder.tv_coupon_tag = view.findViewById(R.id.tv_coupon_tag);
        viewBinder.tv_coupon_time = view.findViewById(R.id.tv_coupon_time);
        viewBinder.tv_use_rule = view.findViewById(R.id.tv_use_rule);
        viewBinder.iv_coupon_taked = view.findViewById(R.id.iv_coupon_taked);
        viewBinder.iv_select = view.findViewById(R.id.iv_select);
        viewBinder.fl_use_or_take = view.findViewById(R.id.fl_use_or_take);
        viewBinder.tv_use_or_take = view.findViewById(R.id.tv_use_or_take);
        viewBinder.tv_expandable_text = view.findViewById(R.id.tv_expandable_text);
        viewBinder.tv_pre_coupon_tag = view.findViewById(R.id.tv_pre_coupon_tag);
        viewBinder.split_v = view.findViewById(R.id.v_line);
        viewBinder.view_bottom_line=view.findViewById(R.id.view_bottom_line);

        // While the width is still unknown, every newly inflated row adds a one-shot layout
        // listener, so whichever row is measured first supplies the value.
        if (nameMaxWidth == 0) {
            viewBinder.ll_name_container.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes it run at most once for this view, even
                    // when the method returns early below.
                    viewBinder.ll_name_container.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // Another row's listener may already have stored the width, so this one does
                    // nothing.
                    if (nameMaxWidth > 0) return;
                    // Example: a 300px container at density 2 gives 300 - 84 = 216px as the name
                    // cap.
                    nameMaxWidth = viewBinder.ll_name_container.getWidth() - AndroidUtil.dpToPxInt(context, 42);
                    if (nameMaxWidth > 0) {
                        // Rows bound before the measurement used no cap, so the list is rebound; a
                        // zero or negative width leaves the field at or below zero and triggers no
                        // refresh.
                        notifyDataSetChanged();
                    }
                }
            });
        }
        return new ViewBinder(view, viewBinder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder holder) {
        final ViewHolder viewBinder = (ViewHolder) holder;
        final UserGiftBean item = getItem(position);

        // Computed once here and passed to every helper, so all parts of a row agree on whether it
        // is usable.
        boolean enabled = isItemEnable(position);

        // Only the last row shows the bottom divider; every other row hides it so that recycled
        // views reset.
        viewBinder.view_bottom_line.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);

        // 有角标且已测得宽度时限制名称宽度
        int maxWidth = Integer.MAX_VALUE;
        // Integer.MAX_VALUE in the other cases clears any cap that a recycled row may still carry.
        if (!TextUtils.isEmpty(item.getCouponMarkDesc()) && nameMaxWidth != 0) {
            maxWidth = nameMaxWidth;
        }
        viewBinder.tv_coupon_desc.setMaxWidth(maxWidth);

        // 展示金额: item.getTitle()优惠券金额
        String Title = TextUtils.isEmpty(item.getTitle()) ? "" : item.getTitle().replace("￥","¥");
        viewBinder.tv_money.setText(Title);
        //满减名称：item.getSub_title()优惠券使用规则
        viewBinder.tv_coupon_rule.setText(item.getSub_title());
        viewBinder.tv_coupon_desc.setText(item.getName());
        // On a disabled row the tag stays hidden even when it has text, although the name cap
        // above still applies.
        if (enabled) {
            viewBinder.tv_coupon_tag.setText(item.getCouponMarkDesc());
            viewBinder.tv_coupon_tag.setVisibility(TextUtils.isEmpty(item.getCouponMarkDesc()) ? View.GONE : View.VISIBLE);
        } else {
            viewBinder.tv_coupon_tag.setVisibility(View.GONE);
        }
        //使用规则
        String remark = item.getRemark();
        // Example: a remark whose trimmed length is 12 is too long, so the row shows a fixed label
        // with an arrow and puts the full text in the expandable view; 10 or fewer characters are
        // shown inline.
        boolean isTextShort = TextUtils.isEmpty(remark) || TextUtils.getTrimmedLength(remark) <= 10;
        viewBinder.tv_use_rule.setText(isTextShort ? remark : "使用说明");

        // Each of these resets is needed because a recycled view may still hold the arrow, padding
        // and click handler from a long-remark row.
        if (isTextShort) {
            // 不使用Drawable
            viewBinder.tv_expandable_text.setVisibility(View.GONE);  // 设置可折叠文本为不可见
            viewBinder.tv_use_rule.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);  // 设置TextView没有drawable
            viewBinder.tv_use_rule.setCompoundDrawablePadding(0);  // 设置drawablePadding为0
            viewBinder.tv_use_rule.setOnClickListener(null);  // 移除点击事件，避免短文本时的点击
        } else {
            // 设置TextView展开/折叠逻辑
            int expandState;
            // The first bind of a position records it as collapsed, so a later get() always finds
            // a value.
            if (expandStates.indexOfKey(position) < 0) {
                expandStates.append(position, 0);
                expandState = 0;
            } else {
                expandState = expandStates.get(position);
            }
            viewBinder.tv_expandable_text.setText(remark);  // 设置可折叠文本的内容
            // Binding from the saved state keeps the expansion as rows scroll out and back in.
            viewBinder.tv_expandable_text.setVisibility(expandState == 1 ? View.VISIBLE : View.GONE);  // 按保存的状态显示或隐藏
            viewBinder.tv_use_rule.setCompoundDrawablesWithIntrinsicBounds(0, 0, getArrowIcon(expandState == 1,enabled), 0);
            viewBinder.tv_use_rule.setCompoundDrawablePadding(drawablePadding);
            // The click reads the current visibility instead of the map, flips both the text and
            // the arrow, and then writes the new state back for later rebinds.
            viewBinder.tv_use_rule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 切换展开/折叠状态
                    int expandState = viewBinder.tv_expandable_text.getVisibility();
                    // Example: if the text is hidden, the arrow is switched to its expanded icon,
                    // the text is shown, and the map stores 1.
                    viewBinder.tv_use_rule.setCompoundDrawablesWithIntrinsicBounds(0, 0, getArrowIcon(expandState != View.VISIBLE,enabled), 0);
                    viewBinder.tv_expandable_text.setVisibility(expandState == View.VISIBLE ? View.GONE : View.VISIBLE);
                    // 保存状态
                    expandStates.put(position, expandState == View.VISIBLE ? 0 : 1);
                }
            });
        }

        //设置所有文本内容的可用状态
        setContentEnabled(viewBinder, enabled,item);

        //预热券标签
        viewBinder.tv_pre_coupon_tag.setText(item.getPreheatSign());
        // The preheat tag shows only when its text is non-empty and the row is usable.
        viewBinder.tv_pre_coupon_tag.setVisibility(!TextUtils.isEmpty(item.getPreheatSign()) && enabled ? View.VISIBLE : View.GONE);

        //立即使用
        bindUseOrTake(viewBinder, enabled, item, position);

        //绑定优惠券时间状态
        bindCouponTime(viewBinder,enabled, item,item.getDays());

        // This runs after bindUseOrTake so that, for coupons with a bound product, it can replace
        // that button's text, style and click handler.
        bindBoundProductButton(viewBinder, item, enabled);

    }

    /**
     * 获取箭头图标，根据展开状态及是否可用
     *
     * @param expanded 是否展开
     * @param enabled 是否可用
     * @return 对应的箭头图标
     */

    private int getArrowIcon(boolean expanded,boolean enabled) {
        // 返回对应的图标
        if (enabled) {
            // Four arrow drawables are chosen by the two flags; disabled rows get the grey
            // variants.
            return expanded ? R.drawable.up_arrow : R.drawable.yellow_down_arrow;
        } else {
            return expanded ? R.drawable.up_arrow_gray : R.drawable.yellow_down_arrow_gray;
        }
    }

    /**
     * 判断当前的item，是可选状态还是不可选状态
     *
     * @param position
     * @return
     */
    private boolean isItemEnable(int position) {
        // Selection mode accepts only status 0, while list mode also accepts status 1; both modes
        // also require isGiftAvailable.
        UserGiftBean item = getItem(position);
        if (type == 1) {
            return item.getStatus() == 0 && item.isGiftAvailable();
        }
        return (item.getStatus() == 0 || item.getStatus() == 1) && item.isGiftAvailable();
    }

    @SuppressLint({"SetTextI18n", "ResourceType"})
    private void bindCouponTime(final ViewHolder viewBinder, boolean enabled, final UserGiftBean item, int timeStatus) {
        // Color and background are reset first so that a recycled row does not keep a countdown
        // highlight.
        viewBinder.tv_coupon_time.setEnabled(enabled);
        viewBinder.tv_coupon_time.setTextColor(viewBinder.tv_coupon_time.getContext().getResources().getColor(R.color.colorTextThird));
        viewBinder.tv_coupon_time.setBackgroundResource(0);
        // 可用状态并且剩余天数在1到3之间
        if(enabled && !(timeStatus < 1 || timeStatus > 3)) {
            if(timeStatus >= 1 && timeStatus <= 3){
                switch (timeStatus){
                    // A one-day coupon gets a red text color and its own background resource
                    // instead of the shared status shape.
                    case 1://今天过期
                        viewBinder.tv_coupon_time.setText("今天过期");
                        viewBinder.tv_coupon_time.setBackgroundResource(2131230997);
                        viewBinder.tv_coupon_time.setTextColor(context.getResources().getColor(R.color.colorRedPrimary));
                        break;
                    case 2:
                        viewBinder.tv_coupon_time.setText("仅剩 2 天");
                        viewBinder.tv_coupon_time.setBackgroundResource(R.drawable.shape_item_coupon_time_status);
                        viewBinder.tv_coupon_time.setTextColor(context.getResources().getColor(R.color.color_E0005A));
                        break;
                    case 3:
                        viewBinder.tv_coupon_time.setText("仅剩 3 天");
                        viewBinder.tv_coupon_time.setBackgroundResource(R.drawable.shape_item_coupon_time_status);
                        viewBinder.tv_coupon_time.setTextColor(context.getResources().getColor(R.color.color_E0005A));
                        break;
                }
                viewBinder.tv_coupon_time.setVisibility(View.VISIBLE);
            }
        } else if(item.getType() != 6){
            String startDate = DateTimeUtils.formatShortDate(item.getBeginDate());
            String endDate = DateTimeUtils.formatShortDate(item.getExpireDate());
            viewBinder.tv_coupon_time.setText(ResStringUtil.getResStr(context, R.string.user_coupon_date, startDate, endDate));
            viewBinder.tv_coupon_time.setVisibility(View.VISIBLE);
        } else if(item.getType() == 6) { //类型6的优惠券优先显示说明文字
            if(1 == item.getIsBind()){
                viewBinder.tv_coupon_time.setText(item.getSpecialBindNote());
                viewBinder.tv_coupon_time.setVisibility(View.VISIBLE);
            } else {
                if(!TextUtils.isEmpty(item.getSpecialNote())){
                    viewBinder.tv_coupon_time.setText(item.getSpecialNote());
                    viewBinder.tv_coupon_time.setVisibility(View.VISIBLE);
                } else {
                    String startDate = DateTimeUtils.formatShortDate(item.getBeginDate());
                    String endDate = DateTimeUtils.formatShortDate(item.getExpireDate());
                    viewBinder.tv_coupon_time.setText(ResStringUtil.getResStr(context, R.string.user_coupon_date, startDate, endDate));
                    viewBinder.tv_coupon_time.setVisibility(View.VISIBLE);
                }
            }
        } else {
            viewBinder.tv_coupon_time.setVisibility(View.GONE);
        }
    }

    /**
     * 根据是否可用设置各文本的状态
     * @param viewBinder
     * @param enabled
     */
    private void setContentEnabled(final ViewHolder viewBinder, boolean enabled,UserGiftBean item) {
        viewBinder.tv_money.setEnabled(enabled);
        viewBinder.tv_coupon_rule.setEnabled(enabled);
        viewBinder.tv_coupon_desc.setEnabled(enabled);
        viewBinder.tv_coupon_time.setEnabled(enabled);
        // The usage-rule text gets its color set directly: opaque mid-grey when usable, lighter
        // grey when not.
        viewBinder.tv_use_rule.setTextColor(enabled ? 0xFF999999 : 0xFFCCCCCC);

        viewBinder.tv_expandable_text.setEnabled(enabled);
        viewBinder.split_v.setEnabled(enabled);
    }

    /**
     * 使用或者领取按钮的状态设置
     *
     * @param viewBinder
     * @param enabled
     * @param item
     * @param position
     */
    private void bindUseOrTake(final ViewHolder viewBinder, boolean enabled, final UserGiftBean item, final int position) {
        // A recycled row may carry another row's state and handler on the button.
        viewBinder.tv_use_or_take.setEnabled(true);
        // Clearing the text view's own handler also drops one that bindBoundProductButton may have
        // set on this view for another item.
        viewBinder.tv_use_or_take.setOnClickListener(null);
        viewBinder.tv_use_or_take.setClickable(false);
        // List mode shows the use/take button, and selection mode shows the selector icon instead.
        if (!isTypeOne) {
            if (enabled) {
                final int type;
                boolean visibility = true;
                // 非返佣券且有跳转链接，或者是自动领取券
                if ((!item.isReturnBrokerGift() && !TextUtils.isEmpty(item.getLink())) || item.isOldReturnGift()) {
                    // Preheat coupons get a grey outlined view-goods label, but the click still
                    // goes to gotoUse through type 1.
                    if (!TextUtils.isEmpty(item.getPreheatSign()) && !item.isOldReturnGift()) {
                        // 有预热标签
                        type = 1;
                        viewBinder.tv_use_or_take.setText("查看商品");
                        viewBinder.tv_use_or_take.setBackground(AndroidUtil.createRoundedRectDrawable(context, Color.WHITE, 14, 1, context.getResources().getColor(R.color.color_666666)));
                        viewBinder.tv_use_or_take.setTextColor(context.getResources().getColor(R.color.color_666666));
                    } else if (item.getSwellStatus().equals("5")) {
                        type = 4;
                        viewBinder.tv_use_or_take.setText("立即膨胀");
                        viewBinder.tv_use_or_take.setBackground(AndroidUtil.createRoundedRectDrawable(context, context.getResources().getColor(R.color.colorRedPrimary), 14, 1, context.getResources().getColor(R.color.colorRedPrimary)));
                        viewBinder.tv_use_or_take.setTextColor(context.getResources().getColor(R.color.white));
                    } else if (item.getSwellStatus().equals("10")) {
                        type = 5;
                        viewBinder.tv_use_or_take.setText("立即使用");
                        viewBinder.tv_use_or_take.setBackground(AndroidUtil.createRoundedRectDrawable(context, Color.WHITE, 14, 1, context.getResources().getColor(R.color.colorRedPrimary)));
                        viewBinder.tv_use_or_take.setTextColor(context.getResources().getColor(R.color.colorRedPrimary));
                    } else {
                        // Old return gifts route to product selection (type 3); everything else
                        // uses type 1.
                        type = item.isOldReturnGift() ? 3 : 1;
                        viewBinder.tv_use_or_take.setText("立即使用");
                        viewBinder.tv_use_or_take.setBackground(AndroidUtil.createRoundedRectDrawable(context, Color.WHITE, 14, 1, context.getResources().getColor(R.color.colorRedPrimary)));
                        viewBinder.tv_use_or_take.setTextColor(context.getResources().getColor(R.color.colorRedPrimary));
                    }
                } else if (item.isReturnBrokerGift() && item.getIsBind() == 0) {
                    // 未绑定
                    type = 2;
                    viewBinder.tv_use_or_take.setText("立即绑定");
                    viewBinder.tv_use_or_take.setTextColor(context.getResources().getColor(R.color.white));
                    viewBinder.tv_use_or_take.setBackgroundResource(R.drawable.shape_sub_red_round14_bg);
                    viewBinder.tv_use_or_take.setEnabled(item.isButtonCanUse());
                } else {
                    // Type 0 matches no case in the click switch, but the button is hidden in this
                    // branch anyway.
                    visibility = false;
                    type = 0;
                }
                if (visibility) {
                    viewBinder.tv_use_or_take.setVisibility(View.VISIBLE);
                    // The handler goes on the surrounding frame, not on the text, and captures
                    // this bind's final type and item.
                    viewBinder.fl_use_or_take.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Without a registered listener the click is ignored.
                            if (listener == null) return;
                            switch (type) {
                                case 1:
                                case 5:
                                    // 立即使用
                                    listener.gotoUse(item);
                                    break;
                                case 2:
                                    // 去绑定
                                    listener.gotoBindProduct(item);
                                    break;
                                case 3:
                                    // 选择商品
                                    listener.gotoSelectProduct(item);
                                    break;
                                case 4:
                                    //膨胀
                                    listener.gotoUse(item);
                                    break;
                            }
                        }
                    });
                } else {
                    viewBinder.tv_use_or_take.setVisibility(View.GONE);
                    viewBinder.fl_use_or_take.setOnClickListener(null);
                }
            } else {
                // 如果是不可用状态，则去除
                viewBinder.tv_use_or_take.setVisibility(View.GONE);
                viewBinder.fl_use_or_take.setOnClickListener(null);
            }
        } else {
            if (enabled) {
                // 如果是可用状态，选择按钮
                viewBinder.iv_select.setVisibility(View.VISIBLE);
                // Drawable level 1 draws the checked state, and level 0 the unchecked one.
                viewBinder.iv_select.getDrawable().setLevel(position == selectedPosition ? 1 : 0);
                viewBinder.iv_select.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the selected row clears the selection to -1; tapping another row
                        // selects it. The full refresh then unchecks the previous row's icon.
                        selectedPosition = selectedPosition == position ? -1 : position;
                        notifyDataSetChanged();
                    }
                });
            } else {
                // 如果是不可用状态，则去除
                viewBinder.iv_select.setVisibility(View.GONE);
            }
        }
    }
   /**
     * 绑定按钮显示
     *  */
    private void bindBoundProductButton(ViewHolder viewBinder,final UserGiftBean item ,boolean enabled){
        //已绑定商品时显示已绑商品按钮
        if(item.hasBindProduct() && enabled){
            viewBinder.tv_use_or_take.setVisibility(View.VISIBLE);
            viewBinder.tv_use_or_take.setText("已绑商品");
            viewBinder.tv_use_or_take.setBackground(AndroidUtil.createRoundedRectDrawable(context, Color.WHITE, 14, 1, context.getResources().getColor(R.color.color_666666)));
            viewBinder.tv_use_or_take.setTextColor(context.getResources().getColor(R.color.color_666666));
            // This handler is set on the text view itself, so it is added to any frame handler
            // from bindUseOrTake rather than replacing it.
            viewBinder.tv_use_or_take.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        // Forwards the coupon's redirect type, product id and product type instead
                        // of the coupon itself.
                        listener.gotoProductLogs(item.getRedirectType(), item.getProductId(), item.getProductType());
                    }
                }
            });
        }
    }


    /**
     * 获取选择的礼物
     *
     * @return
     */
    public UserGiftBean getSelectedGift() {
        // Returns null when nothing is selected or when the stored index is out of range for the
        // current data.
        if (selectedPosition < 0 || selectedPosition >= getCount()) {
            return null;
        }
        return getItem(selectedPosition);
    }

    /**
     * Does not trigger a refresh, so the selector icons change only on the next rebind.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Holds the views that createViewBinder finds once per inflated row, so bindViewHolder avoids
     * repeated lookups.
     */
    private class ViewHolder extends BaseViewHolder {
        View itemView;
        TextView tv_coupon_rule, tv_coupon_desc, tv_coupon_tag, tv_coupon_time, tv_use_or_take, tv_use_rule, tv_expandable_text, tv_money,tv_pre_coupon_tag;
        ImageView iv_coupon_taked, iv_select,iv_status_icon;
        FrameLayout fl_use_or_take;
        LinearLayout ll_name_container;
        View split_v,view_bottom_line;
    }

    /**
     * Receives the row button actions: gotoUse for use, view-goods and expand; gotoSelectProduct
     * for old return gifts; gotoBindProduct for unbound broker coupons; gotoProductLogs for the
     * bound-goods button.
     */
    public interface OnListener {
        void gotoUse(UserGiftBean gift);

        void gotoSelectProduct(UserGiftBean gift);

        void gotoBindProduct(UserGiftBean gift);

       void gotoProductLogs(int redirectType, long productId, int productType);
    }
}
