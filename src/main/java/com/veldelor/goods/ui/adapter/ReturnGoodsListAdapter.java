/*
 * Lists the goods chosen for a return, with a checkbox on each row and one tip row added after the
 * last product whenever the list is not empty. getCount adds the extra slot and getItemViewType
 * marks it as type 1. createViewBinder inflates the goods or tip layout by that type, and
 * bindViewHolder fills goods rows. Checkbox taps are passed to the registered OnClickListener with
 * the position and the box's new state.
 */
package com.veldelor.goods.ui.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.BuyReturnProductBean;
import com.veldelor.goods.util.ImageLoader2;

public class ReturnGoodsListAdapter extends BaseAdapter<BuyReturnProductBean.ListBean> {
    private LayoutInflater inflater;
    private OnClickListener listener;

    public ReturnGoodsListAdapter(ListView listView) {
        super(listView);
        this.inflater = LayoutInflater.from(listView.getContext());
    }

    private void bindGoodsItem(int position, ViewHolder holder) {
        final BuyReturnProductBean.ListBean item = getItem(position);
        // The product icon is loaded through the app config's small-image URL.
        ImageLoader2.loadUrlConditional(AppConfig.getBaseConfig().getImageUrlMin(item.getProcIco()), holder.iv_clothing_img, false);
        holder.cb_select.setVisibility(View.VISIBLE);
        holder.tv_product_brand.setText(item.getProcBrand());
        // The box is redrawn from the item's flag on every bind, and a tap does not update that
        // flag here. The listener has to keep the item in sync, or the box reverts on the next
        // rebind.
        holder.cb_select.setChecked(item.isChecked());
        holder.cb_select.setOnClickListener(v -> onCheckClick(position, holder, v));
        holder.tv_product_name.setText(item.getProcName());
        holder.tv_price.setText("¥" + item.getSellPrice());
        // Strike-through is added to the view's paint flags.
        holder.tv_price_origin.setPaintFlags(holder.tv_price_origin.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.tv_price_origin.setText("¥" + item.getMarketPrice());
    }

    private void onCheckClick(int position, ViewHolder holder, View v) {
        // With no listener set, a tap only toggles the box on screen.
        if (listener != null) {
            listener.onChecked(position, holder.cb_select.isChecked());
        }
    }


    /**
     * The tip row's content comes entirely from its layout, so nothing is bound.
     */
    private void bindTipItem(int position, TipViewHolder holder) {
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        if (holder instanceof ViewHolder) {
            bindGoodsItem(position, (ViewHolder) holder);
        } else {
            // Any holder that is not a goods holder is treated as the tip holder.
            bindTipItem(position, (TipViewHolder) holder);
        }
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            ViewHolder holder = new ViewHolder();
            View view = inflater.inflate(R.layout.item_buy_return_goods, parent, false);
            holder.cb_select = (CheckBox) view.findViewById(R.id.cb_select);
            holder.iv_clothing_img = (ImageView) view.findViewById(R.id.iv_clothing_img);
            holder.tv_product_brand = (TextView) view.findViewById(R.id.tv_product_brand);
            holder.tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
            holder.tv_price = (TextView) view.findViewById(R.id.tv_price);
            holder.tv_price_origin = (TextView) view.findViewById(R.id.tv_price_origin);
            return new ViewBinder(view, holder);
        } else {
            TipViewHolder holder = new TipViewHolder();
            View view = inflater.inflate(R.layout.item_buy_receipt_tips, parent, false);
            return new ViewBinder(view, holder);
        }
    }

    @Override
    public int getCount() {
        int count = super.getCount();
        // For example, 4 products give 5 rows with the tip at index 4, while an empty list stays
        // at 0 with no tip.
        if (count > 0) {
            count++;
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        int itemViewType = 0;
        // If anything throws, the position falls back to the goods type.
        try {
            if (position == getCount() - 1) {
                itemViewType = 1;
            }
        } catch (Exception e) {
        }
        return itemViewType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    public class ViewHolder extends BaseViewHolder {
        public CheckBox cb_select;
        public ImageView iv_clothing_img;
        public TextView tv_product_brand;
        public TextView tv_product_name;
        public TextView tv_price;
        public TextView tv_price_origin;
    }

    public class TipViewHolder extends BaseViewHolder {

    }

    /**
     * Receives the row position and the checkbox state after the tap.
     */
    public interface OnClickListener {
        void onChecked(int position, boolean checked);
    }
}
