/*
 * Lists products matched by the clothing evaluation, each row showing an image, brand, name, cost
 * price and market price. Unlike the other list adapters here, it is built from a Context rather
 * than a ListView. createViewBinder inflates a row and caches its views. bindViewHolder fills
 * those views from the SameProductBean at that position.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.SameProductBean;
import com.veldelor.goods.util.ImageLoaderUtil;
import com.veldelor.goods.util.ResStringUtil;
import com.veldelor.goods.util.Share2MoneyUtil;

/**
 * 衣品评估匹配商品
 */

public class ClothingEvaluationProductAdapter extends BaseAdapter<SameProductBean> {

    private LayoutInflater inflater;
    private Context context;
    public ClothingEvaluationProductAdapter(Context context){
        this.context=context;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View contentView = inflater.inflate(R.layout.brand_clothing_img_layout, parent, false);
        ViewHolder viewHolder=new ViewHolder();
        viewHolder.view_split=contentView.findViewById(R.id.view_split);
        viewHolder.iv_brand_img=(ImageView) contentView.findViewById(R.id.iv_brand_img);
        viewHolder.tv_brand_name=(TextView)contentView.findViewById(R.id.tv_brand_name);
        viewHolder.tv_income_price=(TextView)contentView.findViewById(R.id.tv_income_price);
        viewHolder.tv_price=(TextView)contentView.findViewById(R.id.tv_price);
        viewHolder.tv_desc=(TextView) contentView.findViewById(R.id.tv_desc);
        return new ViewBinder(contentView,viewHolder);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder viewHolder) {
        SameProductBean sameProductBean=getItem(position);
        ViewHolder holder=(ViewHolder)viewHolder;
        ImageLoaderUtil.display(AppConfig.baseConfig.getImageUrlMin(sameProductBean.getImage()), holder.iv_brand_img);
        holder.tv_brand_name.setText(sameProductBean.getBrand());
        // A null or empty name is shown as an empty string.
        holder.tv_desc.setText(TextUtils.isEmpty(sameProductBean.getName())?"":sameProductBean.getName());
        // The cost price and market price are formatted by Share2MoneyUtil and inserted into their
        // string resources, so the label wording comes from resources.
        holder.tv_income_price.setText(ResStringUtil.getResStr(context,R.string.add_clothing_tv_income_price, Share2MoneyUtil.formatTwoDot(sameProductBean.getCostPrice())));
        holder.tv_price.setText(ResStringUtil.getResStr(context,R.string.add_clothing_tv_price, Share2MoneyUtil.formatTwoDot(sameProductBean.getMarketPrice())));
        // The divider is hidden on the first row only, so dividers fall between rows and never
        // above the list. Position 0 hides it; positions 1 and up show it.
        holder.view_split.setVisibility(position==0?View.GONE:View.VISIBLE);

    }

    private class ViewHolder extends BaseViewHolder{
        View view_split;
        ImageView iv_brand_img;
        TextView tv_brand_name;
        TextView tv_income_price;
        TextView tv_price;
        TextView tv_desc;

    }
}
