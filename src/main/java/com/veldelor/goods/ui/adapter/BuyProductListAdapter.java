/*
 * Shows a flat list of ShoppingProductBean products, one row per item, through BaseAdapter's
 * createViewBinder and bindViewHolder pair. Each bind fills the image, brand, name, return-service
 * tag, current and original price and the new/size badge, choosing each view's visibility on every
 * call so recycled rows carry nothing over. setData swaps the whole list and requests a redraw.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ShoppingProductBean;
import com.veldelor.goods.ui.widget.NewAndSizeView;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.PriceFormatter;
import com.zxing.R;

import java.util.List;

public class BuyProductListAdapter extends BaseAdapter<ShoppingProductBean> {
    private LayoutInflater inflater;

    /**
     * 构造器
     *
     * @param listView
     */
    public BuyProductListAdapter(ListView listView) {
        super(listView);
        inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    protected BaseAdapter<ShoppingProductBean>.ViewBinder createViewBinder(int type, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params.
        View view = inflater.inflate(R.layout.item_buy_order_product, parent, false);
        holder.ll_info = (LinearLayout) view.findViewById(R.id.ll_info);
        holder.iv_clothing_img = (ImageView) view.findViewById(R.id.iv_clothing_img);
        holder.tv_product_brand = (TextView) view.findViewById(R.id.tv_product_brand);
        holder.tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
        holder.tv_price_origin = (TextView) view.findViewById(R.id.tv_price_origin);
        holder.tv_product_service = (TextView) view.findViewById(R.id.tv_product_service);
        holder.view_bottom_line = view.findViewById(R.id.view_bottom_line);
        holder.nas_view = view.findViewById(R.id.nas_view);
        return new ViewBinder(view, holder);
    }

    /**
     * 数据绑定
     *
     * @param position
     * @param holder
     */
    @Override
    protected void bindViewHolder(final int position, BaseAdapter<ShoppingProductBean>.BaseViewHolder holder) {
        ViewHolder vh = (ViewHolder) holder;
        ShoppingProductBean bean = getItem(position);

        // Clears the old drawable before loading the new thumbnail into a reused row.
        vh.iv_clothing_img.setImageDrawable(null);
        String pic = AppConfig.baseConfig.getImageUrlMin(bean.getThumb());
        ImageLoader.loadImageWithOption(pic, vh.iv_clothing_img, false);
        vh.tv_product_brand.setText(bean.getBrand());
        vh.tv_product_name.setText(bean.getName());
        // The service tag's text color and background depend on getForbidden(): 0 gets one style,
        // and any other value gets the price-red style.
        if (bean.getForbidden() == 0) {
            vh.tv_product_service.setTextColor(vh.tv_product_service.getContext().getResources().getColor(2131100065));
            vh.tv_product_service.setBackgroundResource(2131099730);
        } else {
            vh.tv_product_service.setTextColor(vh.tv_product_service.getContext().getResources().getColor(R.color.pd_price_red));
            vh.tv_product_service.setBackgroundResource(2131099686);
        }

        // The tag is hidden when the return text is null or empty.
        vh.tv_product_service.setVisibility(TextUtils.isEmpty(bean.getReturnText()) ? View.GONE : View.VISIBLE);
        vh.tv_product_service.setText(bean.getReturnText());
        vh.tv_price.setText("¥" + PriceFormatter.formatPrice(bean.getPriceFloat()));
        // The original price is shown only when it is above 0; otherwise it is hidden.
        if (bean.getMarketPriceFloat() > 0) {
            vh.tv_price_origin.setVisibility(View.VISIBLE);
            vh.tv_price_origin.setText("¥" + PriceFormatter.formatPrice(bean.getMarketPriceFloat()));
        } else {
            vh.tv_price_origin.setVisibility(View.GONE);
        }
        // Strike-through is added to the view's paint flags.
        vh.tv_price_origin.setPaintFlags(vh.tv_price_origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Every row but the last shows a divider: with 3 items, positions 0 and 1 show it and 2
        // hides it.
        vh.view_bottom_line.setVisibility(position == getCount() - 1 ? View.GONE : View.VISIBLE);

        vh.nas_view.setIsCommodityNew(bean.productNew());
        vh.nas_view.setCommoditySize(bean.getReal_size());
    }

    /**
     * Replaces the adapter's items field with the given list reference, then notifyDataSetChanged
     * makes the ListView rebind its visible rows.
     */
    public void setData(List<ShoppingProductBean> datas) {
        this.items = datas;
        notifyDataSetChanged();
    }

    /**
     * Holder built in createViewBinder and cast back in bindViewHolder; ll_info is looked up but
     * never bound.
     */
    private class ViewHolder extends BaseViewHolder {
        public LinearLayout ll_info;
        public ImageView iv_clothing_img;
        public TextView tv_product_brand;
        public TextView tv_product_name;
        public TextView tv_price, tv_price_origin;
        public TextView tv_product_service;
        public NewAndSizeView nas_view;
        private View view_bottom_line;
    }
}
