/*
 * Binds a list of buy orders into RecyclerView rows. onBindViewHolder fills each order's header,
 * evaluation button, status colour, amount line and countdown, then hands the action buttons to
 * bindOperations and the nested product rows to bindProducts. Product rows are plain child views
 * of a LinearLayout inside each order row; they are reused by index through an ItemViewHolder kept
 * in each view's tag, and surplus children are removed. Every button forwards to the single
 * OnListener, which may be absent, and reports the click to the Sensors Data tracker. Countdown
 * views are added to or removed from one shared CountdownHelper during binding, and
 * refreshCountdown starts that helper when it is stopped.
 */
package com.veldelor.goods.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import countdown.CountdownHelper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.BuyProductBean;
import com.veldelor.goods.ui.widget.NewAndSizeView;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;
import com.zxing.R;

import toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists buy orders, one row per order. Rows are recycled, so every bind resets each view it may
 * have changed before. One CountdownHelper drives all countdown views in the list.
 */
public class NewBuyOrderWithStatusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used only to resolve colour resources during binding.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list. setProducts may replace it with null, which getItemCount treats as
     * zero rows.
     */
    private List<BuyProductBean> products;
    /**
     * One helper for the whole adapter. The same CountdownTextView instances are added or removed
     * as rows are rebound, so the helper only tracks views whose current order still counts down.
     */
    private CountdownHelper helper;

    public NewBuyOrderWithStatusAdapter(Context context) {
        this.products = new ArrayList<>();
        this.context = context;
        // One inflater is created here and reused for both the order rows and the nested product
        // rows.
        this.inflater = LayoutInflater.from(context);
        helper = new CountdownHelper();
    }

    public void setProducts(List<BuyProductBean> products) {
        // The caller's list is stored by reference. Later changes to it show up only after another
        // notify call.
        this.products = products;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never reached with a null list.
        return products == null ? 0 : products.size();
    }

    /**
     * Starts the shared countdown helper only if it is not already running, so repeated calls do
     * not start it twice.
     */
    public void refreshCountdown() {
        if(!helper.isStopped()){
            return;
        }
        helper.start();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        // The cast holds because onCreateViewHolder creates only this ViewHolder type.
        ViewHolder holder = (ViewHolder) viewHolder;
        // The bound order and position are captured by the click handlers below. Listeners
        // therefore receive the position as it was at bind time.
        BuyProductBean order = products.get(position);

        holder.tv_order_num.setText(order.getSn());

        //评价按钮
        if (order.getOrderEvaluationButton() == 0) {
            holder.tv_evaluation.setVisibility(View.GONE);
        } else {
            if (order.getOrderEvaluationButton() == 1) {  //评价
                // The id is turned into a String by concatenating it with an empty string, because
                // the tracker takes text.
                EventTracker.track(order.getId() + "");
                holder.tv_evaluation.setText("评价");
            } else if (order.getOrderEvaluationButton() == 2) {
                holder.tv_evaluation.setText("查看评价");
            }
            holder.tv_evaluation.setOnClickListener(v -> onCommentClick(order, v));
            holder.tv_evaluation.setVisibility(View.VISIBLE);
        }

        //状态
        holder.tv_order_status.setText(order.getStatusDesc());
        // Every bind sets a colour: 2 uses a fixed ARGB value, 1 uses a colour resource, and
        // anything else uses black. This keeps a recycled row from keeping the previous order's
        // colour.
        if (order.getStatusColor() == 2) {
            holder.tv_order_status.setTextColor(0xFF999999);//灰色
        } else if (order.getStatusColor() == 1) {
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.new_red));//红色
        } else {
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.black));//黑色
        }

        holder.tv_total_num.setText("共 " + order.getItemSize() + " 件宝贝");
        // The default amount is the real paid sum, formatted with formatMoney. For countdown rows
        // it is overwritten further down with a formatPrice value.
        String value = "¥" + PriceFormatter.formatMoney(order.getRealPay());
        holder.tv_des.setText(value);
        // This label must be set before bindOperations, because status 0 replaces it there. Moving
        // this line after that call would wipe out the pending-payment label.
        holder.tv_zf_dec.setText("实付：");

        //操作按钮
        bindOperations(holder, order, position);

        // A countdown appears only when status is 0 and the countdown is positive. For example,
        // status 0 with a countdown of 0 falls to the last branch, where the view is detached and
        // hidden.
        if (order.getStatus() == 0 && order.getCountdown() > 0) {
            holder.tv_countdown_time.setUseCommonCountdownText(false);
            holder.tv_countdown_time.setTimeTextType(6);

            // With pay model 3, the deposit is shown while it is above 0, and the balance
            // otherwise. For example, deposit 0 and balance 50 shows the balance. The label chosen
            // in bindOperations uses the same test, so the two must stay in step.
            if (order.getPayModel()==3){
                if (order.getWaitPayDepositPrice()>0){
                    holder.tv_des.setText("¥"+PriceFormatter.formatPrice(order.getWaitPayDepositPrice()));
                }else {
                    holder.tv_des.setText("¥"+PriceFormatter.formatPrice(order.getWaitPayBalancePrice()));
                }
            }else {
                holder.tv_des.setText("¥"+PriceFormatter.formatPrice(order.getTotalWaitPayPrice()));
            }

            // The order is handed to the view before it joins the helper. Clearing the text first
            // means a reused row shows nothing stale until the helper writes the time;
            // refreshCountdown starts the helper, and add here does not.
            holder.tv_countdown_time.setTime(order);
            //刷新倒计时
            holder.tv_countdown_time.setText("");
            helper.add(holder.tv_countdown_time);
            holder.tv_countdown_time.setVisibility(View.VISIBLE);
            holder.tv_countdown_time.setTextColor(context.getResources().getColor(R.color.new_red));
            // When the countdown ends, the adapter notifies the listener without saying which
            // order ended. The listener has to reload or rebind on its own.
            holder.tv_countdown_time.setOnEndListener(new CountdownTextView.OnEndListener() {
                @Override
                public boolean onEnd() {
                    if (listener != null) {
                        listener.onCountDownEnd();
                    }
                    return false;
                }
            });

        }else if(order.getStatus() ==  12){
            helper.remove(holder.tv_countdown_time);
            holder.tv_countdown_time.setOnEndListener(null);
            holder.tv_countdown_time.setVisibility(View.VISIBLE);
            holder.tv_countdown_time.setTextColor(0xFF999999);
            holder.tv_countdown_time.setText("");
        }else {
            //停止倒计时
            holder.tv_countdown_time.setOnEndListener(null);
            helper.remove(holder.tv_countdown_time);
            holder.tv_countdown_time.setVisibility(View.GONE);
        }

        //点击跳转
        holder.ll_product_container.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (listener != null) {
                    listener.gotoOrderDetail(order, 0, position);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        //商品列表
        bindProducts(holder, order);
    }

    //显示商品列表
    private void bindProducts(ViewHolder holder, BuyProductBean order) {

        try {
            List<BuyProductBean.ProductItemBean> itemList = order.getItem();
            int size = ListUtils.size(itemList);

            //移除老数据
            int childCount = holder.ll_product_container.getChildCount();
            if (childCount > size) {
                holder.ll_product_container.removeViews(size, childCount - size);
            }

            for (int i = 0; i < size; i++) {

                // The divider shows under every item except the last, and a single item gets none.
                // With size 3, indices 0 and 1 get a divider and index 2 does not.
                boolean showBottomLine = size>1 && i != size - 1;
                //绑定数据
                bindProductItem(holder.ll_product_container, i
                        , itemList.get(i),showBottomLine);
            }
        } catch (Exception e) {
        }
    }

    //显示商品
    private void bindProductItem(LinearLayout parentView, int index
            , BuyProductBean.ProductItemBean item, boolean showBottomLine) {
        // bindProducts binds indices in order from 0 after trimming, so a missing child only
        // occurs at index == childCount. addView then appends the new view at exactly that index.
        ItemViewHolder holder;
        if (parentView.getChildAt(index) == null) {
            holder = new ItemViewHolder();
            // The view is inflated without a root. Its layout params come from the LinearLayout
            // when addView attaches it.
            View view = inflater.inflate(R.layout.item_new_buy_order_product, null);

            holder.iv_clothing_img = view.findViewById(R.id.iv_clothing_img);
            holder.tv_product_brand = view.findViewById(R.id.tv_product_brand);
            holder.tv_product_name = view.findViewById(R.id.tv_product_name);
            holder.tv_price = view.findViewById(R.id.tv_price);
            holder.tv_price_origin = view.findViewById(R.id.tv_price_origin);
            // The strike-through flag is set once, when the view is created. Reused views keep the
            // flag, so the bind path does not set it again.
            holder.tv_price_origin.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.nas_view = view.findViewById(R.id.nas_view);
            holder.view_bottom_line = view.findViewById(R.id.view_bottom_line);

            // The tag stores the holder so later binds can find the child's views through getTag
            // instead of findViewById.
            view.setTag(holder);
            parentView.addView(view);
        } else {
            holder = (ItemViewHolder) parentView.getChildAt(index).getTag();
        }
        //绑定数据
        holder.iv_clothing_img.setImageBitmap(null);
        holder.view_bottom_line.setVisibility(showBottomLine?View.VISIBLE:View.GONE);
        ImageLoader.display(AppConfig.baseConfig
                .getImageUrlMin(item.getThumb()), holder.iv_clothing_img);
        holder.tv_product_brand.setText(item.getBrand());
        holder.tv_product_name.setText(item.getName());
        // Item prices are concatenated as they are, unlike the order amounts, which go through
        // PriceFormatter.
        holder.tv_price.setText("¥" + item.getPrice());
        holder.tv_price_origin.setText("¥" + item.getMarketPrice());
        holder.nas_view.setCommoditySize(item.getReal_size());
        holder.nas_view.setIsCommodityNew(item.productNew());
    }

    //查看评价
    @SensorsDataInstrumented
    private void onCommentClick(BuyProductBean order, View view) {
        if (listener != null) {
            listener.onClickComment(order);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Every action view is hidden first, so a recycled row starts clean. The refund button is then
     * applied on its own, and the status switch shows only what that status needs. A status with
     * no case leaves everything hidden except a possible refund button.
     */
    private void bindOperations(ViewHolder holder, BuyProductBean order, int position) {

        holder.ll_operation.setVisibility(View.GONE);
        holder.tv_red_operation.setVisibility(View.GONE);
        holder.tv_gray_operation.setVisibility(View.GONE);
        holder.tv_gray_operation_02.setVisibility(View.GONE);

        holder.ll_refund_money.setVisibility(View.GONE);
        holder.tv_exit_price.setVisibility(View.GONE);
        //申请退款
        if (order.isCanApplyRefund()) {
            holder.ll_operation.setVisibility(View.VISIBLE);
            holder.tv_exit_price.setVisibility(View.VISIBLE);
            holder.tv_exit_price.setBackgroundResource(R.drawable.bg_btn_red_frame_25x);
            holder.tv_exit_price.setTextColor(0xFF000000);
            holder.tv_exit_price.setText("申请退款");
            holder.tv_exit_price.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onApplyReturn(order, position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        switch (order.getStatus()) {
            case 1:
                // Only C2C orders get an action area at status 1. For other orders the area stays
                // hidden unless the refund button opened it.
                if (order.isC2COrder()) {
                    holder.ll_operation.setVisibility(View.VISIBLE);
                    if (order.canUrgeDeliver()) {
                        holder.tv_gray_operation_02.setVisibility(View.VISIBLE);
                        holder.tv_gray_operation_02.setText("催促发货");
                        holder.tv_gray_operation_02.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onUrgeDeliver(order, position);
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } else {
                        holder.tv_gray_operation_02.setVisibility(View.GONE);
                    }
                }
                break;
            case 0:

                // The pay button's text, style and click handler are set even when isCanPay is
                // false and the button is hidden.
                holder.ll_operation.setVisibility(View.VISIBLE);
                if (order.isCanPay()) {
                    holder.tv_red_operation.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_red_operation.setVisibility(View.GONE);
                }

                holder.tv_red_operation.setBackgroundResource(R.drawable.bg_commit_order);
                holder.tv_red_operation.setTextColor(0xFFFFFFFF);

                // The label follows the same deposit-then-balance rule as the amount set in
                // onBindViewHolder. For example, pay model 3 with a deposit of 0 labels the
                // balance.
                if (order.getPayModel()==3){
                    if (order.getWaitPayDepositPrice()>0){
                        holder.tv_zf_dec.setText("待支付订金：");
                    }else {
                        holder.tv_zf_dec.setText("待支付尾款：");
                    }
                }else {
                    holder.tv_zf_dec.setText("待支付：");
                }
                holder.tv_red_operation.setText("继续支付");
                holder.tv_red_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        //上次的支付方式无法在此继续支付时，提示切换支付渠道
                        if (order.getPayModel() == 1
                                && order.getLastPayMethod() != 0
                                && order.getLastPayMethod() != 1
                                && order.getLastPayMethod() != 2
                                && order.getLastPayMethod() != 9) {

                            if (order.getLastPayMethod() == 11) {
                                ToastUtil.show("请切换支付宝小程序支付");
                            } else if (order.getLastPayMethod() == 12) {
                                ToastUtil.show("请切换微信小程序支付");
                            } else {
                                ToastUtil.show("请切换青禾小程序支付");
                            }
                        } else if (listener != null) {
                            listener.onToPayPager(order);
                        }
                        // The click is tracked whether the payment goes ahead or a toast is shown.
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // The cancel action goes on the first grey button, next to the pay button.
                if (order.isCanCancel()) {

                    holder.tv_gray_operation.setText("取消订单");
                    holder.tv_gray_operation.setVisibility(View.VISIBLE);
                    holder.tv_gray_operation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onCancelOrder(order, position);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    holder.tv_gray_operation.setVisibility(View.GONE);
                }
                break;
            case 3:

                holder.ll_operation.setVisibility(View.VISIBLE);
                holder.tv_red_operation.setVisibility(View.GONE);
                // When isNowShowWay is true the logistics button is hidden. Its text and handler
                // are still set.
                if (order.isNowShowWay()) {
                    holder.tv_gray_operation_02.setVisibility(View.GONE);
                } else {
                    holder.tv_gray_operation_02.setVisibility(View.VISIBLE);
                }
                holder.tv_gray_operation_02.setText("查看物流");
                holder.tv_gray_operation_02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.lookLogistics(order, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // In this status the resale action uses the first grey button, while case 100 puts
                // it on the second one.
                if (order.canSubPurchase()) {
                    holder.tv_gray_operation.setVisibility(View.VISIBLE);
                    holder.tv_gray_operation.setText("一键转卖");
                    holder.tv_gray_operation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onSubpurchase(order, position);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    holder.tv_gray_operation.setVisibility(View.GONE);
                }

                break;
            case 2:
                holder.ll_operation.setVisibility(View.VISIBLE);
                // A C2C order that was also rejected gets no confirm-receipt button. Every other
                // order gets a filled red one.
                if (order.isC2COrder() && order.isC2CRejectOrder()) {
                    holder.tv_red_operation.setVisibility(View.GONE);
                } else {
                    holder.tv_red_operation.setText("确认收货");
                    holder.tv_red_operation.setBackgroundResource(R.drawable.bg_btn_red_25x);
                    holder.tv_red_operation.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_red_operation.setVisibility(View.VISIBLE);
                    holder.tv_red_operation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.confirmReceiverGoods(order, position);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
                holder.tv_gray_operation.setText("查看物流");
                // The same isNowShowWay rule as in status 3 hides the logistics button. Here it is
                // the first grey button rather than the second.
                holder.tv_gray_operation.setVisibility(order.isNowShowWay() ? View.GONE : View.VISIBLE);
                holder.tv_gray_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.lookLogistics(order, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            case 5:
                // This overrides the status text set earlier in onBindViewHolder. It works only
                // because bindOperations runs after that line. Main type 1 gets the longer text.
                holder.tv_order_status.setText(order.getMainType() == 1 ? "已支付 待卖家确认" : "已支付");
                break;
            case 19:
            case 22:
                // These statuses show only the refund amount row. The action container stays
                // hidden unless the refund button was shown.
                bindRefundMoney(holder,order);
                break;
            case 100:
                // In this status the red button is restyled as a framed button with black text for
                // logistics. Because of that, the pay and confirm branches must keep setting their
                // own background and colour.
                holder.ll_operation.setVisibility(View.VISIBLE);
                holder.tv_red_operation.setVisibility(order.isNowShowWay() ? View.GONE : View.VISIBLE);
                holder.tv_red_operation.setBackgroundResource(R.drawable.bg_btn_red_frame_25x);
                holder.tv_red_operation.setTextColor(0xFF000000);
                holder.tv_red_operation.setText("查看物流");
                holder.tv_red_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.lookLogistics(order, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                holder.tv_gray_operation.setVisibility(View.VISIBLE);
                holder.tv_gray_operation.setText("删除订单");
                holder.tv_gray_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.deleteOrder(order, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // The resale action here sits on the second grey button, since the first one holds
                // delete.
                if (order.canSubPurchase()) {
                    holder.tv_gray_operation_02.setVisibility(View.VISIBLE);
                    holder.tv_gray_operation_02.setText("一键转卖");
                    holder.tv_gray_operation_02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onSubpurchase(order, position);
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    holder.tv_gray_operation_02.setVisibility(View.GONE);
                }
                break;
            case 11:
            case 12:
            case 23:
                // These statuses share a delete action and the refund amount row. Status 12 also
                // leaves the empty grey countdown view shown in onBindViewHolder.
                holder.ll_operation.setVisibility(View.VISIBLE);
                holder.tv_red_operation.setVisibility(View.GONE);
                holder.tv_gray_operation.setVisibility(View.VISIBLE);
                holder.tv_gray_operation.setText("删除订单");
                bindRefundMoney(holder,order);
                holder.tv_gray_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.deleteOrder(order, position);
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                break;
            default:
                break;
        }

    }

    /**
     * The row is shown only for a positive refund amount. Otherwise it stays hidden from the reset
     * at the start of bindOperations. For example, a refund of 0 returns early, and the row stays
     * hidden.
     */
    private void bindRefundMoney(ViewHolder holder, BuyProductBean order) {
        if(holder == null || order == null){
            return;
        }
        if(order.getRefundMoney() <= 0){
            return;
        }
        holder.ll_refund_money.setVisibility(View.VISIBLE);
        holder.tv_refund_money.setText("¥" + PriceFormatter.formatMoney(order.getRefundMoney()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so layout params resolve, with attachToRoot false, because
        // RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.item_adapter_new_buy_order_with_status, parent, false);
        return new ViewHolder(view);
    }

    public void setOnListener(OnListener listener) {
        // The click handlers read this field when a click happens, not at bind time. Setting or
        // replacing the listener takes effect without rebinding.
        this.listener = listener;
    }

    /**
     * May be null. Every click path checks it before use.
     */
    public OnListener listener;

    /**
     * Callbacks for each row action. Where a position is given, it is the adapter position
     * captured at bind time.
     */
    public interface OnListener {

        /**
         * 去支付
         *
         * @param order
         */
        void onToPayPager(BuyProductBean order);

        void onItemClick(BuyProductBean order);

        void onClickComment(BuyProductBean order);

        /**
         * 查看物流
         *
         * @param order
         * @param listPosition
         */
        void lookLogistics(BuyProductBean order, int listPosition);

        /**
         * 删除订单
         *
         * @param order
         * @param listPosition
         */
        void deleteOrder(BuyProductBean order, int listPosition);

        /**
         * 确认收货
         *
         * @param order
         * @param listPosition
         */
        void confirmReceiverGoods(BuyProductBean order, int listPosition);

        /**
         * 去订单详情
         *
         * @param order
         * @param orderKey
         * @param listPosition
         */
        void gotoOrderDetail(BuyProductBean order, long orderKey, int listPosition);

        /***
         * 取消订单
         * @param order
         * @param listPosition
         */
        void onCancelOrder(BuyProductBean order, int listPosition);

        /**
         * 一键转卖
         *
         * @param order
         * @param listPosition
         */
        void onSubpurchase(BuyProductBean order, int listPosition);

        /**
         * 催促发货
         *
         * @param order
         * @param listPosition
         */
        void onUrgeDeliver(BuyProductBean order, int listPosition);

        /**
         * Fired from any row's countdown end, with no order or position attached.
         */
        void onCountDownEnd();

        /**
         * 申请退款
         *
         * @param order
         * @param listPosition
         */
        void onApplyReturn(BuyProductBean order, int listPosition);
    }

    /**
     * Views are found once when a row is created, and every later bind reuses these references.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_order_num;//订单号
        TextView tv_order_status;//状态
        TextView tv_zf_dec;//实付，待支付
        TextView tv_des;
        LinearLayout ll_product_container;//商品容器
        TextView tv_total_num;
        LinearLayout ll_operation;//操作按钮容器
        TextView tv_gray_operation;
        TextView tv_gray_operation_02;
        TextView tv_evaluation;//评价，查看评价
        TextView tv_red_operation;
        TextView tv_exit_price;//申请退款
        LinearLayout ll_handler;
        /**
         * This same instance is added to or removed from the shared helper as the row is rebound
         * to orders with different statuses.
         */
        CountdownTextView tv_countdown_time;
        LinearLayout ll_refund_money;
        TextView tv_refund_money;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_exit_price = itemView.findViewById(R.id.tv_exit_price);
            ll_handler = itemView.findViewById(R.id.ll_handler);
            tv_order_num = itemView.findViewById(R.id.tv_order_num);
            tv_order_status = itemView.findViewById(R.id.tv_order_status);
            tv_zf_dec = itemView.findViewById(R.id.tv_zf_dec);
            ll_product_container = itemView.findViewById(R.id.ll_product_container);
            tv_total_num = itemView.findViewById(R.id.tv_total_num);
            tv_des = itemView.findViewById(R.id.tv_des);
            ll_operation = itemView.findViewById(R.id.ll_operation);
            tv_gray_operation = itemView.findViewById(R.id.tv_gray_operation);
            tv_gray_operation_02 = itemView.findViewById(R.id.tv_gray_operation_02);
            tv_red_operation = itemView.findViewById(R.id.tv_red_operation);
            tv_evaluation = itemView.findViewById(R.id.tv_evaluation);
            tv_countdown_time = itemView.findViewById(R.id.tv_countdown_time);
            ll_refund_money = itemView.findViewById(R.id.ll_refund_money);
            tv_refund_money = itemView.findViewById(R.id.tv_refund_money);
        }
    }

    /**
     * A plain holder, not a RecyclerView one, kept in the tag of each nested product view so
     * bindProductItem can reuse it by index.
     */
    private static class ItemViewHolder {
        ImageView iv_clothing_img;
        TextView tv_product_brand;
        TextView tv_product_name;
        TextView tv_price;
        TextView tv_price_origin;
        TextView tv_product_service;
        public NewAndSizeView nas_view;
        View view_bottom_line;
    }

}
