/*
 * Binds a list of Order objects to list rows. Each row shows the order's sn, a status label from
 * getStatusStr, the amount, and one inflated sub-view for each Product in order.item, with the
 * thumbnail loaded through Picasso. Orders are appended by addAllOrderList and removed by
 * clearOrderList. updataView swaps one order in place and repaints only the status label and
 * return area of its row when that row is on screen. Clicks on the product area and on the return
 * button go to the owner's Callback, with the row position stored as the clicked view's tag.
 */
package com.veldelor.goods.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.MyApplication;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.Order;
import com.veldelor.goods.bean.Product;
import com.veldelor.goods.common.Global;
import com.veldelor.goods.widget.MyImageView;
import com.veldelor.goods.ui.widget.TimerTextView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OrderAdapter extends BaseAdapter {
    /**
     * Caches one row's child views so a recycled convertView skips findViewById. It is stored
     * under the R.id.orderItem tag key, which updataView reads back.
     */
    static class ViewHolderType {
        TextView tvNo;
        TimerTextView tvTime;
        TextView tvStatus;
        LinearLayout proList;
        TextView tvPay;
        LinearLayout mReturnView;
        TextView tvReturn;
    }

    /**
     * Backing data; the positions passed to getView, getItem and updataView index into this list.
     */
    private List<Order> orderList = new ArrayList<>();
    private final Context context;
    private Callback mCallback;
    private OrderProductAdapter productAdapter;
    private long date;

    /**
     * Implemented by the owning screen. Both methods receive the clicked view, whose tag is set to
     * the row position (an Integer) just before the call.
     */
    public interface Callback {
        public void itemClick(View v);

        public void returnClick(View v);
    }

    public OrderAdapter(Context context, Callback callback) {
        this.context = context;
        this.mCallback = callback;
    }

    public OrderAdapter(Context context, Callback callback, OrderProductAdapter productAdapter) {
        this.context = context;
        this.mCallback = callback;
        this.productAdapter = productAdapter;
    }

    @Override
    public int getCount() {
        return orderList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the list position, so ids shift when addAllOrderList or clearOrderList changes
        // the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderType holder;
        final Order order = orderList.get(position);
        // Views are inflated and cached only for a fresh row. A recycled row keeps its holder, so
        // every field set below must be reset for each order, or values from the previous order
        // stay visible.
        if (convertView == null) {
            holder = new ViewHolderType();
            convertView = View.inflate(context, R.layout.order_item, null);
            holder.tvNo = (TextView) convertView.findViewById(R.id.tvNo);
            holder.tvTime = (TimerTextView) convertView.findViewById(R.id.tvTime);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            holder.proList = (LinearLayout) convertView.findViewById(R.id.proList);
            holder.tvPay = (TextView) convertView.findViewById(R.id.tvPay);
            holder.mReturnView = (LinearLayout) convertView.findViewById(R.id.mReturnView);
            holder.tvReturn = (TextView) convertView.findViewById(R.id.tvReturn);
            convertView.setTag(R.id.orderItem, holder);
        } else {
            holder = (ViewHolderType) convertView.getTag(R.id.orderItem);
        }
        holder.tvNo.setText(order.sn);
        holder.tvStatus.setText(getStatusStr(order.status));

        // One params object is shared by all product rows: full width, with height taken from the
        // content.
        LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A recycled row still holds the previous order's product views. Without this, a row
        // reused from a 3-item order for a 1-item order would show 4 children.
        if (holder.proList.getChildCount() > 0) {
            holder.proList.removeAllViews();
        }
        for (Product product : order.item) {
            View productView = View.inflate(context, R.layout.order_product_item, null);
            MyImageView ivThumb = (MyImageView) productView.findViewById(R.id.ivThumb);
            TextView tvBrand = (TextView) productView.findViewById(R.id.tvBrand);
            TextView tvPrice = (TextView) productView.findViewById(R.id.tvPrice);
            TextView tvName = (TextView) productView.findViewById(R.id.tvName);
            TextView tvSize = (TextView) productView.findViewById(R.id.tvSize);
            TextView proReturn = (TextView) productView.findViewById(R.id.tvReturn);

            // The URL joins the configured base url, the product's thumb path and the configured
            // style suffix, with no separator added here.
            String cpmUrl = MyApplication.sConfig.url + product.thumb + MyApplication.sConfig.style;
            // Picasso loads asynchronously and shows the placeholder until the image arrives.
            // Resizing to 200x200 in RGB_565 limits each bitmap to 200*200*2 = 80,000 bytes.
            Picasso.with(context).load(cpmUrl).placeholder(R.drawable.list_default_icon).resize(200, 200)
                    .config(Bitmap.Config.RGB_565).into(ivThumb);
            tvBrand.setText(product.brand);
            tvName.setText(product.name);
            tvPrice.setText("¥" + Global.df.format(product.price));
            tvSize.setText(product.color + "/" + product.size);

            // Sets the per-product return label. For order status 3 it is shown for each product,
            // with one text when product.status is 0 and another otherwise. For 100 it is shown
            // only when product.status is 1. Other statuses leave the view as inflated.
            switch (order.status) {
                case 3:
                    proReturn.setVisibility(View.VISIBLE);
                    if (product.status == 0) {
                        proReturn.setText("申请退货");
                    } else {
                        proReturn.setText("已退货");
                    }
                    break;
                case 100:
                    if (product.status == 1) {
                        proReturn.setVisibility(View.VISIBLE);
                        proReturn.setText("已退货");
                    }
                    break;
                default:
                    break;
            }

            holder.proList.addView(productView, LP_FW);
        }
        // One listener covers the whole product area. Setting it again on reuse replaces the old
        // one, so the callback gets this row's captured position.
        holder.proList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(position);
                mCallback.itemClick(v);
            }
        });

        holder.tvPay.setText("¥" + Global.df.format(order.amount));

        // The return area shows for status 2 and above, except 11, 12, 20 and 23. For example, 3,
        // 21, 22 and 100 show it, while 0, 1 and 11 hide it. The same condition appears in
        // updataView, and both must change together.
        if ((order.status >= 2) && (order.status != 11) && (order.status != 12) && (order.status != 20)
                && (order.status != 23)) {
            holder.mReturnView.setVisibility(View.VISIBLE);
            holder.tvReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(position);
                    mCallback.returnClick(v);
                }
            });
        } else {
            holder.mReturnView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Maps a status code to its display label. Any code outside the listed cases gives an empty
     * string.
     */
    private String getStatusStr(int status) {
        String statusStr = "";
        switch (status) {
            case 0:
                statusStr = "待付款";
                break;
            case 1:
                statusStr = "待发货";
                break;
            case 2:
                statusStr = "已发货";
                break;
            case 3:
                statusStr = "已签收";
                break;
            case 11:
                statusStr = "已取消";
                break;
            case 12:
                statusStr = "超时取消";
                break;
            case 20:
                statusStr = "待退款";
                break;
            case 21:
                statusStr = "申请退货";
                break;
            case 22:
                statusStr = "退货签收";
                break;
            case 23:
                statusStr = "已退款";
                break;
            case 100:
                statusStr = "已完成";
                break;
            default:
                break;
        }
        return statusStr;
    }

    /**
     * Replaces the order at posi. When that row is visible, it patches the existing view's status
     * text and return area instead of calling notifyDataSetChanged; the product rows and amount
     * are not redrawn here.
     */
    public void updataView(int posi, ListView listView, Order order) {
        /**
         * 得到第一个可见item的位置
         *
         */
        int visibleFirstPosi = listView.getFirstVisiblePosition();
        /**
         * 得到最后一个可见item的位移
         */
        int visibleLastPosi = listView.getLastVisiblePosition();
        if (posi >= visibleFirstPosi && posi <= visibleLastPosi) {
            // Child indices count from the first visible row, so position 12 with first visible
            // position 10 is child 2.
            View view = listView.getChildAt(posi - visibleFirstPosi);
            ViewHolderType holder = (ViewHolderType) view.getTag(R.id.orderItem);
            holder.tvStatus.setText(getStatusStr(order.status));
            if ((order.status >= 2) && (order.status != 11) && (order.status != 12) && (order.status != 20)
                    && (order.status != 23)) {
                holder.mReturnView.setVisibility(View.VISIBLE);
            } else {
                holder.mReturnView.setVisibility(View.GONE);
            }
            orderList.set(posi, order);
        } else {
            orderList.set(posi, order);
        }
    }

    /**
     * Appends rather than replaces, so successive loads accumulate. Call clearOrderList first to
     * start over.
     */
    public void addAllOrderList(List<Order> data, long date) {
        this.orderList.addAll(data);
        this.date = date;
        notifyDataSetChanged();
    }

    public void clearOrderList() {
        this.orderList.clear();
        notifyDataSetChanged();
    }

    /**
     * Gives a nested ListView an OrderProductAdapter when it has no adapter yet, hands the adapter
     * the order, then fixes the ListView's height to fit all items.
     */
    private void setListViewItem(ListView listView, Order order) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            Log.d("OrderAdapter", "order==" + order.id);
            productAdapter = new OrderProductAdapter(context);
            listView.setAdapter(productAdapter);
        }
        productAdapter.setOrder(order);
        setListViewHeightBasedOnItem(listView, order);
    }

    /**
     * Asks the adapter for a view for each index up to order.item.size() - 1. Each view is
     * measured with an unspecified spec and the heights are summed, with one pixel added after the
     * last item.
     */
    private void setListViewHeightBasedOnItem(ListView listView, Order order) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < order.item.size(); i++) {
                View listItem = listAdapter.getView(i, null, listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
                if (i == order.item.size() - 1) {
                    totalHeight++;
                }
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Adds one divider between each pair of items. For example, 3 items of 100 px with a 2
            // px divider give 301 + 2*2 = 305. An empty order gives 0, because Math.max stops the
            // divider count from going negative.
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, order.item.size() - 1));
            ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
            listView.setLayoutParams(params);
        }
    }
}
