/*
 * Renders a read-only list of products, each with a 200×200 thumbnail, brand, name, price and
 * struck-through market price, and attaches no click handling. Products enter only through
 * addAllProductList, which appends to the adapter's own list and refreshes the view. Nothing
 * removes them, so passing the same data twice shows each product twice.
 */
package com.veldelor.goods.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.MyApplication;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.Product;
import com.veldelor.goods.widget.MyImageView;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CartPayItemAdapter extends BaseAdapter {
    private final Context context;
    private Callback mCallback;


    private List<Product> listProduct = new ArrayList<Product>();

    private DecimalFormat df = new DecimalFormat("0.00");
    private static Boolean showCheck;

    public CartPayItemAdapter(Context context, Callback callback){
        this.context = context;
        this.mCallback = callback;
    }

    @Override
    public int getCount() {
        return listProduct == null ? 0 : listProduct.size();
    }

    @Override
    public Object getItem(int position) {
        return listProduct.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Product product = listProduct.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.cartpay_product_item,
                    null);
            holder.ivThumb = (MyImageView) convertView
                    .findViewById(R.id.ivThumb);
            holder.tvBrand = (TextView) convertView.findViewById(R.id.tvBrand);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.tvMprice = (TextView) convertView.findViewById(R.id.tvMprice);
            holder.ivCheckStock = (ImageView) convertView.findViewById(R.id.ivCheckStock);
            holder.ivStock = (ImageView) convertView.findViewById(R.id.ivStock);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image address is the config url, then the product thumb, then the config style,
        // joined with no separator.
        StringBuffer urlBuf = new StringBuffer();
        urlBuf.append(MyApplication.sConfig.url).append(product.thumb)
                .append(MyApplication.sConfig.style);
        // RGB_565 decodes at 2 bytes per pixel instead of 4, which halves thumbnail memory.
        Picasso.with(context).load(urlBuf.toString()).resize(200, 200)
                .config(Bitmap.Config.RGB_565).into(holder.ivThumb);

        holder.tvBrand.setText(product.brand);
        holder.tvName.setText(product.name);
        // The "0.00" pattern always gives two decimals, so 99 prints as "¥99.00".
        holder.tvPrice.setText("¥" + df.format(product.price));
        holder.tvMprice.setText("¥" + df.format(product.marketPrice));
        // OR-ing in the strike-through flag keeps the paint's existing flags. Applying it again on
        // a recycled row changes nothing.
        holder.tvMprice.getPaint().setFlags(holder.tvMprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

        return convertView;
    }

    class ViewHolder {
        MyImageView ivThumb;
        TextView tvBrand;
        TextView tvName;
        TextView tvPrice;
        TextView tvMprice;
        ImageView ivCheckStock;
        ImageView ivStock;
    }

    /**
     * data must be non-null. Its elements are added to the adapter's own list, so later changes to
     * the data list itself do not show.
     */
    public void addAllProductList(List<Product> data) {
        listProduct.addAll(data);
        notifyDataSetChanged();
    }

    public interface Callback {
        public void itemClick(View view);
    }
}
