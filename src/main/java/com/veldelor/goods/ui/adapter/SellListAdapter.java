/*
 * Binds sell orders into list rows that show a status ring, the order number, an item count, a
 * remind or money line and an optional countdown. The constructor builds three lookup maps keyed
 * by status number, each pairing R.array.sell_order_status with a message, progress or remind
 * array. Countdown views of rows in status 4 or 15 are registered with a CountDownManager, which
 * advances them when updateTime is called. A tap on a row's handler area passes the position and
 * bean to the listener set through setOnListener.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.SellBean;
import com.veldelor.goods.ui.widget.RoundProgressBar;
import com.veldelor.goods.ui.widget.countdown.CountDownManager;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.util.ResArrayUtil;
import com.veldelor.goods.util.Share2MoneyUtil;
import com.veldelor.goods.util.TimeUtil;

import java.util.Map;

/**
 * createViewBinder inflates one row and collects its views into a ViewHolder; bindViewHolder fills
 * them for the item at a position.
 */
public class SellListAdapter extends BaseAdapter<SellBean> {
    private Context context;
    private LayoutInflater inflater;

    private CountDownManager manager;
    /**
     * Keyed by the status as a decimal string, which is why bindViewHolder turns the int status
     * into a String before lookup.
     */
    private Map<String, String> statusMap = null;
    private Map<String, Integer> processMap = null;
    private Map<String, String> remindMsgMap = null;


    public SellListAdapter(ListView listView) {
        context = listView.getContext();
        inflater = LayoutInflater.from(context);
        statusMap = ResArrayUtil.getIntKStringV(R.array.sell_order_status, R.array.sell_order_status_msg, context);
        processMap = ResArrayUtil.getIntKIntV(R.array.sell_order_status, R.array.sell_order_status_process, context);
        remindMsgMap = ResArrayUtil.getIntKStringV(R.array.sell_order_status, R.array.sell_order_status_remind_msg, context);
        manager = new CountDownManager();
    }

    /**
     * The update is skipped when the manager reports no registered views.
     */
    public void updateTime() {
        if (!manager.isEmpty()) {
            manager.update();
        }
    }

    @Override
    protected ViewBinder createViewBinder(final int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        View contentView = inflater.inflate(R.layout.sell_list_item_layout, parent, false);
        holder.tv_time = (TextView) contentView.findViewById(R.id.tv_time);
        holder.iv_sell_status = (RoundProgressBar) contentView.findViewById(R.id.pb_sell_progress);
        holder.tv_order_num = (TextView) contentView.findViewById(R.id.tv_order_num);
        holder.ll_handler = (LinearLayout) contentView.findViewById(R.id.ll_handler);
        holder.tv_countdown_time = (CountdownTextView) contentView.findViewById(R.id.tv_countdown_time);
        holder.tv_clothing_num = (TextView) contentView.findViewById(R.id.tv_clothing_num);
        holder.tv_money_or_remind = (TextView) contentView.findViewById(R.id.tv_money_or_remind);

        return new ViewBinder(contentView, holder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder viewHolder) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        final SellBean sellBean = getItem(position);

        String statusKey = sellBean.getStatus() + "";
        holder.tv_time.setText(TimeUtil.getLocalTime(sellBean.getDate()));

        // Progress 1000 is handled specially: the ring gets a red background, white text and
        // progress 0. Any other value is set as the progress directly, with no background and grey
        // text.
        if (processMap.get(statusKey) != null) {
            int progress = processMap.get(statusKey);
            holder.iv_sell_status.setBgColor(progress == 1000 ? 0xFFFF6464 : 0);
            holder.iv_sell_status.setTextColor(progress == 1000 ? 0xFFFFFFFF : 0xFF7E7E7F);
            holder.iv_sell_status.setProgress(progress == 1000 ? 0 : progress);
        }
        // A status missing from either map skips that part of the update.
        if (statusMap.get(statusKey) != null) {
            holder.iv_sell_status.setText(statusMap.get(statusKey));
        }
        holder.tv_order_num.setText(sellBean.getSn());
        holder.tv_clothing_num.setText(sellBean.getAcceptNum() + "件");

        ResBean res = getStatusRemindMsg(sellBean);
        holder.tv_money_or_remind.setText(res.remind);

        // Level 1 of the money icon is chosen when payMoney is 0 and accMethod is 1; otherwise
        // level 0.
        if (res.isNeedDisplayMoney) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.img_sell_list_money_level_icon);
            drawable.setLevel(res.isShareMoney ? 1 : 0);
            holder.tv_money_or_remind.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            holder.tv_money_or_remind.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }


        // The listener field is read at click time, so a listener set after binding still receives
        // clicks; the position and bean are those captured at bind.
        holder.ll_handler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onlistener != null) {
                    onlistener.onItemClick(position, sellBean);
                }
            }
        });


        // A countdown runs only for status 4 or 15 with a positive time; the two branches differ
        // only in the order of setTime and register. Every other row unregisters and clears its
        // time so the manager stops updating it.
        if (sellBean.getStatus() == 4 && sellBean.getTime() > 0) {
            holder.tv_countdown_time.setTime(sellBean);
            manager.register(holder.tv_countdown_time);
            holder.tv_countdown_time.setVisibility(View.VISIBLE);
        } else if (sellBean.getStatus() == 15 && sellBean.getTime() > 0) {
            manager.register(holder.tv_countdown_time);
            holder.tv_countdown_time.setTime(sellBean);
            holder.tv_countdown_time.setVisibility(View.VISIBLE);
        } else {
            manager.unRegister(holder.tv_countdown_time);
            holder.tv_countdown_time.setTime(null);
            holder.tv_countdown_time.setVisibility(View.GONE);
        }


    }

    /**
     * The default text comes from remindMsgMap and is null for a status it lacks. Statuses 4, 16,
     * 17, 18 and 100 replace it with a money amount. Example: payMoney 12.5 gives "-" plus
     * formatTwoDot(12.5); payMoney 0 falls back to the accept price with no prefix.
     */
    private ResBean getStatusRemindMsg(SellBean sellBean) {
        ResBean res = new ResBean();

        res.isPay = sellBean.getPayMoney() > 0;
        res.isShareMoney = sellBean.getPayMoney() == 0 && sellBean.getAccMethod() == 1;

        int status = sellBean.getStatus();
        String remind_msg = remindMsgMap.get("" + status);
        res.remind = remind_msg;
        switch (status) {
            case 16:
                float money_01 = sellBean.getPayMoney() > 0 ? sellBean.getPayMoney() : sellBean.getAcceptPrice();
                // Both branches of the accMethod test give "", so the prefix is "-" only when
                // payMoney is above 0.
                res.remind = (sellBean.getPayMoney() > 0 ? "-" : sellBean.getAccMethod() == 1 ? "" : "") + Share2MoneyUtil.formatTwoDot(money_01);
                res.isNeedDisplayMoney = true;
                break;
            case 17:
                float money_02 = sellBean.getPayMoney() > 0 ? sellBean.getPayMoney() : sellBean.getAcceptPrice();
                res.remind = (sellBean.getPayMoney() > 0 ? "-" : sellBean.getAccMethod() == 1 ? "" : "") + Share2MoneyUtil.formatTwoDot(money_02);
                res.isNeedDisplayMoney = true;
                break;
            case 18:
            case 100:
                float money_03 = sellBean.getPayMoney() > 0 ? sellBean.getPayMoney() : sellBean.getAcceptPrice();
                res.remind = (sellBean.getPayMoney() > 0 ? "-" : sellBean.getAccMethod() == 1 ? "" : "") + Share2MoneyUtil.formatTwoDot(money_03);
                res.isNeedDisplayMoney = true;
                break;
            case 4:
                float money = sellBean.getPayMoney() > 0 ? sellBean.getPayMoney() : sellBean.getAcceptPrice();

                res.remind = (sellBean.getPayMoney() > 0 ? "-" : "") + Share2MoneyUtil.formatTwoDot(money);
                res.isNeedDisplayMoney = true;
                break;
            default:
                break;
        }

        return res;
    }


    private class ViewHolder extends BaseViewHolder {
        public TextView tv_time;
        public RoundProgressBar iv_sell_status;
        public TextView tv_order_num;
        public LinearLayout ll_handler;
        public CountdownTextView tv_countdown_time;
        public TextView tv_clothing_num;
        public TextView tv_money_or_remind;
    }

    /**
     * Carries the remind text and the flags that decide whether the money icon is shown and which
     * level it uses.
     */
    public class ResBean {
        public boolean isPay;
        public boolean isShareMoney;
        public boolean isNeedDisplayMoney;
        public String remind;
    }


    /**
     * Null until setOnListener is called; clicks are ignored while it is null.
     */
    private OnListener onlistener;

    public void setOnListener(OnListener listener) {
        onlistener = listener;
    }

    public interface OnListener {
        void onItemClick(int position, SellBean sellBean);
    }
}
