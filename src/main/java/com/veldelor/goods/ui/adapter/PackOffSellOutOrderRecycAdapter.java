/*
 * Renders a list of order rows in a RecyclerView and turns each row's numeric status into visible
 * labels, countdowns and action buttons. onBindViewHolder fills the fields every row shares. It
 * then calls bindStatusOperations, which first hides or resets every optional widget and then
 * switches on the status to reveal only that status's widgets. Some branches hand off to
 * bindPromotionOperations, bindUndercarriageOperations or bindRelistOperations. Button clicks go
 * to the single OnListener the host sets, and are also reported through AppTracker and the
 * auto-track helper. Rows with a running countdown register their CountdownTextView with one
 * CountdownHelper shared across the adapter, and the host advances it through refreshCountDown.
 */
package com.veldelor.goods.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.util.DateUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.zxing.R;

import java.util.List;

import countdown.CountdownHelper;
import app.dialog.DialogHelper;

/**
 * Uses one view type, so every row is the same inflated layout and each status is shown by
 * switching widget visibility, text and listeners. Because RecyclerView reuses row views, every
 * bind must undo whatever an earlier bind for another item or status turned on. That is why
 * bindStatusOperations starts with a long reset block before its switch.
 */
public class PackOffSellOutOrderRecycAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater layoutInflater;
    /**
     * Holds the caller's list object itself, not a copy. Rows already on screen keep showing old
     * data until they are rebound, for example through the notifyDataSetChanged in setOrderList.
     */
    private List<PackSellListOrderBean> orderList;
    private Context context;
    /**
     * Stays null until setOnListener is called. Every click handler checks it before calling out,
     * so clicks made earlier reach no callback, while analytics and the feedback dialog still run.
     */
    private OnListener listener;
    /**
     * Shared by all rows of this adapter. bindStatusOperations removes a row's countdown view at
     * the start of every bind and adds it back only for statuses 30, 37, 38 and 60.
     * refreshCountDown ticks whatever is registered at that moment.
     */
    private CountdownHelper countdownHelper;

    /**
     * The context is used for inflation and for the dialog in checkIdentifyFeedback, which needs
     * an AppCompatActivity. Each adapter owns its own CountdownHelper.
     */
    public PackOffSellOutOrderRecycAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        countdownHelper = new CountdownHelper();
    }

    /**
     * Swaps in the new list and rebinds every row without diffing. Countdowns are registered again
     * by the binds that follow, not by this method.
     */
    public void setOrderList(List<PackSellListOrderBean> orderList) {
        this.orderList = orderList;
        notifyDataSetChanged();
    }

    /** Ticks the countdowns of the bound rows once; the host calls it every second. */
    public void refreshCountDown() {
        countdownHelper.tick();
    }

    @Override
    public int getItemCount() {
        // Takes the count from ListUtils.getSize rather than orderList.size(). onBindViewHolder
        // indexes orderList directly, so it relies on the list being non-null whenever this
        // returns more than zero.
        return ListUtils.getSize(orderList);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        PackSellListOrderBean item = orderList.get(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // The row-wide click listener is replaced on every bind so it captures this bind's item.
        // The auto-track call runs even when no listener is set.
        viewHolder.list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        viewHolder.tv_order_num.setText(item.getSku());
        viewHolder.tv_order_status.setText(item.getItemStatusDesc());
        // The status colour is reset to black on every bind because statuses 30, 37, 38 and 60
        // recolour tv_order_status. Without this reset, a recycled row would keep the earlier
        // item's highlight.
        viewHolder.tv_order_status.setTextColor(viewHolder.tv_order_status.getContext().getResources().getColor(R.color.black));
        // Clears the old drawable first, so a recycled row does not keep showing the earlier
        // item's picture while, or if, the new load does not replace it.
        viewHolder.iv_refuse_pic.setImageDrawable(null);
        ImageLoader.loadImage(AppGlobals.baseConfig.getImageUrlMin(item.getFirstImage()), viewHolder.iv_refuse_pic);
        viewHolder.tv_brand_name.setText(item.getBrand());
        viewHolder.tv_brand_type.setText(item.getType());

        // With a price, the label gets a full-width colon and the price gets a yen sign. For
        // example, a label "X" and a price 120 display as "X：" and "¥120". Without a price, both
        // are blanked, so no stale price from a reused row is left.
        if (item.hasPrice()) {
            viewHolder.tv_pack_price_label.setText(item.getDisplayPriceLabel() + "：");
            viewHolder.tv_pack_price.setText(("¥" + item.getDisplayPrice()));
        } else {
            viewHolder.tv_pack_price_label.setText("");
            viewHolder.tv_pack_price.setText("");
        }
        // The bargain and income widgets are blanked and hidden here because only statuses 5, 7,
        // 38, 39, 40 and 42 fill them. Each of those sets its own label and amount again.
        viewHolder.tv_usergain_label.setText("");
        viewHolder.tv_usergain_price.setText("");
        viewHolder.tv_activity.setText("");
        viewHolder.ll_bargain.setVisibility(View.GONE);

        // Runs after the common fields so that status branches can overwrite them. Status 51
        // rewrites the status text, and statuses 30, 37, 38 and 60 recolour it.
        bindStatusOperations(viewHolder, position, item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the single row layout by its numeric resource id. attachToRoot is false because
        // RecyclerView attaches the row itself.
        View view = layoutInflater.inflate(2131558983, parent, false);
        return new ViewHolder(view);
    }


    /**
     * Works in three phases: reset every optional widget to hidden or its default colour, switch
     * on getStatus() to reveal that status's widgets, then derive ll_bottom from what ended up
     * visible. A status value with no case keeps only the reset state, plus tv_num_desc when its
     * text is non-empty.
     */
    private void bindStatusOperations(ViewHolder viewHolder, int position, PackSellListOrderBean item) {
        // Unregisters this row's countdown before anything else. A row rebound to a status without
        // a countdown, or to an overtime item, is then no longer ticked for the previous item.
        countdownHelper.remove(viewHolder.tv_des_middle);
        viewHolder.tv_des_before.setVisibility(View.GONE);
        viewHolder.tv_des_before.setTextColor(0xFF333333);
        viewHolder.tv_des_middle.setVisibility(View.GONE);
        // Clears the overtime text and side views linked by earlier countdown statuses. Otherwise
        // a recycled tv_des_middle could keep a link to tv_des_before or tv_des_after from a
        // status-37 or status-30 bind.
        viewHolder.tv_des_middle.setOvertimeText("");
        viewHolder.tv_des_middle.setSideViews(null, null);
        // Statuses 30 and 60 recolour tv_des_middle, and status 30 also recolours tv_des_after, so
        // both are restored here. tv_des_after returns to the colour list captured from the layout
        // in the ViewHolder constructor, not to a constant.
        viewHolder.tv_des_middle.setTextColor(0xFFBD281E);
        viewHolder.tv_des_after.setVisibility(View.GONE);
        viewHolder.tv_des_after.setTextColor(viewHolder.tv_des_after_default_colors);

        // Only bindPromotionOperations, which is reached from status 5 for non-C2C items, shows
        // the promotion frame and its button, so both start hidden.
        viewHolder.fl_promotion_desc.setVisibility(View.GONE);
        viewHolder.tv_join_promotion.setVisibility(View.GONE);

        viewHolder.tv_promotion_remind.setVisibility(View.GONE);
        // Every button slot starts hidden. The same TextViews are reused by many cases with
        // different labels and listeners, so a case must set visibility, text and listener
        // together for each slot it uses.
        viewHolder.ll_bottom.setVisibility(View.GONE);
        viewHolder.ll_operation.setVisibility(View.GONE);
        viewHolder.tv_num_desc.setVisibility(View.GONE);
        viewHolder.fl_black_bound_operation_left_with_icon.setVisibility(View.GONE);
        viewHolder.tv_black_bound_operation_left.setVisibility(View.GONE);
        viewHolder.tv_black_bound_operation.setVisibility(View.GONE);
        viewHolder.tv_black_bound_operation_right.setVisibility(View.GONE);
        viewHolder.tv_red_operation.setVisibility(View.GONE);
        viewHolder.tv_black_operation_right.setVisibility(View.GONE);
        viewHolder.tv_prod_text.setVisibility(View.GONE);

        viewHolder.tv_num_desc.setText(item.getNumDesc());
        // The count description is independent of status. When non-empty, it alone is enough to
        // show the bottom bar at the end of this method.
        viewHolder.tv_num_desc.setVisibility(TextUtils.isEmpty(item.getNumDesc()) ? View.GONE : View.VISIBLE);
        // Buttons sit in fixed slots. tv_black_bound_operation_left, tv_black_bound_operation and
        // tv_black_bound_operation_right form a left-to-right group, while
        // tv_black_operation_right and tv_red_operation are single buttons. A case that offers any
        // button also makes ll_operation visible.
        switch (item.getStatus()) {
            case 0:
                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                // The label is chosen from appointId at bind time. For example, appointId 0 gives
                // "预约顺丰" and appointId 7 gives "取件信息". The click handler checks the same field
                // again.
                viewHolder.tv_black_operation_right.setText(item.getAppointId() > 0 ? "取件信息" : "预约顺丰");
                viewHolder.tv_black_operation_right.setVisibility(View.VISIBLE);
                viewHolder.tv_black_operation_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With no listener, this handler records only the view click and returns,
                        // so trackOperationClick is skipped. Most other handlers track the
                        // operation whether or not a listener is set.
                        if (null == listener) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // An existing appointment takes priority over the C2C flag. A C2C item
                        // with appointId 5 goes to c2cGotoExpressInfo, the same item with
                        // appointId 0 goes to c2cGotoOrderExpress, and a non-C2C item with
                        // appointId 0 goes to gotoSendOut.
                        if (item.getAppointId() > 0) {
                            listener.c2cGotoExpressInfo(position, item);
                        } else if (item.isC2C()) {
                            listener.c2cGotoOrderExpress(position, item);
                        } else {
                            listener.gotoSendOut(position, item);
                        }
                        // The operation title is read from the button's current text, so the
                        // tracked title is whichever of the two labels this bind set.
                        trackOperationClick(viewHolder.tv_black_operation_right.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 1:
                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation.setText("查看物流");
                viewHolder.tv_black_bound_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // Passes backId with type 1. Other logistics buttons pass orderId with
                            // type 2 (status 47) or returnId with type 3 (C2C items in statuses 22
                            // and 23).
                            listener.lookDeliver(position, item, item.getBackId(), 1);
                        }
                        trackOperationClick(viewHolder.tv_black_bound_operation.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 4:
                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation.setText("查看商品");
                viewHolder.tv_black_bound_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.gotoProductDetail(position, item);
                        }
                        trackOperationClick(viewHolder.tv_black_bound_operation.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The price-adjust button goes in the right slot and is offered only for non-C2C
                // items that have not joined Zhier price. Otherwise the row shows just the product
                // button.
                if (!item.isC2C() && !item.isJoinZhierPrice()) {
                    viewHolder.tv_black_bound_operation_right.setText("调价");
                    viewHolder.tv_black_bound_operation_right.setVisibility(View.VISIBLE);
                    viewHolder.tv_black_bound_operation_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.gotoAdjustPrice(position, item);
                            }
                            trackOperationClick(viewHolder.tv_black_bound_operation_right.getText().toString(),item.getItemStatusDesc());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                break;
            case 5:
                // tv_activity was blanked in onBindViewHolder, so an empty activity name leaves it
                // blank rather than showing an earlier row's name.
                if (!TextUtils.isEmpty(item.getJoinActivityName())) {
                    viewHolder.tv_activity.setText(item.getJoinActivityName());
                }
                // Non-C2C listings get price, platform-price and promotion buttons. C2C listings
                // get only the take-down and edit pair from bindUndercarriageOperations.
                if (!item.isC2C()) {
                    viewHolder.ll_operation.setVisibility(View.VISIBLE);

                    if (TextUtils.isEmpty(item.getSpeedSoldHint())) {
                        viewHolder.tv_promotion_remind.setVisibility(View.GONE);
                    } else {
                        viewHolder.tv_promotion_remind.setText(item.getSpeedSoldHint());
                        viewHolder.tv_promotion_remind.setVisibility(View.VISIBLE);
                    }

                    // Once the item has joined Zhier price, the middle price-adjust button is left
                    // hidden, and platform pricing below becomes the way to change price.
                    if (!item.isJoinZhierPrice()) {
                        viewHolder.tv_black_bound_operation.setText("调价");
                        viewHolder.tv_black_bound_operation.setVisibility(View.VISIBLE);
                        viewHolder.tv_black_bound_operation.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (null != listener) {
                                    listener.gotoAdjustPrice(position, item);
                                }
                                trackOperationClick(viewHolder.tv_black_bound_operation.getText().toString(),item.getItemStatusDesc());
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                    // With no platform-control-price object, neither platform button appears. When
                    // it exists, isJoin chooses between the plain left button "平台定价" and the
                    // framed "加入平台定价" button with an optional bubble icon.
                    if (item.getPlatformControlPrice() != null) {
                        if (item.getPlatformControlPrice().isJoin()) {
                            viewHolder.tv_black_bound_operation_left.setVisibility(View.VISIBLE);
                            viewHolder.tv_black_bound_operation_left.setText("平台定价");
                            viewHolder.tv_black_bound_operation_left.setOnClickListener(v -> onPriceTextClick(position, item, v));
                            // The exposure event is sent on every bind of such a row, so scrolling
                            // a row back into view or calling setOrderList reports it again.
                            AppTracker.trackPlatformPriceExposure(String.valueOf(item.getId()));
                        } else {
                            viewHolder.fl_black_bound_operation_left_with_icon.setVisibility(View.VISIBLE);
                            // Bubble visibility comes from isShowBubble on the item.
                            // onPriceIconClick clears that flag, so rebinding after a click keeps
                            // the bubble hidden.
                            viewHolder.tv_black_bound_operation_left_icon.setVisibility(item.getPlatformControlPrice().isShowBubble() ? View.VISIBLE : View.GONE);
                            viewHolder.tv_black_bound_operation_left_with_icon.setVisibility(View.VISIBLE);
                            viewHolder.tv_black_bound_operation_left_with_icon.setText("加入平台定价");
                            viewHolder.tv_black_bound_operation_left_with_icon.setOnClickListener(v -> onPriceIconClick(viewHolder, item, position, v));
                            AppTracker.trackJoinPlatformPriceExposure(String.valueOf(item.getId()));
                        }
                    }

                    // Runs after the platform-price block, and its discount button reuses
                    // tv_black_bound_operation_left. When both apply, the discount text and
                    // listener replace the joined platform-price ones on that view.
                    bindPromotionOperations(viewHolder, position, item);
                } else {
                    bindUndercarriageOperations(viewHolder, position, item);
                }
                break;
            case 7:
                viewHolder.ll_bargain.setVisibility(View.VISIBLE);
                viewHolder.tv_usergain_label.setText("收入：");
                // The income label and amount are shown from getUserGainStr with a yen prefix. For
                // example, "88.00" displays as "¥88.00". Statuses 39, 40 and 42 do the same.
                viewHolder.tv_usergain_price.setText("¥" + item.getUserGainStr());

                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_black_operation_right.setText("查看钱款");
                viewHolder.tv_black_operation_right.setVisibility(View.VISIBLE);
                viewHolder.tv_black_operation_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.lookIncomeMoney(position, item);
                        }
                        trackOperationClick(viewHolder.tv_black_operation_right.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 30:
                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_red_operation.setText("去支付");
                viewHolder.tv_red_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_red_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.gotoRepay(position, item);
                        }
                        trackOperationClick(viewHolder.tv_red_operation.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // The countdown is set up only while the item is not overtime. An overtime item
                // skips setTime and registration, so the middle view shows only what remains after
                // the reset at the top of this method.
                if (!item.isOvertime()) {
                    viewHolder.tv_des_after.setText(" 将重新上架");
                    viewHolder.tv_des_after.setVisibility(View.VISIBLE);
                    // The same colour resource is used by statuses 30, 37, 38 and 60. Here it is
                    // applied to the countdown, its trailing text and the status line together, so
                    // all three match.
                    int color = viewHolder.tv_order_status.getContext().getResources().getColor(2131099738);
                    viewHolder.tv_des_middle.setTextColor(color);
                    viewHolder.tv_des_after.setTextColor(color);
                    // setTime is called before the view is added to the helper, so the first tick
                    // already has this item's time. The trailing tv_des_after is linked as the
                    // only side view.
                    viewHolder.tv_des_middle.setTime(item);
                    viewHolder.tv_des_middle.setSideViews(null, viewHolder.tv_des_after);
                    countdownHelper.add(viewHolder.tv_des_middle);
                    viewHolder.tv_order_status.setTextColor(color);
                }
                // The middle view is made visible in both the overtime and the running case,
                // unlike status 38, which shows it only while running.
                viewHolder.tv_des_middle.setVisibility(View.VISIBLE);
                break;
            case 32:
                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation.setText("鉴别结果");
                viewHolder.tv_black_bound_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.autoResult(position, item);
                        }
                        trackOperationClick(viewHolder.tv_black_bound_operation.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;

            case 33:
                viewHolder.ll_operation.setVisibility(View.VISIBLE);

                // Three buttons fill all three bound slots. Left shows the identification result,
                // middle gives up the item, and right returns it.
                viewHolder.tv_black_bound_operation_left.setText("鉴别结果");
                viewHolder.tv_black_bound_operation_left.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.autoResult(position, item);
                        }
                        trackOperationClick(viewHolder.tv_black_bound_operation_left.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                viewHolder.tv_black_bound_operation.setText("我不要了");
                viewHolder.tv_black_bound_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the item already has identification feedback, the dialog with this
                        // message is shown instead. The handler records the view click and returns
                        // without calling gotoGiveUp or tracking the operation.
                        if (!checkIdentifyFeedback("你的商品已提交申诉，小栈正在核实你的反馈信息，请耐心等待反馈结果后，如对申诉结果不满意，可再申请丢弃", item)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
                        }
                        if (null != listener) {
                            listener.gotoGiveUp(position, item);
                        }
                        trackOperationClick(viewHolder.tv_black_bound_operation.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                viewHolder.tv_black_bound_operation_right.setText("退回");
                viewHolder.tv_black_bound_operation_right.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkIdentifyFeedback("你的商品已提交申诉，小栈正在核实你的反馈信息，请耐心等待反馈结果后，如对申诉结果不满意，可再申请退回", item)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
                        }
                        if (null != listener) {
                            listener.gotoConfirmReturn(position, item);
                        }
                        trackOperationClick(viewHolder.tv_black_bound_operation_right.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 43:
                // Rewrites the same status text set in onBindViewHolder and adds no buttons. The
                // bottom bar appears only if tv_num_desc has text.
                viewHolder.tv_order_status.setText(item.getItemStatusDesc());
                break;
            case 44:
            case 21:
                // Statuses 44 and 21 share one branch. A row offers only the delete button, and
                // only when isDelete is true. Otherwise no operation bar is shown.
                if (item.isDelete()) {
                    viewHolder.ll_operation.setVisibility(View.VISIBLE);

                    viewHolder.tv_black_bound_operation_left.setText("删除");
                    viewHolder.tv_black_bound_operation_left.setVisibility(View.VISIBLE);
                    viewHolder.tv_black_bound_operation_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.c2cDelete(position, item);
                            }
                            trackOperationClick(viewHolder.tv_black_bound_operation_left.getText().toString(),item.getItemStatusDesc());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                break;
            case 22:
                // Non-C2C items open the return details. C2C items open logistics keyed by
                // returnId with type 3. Both use the middle bound slot.
                if (!item.isC2C()) {
                    viewHolder.ll_operation.setVisibility(View.VISIBLE);
                    viewHolder.tv_black_bound_operation.setText("退回详情");
                    viewHolder.tv_black_bound_operation.setVisibility(View.VISIBLE);
                    viewHolder.tv_black_bound_operation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.lookReturnDetail(position, item);
                            }
                            trackOperationClick(viewHolder.tv_black_bound_operation.getText().toString(),item.getItemStatusDesc());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    viewHolder.ll_operation.setVisibility(View.VISIBLE);
                    viewHolder.tv_black_bound_operation.setText("查看物流");
                    viewHolder.tv_black_bound_operation.setVisibility(View.VISIBLE);
                    viewHolder.tv_black_bound_operation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.lookDeliver(position, item, item.getReturnId(), 3);
                            }
                            trackOperationClick(viewHolder.tv_black_bound_operation.getText().toString(),item.getItemStatusDesc());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                break;
            case 23:
                // Unlike status 22, the operation bar is shown before branching, and the optional
                // delete button below can sit beside either middle button.
                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                if (!item.isC2C()) {
                    viewHolder.tv_black_bound_operation.setText("退回详情");
                    viewHolder.tv_black_bound_operation.setVisibility(View.VISIBLE);
                    viewHolder.tv_black_bound_operation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.lookReturnDetail(position, item);
                            }
                            trackOperationClick(viewHolder.tv_black_bound_operation.getText().toString(),item.getItemStatusDesc());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    viewHolder.tv_black_bound_operation.setText("查看物流");
                    viewHolder.tv_black_bound_operation.setVisibility(View.VISIBLE);
                    viewHolder.tv_black_bound_operation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.lookDeliver(position, item, item.getReturnId(), 3);
                            }
                            trackOperationClick(viewHolder.tv_black_bound_operation.getText().toString(),item.getItemStatusDesc());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                // Adds the left delete button on top of the middle button when isDelete is true.
                // The click goes to c2cDelete just as in statuses 44 and 21.
                if (item.isDelete()) {
                    viewHolder.tv_black_bound_operation_left.setText("删除");
                    viewHolder.tv_black_bound_operation_left.setVisibility(View.VISIBLE);
                    viewHolder.tv_black_bound_operation_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.c2cDelete(position, item);
                            }
                            trackOperationClick(viewHolder.tv_black_bound_operation_left.getText().toString(),item.getItemStatusDesc());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                break;
            case 46:
                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation_left.setText("查看详情");
                viewHolder.tv_black_bound_operation_left.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.lookDetail(position, item);
                        }
                        trackOperationClick(viewHolder.tv_black_bound_operation_left.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                break;
            case 47:
                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation_left.setText("查看物流");
                viewHolder.tv_black_bound_operation_left.setVisibility(View.VISIBLE);

                viewHolder.tv_black_bound_operation_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // Logistics here are keyed by orderId with type 2, different from the
                            // backId of status 1 and the returnId of statuses 22 and 23.
                            listener.lookDeliver(position, item, item.getOrderId(), 2);
                        }
                        trackOperationClick(viewHolder.tv_black_bound_operation_left.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                break;
            case 37:
                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_black_operation_right.setText("去定价");
                viewHolder.tv_black_operation_right.setVisibility(View.VISIBLE);
                viewHolder.tv_black_operation_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.gotoConfirmPrice(position, item);
                        }
                        trackOperationClick(viewHolder.tv_black_operation_right.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // Same countdown setup as status 30, but both tv_des_before and tv_des_after are
                // linked as side views. The middle view keeps the default countdown colour from
                // the reset, and only the status line takes the highlight colour.
                if (!item.isOvertime()) {
                    viewHolder.tv_des_middle.setTime(item);
                    viewHolder.tv_des_middle.setSideViews(viewHolder.tv_des_before, viewHolder.tv_des_after);
                    countdownHelper.add(viewHolder.tv_des_middle);
                    viewHolder.tv_order_status.setTextColor(viewHolder.tv_order_status.getContext().getResources().getColor(2131099738));
                }
                viewHolder.tv_des_middle.setVisibility(View.VISIBLE);

                break;


            case 38:
                if (item.isDisplayBargainPrice()) {
                    viewHolder.ll_bargain.setVisibility(View.VISIBLE);
                    viewHolder.tv_usergain_label.setText("议价：");
                    viewHolder.tv_usergain_price.setText("¥" + item.getBargainPrice());
                }
                // For status 38 the countdown view becomes visible only while running. An overtime
                // item shows neither the countdown nor its side text, only the bargain button.
                if (!item.isOvertime()) {
                    viewHolder.tv_des_middle.setTime(item);
                    viewHolder.tv_des_middle.setOvertimeText("");
                    viewHolder.tv_des_middle.setSideViews(viewHolder.tv_des_before, viewHolder.tv_des_after);
                    countdownHelper.add(viewHolder.tv_des_middle);
                    viewHolder.tv_des_middle.setVisibility(View.VISIBLE);
                    viewHolder.tv_order_status.setTextColor(viewHolder.tv_order_status.getContext().getResources().getColor(2131099738));
                }

                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_black_operation_right.setVisibility(View.VISIBLE);
                viewHolder.tv_black_operation_right.setText("查看议价");
                viewHolder.tv_black_operation_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // This button forwards to c2cLookBargain and records only the view
                            // click, without trackOperationClick.
                            listener.c2cLookBargain(position, item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;

            case 39:
                viewHolder.ll_bargain.setVisibility(View.VISIBLE);
                viewHolder.tv_usergain_label.setText("收入：");
                viewHolder.tv_usergain_price.setText("¥" + item.getUserGainStr());

                // Non-C2C items in this status show only the income line and no buttons.
                if (item.isC2C()) {
                    viewHolder.ll_operation.setVisibility(View.VISIBLE);
                    viewHolder.tv_black_bound_operation_left.setText("取消发货");
                    viewHolder.tv_black_bound_operation_left.setVisibility(View.VISIBLE);
                    viewHolder.tv_black_bound_operation_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.c2cCancelDeliver(position, item);
                            }
                            trackOperationClick(viewHolder.tv_black_bound_operation_left.getText().toString(),item.getItemStatusDesc());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    // The slot depends on isAppoint. An appointed item uses the middle bound slot
                    // labelled "预约详情", and an unappointed one uses the single right button
                    // labelled "预约取件". The other slot stays hidden from the reset.
                    TextView tv_black_operation_right = item.isAppoint() ? viewHolder.tv_black_bound_operation : viewHolder.tv_black_operation_right;
                    tv_black_operation_right.setText(!item.isAppoint() ? "预约取件" : "预约详情");
                    tv_black_operation_right.setVisibility(View.VISIBLE);
                    // The chosen view is captured so the click handler tracks the label of the
                    // button that was actually shown. The handler checks isAppoint again to pick
                    // c2cGotoOrderExpress or c2cGotoExpressInfo.
                    TextView tv_handle = tv_black_operation_right;
                    tv_black_operation_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null == listener) {
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                return;
                            }
                            if (!item.isAppoint()) {
                                listener.c2cGotoOrderExpress(position, item);
                            } else {
                                listener.c2cGotoExpressInfo(position, item);
                            }
                            trackOperationClick(tv_handle.getText().toString(),item.getItemStatusDesc());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }

                break;

            case 40:
                viewHolder.ll_bargain.setVisibility(View.VISIBLE);
                viewHolder.tv_usergain_label.setText("收入：");
                viewHolder.tv_usergain_price.setText("¥" + item.getUserGainStr());

                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_black_operation_right.setText("查看钱款");
                viewHolder.tv_black_operation_right.setVisibility(View.VISIBLE);
                viewHolder.tv_black_operation_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // Same label as status 7, but this calls lookIncomeMoneyByDeliver
                            // instead of lookIncomeMoney.
                            listener.lookIncomeMoneyByDeliver(position, item);
                        }
                        trackOperationClick(viewHolder.tv_black_operation_right.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 41:
                // Shows only the trailing text with no operation bar. ll_bottom then depends on
                // tv_num_desc alone.
                viewHolder.tv_des_after.setVisibility(View.VISIBLE);
                viewHolder.tv_des_after.setText("将重新上架 |");
                break;
            case 42:
                // The remittance line appears only for a positive day count. For example, 3 gives
                // "还有 3 天可打款 |", and 0 or a negative value leaves tv_des_after hidden.
                if (item.getSurplusRemitDays() > 0) {
                    viewHolder.tv_des_after.setVisibility(View.VISIBLE);
                    viewHolder.tv_des_after.setText("还有 " + item.getSurplusRemitDays() + " 天可打款 |");
                }

                viewHolder.ll_bargain.setVisibility(View.VISIBLE);
                viewHolder.tv_usergain_label.setText("收入：");
                viewHolder.tv_usergain_price.setText("¥" + item.getUserGainStr());
                break;

            case 8:
                // Non-C2C items get one right button that goes to gotoRenewalOrReturn. C2C items
                // get the delete and relist pair from bindRelistOperations.
                if (!item.isC2C()) {
                    viewHolder.ll_operation.setVisibility(View.VISIBLE);
                    viewHolder.tv_black_operation_right.setText("去处理");
                    viewHolder.tv_black_operation_right.setVisibility(View.VISIBLE);
                    viewHolder.tv_black_operation_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.gotoRenewalOrReturn(position, item);
                            }
                            trackOperationClick(viewHolder.tv_black_operation_right.getText().toString(),item.getItemStatusDesc());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    bindRelistOperations(viewHolder, position, item);
                }

                break;
            case 51:
                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                if (TextUtils.isEmpty(item.getSpeedSoldHint())) {
                    viewHolder.tv_promotion_remind.setVisibility(View.GONE);
                } else {
                    viewHolder.tv_promotion_remind.setText(item.getSpeedSoldHint());
                    viewHolder.tv_promotion_remind.setVisibility(View.VISIBLE);
                }
                // A positive countdown appends the day count from DateUtil.toDays to the status
                // text. For example, if toDays gives 5, the text becomes the status text plus "
                // 5天到期". Zero or a negative value appends nothing.
                String targetStr = item.getCountDownTime() > 0 ? " "+ DateUtil.toDays(item.getCountDownTime())+"天到期" : "";
                viewHolder.tv_order_status.setText(item.getItemStatusDesc()+targetStr);

                if (!item.isJoinZhierPrice()) {
                    viewHolder.tv_black_bound_operation.setText("调价");
                    viewHolder.tv_black_bound_operation.setVisibility(View.VISIBLE);
                    viewHolder.tv_black_bound_operation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                // Status 51 adjusts price through resellAdjustPrice, while status
                                // 5 uses gotoAdjustPrice for the same label.
                                listener.resellAdjustPrice(position, item);
                            }
                            trackOperationClick(viewHolder.tv_black_bound_operation.getText().toString(),item.getItemStatusDesc());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                if (item.getPlatformControlPrice() != null) {
                    if (item.getPlatformControlPrice().isJoin()) {
                        viewHolder.tv_black_bound_operation_left.setVisibility(View.VISIBLE);
                        viewHolder.tv_black_bound_operation_left.setText("平台定价");
                        // Mirrors the platform-price block of status 5 but uses
                        // onPriceWithoutIconClick and onPriceWithIconClick. Both still end in
                        // gotoZhierPrice. Status 51 never calls bindPromotionOperations.
                        viewHolder.tv_black_bound_operation_left.setOnClickListener(v -> onPriceWithoutIconClick(position, item, v));
                        AppTracker.trackPlatformPriceExposure(String.valueOf(item.getId()));
                    } else {
                        viewHolder.fl_black_bound_operation_left_with_icon.setVisibility(View.VISIBLE);
                        viewHolder.tv_black_bound_operation_left_icon.setVisibility(item.getPlatformControlPrice().isShowBubble() ? View.VISIBLE : View.GONE);
                        viewHolder.tv_black_bound_operation_left_with_icon.setVisibility(View.VISIBLE);
                        viewHolder.tv_black_bound_operation_left_with_icon.setText("加入平台定价");
                        viewHolder.tv_black_bound_operation_left_with_icon.setOnClickListener(v -> onPriceWithIconClick(viewHolder, item, position, v));
                        AppTracker.trackJoinPlatformPriceExposure(String.valueOf(item.getId()));
                    }
                }
                break;
            case 52:
                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation_left.setText("退回");
                viewHolder.tv_black_bound_operation_left.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation_left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Return here goes through the same feedback check as status 33. If the
                        // check passes, it calls gotoExpireConfirmReturn rather than
                        // gotoConfirmReturn.
                        if (!checkIdentifyFeedback("你的商品已提交申诉，小栈正在核实你的反馈信息，请耐心等待反馈结果后，如对申诉结果不满意，可再申请退回", item)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
                        }
                        if (null != listener) {
                            listener.gotoExpireConfirmReturn(position, item);
                        }
                        trackOperationClick(viewHolder.tv_black_bound_operation_left.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                viewHolder.tv_black_bound_operation.setText("续卖");
                viewHolder.tv_black_bound_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.expireResell(position, item);
                        }
                        trackOperationClick(viewHolder.tv_black_bound_operation.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                viewHolder.tv_black_bound_operation_right.setText("置换优惠券");
                viewHolder.tv_black_bound_operation_right.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.exchangeCoupon(position, item);
                        }
                        trackOperationClick(viewHolder.tv_black_bound_operation_right.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 53:
                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                // With no resell option, return moves to the middle bound slot and the coupon
                // exchange stays on the right.
                viewHolder.tv_black_bound_operation.setText("退回");
                viewHolder.tv_black_bound_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!checkIdentifyFeedback("你的商品已提交申诉，小栈正在核实你的反馈信息，请耐心等待反馈结果后，如对申诉结果不满意，可再申请退回", item)) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);return;
                        }
                        if (null != listener) {
                            listener.gotoExpireConfirmReturn(position, item);
                        }
                        trackOperationClick(viewHolder.tv_black_bound_operation.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                viewHolder.tv_black_bound_operation_right.setText("置换优惠券");
                viewHolder.tv_black_bound_operation_right.setVisibility(View.VISIBLE);
                viewHolder.tv_black_bound_operation_right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.exchangeCoupon(position, item);
                        }
                        trackOperationClick(viewHolder.tv_black_bound_operation_right.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                break;
            case 55:
                // Shows only the transaction description, when present, with no operation bar.
                if (!TextUtils.isEmpty(item.getTransactionDesc())) {
                    viewHolder.tv_prod_text.setVisibility(View.VISIBLE);
                    viewHolder.tv_prod_text.setText(item.getTransactionDesc());
                } else {
                    viewHolder.tv_prod_text.setVisibility(View.GONE);
                }
                break;
            case 60:
                viewHolder.ll_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_red_operation.setText("去支付");
                viewHolder.tv_red_operation.setVisibility(View.VISIBLE);
                viewHolder.tv_red_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            // Payment here forwards to notToStandardPay and, like status 38's
                            // button, skips trackOperationClick.
                            listener.notToStandardPay(position, item);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                // Unlike statuses 30, 37 and 38, which check isOvertime, this countdown is gated
                // on getCountDownTime() >= 0, so a value of exactly 0 still registers the view.
                if (item.getCountDownTime() >= 0) {
                    int color = viewHolder.tv_order_status.getContext().getResources().getColor(2131099738);
                    viewHolder.tv_des_middle.setTextColor(color);
                    viewHolder.tv_des_middle.setTime(item);
                    viewHolder.tv_des_middle.setSideViews(null, viewHolder.tv_des_after);
                    countdownHelper.add(viewHolder.tv_des_middle);
                    viewHolder.tv_order_status.setTextColor(color);
                }
                viewHolder.tv_des_middle.setVisibility(View.VISIBLE);
                break;
        }

        // The bottom bar is shown when there are operations or a count description
        if (viewHolder.ll_operation.getVisibility() == View.VISIBLE || viewHolder.tv_num_desc.getVisibility() == View.VISIBLE) {
            // Statuses 41, 42, 43 and 55, and any unlisted status, never show ll_operation, so
            // their bottom bar depends only on the count description.
            viewHolder.ll_bottom.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Serves C2C items in status 5. The operation bar gets a left take-down button that calls
     * c2cUndercarriage and a middle edit button that calls c2cEditProduct. It relies on the
     * caller's reset having hidden every other slot.
     */
    private void bindUndercarriageOperations(ViewHolder viewHolder, int position, PackSellListOrderBean item) {
        viewHolder.ll_operation.setVisibility(View.VISIBLE);

        viewHolder.tv_black_bound_operation_left.setText("下架");
        viewHolder.tv_black_bound_operation_left.setVisibility(View.VISIBLE);
        viewHolder.tv_black_bound_operation_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.c2cUndercarriage(position, item);
                }
                trackOperationClick(viewHolder.tv_black_bound_operation_left.getText().toString(),item.getItemStatusDesc());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        viewHolder.tv_black_bound_operation.setText("编辑");
        viewHolder.tv_black_bound_operation.setVisibility(View.VISIBLE);
        viewHolder.tv_black_bound_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != listener) {
                    listener.c2cEditProduct(position, item);
                }
                trackOperationClick(viewHolder.tv_black_bound_operation.getText().toString(),item.getItemStatusDesc());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Serves C2C items in status 8. The delete button appears only when isDelete is true, and the
     * middle button is always shown, with its meaning taken from getResult().
     */
    private void bindRelistOperations(ViewHolder viewHolder, int position, PackSellListOrderBean item) {
        viewHolder.ll_operation.setVisibility(View.VISIBLE);

        if (item.isDelete()) {
            viewHolder.tv_black_bound_operation_left.setText("删除");
            viewHolder.tv_black_bound_operation_left.setVisibility(View.VISIBLE);
            viewHolder.tv_black_bound_operation_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.c2cDelete(position, item);
                    }
                    trackOperationClick(viewHolder.tv_black_bound_operation_left.getText().toString(),item.getItemStatusDesc());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        viewHolder.tv_black_bound_operation.setVisibility(View.VISIBLE);
        // A non-zero result labels the middle button "重新上架" and a zero result labels it "重新编辑".
        // For example, result 1 relists and result 0 edits.
        if (item.getResult() != 0) {
            viewHolder.tv_black_bound_operation.setText("重新上架");
        } else {
            viewHolder.tv_black_bound_operation.setText("重新编辑");
        }

        viewHolder.tv_black_bound_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == listener) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // The click checks getResult() again and picks c2cReSale for non-zero or
                // c2cEditProduct for zero, matching the label chosen above as long as the item is
                // unchanged.
                if (item.getResult() != 0) {
                    listener.c2cReSale(position, item);
                } else {
                    listener.c2cEditProduct(position, item);
                }
                trackOperationClick(viewHolder.tv_black_bound_operation.getText().toString(),item.getItemStatusDesc());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    /**
     * Chooses at most one promotion button, with a fixed priority: promotion, then live, then
     * activity. It then adds an independent discount button in the left slot. The first check also
     * requires the item not to have joined the convene, so a joined item with the promotion flag
     * falls through to the live and activity checks.
     */
    private void bindPromotionOperations(ViewHolder viewHolder, int position, PackSellListOrderBean item) {
        if (item.isShowPromotionBtn() && !item.isJoinedConvene()) {
            viewHolder.fl_promotion_desc.setVisibility(View.VISIBLE);
            viewHolder.tv_promotion_desc.setText(item.getConveneDesc());
            viewHolder.tv_join_promotion.setText("参加促销");
            viewHolder.tv_join_promotion.setVisibility(View.VISIBLE);
            viewHolder.tv_join_promotion.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.gotoJoinPromotion(position, item);
                    }
                    trackOperationClick(viewHolder.tv_join_promotion.getText().toString(),item.getItemStatusDesc());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else if (item.isShowJoinLiveBtn()) {
            // Inside the live branch there are three outcomes. Not joined gives "参加直播". Joined
            // with item sceneId at or below 0 gives "直播详情". Joined with a positive sceneId gives
            // "查看直播", which goes to gotoLiveHome instead of gotoJoinLivePromotion.
            if (!item.isJoinedConvene()) {
                viewHolder.fl_promotion_desc.setVisibility(View.VISIBLE);
                viewHolder.tv_promotion_desc.setText(item.getConveneDesc());
                viewHolder.tv_join_promotion.setText("参加直播");
                viewHolder.tv_join_promotion.setVisibility(View.VISIBLE);
                viewHolder.tv_join_promotion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.gotoJoinLivePromotion(position, item);
                        }
                        trackOperationClick(viewHolder.tv_join_promotion.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                if (item.getSceneId() <= 0) {
                    viewHolder.fl_promotion_desc.setVisibility(View.VISIBLE);
                    viewHolder.tv_promotion_desc.setText(item.getConveneDesc());
                    viewHolder.tv_join_promotion.setText("直播详情");
                    viewHolder.tv_join_promotion.setVisibility(View.VISIBLE);
                    viewHolder.tv_join_promotion.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.gotoJoinLivePromotion(position, item);
                            }
                            trackOperationClick(viewHolder.tv_join_promotion.getText().toString(),item.getItemStatusDesc());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    viewHolder.fl_promotion_desc.setVisibility(View.VISIBLE);
                    viewHolder.tv_promotion_desc.setText(item.getConveneDesc());
                    viewHolder.tv_join_promotion.setText("查看直播");
                    viewHolder.tv_join_promotion.setVisibility(View.VISIBLE);
                    viewHolder.tv_join_promotion.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (null != listener) {
                                listener.gotoLiveHome(position, item);
                            }
                            trackOperationClick(viewHolder.tv_join_promotion.getText().toString(),item.getItemStatusDesc());
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        } else if (item.isShowActPromotionBtn()) {
            // The description frame is always shown in this branch, even when the button below
            // ends up hidden.
            viewHolder.tv_promotion_desc.setText(item.getConveneDesc());
            viewHolder.fl_promotion_desc.setVisibility(View.VISIBLE);
            boolean showBtn = true;
            if (!item.isJoinedConvene()) {
                viewHolder.tv_join_promotion.setText("参加活动");
            } else {
                // A joined item's label depends on getActConveneIng. For example, 0 shows "查看活动",
                // 1 shows "活动详情", and any other value, such as 2, hides the button. All visible
                // labels go to gotoJoinActPromotion.
                if (item.getActConveneIng() == 0) {
                    viewHolder.tv_join_promotion.setText("查看活动");
                } else if (item.getActConveneIng() == 1) {
                    viewHolder.tv_join_promotion.setText("活动详情");
                } else {
                    showBtn = false;
                }
            }
            if (showBtn) {
                viewHolder.tv_join_promotion.setVisibility(View.VISIBLE);
                viewHolder.tv_join_promotion.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != listener) {
                            listener.gotoJoinActPromotion(position, item);
                        }
                        trackOperationClick(viewHolder.tv_join_promotion.getText().toString(),item.getItemStatusDesc());
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        }
        //同意系统调档
        PackSellListOrderBean.ConveneInfo conveneInfo = item.getConveneInfo();
        // All conditions must hold, and they read sceneId and actConveneIng from conveneInfo, not
        // from the item getters used above. For example, agreeSystemConveneId 9, sceneId 0 and
        // actConveneIng 0 show "调折扣". A positive sceneId hides it.
        if (item.showConvene() && conveneInfo != null && conveneInfo.getAgreeSystemConveneId() > 0
                && conveneInfo.getSceneId() <= 0 && conveneInfo.getActConveneIng() <= 0) {
            viewHolder.tv_black_bound_operation_left.setText("调折扣");
            viewHolder.tv_black_bound_operation_left.setVisibility(View.VISIBLE);
            viewHolder.tv_black_bound_operation_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.gotoJoinPromotion(position, item);
                    }
                    trackOperationClick(viewHolder.tv_black_bound_operation_left.getText().toString(),item.getItemStatusDesc());
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
    }


    /**
     * Returns true when the action may proceed. When the item has identification feedback, it
     * shows a single-button dialog with the given message and returns false. A null item counts as
     * having no feedback.
     */
    private boolean checkIdentifyFeedback(String toastMsg, PackSellListOrderBean item) {
        if (item != null && item.isHasIdentifyFeedback()) {
            // The dialog is built against context cast to AppCompatActivity, so an adapter created
            // with any other Context type throws ClassCastException here when the dialog is
            // needed.
            DialogHelper.DialogBuilder.DialogBuilderFactory.create().setContentMsg(toastMsg).setRightMsg("确认").setAloneButton(true).build((AppCompatActivity) context).show();
            return false;
        }
        return true;
    }

    /**
     * Handlers read the field at click time instead of capturing it, so a listener set or replaced
     * later also applies to rows already bound.
     */
    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Sends the visible button label and the row's status description, so the same label under
     * different statuses is reported separately.
     */
    private void trackOperationClick(String operationTitle, String status){
        AppTracker.trackOrderOperationClick(operationTitle, status);
    }

    /**
     * Handles the joined platform-price button from status 5. It forwards to gotoZhierPrice when a
     * listener exists and always records the view click.
     */
    @SensorsDataInstrumented
    private void onPriceTextClick(int position, PackSellListOrderBean item, View v) {
        if (null != listener) {
            listener.gotoZhierPrice(position, item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Handles the not-yet-joined platform-price button from status 5. Only when a listener exists
     * does it hide the bubble and clear the item's bubble flag before forwarding, so with no
     * listener the bubble stays.
     */
    @SensorsDataInstrumented
    private void onPriceIconClick(ViewHolder viewHolder, PackSellListOrderBean item, int position,View v) {
        //未加入平台定价的
        if (null != listener) {
            viewHolder.tv_black_bound_operation_left_icon.setVisibility(View.GONE);
            // Clearing the flag on the item, not only hiding the icon, keeps the bubble hidden
            // when this row is rebound, because the bind reads isShowBubble.
            item.getPlatformControlPrice().setShowBubble(false);
            listener.gotoZhierPrice(position, item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Status 51's counterpart of onPriceIconClick, with the same steps: hide the bubble, clear the
     * flag, forward to gotoZhierPrice.
     */
    @SensorsDataInstrumented
    private void onPriceWithIconClick(ViewHolder viewHolder, PackSellListOrderBean item, int position,View v) {
        if (null != listener) {
            viewHolder.tv_black_bound_operation_left_icon.setVisibility(View.GONE);
            item.getPlatformControlPrice().setShowBubble(false);
            listener.gotoZhierPrice(position, item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Status 51's counterpart of onPriceTextClick. It forwards to gotoZhierPrice when a listener
     * exists and records the view click.
     */
    @SensorsDataInstrumented
    private void onPriceWithoutIconClick(int position, PackSellListOrderBean item,View v) {
        if (null != listener) {
            listener.gotoZhierPrice(position, item);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Callbacks for every row and button action. Each receives the position captured at bind time
     * and the bean from orderList. The adapter performs no navigation or network work itself; it
     * only decides which callback a click reaches.
     */
    public interface OnListener {
        void onItemClick(int position, PackSellListOrderBean item);

        void gotoSendOut(int position, PackSellListOrderBean item);

        void gotoGetReturnMoney(int position, PackSellListOrderBean item);

        void gotoAdjustPrice(int position, PackSellListOrderBean item);

        void gotoJoinPromotion(int position, PackSellListOrderBean item);

        void gotoJoinLivePromotion(int position, PackSellListOrderBean item);

        void gotoJoinActPromotion(int position, PackSellListOrderBean item);

        void gotoJoinDiscount(int position, PackSellListOrderBean item);

        void gotoLiveHome(int position, PackSellListOrderBean item);

        void gotoZhierPrice(int position, PackSellListOrderBean item);

        /**
         * bindId and type come in fixed pairs from this adapter: backId with 1, orderId with 2,
         * and returnId with 3.
         */
        void lookDeliver(int position, PackSellListOrderBean item, long bindId, int type);

        void lookReturnDetail(int position, PackSellListOrderBean item);

        void gotoConfirmPrice(int position, PackSellListOrderBean item);

        void lookIncomeMoney(int position, PackSellListOrderBean item);

        void lookIncomeMoneyByDeliver(int position, PackSellListOrderBean item);

        void gotoUnPutaway();

        void gotoExpireConfirmReturn(int position, PackSellListOrderBean item);

        /**
         * 续卖
         */
        void expireResell(int position, PackSellListOrderBean item);

        void exchangeCoupon(int position, PackSellListOrderBean item);

        /**
         * 查看鉴别结果
         */
        void autoResult(int position, PackSellListOrderBean item);

        /**
         * 我不要了
         */
        void gotoGiveUp(int position, PackSellListOrderBean item);

        /**
         * 确认退回
         */
        void gotoConfirmReturn(int position, PackSellListOrderBean item);

        void gotoRenewalOrReturn(int position, PackSellListOrderBean item);

        void applyReturn(int position, PackSellListOrderBean item);

        void gotoRepay(int position, PackSellListOrderBean item);

        void gotoProductDetail(int position, PackSellListOrderBean item);

        void lookDetail(int position, PackSellListOrderBean item);

        void lookTradeProcess(int position, PackSellListOrderBean item);

        void moreHandle(int position, PackSellListOrderBean item);

        void resellAdjustPrice(int position, PackSellListOrderBean orderBean);

        void notToStandardPay(int position, PackSellListOrderBean orderBean);

        void c2cDelete(int position, PackSellListOrderBean orderBean);

        void c2cEditProduct(int position, PackSellListOrderBean orderBean);


        void c2cReSale(int position, PackSellListOrderBean orderBean);

        void c2cUndercarriage(int position, PackSellListOrderBean orderBean);

        void c2cCancelDeliver(int position, PackSellListOrderBean orderBean);

        void c2cGotoExpressInfo(int position, PackSellListOrderBean orderBean);

        void c2cGotoOrderExpress(int position, PackSellListOrderBean orderBean);

        void c2cLookBargain(int position, PackSellListOrderBean orderBean);
    }

    /**
     * Looks up every child view once, when the row is created, so binds only set properties.
     * Fields without a visibility reset in bindStatusOperations are the ones onBindViewHolder
     * rewrites on every bind.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout list_item;
        public TextView tv_order_num;
        public TextView tv_order_status;
        public ImageView iv_refuse_pic;
        public TextView tv_brand_name;
        public TextView tv_brand_type;
        TextView tv_pack_price_label;
        TextView tv_pack_price;
        TextView tv_activity;
        TextView tv_promotion_remind;
        TextView tv_usergain_label;
        TextView tv_usergain_price;
        private final FrameLayout fl_promotion_desc;
        private final TextView tv_promotion_desc;
        private final TextView tv_join_promotion;
        public TextView tv_des_before;
        public CountdownTextView tv_des_middle;
        public TextView tv_des_after;
        /**
         * Captured in the constructor before any bind changes the colour, so bindStatusOperations
         * can restore the layout's original colour list to tv_des_after.
         */
        private final ColorStateList tv_des_after_default_colors;
        public LinearLayout ll_bottom;
        public LinearLayout ll_operation;
        public TextView tv_num_desc;

        public FrameLayout fl_black_bound_operation_left_with_icon;
        public TextView tv_black_bound_operation_left_with_icon;
        public ImageView tv_black_bound_operation_left_icon;
        public TextView tv_black_bound_operation_left;
        public TextView tv_black_bound_operation;
        public TextView tv_black_bound_operation_right;
        public TextView tv_red_operation;
        public TextView tv_black_operation_right;
        LinearLayout ll_bargain;
        private final LinearLayout ll_content;
        TextView tv_prod_text;

        public ViewHolder(View itemView) {
            super(itemView);
            list_item = (LinearLayout) itemView.findViewById(R.id.list_item);
            tv_order_num = (TextView) itemView.findViewById(R.id.tv_order_num);
            tv_order_status = (TextView) itemView.findViewById(R.id.tv_order_status);
            ll_bargain = (LinearLayout) itemView.findViewById(R.id.ll_bargain);
            ll_content = (LinearLayout) itemView.findViewById(R.id.ll_content);
            iv_refuse_pic = (ImageView) itemView.findViewById(R.id.iv_refuse_pic);
            tv_brand_name = (TextView) itemView.findViewById(R.id.tv_brand_name);
            tv_brand_type = (TextView) itemView.findViewById(R.id.tv_brand_type);
            tv_pack_price_label = (TextView) itemView.findViewById(R.id.tv_pack_price_label);
            tv_pack_price = (TextView) itemView.findViewById(R.id.tv_pack_price);
            tv_activity = (TextView) itemView.findViewById(R.id.tv_activity);
            // The field name differs from the layout id: tv_promotion_remind is the view with id
            // tv_remind.
            tv_promotion_remind = (TextView) itemView.findViewById(R.id.tv_remind);
            tv_usergain_label = (TextView) itemView.findViewById(R.id.tv_usergain_label);
            tv_usergain_price = (TextView) itemView.findViewById(R.id.tv_usergain_price);

            fl_promotion_desc = (FrameLayout) itemView.findViewById(R.id.fl_promotion_desc);
            tv_promotion_desc = (TextView) itemView.findViewById(R.id.tv_promotion_desc);
            tv_join_promotion = (TextView) itemView.findViewById(R.id.tv_join_promotion);


            tv_des_before = (TextView) itemView.findViewById(R.id.tv_des_before);
            tv_des_middle = (CountdownTextView) itemView.findViewById(R.id.tv_des_middle);
            tv_des_after = (TextView) itemView.findViewById(R.id.tv_des_after);
            // Read right after lookup, so it holds the colours defined in the layout rather than
            // any colour a status branch sets later.
            tv_des_after_default_colors = tv_des_after.getTextColors();

            ll_bottom = (LinearLayout) itemView.findViewById(R.id.ll_bottom);
            ll_operation = (LinearLayout) itemView.findViewById(R.id.ll_operation);
            tv_num_desc = (TextView) itemView.findViewById(R.id.tv_num_desc);
            fl_black_bound_operation_left_with_icon = (FrameLayout) itemView.findViewById(R.id.fl_black_bound_operation_left_with_icon);
            tv_black_bound_operation_left_with_icon = (TextView) itemView.findViewById(R.id.tv_black_bound_operation_left_with_icon);
            tv_black_bound_operation_left_icon = (ImageView) itemView.findViewById(R.id.tv_black_bound_operation_left_icon);
            tv_black_bound_operation_left = (TextView) itemView.findViewById(R.id.tv_black_bound_operation_left);
            tv_black_bound_operation = (TextView) itemView.findViewById(R.id.tv_black_bound_operation);
            tv_black_bound_operation_right = (TextView) itemView.findViewById(R.id.tv_black_bound_operation_right);
            tv_red_operation = (TextView) itemView.findViewById(R.id.tv_red_operation);
            tv_black_operation_right = (TextView) itemView.findViewById(R.id.tv_black_operation_right);
            tv_prod_text=(TextView) itemView.findViewById(R.id.tv_prod_text);
        }
    }
}
