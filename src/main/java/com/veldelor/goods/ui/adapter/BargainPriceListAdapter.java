/*
 * Lists bargain offers, each with a thumbnail, an HTML status text, a sell price, a bargain price
 * and, for offers at status 0 with time left, a countdown. Countdown views are collected in
 * countdownViews as they are bound. The host learns of them through onCountDownStart and calls
 * isCountDownFinished on each tick to refresh them and find out when all have run out. Taps go
 * through BargainPriceClickListener to the BargainOperationListener, and release() empties the
 * countdown list and drops the listener.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BargainPriceBean;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;
import com.veldelor.goods.ui.widget.countdown.StyleCountdownTextView;

import java.util.ArrayList;
import java.util.List;

import countdown.CountdownTime;

public class BargainPriceListAdapter extends RecyclerView.Adapter<BargainPriceListAdapter.BargainPriceViewHolder> {

    /**
     * Package-private so BargainPriceClickListener can reach it when a row is tapped.
     */
    BargainOperationListener listener;

    private final LayoutInflater inflater;
    private List<BargainPriceBean> items;
    /** The countdown views bound so far; each tick of the host refreshes them. */
    private final List<StyleCountdownTextView> countdownViews = new ArrayList<>();

    public BargainPriceListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOperationListener(BargainOperationListener listener) {
        this.listener = listener;
    }

    /**
     * The list is held by reference and every row is rebound; rows read it shifted by one, as
     * onBindViewHolder shows.
     */
    public void setItems(List<BargainPriceBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Called on each tick of the host: refreshes the bound countdowns and tells whether none of
     * them is still running.
     */
    public boolean isCountDownFinished() {
        boolean finished = true;
        for (StyleCountdownTextView countdown : countdownViews) {
            countdown.refresh();
            // One running view is enough to return false, yet the loop carries on so every bound
            // countdown is still refreshed; with no bound views the result is true.
            if (countdown.getTime() > 0) {
                finished = false;
            }
        }
        return finished;
    }

    /**
     * After this, ticks refresh nothing and report finished, and clicks and countdown starts reach
     * no listener; rows bound later can add countdowns again.
     */
    public void release() {
        countdownViews.clear();
        listener = null;
    }

    @Override
    public BargainPriceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BargainPriceViewHolder(inflater.inflate(R.layout.item_bargain_price, parent, false));
    }

    @Override
    public void onBindViewHolder(BargainPriceViewHolder holder, int position) {
        // The list shows this adapter under its header row, which takes position 0.
        BargainPriceBean bean = items.get(position - 1);
        ImageLoader.display(AppConfig.baseConfig.getImageUrlMin(bean.getIco()), holder.iv_product_img);
        // The status text may carry a coloured price in HTML.
        holder.tv_product_sale_status.setText(Html.fromHtml(bean.getStatusText()));
        holder.tv_origin_price.setText("¥" + bean.getSellPrice());
        holder.tv_bargain_price.setText("¥" + bean.getBargainPrice());
        // Only a bargain still waiting for the seller (status 0) counts down.
        if (bean.getStatus() == 0 && bean.getBargainDownTime() > 0) {
            // Each bind makes a new CountdownTime from the bean's down time and the current clock,
            // and the refresh below shows its first value at once instead of waiting for the
            // host's next tick.
            holder.tv_countdown.setTime(new CountdownTime(bean.getBargainDownTime(), System.currentTimeMillis()));
            holder.tv_countdown.setStartText("");
            holder.tv_countdown.setVisibility(View.VISIBLE);
            holder.tv_countdown.refresh();
            // A holder is bound many times, so its view is added only once; the list holds views,
            // not rows, and so has at most one entry per holder.
            if (!countdownViews.contains(holder.tv_countdown)) {
                countdownViews.add(holder.tv_countdown);
            }
            // Fires on every bind that starts a countdown, not only the first, so the host has to
            // cope with repeated calls.
            if (listener != null) {
                listener.onCountDownStart();
            }
        } else {
            // A reused holder whose new row has no countdown leaves the list, so ticks stop
            // refreshing its hidden view.
            countdownViews.remove(holder.tv_countdown);
            holder.tv_countdown.setVisibility(View.GONE);
        }
        // With the header at position 0, the last item sits at a position equal to the item count,
        // so only its divider is hidden; for example, three items fill positions 1 to 3 and row 3
        // has none.
        holder.view_split_line.setVisibility(position == getItemCount() ? View.GONE : View.VISIBLE);
        holder.rl_root_click.setOnClickListener(new BargainPriceClickListener(this, bean));
    }

    @Override
    public int getItemCount() {
        return ListUtils.getSize(items);
    }

    public interface BargainOperationListener {
        void onCountDownStart();

        void onItemClick(BargainPriceBean bargainPriceBean);
    }


    static class BargainPriceViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_root_click;
        private ImageView iv_product_img;
        private TextView tv_product_sale_status;
        private TextView tv_origin_price_title;
        private TextView tv_bargain_price_title;
        private TextView tv_origin_price;
        private TextView tv_bargain_price;
        private StyleCountdownTextView tv_countdown;
        private View view_split_line;

        public BargainPriceViewHolder(View itemView) {
            super(itemView);
            rl_root_click = (RelativeLayout) itemView.findViewById(R.id.rl_root_click);
            iv_product_img = (ImageView) itemView.findViewById(R.id.iv_product_img);
            tv_product_sale_status = (TextView) itemView.findViewById(R.id.tv_product_sale_status);
            tv_origin_price_title = (TextView) itemView.findViewById(R.id.tv_origin_price_title);
            tv_bargain_price_title = (TextView) itemView.findViewById(R.id.tv_bargain_price_title);
            tv_origin_price = (TextView) itemView.findViewById(2131363731);
            tv_bargain_price = (TextView) itemView.findViewById(2131363361);
            tv_countdown = (StyleCountdownTextView) itemView.findViewById(2131363443);
            view_split_line = itemView.findViewById(R.id.view_split_line);
        }
    }

}
