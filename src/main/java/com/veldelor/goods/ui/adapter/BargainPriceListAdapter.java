package com.veldelor.goods.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.BargainPriceBean;
import com.veldelor.goods.ui.widget.countdown.StyleCountdownTextView;

public class BargainPriceListAdapter extends RecyclerView.Adapter<BargainPriceListAdapter.BargainPriceViewHolder> {

    /**
     * May be null; clicks check it before forwarding.
     */
    BargainOperationListener listener;

    /**
     * Callbacks the host supplies for countdown start and item taps.
     */
    public interface BargainOperationListener {
        void onCountDownStart();

        void onItemClick(BargainPriceBean bargainPriceBean);
    }


    /**
     * Caches one bargain row's child views. Fields are private, so only code nested in the adapter
     * can reach them.
     */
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
            // These three views are found by literal ids. The literals must equal the generated
            // ids in the item layout, or findViewById returns null and the field stays null.
            tv_origin_price = (TextView) itemView.findViewById(2131363731);
            tv_bargain_price = (TextView) itemView.findViewById(2131363361);
            tv_countdown = (StyleCountdownTextView) itemView.findViewById(2131363443);
            view_split_line = (View) itemView.findViewById(R.id.view_split_line);
        }
    }

}
