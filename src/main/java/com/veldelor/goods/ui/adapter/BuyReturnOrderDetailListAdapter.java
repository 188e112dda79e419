/*
 * Lists the products of a purchase order on its detail screen with image, brand, name, price and
 * crossed-out market price, plus a return-status badge for products that have a return. setData
 * replaces the items and records an order-level return status; when that status is non-zero it
 * takes precedence over each product's own status. bindViewHolder passes the chosen status and the
 * product to ReturnGoodsStatusUtil, which supplies the badge text, colour, background level and
 * any refusal reason. Taps on the badge go to the OnListener set through setOnListener.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BuyOrderDetailBean.BuyProductBean;
import com.veldelor.goods.util.ImageLoaderUtil;
import com.veldelor.goods.util.ReturnGoodsStatusUtil;
import com.veldelor.goods.util.ReturnGoodsStatusUtil.ReturnStatus;
import com.veldelor.goods.util.Share2MoneyUtil;

import java.util.List;

/**
 * 购买退货订单详情列表
 */
public class BuyReturnOrderDetailListAdapter extends BaseAdapter<BuyProductBean> {
    private LayoutInflater inflater;
    private Context context;
    /**
     * Zero means no override. Any other value is used for every returned product in place of its
     * own return status.
     */
    private int returnStatus;

    public BuyReturnOrderDetailListAdapter(ListView listView) {
        super(listView);
        this.context = listView.getContext();
        this.inflater = LayoutInflater.from(listView.getContext());
    }

    /**
     * Assigns the given list directly as the adapter's items, then notifies the list so it redraws
     * with the new items and status.
     */
    public void setData(List<BuyProductBean> list, int returnStatus) {
        this.items = list;
        this.returnStatus = returnStatus;
        notifyDataSetChanged();
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View contentView = inflater.inflate(R.layout.buy_products_detail_list_item_layout, parent, false);
        viewHolder.ll_return_info = (LinearLayout) contentView.findViewById(R.id.ll_return_info);
        viewHolder.tv_return_order_num = (TextView) contentView.findViewById(R.id.tv_return_order_num);
        viewHolder.tv_return_detail = (TextView) contentView.findViewById(R.id.tv_return_detail);
        viewHolder.iv_clothing_img = (ImageView) contentView.findViewById(R.id.iv_clothing_img);
        viewHolder.tv_brand = (TextView) contentView.findViewById(R.id.tv_brand);
        viewHolder.tv_des = (TextView) contentView.findViewById(R.id.tv_des);
        viewHolder.tv_price = (TextView) contentView.findViewById(R.id.tv_price);
        viewHolder.tv_price_origin = (TextView) contentView.findViewById(R.id.tv_price_origin);

        viewHolder.ll_refuse = (LinearLayout) contentView.findViewById(R.id.ll_refuse);
        viewHolder.tv_return_status = (TextView) contentView.findViewById(R.id.tv_return_status);
        viewHolder.tv_refuse_reason = (TextView) contentView.findViewById(R.id.tv_refuse_reason);
        return new ViewBinder(contentView, viewHolder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        final BuyProductBean item = getItem(position);

        String url = AppConfig.baseConfig.getImageUrlMin(item.getThumb());
        ImageLoaderUtil.displayRound(url, holder.iv_clothing_img, false);

        holder.tv_brand.setText(item.getBrand());
        holder.tv_des.setText(item.getName());
        holder.tv_price.setText("¥" + Share2MoneyUtil.formatTwoDot(item.getPrice()));
        holder.tv_price_origin.setText("¥" + Share2MoneyUtil.formatTwoDot(item.getMarketPrice()));
        // Strike-through is added to the view's paint flags.
        holder.tv_price_origin.setPaintFlags(holder.tv_price_origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // A return id of 0 marks a product with no return, and its return section is hidden.
        if(item.getReturnId() != 0) {
            int rstatus;
            // Example: after setData(list, 3) each returned product is shown with status 3; after
            // setData(list, 0) each one shows its own getReturnStatus().
            if(returnStatus != 0) {
                rstatus = returnStatus;
            }else {
                rstatus = item.getReturnStatus();
            }
            holder.ll_refuse.setVisibility(View.VISIBLE);
            //退货状态
            ReturnStatus rs = ReturnGoodsStatusUtil.returnGoodsStatus(rstatus, item);
            holder.tv_return_status.setText(rs.getStatusStr());
            holder.tv_return_status.setTextColor(rs.getTextColor());
            Drawable draw = holder.tv_return_status.getBackground();
            // The background's level is set from the status result, so a level-aware background
            // can change with the status. Without a background this step is skipped.
            if (draw != null) draw.setLevel(rs.getBgLevel());
            // The listener only sees taps on the status badge, and only for products with a
            // non-zero return id.
            holder.tv_return_status.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) listener.onLookReturnGoodsDetail(position, item);
                }
            });
            //拒绝原因
            if (TextUtils.isEmpty(rs.getRefuseReason())) {
                holder.tv_refuse_reason.setVisibility(View.GONE);
            } else {
                holder.tv_refuse_reason.setVisibility(View.VISIBLE);
                holder.tv_refuse_reason.setText(rs.getRefuseReason());
            }
        }else {
            holder.ll_refuse.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for opening the return details of one product, with its position in the list.
     */
    public interface OnListener {
        void onLookReturnGoodsDetail(int position, BuyProductBean bean);
    }

    private OnListener listener;

    public void setOnListener(OnListener listener) {
        this.listener = listener;
    }

    private class ViewHolder extends BaseViewHolder {
        public LinearLayout ll_return_info;
        public TextView tv_return_order_num;
        public TextView tv_return_detail;

        public ImageView iv_clothing_img;
        public TextView tv_brand;
        public TextView tv_des;
        public TextView tv_price;
        public TextView tv_price_origin;

        public LinearLayout ll_refuse;
        public TextView tv_return_status;
        public TextView tv_refuse_reason;
    }
}
