/*
 * Backs a list of orders, one row per order, showing the order number, a status label from
 * getStatusStr, the total paid and one product sub-view for each item of the order.
 * addAllOrderList appends a batch of orders and clearOrderList empties the list, and both refresh
 * the list. updataView swaps one order in place and, when its row is on screen, updates that row's
 * status and return area directly. A tap on a row's return button goes to the Callback with the
 * row position as the tapped view's tag.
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

public class OrderGoingAdapter extends BaseAdapter {
    /**
     * Backing list that addAllOrderList appends to and clearOrderList empties; positions used by
     * getView and updataView index into it.
     */
    private List<Order> orderList = new ArrayList<>();
    private final Context context;
    /**
     * Either the adapter passed to the second constructor or one created by setListViewItem when
     * its ListView has no adapter yet.
     */
    private OrderProductAdapter productAdapter;
    private long date;
    private Callback mCallback;

    public OrderGoingAdapter(Context context, Callback callback) {
        this.context = context;
        this.mCallback = callback;
    }

    public OrderGoingAdapter(Context context, Callback callback, OrderProductAdapter adapter) {
        this.context = context;
        this.mCallback = callback;
        productAdapter = adapter;
    }

    public int getCount() {
        return orderList.size();
    }

    public Object getItem(int position) {
        return orderList.get(position);
    }

    /**
     * Ids are row positions, not order ids.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Builds a row by inflating order_item, or by reusing a recycled row and the holder stored on
     * it. It then fills in the order header, rebuilds the product sub-views and sets the return
     * area for this order's status.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderType holder;
        Order order = orderList.get(position);
        if (convertView == null) {
            holder = new ViewHolderType();
            convertView = View.inflate(context, R.layout.order_item, null);
            holder.tvNo = convertView.findViewById(R.id.tvNo);
            holder.tvTime = convertView.findViewById(R.id.tvTime);
            holder.tvStatus = convertView.findViewById(R.id.tvStatus);
            holder.proList = convertView.findViewById(R.id.proList);
            holder.tvPay = convertView.findViewById(R.id.tvPay);
            holder.mReturnView = convertView.findViewById(R.id.mReturnView);
            holder.tvReturn = convertView.findViewById(R.id.tvReturn);
            // The holder is stored under the R.id.orderItem key rather than as the plain tag, and
            // updataView reads it back from a visible child with the same key.
            convertView.setTag(R.id.orderItem, holder);
        } else {
            holder = (ViewHolderType) convertView.getTag(R.id.orderItem);
        }

        holder.tvNo.setText(order.sn);
        holder.tvStatus.setText(getStatusStr(order.status));
        View view;
        MyImageView ivThumb;
        TextView tvBrand;
        TextView tvPrice;
        TextView tvName;
        TextView tvSize;
        TextView tvReturn;

        LinearLayout.LayoutParams LP_FW = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A recycled row still holds the product views of the order it last showed, so they are
        // cleared first; otherwise this order's products would be added after the old ones.
        if (holder.proList.getChildCount() > 0) {
            holder.proList.removeAllViews();
        }
        // Product views are inflated fresh on each bind, not recycled, so the cost of a bind grows
        // with the number of items in the order.
        for (Product product : order.item) {
            view = View.inflate(context, R.layout.order_product_item, null);
            ivThumb = view.findViewById(R.id.ivThumb);
            tvBrand = view.findViewById(R.id.tvBrand);
            tvPrice = view.findViewById(R.id.tvPrice);
            tvName = view.findViewById(R.id.tvName);
            tvSize = view.findViewById(R.id.tvSize);
            tvReturn = view.findViewById(R.id.tvReturn);
            // The image URL is the configured base URL, the product's thumb path and the
            // configured style suffix joined with no separator.
            String cpmUrl = MyApplication.sConfig.url + product.thumb + MyApplication.sConfig.style;
            // Picasso loads the image asynchronously into the thumbnail, shows the placeholder
            // until then, scales it to 200 by 200 and decodes it as RGB_565, which uses 2 bytes
            // per pixel.
            Picasso.with(context)
                    .load(cpmUrl)
                    .placeholder(R.drawable.list_default_icon)
                    .resize(200, 200)
                    .config(Bitmap.Config.RGB_565)
                    .into(ivThumb);
            tvBrand.setText(product.brand);
            tvName.setText(product.name);
            tvPrice.setText("¥" + Global.df.format(product.price));
            tvSize.setText(product.color + "/" + product.size);

            holder.proList.addView(view, LP_FW);
        }
        holder.tvPay.setText("¥" + Global.df.format(order.amount));
        // Return entry only for shipped orders that are not cancelled or refunded
        if (order.status >= 2 && order.status != 11 && order.status != 12 && order.status != 20 && order.status != 23) {
            // Reached for status 2, 3, 21, 22, 100 and any other code of 2 or more that is not
            // excluded; 0, 1, 11, 12, 20 and 23 take the else branch.
            holder.mReturnView.setVisibility(View.VISIBLE);
            // The listener is replaced on each bind, so the captured position always matches the
            // order now in this row.
            holder.tvReturn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setTag(position);
                    mCallback.returnClick(v);
                }
            });
        } else {
            // GONE, not INVISIBLE, so the row takes no space for the return area.
            holder.mReturnView.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Maps a status code to its fixed label; a code with no case, such as 4 or 13, returns an
     * empty string, so the status text is blanked rather than left stale.
     */
    private String getStatusStr(int status) {
        String str = "";
        switch (status) {
            case 0:
                str = "待付款";
                break;
            case 1:
                str = "待发货";
                break;
            case 2:
                str = "已发货";
                break;
            case 3:
                str = "已签收";
                break;
            case 11:
                str = "已取消";
                break;
            case 12:
                str = "超时取消";
                break;
            case 20:
                str = "待退款";
                break;
            case 21:
                str = "申请退货";
                break;
            case 22:
                str = "退货签收";
                break;
            case 23:
                str = "已退款";
                break;
            case 100:
                str = "已完成";
                break;
            default:
                break;
        }
        return str;
    }

    /**
     * Gives a fresh OrderProductAdapter to a ListView only when it has no adapter; otherwise the
     * order goes to the productAdapter field, so that field must be the adapter already set on
     * listView. The ListView is then resized to show every item.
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
     * Appends rather than replaces, so a caller reloading from the start must call clearOrderList
     * first.
     */
    public void addAllOrderList(List<Order> list, long date) {
        this.orderList.addAll(list);
        this.date = date;
        this.notifyDataSetChanged();
    }

    public void clearOrderList() {
        this.orderList.clear();
        this.notifyDataSetChanged();
    }

    /**
     * posi is an index into orderList. If it falls inside the visible range, its row is child posi
     * - firstPosition; for example, first visible 5 and posi 7 gives child 2. Only the status text
     * and the return area are redrawn there. The order is stored in both branches, so the next
     * getView shows its other fields.
     */
    public void updataView(int posi, ListView listView, Order order) {
        int firstPosition = listView.getFirstVisiblePosition();
        int lastPosition = listView.getLastVisiblePosition();

        if (posi >= firstPosition && posi <= lastPosition) {
            View view = listView.getChildAt(posi - firstPosition);
            ViewHolderType holder = (ViewHolderType) view.getTag(R.id.orderItem);
            holder.tvStatus.setText(getStatusStr(order.status));
            if (order.status >= 2 && order.status != 11 && order.status != 12 && order.status != 20 && order.status != 23) {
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
     * Sets the ListView's height to the height of all its rows, so it shows every item without
     * scrolling inside another scrolling view.
     */
    private void setListViewHeightBasedOnItem(ListView listView, Order order) {

        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        // The loop runs over order.item, not the adapter's count, and each row is built from
        // scratch with a null convertView.
        for (int i = 0; i < order.item.size(); i++) {
            View listItem = listAdapter.getView(i, null, listView);
            // measure(0, 0) passes unspecified specs, so each row reports its natural height.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
            // One extra pixel is added after the last row.
            if (i == order.item.size() - 1) {
                totalHeight += 1;
            }
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers are counted only between rows; for example, 3 rows of 100 px with 2 px dividers
        // give 300 + 1 + 2 * 2 = 305. An empty order gives a height of 0.
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, order.item.size() - 1));
        ((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
        // The parameters are cast to MarginLayoutParams and their margins set to zero before being
        // applied.
        listView.setLayoutParams(params);
    }

    /**
     * Of these two methods, only returnClick is called by this adapter.
     */
    public interface Callback {
        public void returnClick(View view);

        public void itemClick(View view);
    }

    /**
     * Holds the views of one order row; it is attached to the row under the R.id.orderItem tag
     * key.
     */
    static class ViewHolderType {
        TextView tvNo;
        TimerTextView tvTime;
        TextView tvStatus;
        LinearLayout proList;
        TextView tvPay;
        TextView tvReturn;
        LinearLayout mReturnView;
    }

    static class ProViewHolderType {
        MyImageView ivThumb;
        TextView tvBrand;
        TextView tvPrice;
        TextView tvName;
        TextView tvSize;
        TextView proReturn;
    }
}
