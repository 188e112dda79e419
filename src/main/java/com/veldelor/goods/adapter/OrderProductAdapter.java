/*
 * Backs a list of one order's products, one row per product with thumbnail, brand, name, price and
 * colour/size, plus a return button whose visibility and label depend on the order status and the
 * product status. The image base URL and style suffix are read from UserManager's config once, in
 * the constructor. setOrder and addAllProductList append products and refresh, and
 * clearProductList empties the list. getView reads order.id and order.status, so an order must be
 * set before rows are drawn.
 */
package com.veldelor.goods.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.Order;
import com.veldelor.goods.bean.Product;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.common.Global;
import com.veldelor.goods.widget.MyImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class OrderProductAdapter extends BaseAdapter {
    private List<Product> productList = new ArrayList<>();
    private final Context context;
    private String url;
    private String style;
    private long date;
    private Order order;
    private Callback mCallback;

    public OrderProductAdapter(Context context) {
        this.context = context;
        // The URL and style are cached here and used for every row's image.
        url = UserManager.getConfig(context).url;
        style = UserManager.getConfig(context).style;
    }

    public OrderProductAdapter(Context context, Order order) {
        this.context = context;
        this.order = order;
        url = UserManager.getConfig(context).url;
        style = UserManager.getConfig(context).style;
    }

    public OrderProductAdapter(Context context, Callback callback, Order order) {
        this.context = context;
        mCallback = callback;
        this.order = order;
        url = UserManager.getConfig(context).url;
        style = UserManager.getConfig(context).style;
    }

    public int getCount() {
        return productList.size();
    }

    public Object getItem(int position) {
        return productList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * The row holder is kept as the view's plain tag and reused when a recycled row is passed in.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        Log.d("OrderProductAdapter", "order==" + order.id + "&product==" + position);
        final Product product = productList.get(position);
        ViewHolderType holder;
        if (convertView == null) {
            holder = new ViewHolderType();
            convertView = View.inflate(context, R.layout.order_product_item, null);
            holder.ivThumb = convertView.findViewById(R.id.ivThumb);
            holder.tvBrand = convertView.findViewById(R.id.tvBrand);
            holder.tvPrice = convertView.findViewById(R.id.tvPrice);
            holder.tvName = convertView.findViewById(R.id.tvName);
            holder.tvSize = convertView.findViewById(R.id.tvSize);
            holder.tvReturn = convertView.findViewById(R.id.tvReturn);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderType) convertView.getTag();
        }
        // Base URL, thumb path and style suffix are joined with no separator.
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

        // Hidden first because a recycled row may still show the button from the product it held
        // before.
        holder.tvReturn.setVisibility(View.GONE);
        // Only applies when there is a callback. For order status 3, the button shows, with one
        // label when product.status is 0 and the other for any other value.
        if (mCallback != null && order.status == 3) {
            holder.tvReturn.setVisibility(View.VISIBLE);
            if (product.status == 0) {
                holder.tvReturn.setText("申请退货");
            } else {
                holder.tvReturn.setText("已退货");
            }
        }
        // For order status 100, only products with status 1 show the button; for example, a
        // product with status 0 in such an order stays hidden.
        if (mCallback != null && order.status == 100 && product.status == 1) {
            holder.tvReturn.setVisibility(View.VISIBLE);
            holder.tvReturn.setText("已退货");
        }
        // Each bind captures this row's product, and the click hands the tapped view, tagged with
        // that Product, to the callback.
        holder.tvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setTag(product);
                mCallback.onClick(v);
            }
        });

        return convertView;
    }

    public Order getOrder() {
        return order;
    }

    /**
     * Appends order.item without clearing, so when switching orders the caller must call
     * clearProductList first or the old products stay in the list.
     */
    public void setOrder(Order order) {
        this.order = order;
        this.productList.addAll(order.item);
        this.notifyDataSetChanged();
    }

    /**
     * Appends the products and keeps the date.
     */
    public void addAllProductList(List<Product> list, long date) {
        this.productList.addAll(list);
        this.date = date;
        this.notifyDataSetChanged();
    }

    public void clearProductList() {
        this.productList.clear();
        this.notifyDataSetChanged();
    }

    class ViewHolderType {
        MyImageView ivThumb;
        TextView tvBrand;
        TextView tvPrice;
        TextView tvName;
        TextView tvSize;
        TextView tvReturn;
    }

    /**
     * Called from a row's return button.
     */
    public interface Callback {
        public void onClick(View view);
    }
}
