/*
 * Binds each line item of a bought order into a selectable row with a rounded thumbnail, brand,
 * name, current price and struck-through market price. The row's checkbox reports checks to the
 * listener with the row position. Bag products and special products cannot be selected: their box
 * is unchecked again and the product is reported through a separate callback. The return reason
 * text is shown only for checked items.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BuyOrderDetailBean;
import com.veldelor.goods.bean.SelectReturnGoodsBean;
import com.veldelor.goods.util.ImageLoaderUtil;
import com.veldelor.goods.util.Share2MoneyUtil;

public class SelectReturnGoodsListAdapter extends BaseAdapter<SelectReturnGoodsBean> {
    private LayoutInflater inflater;
    private OnListener listener;

    public SelectReturnGoodsListAdapter(ListView listView) {
        super(listView);
        // The inflater is taken from the ListView's own context, so this adapter needs no separate
        // Context.
        inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();
        View view = inflater.inflate(R.layout.select_return_goods_list_item_layout, parent, false);
        holder.iv_clothing_img = (ImageView) view.findViewById(R.id.iv_clothing_img);
        holder.tv_product_des = (TextView) view.findViewById(R.id.tv_product_des);
        holder.tv_brand = (TextView) view.findViewById(R.id.tv_brand);
        holder.tv_des = (TextView) view.findViewById(R.id.tv_des);
        holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
        holder.tv_price_origin = (TextView) view.findViewById(R.id.tv_price_origin);
        holder.tv_unlike_reason = (TextView) view.findViewById(R.id.tv_unlike_reason);
        holder.cb_select = (CheckBox) view.findViewById(R.id.cb_select);
        return new ViewBinder(view, holder);
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder viewHolder) {
        final ViewHolder holder = (ViewHolder) viewHolder;
        final SelectReturnGoodsBean returnGoods = getItem(position);
        final BuyOrderDetailBean.BuyProductBean product = returnGoods.getProduct();


        String imgUrl = AppConfig.baseConfig.getImageUrlMin(product.getThumb());
        ImageLoaderUtil.displayRound(imgUrl, holder.iv_clothing_img, false);
        // Special products get a visible "cannot return or exchange" label; other products hide it
        // so a recycled row does not keep it.
        if (product.isSpecialProduct()) {
            holder.tv_product_des.setVisibility(View.VISIBLE);
            holder.tv_product_des.setText("不可退换");
        } else {
            holder.tv_product_des.setVisibility(View.GONE);
        }
        holder.tv_brand.setText(product.getBrand());
        holder.tv_des.setText(product.getName());
        holder.tv_price.setText("¥" + Share2MoneyUtil.formatTwoDot(product.getPrice()));
        holder.tv_price_origin.setText("¥" + Share2MoneyUtil.formatTwoDot(product.getMarketPrice()));
        // OR-ing the flag keeps existing paint flags and adds strike-through to the market price.
        holder.tv_price_origin.setPaintFlags(holder.tv_price_origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // The recycled box still has the previous row's listener, so it is detached first;
        // otherwise setChecked would report a change for the wrong item.
        holder.cb_select.setOnCheckedChangeListener(null);
        holder.cb_select.setChecked(returnGoods.isChecked());
        holder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    // Bags and special products are pushed back to unchecked with the listener
                    // detached, so the revert does not call this method again. With no listener
                    // set, nothing is reverted.
                    if (product.isBags() || product.isSpecialProduct()) {
                        holder.cb_select.setOnCheckedChangeListener(null);
                        holder.cb_select.setChecked(false);
                        listener.onBagsClick(product);
                        // Passing this restores the same listener after the forced uncheck.
                        holder.cb_select.setOnCheckedChangeListener(this);
                    } else {
                        listener.onCheck(position, returnGoods, isChecked);
                    }
                }
            }
        });

        // Reads the reason's name only for checked items, so any checked item must already carry a
        // return reason.
        holder.tv_unlike_reason.setText(returnGoods.isChecked() ? returnGoods.getReturnReason().getName() : "");
    }

    public class ViewHolder extends BaseViewHolder {
        public ImageView iv_clothing_img;
        public TextView tv_product_des;
        public TextView tv_brand;
        public TextView tv_des;
        public TextView tv_price;
        public TextView tv_price_origin;
        public TextView tv_unlike_reason;
        public CheckBox cb_select;
    }

    public void setOnListener(OnListener onListener) {
        this.listener = onListener;
    }

    /**
     * onCheck receives the row position and the new state; onBagsClick receives products that
     * cannot be selected.
     */
    public interface OnListener {
        void onCheck(int position, SelectReturnGoodsBean returnGoods, boolean isCheck);

        void onBagsClick(BuyOrderDetailBean.BuyProductBean product);
    }
}
