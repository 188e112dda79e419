/*
 * Lists the products of a pack-sell item as rows showing a medium-size first image, the brand name
 * and the category name. createViewBinder inflates a row and caches its three views in a
 * ViewHolder. bindViewHolder casts that holder back and fills it from getItem. There is no click
 * handling or selection state.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.PackSellCreateBean;
import com.veldelor.goods.util.ImageLoader;

public class SFProductListAdapter extends BaseAdapter<PackSellCreateBean.Product> {

    private LayoutInflater inflater;

    public SFProductListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder baseViewHolder) {
        ViewHolder viewHolder=(ViewHolder)baseViewHolder;
        PackSellCreateBean.Product product = getItem(position);
        // The image URL is resolved through the shared base config at its medium size, and a
        // square placeholder drawable is passed along with it.
        ImageLoader.loadWithPlaceholder(AppGlobals.baseConfig.getImageUrlMiddle(product.getFirstImage()), viewHolder.iv_product_img, R.drawable.icon_place_holding_square);
        viewHolder.tv_product_brand.setText(product.getBrandName());
        viewHolder.tv_product_category.setText(product.getCategoryName());
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_list_create_sell_sf_product, parent, false);
        ViewHolder holder=new ViewHolder();
        holder.iv_product_img=itemView.findViewById(R.id.iv_product_img);
        holder.tv_product_brand=itemView.findViewById(R.id.tv_product_brand);
        holder.tv_product_category=itemView.findViewById(R.id.tv_product_category);
        return new ViewBinder(itemView,holder);
    }

    @Override
    public int getCount() {
       // Returns the base count unchanged.
       return super.getCount();
    }

    /**
     * Filled once per inflated row; bindViewHolder's cast depends on createViewBinder returning
     * this type.
     */
    class ViewHolder extends BaseViewHolder{
        ImageView iv_product_img;
        TextView tv_product_brand,tv_product_category;
    }
}
