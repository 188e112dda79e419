/*
 * Shows, read-only, the products a user picked for return so they can be confirmed. Each
 * SelectReturnGoodsBean wraps an order product, and bindViewHolder takes the image, brand, name,
 * price and market price from that wrapped product. The rows have no click handlers, so the
 * adapter only displays data.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.bean.SelectReturnGoodsBean;
import com.veldelor.goods.util.ImageLoaderUtil;
import com.veldelor.goods.util.Share2MoneyUtil;

/**
 * 查看退货列表
 */
public class ConfirmReturnGoodsListAdapter extends BaseAdapter<SelectReturnGoodsBean> {
    private LayoutInflater inflater;

    public ConfirmReturnGoodsListAdapter(ListView listView) {
        super(listView);
        this.inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        View contentView = inflater.inflate(R.layout.confirm_return_goods_list_item_layout, parent, false);
        viewHolder.iv_clothing_img = (ImageView) contentView.findViewById(R.id.iv_clothing_img);
        viewHolder.tv_brand = (TextView) contentView.findViewById(R.id.tv_brand);
        viewHolder.tv_des = (TextView) contentView.findViewById(R.id.tv_des);
        viewHolder.tv_price = (TextView) contentView.findViewById(R.id.tv_price);
        viewHolder.tv_price_origin = (TextView) contentView.findViewById(R.id.tv_price_origin);
        return new ViewBinder(contentView, viewHolder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        SelectReturnGoodsBean bean = getItem(position);
        // Every displayed value comes from the wrapped product, so getProduct() must return a
        // non-null product for each item.
        BuyOrderDetailBean.BuyProductBean item = bean.getProduct();

        // The thumbnail path is turned into a small-image URL through AppConfig before it is
        // loaded.
        String url = AppConfig.baseConfig.getImageUrlMin(item.getThumb());
        ImageLoaderUtil.displayRound(url, holder.iv_clothing_img, false);

        holder.tv_brand.setText(item.getBrand());
        holder.tv_des.setText(item.getName());
        holder.tv_price.setText("¥" + Share2MoneyUtil.formatTwoDot(item.getPrice()));
        holder.tv_price_origin.setText("¥" + Share2MoneyUtil.formatTwoDot(item.getMarketPrice()));
        // Strike-through is added to the view's paint flags.
        holder.tv_price_origin.setPaintFlags(holder.tv_price_origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

    }

    /**
     * Caches the row's five views so bindViewHolder can fill them without looking them up again.
     */
    public class ViewHolder extends BaseViewHolder {
        public ImageView iv_clothing_img;
        public TextView tv_brand;
        public TextView tv_des;
        public TextView tv_price;
        public TextView tv_price_origin;
    }

}
