/*
 * Backs a product grid or list whose rows show an image, brand, selling price and struck-through
 * market price, plus sold-out and new badges. Data enters only through addAllProductList, which
 * appends to the adapter's own list, and leaves through clearProductList. Both call
 * notifyDataSetChanged so the attached view redraws. Image URLs are built from the prefix and
 * style suffix read once from UserManager's config in the constructor. Rows recycle their views
 * through a ViewHolderType kept in the view's tag.
 */
package com.veldelor.goods.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.Product;
import com.veldelor.goods.bean.UserManager;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ProductAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The "0.00" pattern always prints two decimals: 12.5 becomes "12.50" and 3 becomes "3.00".
     */
    private DecimalFormat df = new DecimalFormat("0.00");
    private long date;
    /**
     * The list starts empty and is never replaced, so getCount and getItem need no null check.
     */
    private List<Product> productList = new ArrayList<Product>();
    private String url;
    private String style;

    public ProductAdapter(Context context) {
        this.context = context;
        this.url = UserManager.getConfig(context).url;
        this.style = UserManager.getConfig(context).style;
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        return productList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Product product = productList.get(position);
        ViewHolderType holder = null;

        if (convertView == null) {
            holder = new ViewHolderType();
            convertView = View.inflate(context, R.layout.goods_item, null);

            holder.ivSold = (ImageView) convertView.findViewById(R.id.ivSold);
            holder.ivImage = (ImageView) convertView.findViewById(R.id.ivImage);
            holder.ivNew = (ImageView) convertView.findViewById(R.id.ivNew);
            holder.tvBrand = (TextView) convertView.findViewById(R.id.tvBrand);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tvPrice);
            holder.tvMprice = (TextView) convertView.findViewById(R.id.tvMprice);

            convertView.setTag(holder);
        }
        // Reading the holder back from the tag covers both a freshly inflated row and a recycled
        // one.
        holder = (ViewHolderType) convertView.getTag();

        // Both branches set visibility because a recycled row may still show the badge from the
        // product it displayed before.
        if (product.stock == 0) {
            holder.ivSold.setVisibility(View.VISIBLE);
        } else {
            holder.ivSold.setVisibility(View.GONE);
        }

        // Only a degree of exactly 10 shows the ivNew badge; every other value hides it.
        if (product.degree == 10) {
            holder.ivNew.setVisibility(View.VISIBLE);
        } else {
            holder.ivNew.setVisibility(View.GONE);
        }

        String cpmUrl = url + product.image + style;
        // At 380 by 380 in RGB_565 each image takes 288,800 bytes, half the 577,600 it would take
        // as ARGB_8888.
        Picasso.with(context)
                .load(cpmUrl)
                .placeholder(R.drawable.list_default_icon)
                .resize(380, 380)
                .config(Bitmap.Config.RGB_565)
                .into(holder.ivImage);

        holder.tvBrand.setText(product.brand);

        holder.tvPrice.setText("¥" + df.format(product.price));
        holder.tvPrice.setTextColor(Color.RED);

        holder.tvMprice.setText("¥" + df.format(product.marketPrice));
        holder.tvMprice.setTextColor(Color.GRAY);
        // ORing the strike-through flag into the current paint flags keeps the others intact, and
        // repeating it on a recycled row changes nothing.
        holder.tvMprice.getPaint().setFlags(holder.tvMprice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        return convertView;
    }

    /**
     * Appends rather than replaces, and overwrites date on each call; to replace the contents,
     * call clearProductList first.
     */
    public void addAllProductList(List<Product> data, long date) {
        this.productList.addAll(data);
        this.date = date;
        notifyDataSetChanged();
    }

    public void clearProductList() {
        this.productList.clear();
        notifyDataSetChanged();
    }

    private final class ViewHolderType {
        ImageView ivSold;
        ImageView ivImage;
        ImageView ivNew;
        TextView tvBrand;
        TextView tvPrice;
        TextView tvMprice;
    }
}
