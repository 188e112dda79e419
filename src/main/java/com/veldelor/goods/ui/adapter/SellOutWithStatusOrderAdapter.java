/*
 * Renders a list of sell orders: each row gets its order number, status text, thumbnail, brand,
 * category, price and count, then a description line, a set of action buttons and an optional
 * countdown, all chosen from the order's numeric status. Status text comes from a map built once
 * in the constructor from two resource arrays. Every row or button click goes to the single
 * OnListener set through setOnListener, and a click does nothing while no listener is set. Rows
 * with a running countdown are registered with one shared CountDownManager, which only advances
 * when the host calls updateTime.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.SellBean;
import com.veldelor.goods.ui.widget.countdown.CountDownManager;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.util.ImageLoaderUtil;
import com.veldelor.goods.util.ResArrayUtil;
import com.veldelor.goods.util.Share2MoneyUtil;

import java.util.Map;

public class SellOutWithStatusOrderAdapter extends BaseAdapter<SellBean> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Keyed by the status code as a string, so status 4 is looked up as "4".
     */
    private Map<String, String> statusMap = null;
    public OnListener onListener;
    /**
     * One manager shared by all rows; it holds whichever countdown views are currently registered.
     */
    private CountDownManager manager;

    public SellOutWithStatusOrderAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        //转换状态
        statusMap = ResArrayUtil.getIntKStringV(R
                .array.sell_order_status, R.array.sell_order_status_msg, context);
        manager = new CountDownManager();
    }

    /**
     * Advances every registered countdown in one call. Nothing in this adapter calls it, so the
     * caller sets the tick rate. The update is skipped when no row is registered.
     */
    public void updateTime() {
        if (!manager.isEmpty()) {
            manager.update();
        }
    }

    @Override
    protected ViewBinder createViewBinder(final int position, ViewGroup parent) {
        // Inflated with a null parent, so the row root's layout params from the XML are not
        // resolved against a parent.
        View view = inflater.inflate(R.layout.sell_out_with_status_order_item_layout, null);
        // The holder caches every child view once per inflated row, so bindViewHolder can set them
        // without searching the tree again.
        ViewHolder holder = new ViewHolder();
        holder.ll_handler = (LinearLayout) view.findViewById(R.id.ll_handler);
        holder.tv_order_num = (TextView) view.findViewById(R.id.tv_order_num);
        holder.tv_order_status = (TextView) view.findViewById(R.id.tv_order_status);
        holder.iv_refuse_pic = (ImageView) view.findViewById(R.id.iv_refuse_pic);
        holder.tv_brand_name = (TextView) view.findViewById(R.id.tv_brand_name);
        holder.tv_category_name = (TextView) view.findViewById(R.id.tv_category_name);
        holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
        holder.tv_total_num = (TextView) view.findViewById(R.id.tv_total_num);
        holder.tv_des = (TextView) view.findViewById(R.id.tv_des);

        holder.ll_operation = (LinearLayout) view.findViewById(R.id.ll_operation);
        holder.tv_look_logistics = (TextView) view.findViewById(R.id.tv_look_logistics);
        holder.tv_gray_operation = (TextView) view.findViewById(R.id.tv_gray_operation);
        holder.tv_red_operation = (TextView) view.findViewById(R.id.tv_red_operation);
        holder.tv_countdown_time = (CountdownTextView) view.findViewById(R.id.tv_countdown_time);
        return new ViewBinder(view, holder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder viewHolder) {
        // Order and position are captured as finals for the click listeners. The listener is
        // replaced on every bind, so a recycled row reports the order it shows now.
        final SellBean order = getItem(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.ll_handler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onListener != null) {
                    onListener.gotoOrderDetail(order, position);
                }
            }
        });
        holder.tv_order_num.setText(order.getSn());
        // The int status becomes a string to match the map's key type. A code missing from the map
        // gives null, which the TextView shows as empty text.
        String orderStatusCode = order.getStatus() + "";
        holder.tv_order_status.setText(statusMap.get(orderStatusCode));
        // The placeholder is set first so a recycled row does not keep showing the previous
        // order's image while the new one loads. The same image is also used when the load fails.
        holder.iv_refuse_pic.setImageResource(R.mipmap.img_order_list_prodict_default);
        String imgUrl = AppConfig.baseConfig.getImageUrlMin(order.getImage());
        ImageLoaderUtil.displayRoundWithFail(imgUrl, holder.iv_refuse_pic, R.mipmap.img_order_list_prodict_default);
        holder.tv_brand_name.setText(order.getBrandName());
        // A null or empty category or cost price is shown as empty text.
        holder.tv_category_name.setText(TextUtils.isEmpty(order.getCategoryName()) ? "" : order.getCategoryName());
        holder.tv_price.setText(TextUtils.isEmpty(order.getCostPrice()) ? "" : order.getCostPrice());
        holder.tv_total_num.setText(order.getProductNum());

        // Both helpers reset their views before applying the status, so a reused row carries
        // nothing over from its previous order.
        setOrderDes(holder, order);
        setOperation(holder, order, position);

        // A countdown shows only for status 4 or 15 with a positive time. For example, status 4
        // with time 120 is registered and visible, while status 4 with time 0 is unregistered and
        // hidden.
        if (order.getStatus() == 4 || order.getStatus() == 15) {
            if (order.getTime() > 0) {
                holder.tv_countdown_time.setTime(order);
                holder.tv_countdown_time.setVisibility(View.VISIBLE);
                manager.register(holder.tv_countdown_time);
            } else {
                // The view is unregistered before its time is cleared, because a recycled view may
                // still be registered for an earlier order and would otherwise keep ticking.
                manager.unRegister(holder.tv_countdown_time);
                holder.tv_countdown_time.setTime(null);
                holder.tv_countdown_time.setVisibility(View.GONE);
            }
        } else {
            // Any other status hides the countdown the same way, which also covers views that were
            // registered under an earlier status 4 or 15 row.
            manager.unRegister(holder.tv_countdown_time);
            holder.tv_countdown_time.setTime(null);
            holder.tv_countdown_time.setVisibility(View.GONE);
        }
    }

    /**
     * 描述
     *
     * @param holder
     * @param order
     */
    private void setOrderDes(ViewHolder holder, SellBean order) {
        // Hidden first, so only statuses 4, 16, 17 and 18 show a description. Others, such as 0 or
        // 100, stay hidden even on a reused view.
        holder.tv_des.setVisibility(View.GONE);
        switch (order.getStatus()) {
            case 4://售价审核中
                holder.tv_des.setVisibility(View.VISIBLE);
                // Status 4 shows the offer price total in the title color. Status 16 shows the
                // accepted price in the highlight color instead.
                holder.tv_des.setText("总报价 ¥" + Share2MoneyUtil.formatTwoDot(order.getOfferPrice()));
                holder.tv_des.setTextColor(context.getResources().getColor(R.color.title_text_color));
                break;
            case 16://已结算
                holder.tv_des.setVisibility(View.VISIBLE);
                holder.tv_des.setText("总收入 ¥" + Share2MoneyUtil.formatTwoDot(order.getAcceptPrice()));
                holder.tv_des.setTextColor(context.getResources().getColor(R.color.text_color_FF6464));
                break;
            case 17://部分退回
                holder.tv_des.setVisibility(View.VISIBLE);
                // Statuses 17 and 18 build the same text from the returned count, so a returnNum
                // of 3 puts 3 in the label.
                holder.tv_des.setText("退回" + order.getReturnNum() + "件");
                holder.tv_des.setTextColor(context.getResources().getColor(R.color.title_text_color));
                break;
            case 18://全部退回
                holder.tv_des.setVisibility(View.VISIBLE);
                holder.tv_des.setText("退回" + order.getReturnNum() + "件");
                holder.tv_des.setTextColor(context.getResources().getColor(R.color.title_text_color));
                break;
        }
    }

    /**
     * 功能按钮
     *
     * @param holder
     * @param order
     * @param poi
     */
    private void setOperation(ViewHolder holder, final SellBean order, final int poi) {
        // All four views reset to GONE first. Statuses with no case here, such as 15, 16 or 17,
        // end with no operation bar at all.
        holder.ll_operation.setVisibility(View.GONE);
        holder.tv_look_logistics.setVisibility(View.GONE);
        holder.tv_gray_operation.setVisibility(View.GONE);
        holder.tv_red_operation.setVisibility(View.GONE);
        switch (order.getStatus()) {
            // Status 0 shows two buttons: gray calls deleteOrder with the row position, and red
            // calls gotoDeliver.
            case 0://待发货
                holder.ll_operation.setVisibility(View.VISIBLE);
                holder.tv_look_logistics.setVisibility(View.GONE);
                holder.tv_gray_operation.setVisibility(View.VISIBLE);
                holder.tv_gray_operation.setText("删除订单");
                holder.tv_gray_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onListener != null) {
                            onListener.deleteOrder(order, poi);
                        }
                    }
                });
                holder.tv_red_operation.setVisibility(View.VISIBLE);
                holder.tv_red_operation.setText("去发货");
                holder.tv_red_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onListener != null) {
                            onListener.gotoDeliver(order);
                        }
                    }
                });
                break;
            // Statuses 1, 2, 3 and 18 fall through to the same logistics-only layout.
            case 1://已发货待签收
            case 2://已发货待签收
            case 3://已发货待签收
            case 18://已退货
                holder.ll_operation.setVisibility(View.VISIBLE);
                holder.tv_look_logistics.setVisibility(View.VISIBLE);
                holder.tv_look_logistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onListener != null) {
                            onListener.lookLogistics(order);
                        }
                    }
                });
                holder.tv_gray_operation.setVisibility(View.GONE);
                holder.tv_red_operation.setVisibility(View.GONE);
                break;
            // The red button opens the same order detail callback as a click on the row itself.
            case 4://售价审核中
                holder.ll_operation.setVisibility(View.VISIBLE);
                holder.tv_look_logistics.setVisibility(View.GONE);
                holder.tv_gray_operation.setVisibility(View.GONE);
                holder.tv_red_operation.setVisibility(View.VISIBLE);
                holder.tv_red_operation.setText("操作报价");
                holder.tv_red_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onListener != null) {
                            onListener.gotoOrderDetail(order, poi);
                        }
                    }
                });
                break;
            // For status 100 the red button always shows. The gray button shows only when
            // acceptPrice is above 0, and logistics only when returnNum is above 0. For example,
            // acceptPrice 0 with returnNum 2 shows the red button and logistics.
            case 100://已完成
                holder.ll_operation.setVisibility(View.VISIBLE);
                holder.tv_red_operation.setVisibility(View.VISIBLE);
                holder.tv_red_operation.setText("去二豆集市");
                holder.tv_red_operation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onListener != null) {
                            onListener.gotoDuiba(order);
                        }
                    }
                });
                if (order.getAcceptPrice() > 0) {
                    holder.tv_gray_operation.setVisibility(View.VISIBLE);
                    holder.tv_gray_operation.setText("炫耀一下");
                    holder.tv_gray_operation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onListener != null) {
                                onListener.gotoShare(order);
                            }
                        }
                    });
                }
                if (order.getReturnNum() > 0) {
                    holder.tv_look_logistics.setVisibility(View.VISIBLE);
                    holder.tv_look_logistics.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (onListener != null) {
                                onListener.lookLogistics(order);
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener. Passing null is allowed, because every click checks for null
     * before calling.
     */
    public void setOnListener(OnListener onListener) {
        this.onListener = onListener;
    }

    /**
     * Callbacks that take an int receive the adapter position captured when the row was last
     * bound.
     */
    public interface OnListener {
        void gotoDeliver(SellBean order);

        void deleteOrder(SellBean order, int poi);

        void lookLogistics(SellBean order);

        void gotoOrderDetail(SellBean order, int poi);

        void gotoDuiba(SellBean order);

        void gotoShare(SellBean order);
    }

    /**
     * All fields are filled once in createViewBinder and reused on each bind.
     */
    private class ViewHolder extends BaseViewHolder {
        LinearLayout ll_handler;
        TextView tv_order_num;
        TextView tv_order_status;
        ImageView iv_refuse_pic;
        TextView tv_brand_name;
        TextView tv_category_name;
        TextView tv_price;
        TextView tv_total_num;
        TextView tv_des;

        LinearLayout ll_operation;
        TextView tv_look_logistics;
        TextView tv_gray_operation;
        TextView tv_red_operation;
        CountdownTextView tv_countdown_time;
    }

}
