/*
 * Shows the items a user entered for a pack-sell order, one row each, from an inflated layout.
 * createViewBinder looks up the picture, brand, price and income views once per row view, and
 * bindViewHolder fills them from the UserInput at that position. The picture is loaded from the
 * small-size URL of the item's first image, with a fixed placeholder drawable.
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
import com.veldelor.goods.bean.PackSellOrderDetailBean;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.StringFormatUtil;

public class PackOffSellUserInputAdapter extends BaseAdapter<PackSellOrderDetailBean.UserInput>{

    private LayoutInflater inflater;
    private Context context;

    public PackOffSellUserInputAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        ViewHolder vh = (ViewHolder)holder;
        PackSellOrderDetailBean.UserInput item = getItem(position);

        // The small-size URL comes from the global base config, so rows load thumbnails rather
        // than full images.
        ImageLoader.loadImage(AppGlobals.baseConfig.getImageUrlMin(item.getFirstImage()),vh.iv_refuse_pic,R.drawable.user_input_pic_2131624224);
        vh.tv_brand_name.setText(item.getBrand_name());
        // The shown price comes from a string resource formatted with the user's price, so its
        // wording is kept in the resources rather than in code.
        String price = StringFormatUtil.formatString(context, R.string.add_clothing_tv_price, item.getUser_price());
        vh.tv_price.setText(price);
        // The income field is blanked on every bind, so a row view that is bound again never keeps
        // text from an earlier item.
        vh.tv_income_price.setText("");
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {

        View rootView = inflater.inflate(R.layout.pack_off_sell_user_input_item_layout, parent, false);
        ViewHolder holder = new ViewHolder();

        holder.iv_refuse_pic = (ImageView) rootView.findViewById(R.id.iv_refuse_pic);
        holder.tv_brand_name = (TextView) rootView.findViewById(R.id.tv_brand_name);
        holder.tv_price = (TextView) rootView.findViewById(R.id.tv_price);
        holder.tv_income_price = (TextView) rootView.findViewById(R.id.tv_income_price);

        return new ViewBinder(rootView, holder);
    }

    private class ViewHolder extends BaseViewHolder{
        public ImageView iv_refuse_pic;
        public TextView tv_brand_name;
        public TextView tv_price;
        public TextView tv_income_price;
    }
}
