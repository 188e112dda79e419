/*
 * Lists products for one-key selling with a checkbox per row and keeps the checked products in a
 * map keyed by product id. bindViewHolder fills each row and restores its checkbox from that map,
 * the checkbox listener updates the map and reports the new count, and selectAll, setItems with
 * refresh and clearSelected reset it in bulk. collectSelectedIds copies the current keys into a
 * string list that getSelectedIds returns, so callers collect before reading the ids.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.OneKeyProductBean;
import com.veldelor.goods.util.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OneKeySellListAdapter extends BaseAdapter<OneKeyProductBean.Product> {

    private LayoutInflater inflater;
    private OnCheckChangeListener checkChangeListener;
    /**
     * Insertion-ordered, so ids keep the order they were checked; checking the same id again keeps
     * one entry. Keyed by id rather than position, so the selection survives scrolling and further
     * pages.
     */
    private Map<Long, OneKeyProductBean.Product> selectedProducts = new LinkedHashMap<>();
    /** The ids of the selection, as collectSelectedIds last gathered them. */
    private final List<String> selectedIds = new ArrayList<>();

    public OneKeySellListAdapter(ListView listView) {
        super(listView);
        // Taken once from the list's context and reused by createViewBinder.
        inflater = LayoutInflater.from(listView.getContext());
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        final OneKeyProductBean.Product product = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        //设置最后一个item view
        if (position == items.size() - 1) {
            viewHolder.v_last_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.v_last_view.setVisibility(View.GONE);
        }
        String image = AppConfig.baseConfig.getImageUrlMin(product.getProcIco());
        // Clears the recycled image before the new one loads.
        viewHolder.iv_product_img.setImageDrawable(null);
        ImageLoader.loadImage(image, viewHolder.iv_product_img);
        viewHolder.tv_product_brand.setText(product.getProcBrandName());
        viewHolder.tv_product_name.setText(product.getProcName());

        // A positive well price is shown highlighted with its label, the rise tag when
        // isRiseInPrice is above zero, and the purchase price on a second line; otherwise the sell
        // price takes the main slot in dark grey and the rest is hidden. Both branches set every
        // view so a recycled row keeps nothing from its last product.
        if (product.getWellPriceFloat() > 0f) {
            viewHolder.tv_well_price_label.setVisibility(View.VISIBLE);
            viewHolder.tv_well_price.setText("\u00A5" + product.getWellPrice());
            viewHolder.tv_well_price.setTextColor(viewHolder.tv_well_price.getContext().getResources().getColor(R.color.product_price_color));
            viewHolder.iv_rise_tag.setVisibility(product.getIsRiseInPrice() > 0 ? View.VISIBLE : View.GONE);
            viewHolder.tv_product_price.setText("入手价 \u00A5" + product.getProcSellPrice());
            viewHolder.tv_product_price.setVisibility(View.VISIBLE);
        } else {
            viewHolder.tv_well_price.setText("\u00A5" + product.getProcSellPrice());
            viewHolder.tv_well_price.setTextColor(0xFF333333);
            viewHolder.tv_product_price.setVisibility(View.GONE);
            viewHolder.tv_well_price_label.setVisibility(View.GONE);
            viewHolder.iv_rise_tag.setVisibility(View.GONE);
        }

        // The old listener is removed before setChecked, otherwise restoring a recycled checkbox
        // would fire it and change the selection of the product the row showed before.
        viewHolder.cb_select.setOnCheckedChangeListener(null);
        viewHolder.cb_select.setChecked(selectedProducts.containsKey(product.getProcId()));
        viewHolder.cb_select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking adds the product under its id and unchecking removes it; the listener
                // then gets the map size, for example 3 after a third product is checked.
                if (isChecked) {
                    selectedProducts.put(product.getProcId(), product);
                } else {
                    selectedProducts.remove(product.getProcId());
                }
                if (null != checkChangeListener) {
                    checkChangeListener.onChange(selectedProducts.size());
                }
            }
        });
        viewHolder.iv_resell.setVisibility(product.isDoResell() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected ViewBinder createViewBinder(int type, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.item_find_goods, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.cb_select = (CheckBox) rootView.findViewById(R.id.cb_select);
        holder.v_last_view = rootView.findViewById(R.id.v_last_view);
        holder.iv_product_img = (ImageView) rootView.findViewById(R.id.iv_product_img);
        holder.tv_product_brand = (TextView) rootView.findViewById(R.id.tv_product_brand);
        // Brand and well price are drawn fake-bold once, at inflation.
        holder.tv_product_brand.getPaint().setFakeBoldText(true);
        holder.tv_product_name = (TextView) rootView.findViewById(R.id.tv_product_name);
        holder.tv_product_price = (TextView) rootView.findViewById(R.id.tv_product_price);

        holder.ll_well_price = (LinearLayout) rootView.findViewById(R.id.ll_well_price);
        holder.iv_rise_tag = (ImageView) rootView.findViewById(R.id.iv_rise_tag);
        holder.tv_well_price_label = (TextView) rootView.findViewById(R.id.tv_well_price_label);
        holder.tv_well_price = (TextView) rootView.findViewById(R.id.tv_well_price);
        holder.tv_well_price.getPaint().setFakeBoldText(true);
        holder.iv_resell = (ImageView) rootView.findViewById(R.id.iv_resell);
        return new ViewBinder(rootView, holder);
    }

    /** A refresh replaces the list and drops the selection; a further page keeps it. */
    public void setItems(List<OneKeyProductBean.Product> items, boolean refresh) {
        if (refresh) {
            selectedProducts.clear();
        }
        setItems(items);
    }

    /** Selects every loaded product, or none; returns the number selected. */
    public int selectAll(boolean select) {
        // The selection is rebuilt from scratch: true with 20 loaded products returns 20, false
        // returns 0. The check listener is not called, so callers use the return value.
        selectedProducts.clear();
        if (select && items != null) {
            for (OneKeyProductBean.Product product : items) {
                selectedProducts.put(product.getProcId(), product);
            }
        }
        // Redraws rows so every checkbox reflects the new selection.
        notifyDataSetChanged();
        return selectedProducts.size();
    }

    /**
     * Overwrites the id list with the current keys as decimal strings, in selection order; later
     * checkbox changes are not reflected until it runs again.
     */
    public void collectSelectedIds() {
        selectedIds.clear();
        for (Long procId : selectedProducts.keySet()) {
            selectedIds.add(String.valueOf(procId));
        }
    }

    public List<String> getSelectedIds() {
        // Returns the adapter's own list, so later collectSelectedIds or clearSelected calls
        // change what the caller holds.
        return selectedIds;
    }

    public Map<Long, OneKeyProductBean.Product> getSelectedMap() {
        // The live selection map, not a copy.
        return selectedProducts;
    }

    /**
     * Clears both selection stores without redrawing, so checkboxes update only on the next bind
     * or data change.
     */
    public void clearSelected() {
        selectedProducts.clear();
        selectedIds.clear();
    }

    public void setOnCheckChangeListener(OnCheckChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }

    class ViewHolder extends BaseViewHolder {
        CheckBox cb_select;
        View v_last_view;
        ImageView iv_product_img;
        TextView tv_product_brand;
        TextView tv_product_name;
        TextView tv_product_price;

        LinearLayout ll_well_price;
        ImageView iv_rise_tag;
        TextView tv_well_price_label;
        TextView tv_well_price;

        ImageView iv_resell;
    }

    public interface OnCheckChangeListener {
        void onChange(int selectedSize);
    }
}
