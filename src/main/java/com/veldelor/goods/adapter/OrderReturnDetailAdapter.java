/*
 * Supplies list rows for the products of a return order: each row shows a thumbnail, brand, name,
 * price and a review state. A single status value, shared by every row, picks that review state.
 * The constructor reads the image URL prefix and style suffix from UserManager's config once, and
 * getView joins them around each product's thumb path before handing the result to Picasso. Rows
 * reuse recycled views through a ViewHolder kept in the view's tag, so every visible field is set
 * again on each call.
 */
package com.veldelor.goods.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.Product;
import com.veldelor.goods.bean.UserManager;
import com.veldelor.goods.common.Global;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderReturnDetailAdapter extends BaseAdapter {
    private final Context context;
    private List<Product> listProduct;
    /**
     * status is fixed for the whole adapter at construction; getView compares it with 1 to choose
     * between the reviewed labels and the pending label.
     */
    private int status;
    private String url;
    private String style;

    public OrderReturnDetailAdapter(Context context,
                                    List<Product> listProduct, int status) {
        this.context = context;
        this.listProduct = listProduct;
        this.status = status;
        this.url = UserManager.getConfig(context).url;
        this.style = UserManager.getConfig(context).style;
    }

    public int getCount() {
        // A null list counts as zero rows, so the list view requests no positions from getItem or
        // getView.
        return listProduct == null ? 0 : listProduct.size();
    }

    public Object getItem(int position) {
        return listProduct.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Product product = listProduct.get(position);

        // Views are inflated and looked up only for a fresh row; a recycled convertView already
        // carries its ViewHolder in its tag, which the next step reads back in both cases.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.order_return_detail, null);
            holder.ivThumb = (ImageView) convertView.findViewById(R.id.ivThumb);
            holder.tvBrand = (TextView) convertView.findViewById(R.id.tvBrand);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.tvStatus = (TextView) convertView.findViewById(R.id.tvStatus);
            holder.tvReason = (TextView) convertView.findViewById(R.id.tvReason);
            convertView.setTag(holder);
        }
        holder = (ViewHolder) convertView.getTag();

        // The three strings are joined with no separator, so any slash must already sit at the end
        // of url or the start of thumb.
        String cpmUrl = url + product.thumb + style;
        // RGB_565 stores 2 bytes per pixel, so a 200 by 200 thumbnail takes 80,000 bytes instead
        // of the 160,000 it would take as ARGB_8888.
        Picasso.with(context)
                .load(cpmUrl)
                .placeholder(R.drawable.list_default_icon)
                .resize(200, 200)
                .config(Bitmap.Config.RGB_565)
                .into(holder.ivThumb);

        holder.tvBrand.setText(product.brand);
        holder.tvName.setText(product.name);
        holder.tvPrice.setText("¥" + Global.df.format(product.price));

        // With status 2 or higher, a returnAllow of 0 shows the first label and an empty reason,
        // and any other value shows the second label with rejectReason; with status 1 or lower
        // only the pending label is set.
        if (status > 1) {
            holder.tvStatus.setText(product.returnAllow == 0 ? "同意退款" : "退款失败");
            holder.tvReason.setText(product.returnAllow == 0 ? "" : product.rejectReason);
        } else {
            holder.tvStatus.setText("待审核");
        }
        return convertView;
    }

    class ViewHolder {
        ImageView ivThumb;
        TextView tvBrand;
        TextView tvName;
        TextView tvPrice;
        TextView tvStatus;
        TextView tvReason;
    }
}
