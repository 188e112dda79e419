/*
 * Renders each buyer order as a list row showing the order number, a status label colored by
 * status code, the item count and amount paid, a nested list of product rows, a pay countdown and
 * a set of action buttons chosen by status. bindViewHolder does the work for each row: it sets the
 * generic label, then calls bindOperations, whose status-specific changes (such as the status 5
 * label) overwrite it, then sets up the countdown, then calls bindProducts, which reuses or
 * inflates product child views inside the row. Every button tap and the countdown end only forward
 * to the single OnListener; while it is null they do nothing. One CountdownHelper serves all rows,
 * so each bind either adds the row's countdown view to it or removes it.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import countdown.CountdownHelper;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BuyProductBean;
import com.veldelor.goods.ui.widget.NewAndSizeView;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.util.PriceFormatter;
import com.veldelor.goods.util.ImageLoader;
import com.zxing.R;

import java.util.List;
import java.util.Map;

/**
 * createViewBinder looks up a row's child views into a ViewHolder; bindViewHolder fills them for
 * one position, setting each conditional view in every branch so a recycled row carries nothing
 * over from its previous order.
 */
public class BuyOrderWithStatusAdapter extends BaseAdapter<BuyProductBean> {
    private LayoutInflater inflater;
    /**
     * Maps an order status, written as a decimal string, to its label; it is looked up with "" +
     * status, so keys must read like "0" or "12", and a missing key passes null to setText.
     */
    private Map<String, String> statusTexts;
    /**
     * Receives every user action from the rows; it is public and also assignable through
     * setOnListener, and each callback site checks it for null first.
     */
    public OnListener listener;

    /**
     * Shared by all rows: a row's CountdownTextView is added only for an unpaid order with time
     * left, and is removed in every other case so a recycled view bound to another order leaves
     * the helper.
     */
    private CountdownHelper countdownManager;

    /**
     * Used only to resolve color resources while binding.
     */
    private Context context;

    /**
     * 构造器
     *
     */
    public BuyOrderWithStatusAdapter(ListView listView, Map<String, String> statusTexts) {
        // The inflater and context both come from the ListView's context; statusTexts is kept as
        // the same map object that the caller passed in.
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
        context = listView.getContext();
        countdownManager = new CountdownHelper();
        this.statusTexts = statusTexts;
    }

    @Override
    protected BaseAdapter<BuyProductBean>.ViewBinder createViewBinder(int type, ViewGroup parent) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it; the caller places it.
        View view = inflater.inflate(2131558644, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.ll_handler = (LinearLayout) view.findViewById(R.id.ll_handler);
        holder.tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
        holder.tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
        holder.ll_product_container = (LinearLayout) view.findViewById(R.id.ll_product_container);

        holder.tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
        holder.tv_des = (TextView) view.findViewById(R.id.tv_des);
        holder.ll_operation = (LinearLayout) view.findViewById(R.id.ll_operation);
        holder.tv_gray_operation = (TextView) view.findViewById(R.id.tv_gray_operation);
        holder.tv_gray_operation_02 = (TextView) view.findViewById(R.id.tv_gray_operation_02);
        holder.tv_red_operation = (TextView) view.findViewById(R.id.tv_red_operation);
        holder.tv_countdown_time = (CountdownTextView) view.findViewById(R.id.tv_countdown_time);
        holder.ll_refund_money = (LinearLayout) view.findViewById(R.id.ll_refund_money);
        holder.tv_refund_money = (TextView) view.findViewById(R.id.tv_refund_money);
        // ViewBinder pairs the row view with its holder, and bindViewHolder later casts that
        // holder back to this ViewHolder type.
        return new ViewBinder(view, holder);
    }

    /**
     * 数据绑定
     *
     * @param position
     * @param holder
     */
    @Override
    protected void bindViewHolder(final int position, BaseAdapter<BuyProductBean>.BaseViewHolder holder) {
        // createViewBinder always builds this ViewHolder, which is what the cast expects.
        ViewHolder vh = (ViewHolder) holder;
        final BuyProductBean order = getItem(position);


        vh.tv_order_num.setText(order.getSn());
        // The label is set before bindOperations runs, so the status 5 case there can replace it.
        vh.tv_order_status.setText(statusTexts.get("" + order.getStatus()));
        // The color is set in every branch: statuses 11 and 12 use grey, 0 uses the price red, and
        // all others use black, so a reused row never keeps an earlier color.
        if (order.getStatus() == 11 || order.getStatus() == 12) {
            vh.tv_order_status.setTextColor(0xFF999999);//灰色文字
        } else if (order.getStatus() == 0) {
            vh.tv_order_status.setTextColor(context.getResources().getColor(R.color.pd_price_red));
        } else {
            vh.tv_order_status.setTextColor(context.getResources().getColor(R.color.black));
        }


        //总件数
        vh.tv_total_num.setText("共 " + order.getItemSize() + " 件宝贝");
        // Amount paid, formatted by PriceFormatter.formatMoney and prefixed with the yuan sign,
        // unlike the raw product prices bound in bindProductItem.
        String desStr = "¥" + PriceFormatter.formatMoney(order.getRealPay());
        vh.tv_des.setText(desStr);


        //================操作区域===========
        bindOperations(vh, order, position);
        //================倒计时===========
        if(order.getStatus() == 0 && order.getCountdown()>0){
            // An unpaid order with countdown > 0 hands its time to the view, clears any stale text
            // from a reused row, and registers the view with the shared helper; when it ends, the
            // listener's onCountDownEnd is called.
            vh.tv_countdown_time.setTime(order);
            vh.tv_countdown_time.setText("");
            countdownManager.add(vh.tv_countdown_time);
            vh.tv_countdown_time.setVisibility(View.VISIBLE);
            vh.tv_countdown_time.setTextColor(context.getResources().getColor(R.color.pd_price_red));
            vh.tv_countdown_time.setOnEndListener(new CountdownTextView.OnEndListener() {
                @Override
                public boolean onEnd() {
                    if (listener != null) listener.onCountDownEnd();
                    return false;
                }
            });
        }else if(order.getStatus() == 12){
            // For status 12 the view is taken out of the helper and loses its end callback before
            // it shows fixed grey text saying the order has timed out.
            countdownManager.remove(vh.tv_countdown_time);
            vh.tv_countdown_time.setOnEndListener(null);
            vh.tv_countdown_time.setVisibility(View.VISIBLE);
            vh.tv_countdown_time.setTextColor(0xFF999999);
            vh.tv_countdown_time.setText("订单已超时");
        }else{
            // For all other statuses the view is detached from the helper and hidden, so a
            // recycled countdown for another order stops being tracked here.
            vh.tv_countdown_time.setOnEndListener(null);
            countdownManager.remove(vh.tv_countdown_time);
            vh.tv_countdown_time.setVisibility(View.GONE);
        }

        //==============点击事件==============
        vh.ll_product_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.gotoOrderDetail(order, 0, position);
                }
            }
        });
        //========================================数据处理========================================
        bindProducts(vh, order);
    }

    /**
     * 绑定订单商品
     *
     * @param holder
     * @param bean
     */
    private void bindProducts(ViewHolder holder, BuyProductBean bean) {
        // The products are bound inside a try block; if any exception occurs, the container is
        // left with the children bound before it.
        try {
            List<BuyProductBean.ProductItemBean> productList = bean.getItem();
            int size = ListUtils.getSize(productList);
            int childCount = holder.ll_product_container.getChildCount();
            // Surplus children left over from a reused row are trimmed: for example, a row that
            // held 3 products and now gets 1 has removeViews(1, 2) leave only the first child.
            if (childCount > size) {
                holder.ll_product_container.removeViews(size, childCount - size);
            }
            for (int i = 0; i < size; i++) {
                // A divider goes under every product except the last, and only when there are two
                // or more: for size 3, indices 0 and 1 get a line and 2 does not; for size 1 there
                // are none.
                bindProductItem(holder.ll_product_container, i, productList.get(i), size > 1 && i != size - 1);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * 绑定商品
     *
     * @param container
     * @param index
     * @param bean
     * @param showBottomLine
     */
    private void bindProductItem(LinearLayout container, int index, BuyProductBean.ProductItemBean bean, boolean showBottomLine) {
        ItemViewHolder holder;
        // Indices are bound in ascending order from 0, so a missing child at index i means the
        // container has exactly i children, and addView appends the new view at position i.
        if (container.getChildAt(index) == null) {
            holder = new ItemViewHolder();
            // With no parent at inflation, the view receives the container's default layout params
            // when addView is called.
            View view = inflater.inflate(com.veldelor.goods.R.layout.item_buy_order_product, null);
            holder.iv_clothing_img = (ImageView) view.findViewById(R.id.iv_clothing_img);
            holder.tv_product_brand = (TextView) view.findViewById(R.id.tv_product_brand);
            holder.tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_price_origin = (TextView) view.findViewById(R.id.tv_price_origin);
            // Strike-through is set once at inflation, and reused children keep it.
            holder.tv_price_origin.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            holder.nas_view = view.findViewById(R.id.nas_view);
            holder.view_bottom_line = view.findViewById(R.id.view_bottom_line);
            // The holder is stored as the view's tag so the else branch can read it back without
            // looking up views again.
            view.setTag(holder);
            container.addView(view);
        } else {
            holder = (ItemViewHolder) container.getChildAt(index).getTag();
        }

        // The previous product's bitmap is cleared before the new thumbnail load is started on
        // this reused view.
        holder.iv_clothing_img.setImageBitmap(null);
        holder.view_bottom_line.setVisibility(showBottomLine ? View.VISIBLE : View.GONE);

        String minImageUrl = bean.getThumb();
        ImageLoader.loadImage(AppConfig.baseConfig.getImageUrlMin(minImageUrl), holder.iv_clothing_img);
        holder.tv_product_brand.setText(bean.getBrand());
        holder.tv_product_name.setText(bean.getName());
        // Prices are prefixed with the yuan sign as given by the bean, without PriceFormatter.
        holder.tv_price.setText("¥" + bean.getPrice());
        holder.tv_price_origin.setText("¥" + bean.getMarketPrice());

        holder.nas_view.setCommoditySize(bean.getReal_size());
        holder.nas_view.setIsCommodityNew(bean.productNew());
    }

    /**
     * 绑定操作区域
     *
     * @param holder
     * @param order
     * @param position
     */
    private void bindOperations(final ViewHolder holder, final BuyProductBean order, final int position) {
        // Every action view starts hidden, and each case turns on only what it needs; statuses
        // with no case, and also 5, 19 and 22, leave the whole action bar hidden.
        holder.ll_operation.setVisibility(View.GONE);
        holder.tv_red_operation.setVisibility(View.GONE);
        holder.tv_gray_operation.setVisibility(View.GONE);
        holder.tv_gray_operation_02.setVisibility(View.GONE);
        holder.ll_refund_money.setVisibility(View.GONE);


        int status = order.getStatus();
        switch (status) {
            case 0:
                holder.ll_operation.setVisibility(View.VISIBLE);
                holder.tv_red_operation.setVisibility(View.VISIBLE);
                holder.tv_red_operation.setBackgroundResource(2131230964);
                holder.tv_red_operation.setTextColor(0xFFFFFFFF);
                holder.tv_red_operation.setText("去支付");
                holder.tv_red_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // The pay tap passes the countdown view's current getTime() minus 1 as
                            // the remaining time, whereas a tap on the product area passes 0.
                            listener.gotoOrderDetail(order, holder.tv_countdown_time.getTime() - 1, position);
                        }
                    }
                });

                holder.tv_gray_operation.setVisibility(View.VISIBLE);
                holder.tv_gray_operation.setText("取消订单");
                holder.tv_gray_operation.setVisibility(View.VISIBLE);
                holder.tv_gray_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onCancelOrder(order, position);
                        }
                    }
                });
                break;
            case 1:
                // Status 1 shows actions only for C2C orders: a refund request always, plus an
                // urge-delivery button when canUrgeDeliver() is true.
                if (!order.isC2COrder()) {
                    holder.ll_operation.setVisibility(View.GONE);
                } else {
                    holder.ll_operation.setVisibility(View.VISIBLE);

                    holder.tv_gray_operation.setVisibility(View.VISIBLE);
                    holder.tv_gray_operation.setBackgroundResource(2131230923);
                    holder.tv_gray_operation.setTextColor(0xFF000000);
                    holder.tv_gray_operation.setText("申请退款");
                    holder.tv_gray_operation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onApplyReturn(order, position);
                            }
                        }
                    });

                    if (!order.canUrgeDeliver()) {
                        holder.tv_gray_operation_02.setVisibility(View.GONE);
                    } else {
                        holder.tv_gray_operation_02.setVisibility(View.VISIBLE);
                        holder.tv_gray_operation_02.setText("催促发货");
                        holder.tv_gray_operation_02.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onUrgeDeliver(order, position);
                                }
                            }
                        });
                    }
                }
                break;
            case 2:
                holder.ll_operation.setVisibility(View.VISIBLE);

                // For status 2, the confirm-receipt button is hidden only for a C2C order that is
                // also a C2C reject order; the view-logistics button is hidden whenever
                // isNowShowWay() is true.
                if (order.isC2COrder() && order.isC2CRejectOrder()) {
                    holder.tv_red_operation.setVisibility(View.GONE);
                } else {
                    holder.tv_red_operation.setText("确认收货");
                    holder.tv_red_operation.setBackgroundResource(2131230926);
                    holder.tv_red_operation.setTextColor(context.getResources().getColor(R.color.white));
                    holder.tv_red_operation.setVisibility(View.VISIBLE);
                    holder.tv_red_operation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.confirmReceiverGoods(order, position);
                            }
                        }
                    });
                }

                holder.tv_gray_operation.setText("查看物流");
                holder.tv_gray_operation.setVisibility(order.isNowShowWay() ? View.GONE : View.VISIBLE);
                holder.tv_gray_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.lookLogistics(order, position);
                        }
                    }
                });
                break;
            case 3:
                holder.ll_operation.setVisibility(View.VISIBLE);
                holder.tv_red_operation.setVisibility(View.GONE);
                // Status 3 puts view-logistics in the second grey slot and shows one-click resale
                // in the first slot only when canSubPurchase() is true.
                holder.tv_gray_operation_02.setVisibility(order.isNowShowWay() ? View.GONE : View.VISIBLE);
                holder.tv_gray_operation_02.setText("查看物流");
                holder.tv_gray_operation_02.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.lookLogistics(order, position);
                        }
                    }
                });

                if (!order.canSubPurchase()) {
                    holder.tv_gray_operation.setVisibility(View.GONE);
                } else {
                    holder.tv_gray_operation.setVisibility(View.VISIBLE);
                    holder.tv_gray_operation.setText("一键转卖");
                    holder.tv_gray_operation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onSubpurchase(order, position);
                            }
                        }
                    });
                }

                break;
            case 5:
                // This replaces the label from statusTexts, choosing the longer text only when
                // getMainType() is 1; the action bar stays hidden.
                holder.tv_order_status.setText(order.getMainType() == 1 ? "已支付 待卖家确认" : "已支付");
                break;
            case 11:
            case 12:
            case 23:
                // Statuses 11, 12 and 23 offer only order deletion, plus the refund amount when
                // there is one.
                holder.ll_operation.setVisibility(View.VISIBLE);
                holder.tv_red_operation.setVisibility(View.GONE);
                holder.tv_gray_operation.setVisibility(View.VISIBLE);
                holder.tv_gray_operation.setText("删除订单");
                bindRefundMoney(holder, order);
                holder.tv_gray_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.deleteOrder(order, position);
                        }
                    }
                });
                break;
            case 100:

                holder.ll_operation.setVisibility(View.VISIBLE);
                // Status 100 reuses the red slot for view-logistics with a black-text style and
                // hides it when isNowShowWay() is true; delete is always offered, and resale only
                // if canSubPurchase() is true.
                holder.tv_red_operation.setVisibility(order.isNowShowWay() ? View.GONE : View.VISIBLE);
                holder.tv_red_operation.setBackgroundResource(2131230923);
                holder.tv_red_operation.setTextColor(0xFF000000);
                holder.tv_red_operation.setText("查看物流");
                holder.tv_red_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.lookLogistics(order, position);
                        }
                    }
                });
                holder.tv_gray_operation.setVisibility(View.VISIBLE);
                holder.tv_gray_operation.setText("删除订单");

                holder.tv_gray_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.deleteOrder(order, position);
                        }
                    }
                });

                if (!order.canSubPurchase()) {
                    holder.tv_gray_operation_02.setVisibility(View.GONE);
                } else {
                    holder.tv_gray_operation_02.setVisibility(View.VISIBLE);
                    holder.tv_gray_operation_02.setText("一键转卖");
                    holder.tv_gray_operation_02.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (listener != null) {
                                listener.onSubpurchase(order, position);
                            }
                        }
                    });
                }
                break;
            case 19:
            case 22:
                // Statuses 19 and 22 show only the refund amount, with no action buttons.
                bindRefundMoney(holder, order);
                break;
            default:
                break;
        }
    }

    private void bindRefundMoney(ViewHolder holder, BuyProductBean order) {
        // The refund row appears only for a positive refund: for 0 it stays hidden, because
        // bindOperations hid it at the start.
        if (holder != null && order != null && !(order.getRefundMoney() <= 0)) {
            holder.ll_refund_money.setVisibility(View.VISIBLE);
            holder.tv_refund_money.setText("¥" + PriceFormatter.formatMoney(order.getRefundMoney()));
        }
    }

    /**
     * Replaces any previous listener; rows already bound read the field at tap time, so they pick
     * up the new one.
     */
    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row actions; the position passed is the adapter position captured when the row
     * was last bound.
     */
    public interface OnListener {
        /**
         * countdownTime is 0 when the product area is tapped, and the countdown view's time minus
         * 1 when pay is tapped.
         */
        void gotoOrderDetail(BuyProductBean order, long countdownTime, int position);

        void onItemClick(BuyProductBean order);

        void onUrgeDeliver(BuyProductBean order, int position);//催促发货;

        void onSubpurchase(BuyProductBean order, int position);

        void onCountDownEnd();

        void onApplyReturn(BuyProductBean order, int position);

        void onCancelOrder(BuyProductBean order, int position);

        void confirmReceiverGoods(BuyProductBean order, int position);

        void deleteOrder(BuyProductBean order, int position);

        void lookLogistics(BuyProductBean order, int position);
    }

    /**
     * Extends BaseViewHolder so it can travel inside a ViewBinder between createViewBinder and
     * bindViewHolder.
     */
    private class ViewHolder extends BaseViewHolder {
        LinearLayout ll_handler;
        TextView tv_order_num;
        TextView tv_order_status;
        LinearLayout ll_product_container;

        TextView tv_total_num;
        TextView tv_des;
        LinearLayout ll_operation, ll_refund_money;
        TextView tv_red_operation,
                tv_gray_operation, tv_gray_operation_02,
                tv_refund_money;

        CountdownTextView tv_countdown_time;
    }

    /**
     * Static holder kept as the tag of each nested product view, independent of the row
     * ViewHolder.
     */
    private static class ItemViewHolder {
        ImageView iv_clothing_img;

        TextView tv_product_brand;
        TextView tv_product_name;

        TextView tv_price;
        TextView tv_price_origin;
        public NewAndSizeView nas_view;
        TextView tv_product_service;
        View view_bottom_line;
    }

}
