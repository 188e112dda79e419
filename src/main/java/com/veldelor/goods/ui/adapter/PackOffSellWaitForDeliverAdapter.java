/*
 * Shows the products of a pack-off sell order that is waiting for delivery. Each row has a rounded
 * thumbnail, the brand name, the selling price and the user's gain, all read from
 * PackSellOrderDetailBean.FilterData items. No click listeners are set, so the rows only display
 * data.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.PackSellOrderDetailBean;
import com.veldelor.goods.util.ImageLoaderUtil;
import com.veldelor.goods.util.ResStringUtil;
import com.veldelor.goods.util.Share2MoneyUtil;

public class PackOffSellWaitForDeliverAdapter extends BaseAdapter<PackSellOrderDetailBean.FilterData> {


    private LayoutInflater inflater;
    private Context context;

    public PackOffSellWaitForDeliverAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View view = inflater.inflate(R.layout.pack_off_sell_wait_for_deliver_product_list_layout, parent ,false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.iv_refuse_pic = (ImageView) view.findViewById(R.id.iv_refuse_pic);
        viewHolder.tv_brand_name = (TextView) view.findViewById(R.id.tv_brand_name);
        viewHolder.tv_price = (TextView) view.findViewById(R.id.tv_price);
        viewHolder.tv_income_price = (TextView) view.findViewById(R.id.tv_income_price);
        return new ViewBinder(view, viewHolder);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder viewHolder) {
        ViewHolder vHolder = (ViewHolder) viewHolder;
        PackSellOrderDetailBean.FilterData filterData = getItem(position);

        // The default image is set before the load starts, so a recycled row does not show the
        // previous product's picture while the new one loads.
        vHolder.iv_refuse_pic.setImageResource(R.mipmap.img_order_list_prodict_default);
        // The first image value becomes a small-size URL through the app config, and the same
        // default drawable is used if the load fails.
        String imageUrl = AppConfig.baseConfig.getImageUrlMin(filterData.getFirstImage());
        ImageLoaderUtil.displayRoundWithFail(imageUrl, vHolder.iv_refuse_pic,R.mipmap.img_order_list_prodict_default);

        vHolder.tv_brand_name.setText(filterData.getBrand_name());

        // Both amounts are always shown. Each value goes through Share2MoneyUtil.formatTwoDot and
        // is placed into the price and income string resources that PackOffSellOutOrderAdapter
        // also uses, with no empty or zero check here.
        String priceStr = ResStringUtil.getResStr(context, R.string.pack_off_sell_out_order_list_item_price, Share2MoneyUtil.formatTwoDot(filterData.getSell_price()));
        vHolder.tv_price.setText(priceStr);
        String incomePriceStr = ResStringUtil.getResStr(context, R.string.pack_off_sell_out_order_list_item_income_price, Share2MoneyUtil.formatTwoDot(filterData.getUser_gain()));
        vHolder.tv_income_price.setText(incomePriceStr);
    }

    private class ViewHolder extends BaseViewHolder {
        public ImageView iv_refuse_pic;
        public TextView tv_brand_name;
        public TextView tv_price;
        public TextView tv_income_price;
    }
}
