/*
 * Shows products in a single-choice list, where each row's checkbox is checked only if its
 * position equals the stored selected position. Tapping a row's select area stores that position
 * and refreshes the whole list, so the previously checked row unchecks when it is rebound.
 * getSelectedProduct reads the item at that position for the caller.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ReturnBrokerProductBean;
import com.veldelor.goods.util.ImageLoader2;
import com.veldelor.goods.util.NumberFormatUtil;

public class SellReturnMoneySelectProductAdapter extends BaseAdapter<ReturnBrokerProductBean> {

    private LayoutInflater inflater;
    /**
     * Starts at 0, so the first product is checked until the user picks another.
     */
    private int selectedPosition;

    public SellReturnMoneySelectProductAdapter(ListView listView) {
        super(listView);
    }

    /** The checked product, or null when the list is empty. */
    public ReturnBrokerProductBean getSelectedProduct() {
        // Guards against an out-of-range index; for example, a selection of 3 after the list
        // shrinks to two items yields null.
        if (selectedPosition < 0 || selectedPosition >= getCount()) {
            return null;
        }
        return getItem(selectedPosition);
    }

    private void selectItem(int position, View v) {
        // notifyDataSetChanged rebinds every visible row, and that rebind is what clears the old
        // checkbox.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder holder) {
        final ReturnBrokerProductBean entity = getItem(position);

        final ViewHolder viewHolder = (ViewHolder) holder;
        // Set on every bind because holders are reused across positions.
        viewHolder.cb_select.setChecked(selectedPosition == position);
        viewHolder.fl_select.setOnClickListener(v -> selectItem(position, v));
        viewHolder.fl_select.setVisibility(View.VISIBLE);

        // Clears any image left from the item the recycled row showed before, while the new one
        // loads.
        viewHolder.iv_product_img.setImageDrawable(null);
        ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(entity.getProductIco()), viewHolder.iv_product_img);
        viewHolder.tv_product_brand.setText(entity.getBrandName());
        viewHolder.tv_product_category.setText(entity.getCategoryName());
        // The return brokerage is formatted to two decimals after a currency sign.
        viewHolder.tv_price.setText("¥" + NumberFormatUtil.formatTwoDecimalsDouble(entity.getReturnBrokerage()));

        // The split view shows only on the first row and the bottom spacer only on the last; with
        // a single item, both show.
        viewHolder.item_split.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        viewHolder.bottom_view_holder.setVisibility(position == getCount() - 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        // No constructor sets the inflater, so take it from the parent
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View layoutView = inflater.inflate(R.layout.layout_sell_product_select_dialog_item, parent, false);
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.item_view = layoutView;
        viewHolder.item_split = layoutView.findViewById(R.id.item_split);
        viewHolder.bottom_view_holder = layoutView.findViewById(R.id.bottom_view_holder);

        viewHolder.fl_select = layoutView.findViewById(R.id.fl_select);
        viewHolder.cb_select = layoutView.findViewById(R.id.cb_select);
        viewHolder.iv_product_img = layoutView.findViewById(R.id.iv_product_img);
        viewHolder.tv_product_brand = layoutView.findViewById(R.id.tv_product_brand);
        viewHolder.tv_product_category = layoutView.findViewById(R.id.tv_product_category);
        viewHolder.ll_price = layoutView.findViewById(R.id.ll_price);
        viewHolder.tv_price = layoutView.findViewById(R.id.tv_price);
        return new ViewBinder(layoutView, viewHolder);
    }

    class ViewHolder extends BaseViewHolder {
        View item_view;
        View item_split;
        View bottom_view_holder;
        FrameLayout fl_select;
        CheckBox cb_select;
        ImageView iv_product_img;
        TextView tv_product_brand;
        TextView tv_product_category;
        LinearLayout ll_price;
        TextView tv_price;
    }
}
