/*
 * Lists purchase orders, showing for each its item count, status label, first product, total, and
 * either a payment countdown or a delete button depending on status. The constructor loads the
 * status-label map from two array resources and creates one CountDownManager shared by all rows.
 * bindViewHolder registers the countdown view of each pending-payment row with that manager and
 * unregisters it for every other status. The owner calls updateTime to tick every registered
 * countdown at once. Delete taps go to the OnListener set through setOnListener.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BuyProductBean;
import com.veldelor.goods.ui.widget.countdown.CountDownManager;
import com.veldelor.goods.ui.widget.countdown.CountdownTextView;
import com.veldelor.goods.util.ImageLoaderUtil;
import com.veldelor.goods.util.ResArrayUtil;
import com.veldelor.goods.util.ResStringUtil;
import com.veldelor.goods.util.Share2MoneyUtil;

import java.util.Map;

/**
 * 购买订单列表适配器
 */
public class BuyListAdapter extends BaseAdapter<BuyProductBean> {
    private LayoutInflater inflater;
    private Context context;

    public BuyListAdapter(ListView listView) {
        super(listView);
        this.context = listView.getContext();
        this.inflater = LayoutInflater.from(context);
        statusMap = ResArrayUtil.getIntKStringV(R.array.buy_order_status, R.array.buy_order_status_str, context);
        manager = new CountDownManager();
    }

    /**
     * Drives all registered countdowns in one call. When no pending-payment row is bound the
     * manager is empty and nothing is updated. The adapter does not schedule this itself, so the
     * caller must invoke it repeatedly for the countdowns to move.
     */
    public void updateTime() {
        if (!manager.isEmpty()) {
            manager.update();
        }
    }


    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View contentView = inflater.inflate(R.layout.buy_goods_list_litem_layout, parent, false);
        viewHolder.tv_goods_num = (TextView) contentView.findViewById(R.id.tv_goods_num);
        viewHolder.tv_goods_status = (TextView) contentView.findViewById(R.id.tv_goods_status);
        viewHolder.iv_goods_img = (ImageView) contentView.findViewById(R.id.iv_goods_img);
        viewHolder.tv_goods_bandName = (TextView) contentView.findViewById(R.id.tv_goods_bandName);
        viewHolder.tv_goods_name = (TextView) contentView.findViewById(R.id.tv_goods_name);
        viewHolder.tv_goods_money = (TextView) contentView.findViewById(R.id.tv_goods_money);
        viewHolder.tv_goods_num = (TextView) contentView.findViewById(R.id.tv_goods_num);
        viewHolder.tv_goods_total_money = (TextView) contentView.findViewById(R.id.tv_goods_total_money);
        viewHolder.tv_goods_pay_time = (CountdownTextView) contentView.findViewById(R.id.tv_goods_pay_time);
        viewHolder.tv_goods_timeout = (TextView) contentView.findViewById(R.id.tv_goods_timeout);
        viewHolder.iv_delete_order = (ImageView) contentView.findViewById(R.id.iv_delete_order);
        return new ViewBinder(contentView, viewHolder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final BuyProductBean product = getItem(position);
        final int status = product.getStatus();
        // The status map is keyed by text, so the numeric status is turned into a string. A status
        // with no entry in the map gives null, and the label then shows no text.
        String statusKey = "" + product.getStatus();
        holder.tv_goods_num.setText(ResStringUtil.getResStr(context, R.string.user_buy_goods_tv_goods_num, product.getItemSize()));
        holder.tv_goods_status.setText(statusMap.get(statusKey));
        // Statuses 11 and 12 are drawn in grey; every other status is drawn in red.
        if (status == 11 || status == 12) holder.tv_goods_status.setTextColor(0xff7e7e7f);
        else holder.tv_goods_status.setTextColor(0xffff6464);

        // Only the first product of the order is shown. getItem() must hold at least one entry, or
        // get(0) throws.
        BuyProductBean.ProductItemBean item = product.getItem().get(0);
        // Clearing the image first keeps a picture from an earlier binding of this view from
        // showing when the URL is empty or still loading.
        holder.iv_goods_img.setImageDrawable(null);
        String imgUrl = AppConfig.baseConfig.getImageUrlMin(item.getThumb());
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageLoaderUtil.displayRound(imgUrl, holder.iv_goods_img, false);
        }
        holder.tv_goods_bandName.setText(item.getBrand());
        holder.tv_goods_name.setText(item.getName());
        holder.tv_goods_money.setText("¥" + Share2MoneyUtil.formatTwoDot(item.getPrice()));
        holder.tv_goods_total_money.setText(ResStringUtil.getResStr(context, R.string.user_buy_goods_tv_total_money, Share2MoneyUtil.formatTwoDot(product.getAmount())));

        // The countdown is hidden by default. For status 0 the view gets its prefix text and the
        // order as its time source, then joins the shared manager. Any other status removes it
        // from the manager, so a view rebound to a paid order is no longer ticked.
        holder.tv_goods_pay_time.setVisibility(View.GONE);
        if (product.getStatus() == 0) {//待支付
            holder.tv_goods_pay_time.setStartText("抢先支付 ");
            holder.tv_goods_pay_time.setTime(product);
            manager.register(holder.tv_goods_pay_time);
        } else {
            manager.unRegister(holder.tv_goods_pay_time);
        }
        // The timeout notice appears only for status 12.
        holder.tv_goods_timeout.setVisibility(product.getStatus() == 12 ? View.VISIBLE : View.GONE);
        // Worked case: status 12 gets a grey label, the timeout notice, the delete button and no
        // countdown. Status 0 gets a red label, a registered countdown and no delete button.
        if (status == 11 || status == 12 || status == 100) {
            holder.iv_delete_order.setVisibility(View.VISIBLE);
            holder.iv_delete_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onDelete(position, product);
                }
            });
        } else {
            holder.iv_delete_order.setVisibility(View.GONE);
        }
    }

    public interface OnListener {
        void onDelete(int position, BuyProductBean info);
    }

    private OnListener listener;

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }

    /**
     * One manager for the whole adapter, holding the countdown views of rows that currently show a
     * pending order.
     */
    private CountDownManager manager;
    private Map<String, String> statusMap = null;

    private class ViewHolder extends BaseViewHolder {
        public TextView tv_goods_num;
        public TextView tv_goods_status;
        public ImageView iv_goods_img;
        public TextView tv_goods_bandName;
        public TextView tv_goods_name;
        public TextView tv_goods_money;
        public TextView tv_goods_total_money;
        public CountdownTextView tv_goods_pay_time;
        public TextView tv_goods_timeout;
        public ImageView iv_delete_order;
    }
}
