/*
 * Binds a list of Order objects to rows that show the sn, a status label, the amount, and one
 * inflated sub-view for each Product with its Picasso thumbnail, brand, name, price and
 * colour/size. Unlike OrderAdapter, product rows carry no per-product return label, and only the
 * return button reports clicks to the Callback. Orders are appended by addAllOrderList, removed by
 * clearOrderList, and replaced one at a time by updataView, which repaints a visible row's status
 * and return area in place. The return-area status rule is written out in both getView and
 * updataView.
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

public class OrderFinishAdapter extends BaseAdapter {
    /**
     * Caches one row's child views under the R.id.orderItem tag key, which both getView and
     * updataView read back.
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

    static class ProViewHolderType {
        MyImageView ivThumb;
        TextView tvBrand;
        TextView tvPrice;
        TextView tvName;
        TextView tvSize;
        TextView proReturn;
    }

    /**
     * Backing data; positions passed to getView, getItem and updataView index into this list.
     */
    private List<Order> orderList = new ArrayList<>();
    private final Context context;
    private Callback mCallback;
    private OrderProductAdapter productAdapter;
    private long date;

    /**
     * Implemented by the owning screen. The clicked view's tag holds the row position as an
     * Integer.
     */
    public interface Callback {
        public void itemClick(View v);

        public void returnClick(View v);
    }

    public OrderFinishAdapter(Context context, Callback callback) {
        this.context = context;
        this.mCallback = callback;
    }

    public OrderFinishAdapter(Context context, Callback callback, OrderProductAdapter productAdapter) {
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
        // The id is the list position, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderType holder;
        final Order order = orderList.get(position);
        // Views are inflated only for a fresh row. A recycled row reuses its holder, so each field
        // below must be reset for each order to avoid showing the previous order's values.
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

        LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A recycled row still holds the previous order's product views. Removing them stops a
        // 1-item order from showing leftovers of an earlier 3-item order.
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
            // style suffix, with no separator added.
            String cpmUrl = MyApplication.sConfig.url + product.thumb + MyApplication.sConfig.style;
            // Loads asynchronously and shows the placeholder until the image arrives. 200x200 in
            // RGB_565 is 80,000 bytes per bitmap.
            Picasso.with(context).load(cpmUrl).placeholder(R.drawable.list_default_icon).resize(200, 200)
                    .config(Bitmap.Config.RGB_565).into(ivThumb);
            tvBrand.setText(product.brand);
            tvName.setText(product.name);
            tvPrice.setText("¥" + Global.df.format(product.price));
            tvSize.setText(product.color + "/" + product.size);

            holder.proList.addView(productView, LP_FW);
        }
        holder.tvPay.setText("¥" + Global.df.format(order.amount));

        // The return area shows for status 2 and above, except 11, 12, 20 and 23. For example, 22
        // shows it while 1 hides it. Keep this in step with updataView.
        if ((order.status >= 2) && (order.status != 11) && (order.status != 12) && (order.status != 20)
                && (order.status != 23)) {
            holder.mReturnView.setVisibility(View.VISIBLE);
            // The listener captures this row's final position and stores it as the tag, so the
            // callback can find the order.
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
     * Maps a status code to its display label. Codes outside the listed cases give an empty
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
     * Replaces the order at posi. When that row is on screen, it updates the status text and
     * return-area visibility directly, without notifyDataSetChanged; the product rows and amount
     * keep their old content.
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
            // Child indices are relative to the first visible row, so position 7 with first
            // visible position 5 is child 2.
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
     * Appends to the existing list, so repeated calls accumulate orders.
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
     * Gives a nested ListView an OrderProductAdapter when it has no adapter, passes the order to
     * the adapter, then sizes the ListView to its items.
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
     * Measures each adapter view for the order's items with an unspecified spec and sums the
     * heights, adding one pixel after the last item.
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
            // Adds the divider height between items. For example, 2 items of 80 px with a 1 px
            // divider give 161 + 1 = 162. An empty order gives 0.
            params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, order.item.size() - 1));
            ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
            listView.setLayoutParams(params);
        }
    }
}
