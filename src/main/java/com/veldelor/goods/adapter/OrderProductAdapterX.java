/*
 * Backs a flat list of products from several orders. Each Product carries its Order and flags
 * marking it as the first or last of that order's run. The first product shows the order header
 * with a status label, and the last shows the total and, for orders past the shipped stage, a
 * logistics button. Status labels come from a map that ResArrayUtil.getIntKStringV builds once
 * from the orderStatusInt and orderStatusStr arrays. setData swaps the list and refreshes, and a
 * taps on the logistics button reports the row's Product to the Callback.
 */
package com.veldelor.goods.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.Order;
import com.veldelor.goods.bean.Product;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.common.Global;
import com.veldelor.goods.util.ResArrayUtil;
import com.veldelor.goods.widget.MyImageView;
import com.veldelor.goods.ui.widget.TimerTextView;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

public class OrderProductAdapterX extends BaseAdapter {
    /**
     * Null until setData is called; getCount reports 0 for null.
     */
    private List<Product> productList = null;
    private Map<String, String> orderStatus = null;
    private final Context context;
    private String url;
    private String style;
    private Callback mCallback;

    public OrderProductAdapterX(Context context, Callback callback) {
        this.context = context;
        url = UserManager.getConfig(context).url;
        style = UserManager.getConfig(context).style;
        mCallback = callback;
        orderStatus = ResArrayUtil.getIntKStringV(R.array.orderStatusInt, R.array.orderStatusStr, context);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to it show after the
     * next refresh.
     */
    public void setData(List<Product> list) {
        productList = list;
        this.notifyDataSetChanged();
    }

    public int getCount() {
        return productList == null ? 0 : productList.size();
    }

    public Product getItem(int position) {
        return productList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Each branch below sets visibility both ways, because a recycled row may hold a product that
     * was first or last of its order.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolderType holder;
        if (convertView == null) {
            holder = new ViewHolderType();
            convertView = View.inflate(context, R.layout.order_product_item_x, null);
            holder.ivThumb = convertView.findViewById(R.id.ivThumb);
            holder.tvBrand = convertView.findViewById(R.id.tvBrand);
            holder.tvPrice = convertView.findViewById(R.id.tvPrice);
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvSize = convertView.findViewById(R.id.tvSize);
            holder.tvReturn = convertView.findViewById(R.id.tvReturn);
            holder.llOrder = convertView.findViewById(R.id.llOrder);
            holder.tvNo = convertView.findViewById(R.id.tvNo);
            holder.tvTime = convertView.findViewById(R.id.tvTime);
            holder.tvStatus = convertView.findViewById(R.id.tvStatus);
            holder.llPay = convertView.findViewById(R.id.llPay);
            holder.tvPay = convertView.findViewById(R.id.tvPay);
            holder.llLookLogistics = convertView.findViewById(R.id.llLookLogistics);
            holder.tvLookLogistics = convertView.findViewById(R.id.tvLookLogistics);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderType) convertView.getTag();
        }
        // product.order is read for every row, so each product in the list must carry its order.
        final Product product = productList.get(position);
        Order order = product.order;
        // Order header on the first product of an order, totals on the last
        if (product.isFirst()) {
            // The header sits on the first product of the order.
            holder.llOrder.setVisibility(View.VISIBLE);
            holder.tvNo.setText(order.sn);
            // The map is keyed by the status as decimal text, so 3 is looked up as "3"; a code
            // missing from the map yields null, which TextView shows as empty.
            holder.tvStatus.setText(orderStatus != null ? orderStatus.get("" + order.status) : "");
        } else {
            holder.llOrder.setVisibility(View.GONE);
        }
        if (product.isLast()) {
            // The total sits on the last product of the order.
            holder.llPay.setVisibility(View.VISIBLE);
            holder.tvPay.setText("¥" + Global.df.format(order.amount));
            // Same status test as the order list: 2 or more, excluding 11, 12, 20 and 23.
            if (order.status >= 2 && order.status != 11 && order.status != 12 && order.status != 20 && order.status != 23) {
                holder.llLookLogistics.setVisibility(View.VISIBLE);
                // getItem(position) is resolved when the button is clicked, so the callback gets
                // whatever product is at that position in the list at that time.
                holder.tvLookLogistics.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mCallback != null) {
                            mCallback.onLookLogistics(getItem(position));
                        }
                    }
                });
            } else {
                holder.llLookLogistics.setVisibility(View.GONE);
            }

        } else {
            // Both are hidden so a recycled row that last showed an order's final product does not
            // keep its totals.
            holder.llPay.setVisibility(View.GONE);
            holder.llLookLogistics.setVisibility(View.GONE);
        }
        // Image URL is the cached base URL, thumb path and style suffix joined directly.
        String cpmUrl = url + product.thumb + style;
        Picasso.with(context)
                .load(cpmUrl)
                .placeholder(R.drawable.list_default_icon)
                .resize(200, 200)
                .config(Bitmap.Config.RGB_565)
                .into(holder.ivThumb);
        holder.tvBrand.setText(product.brand);
        holder.tvName.setText(product.name);
        holder.tvPrice.setText("¥" + Global.df.format(product.price));
        holder.tvSize.setText(product.color + "/" + product.size);

        // Return labels need a callback: status 3 shows one of two labels chosen by whether
        // product.status is 0, and status 100 shows a label only for product.status 1.
        if (mCallback != null && order.status == 3) {
            holder.tvReturn.setVisibility(View.VISIBLE);
            holder.tvReturn.setText(product.status == 0 ? "申请退货" : "已退货");
        } else if (mCallback != null && order.status == 100) {
            if (product.status == 1) {
                holder.tvReturn.setVisibility(View.VISIBLE);
                holder.tvReturn.setText("已退货");
            } else {
                holder.tvReturn.setVisibility(View.GONE);
            }
        } else {
            holder.tvReturn.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds one row's views, including the order header and total sections that getView shows or
     * hides.
     */
    class ViewHolderType {
        MyImageView ivThumb;
        TextView tvBrand;
        TextView tvPrice;
        TextView tvName;
        TextView tvSize;
        TextView tvReturn;
        LinearLayout llOrder;
        TextView tvNo;
        TimerTextView tvTime;
        TextView tvStatus;
        LinearLayout llPay;
        TextView tvPay;
        LinearLayout llLookLogistics;
        TextView tvLookLogistics;
    }

    public interface Callback {
        public void onLookLogistics(Product product);
    }
}
