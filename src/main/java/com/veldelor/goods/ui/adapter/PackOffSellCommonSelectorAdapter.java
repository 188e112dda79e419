/*
 * Lists similar products with one checkbox each and records the chosen ones in a map keyed by
 * product id. The map outlives row recycling and is handed to callers through getSelectedProducts.
 * bindViewHolder redraws each checkbox from the map, and the checkbox listener writes changes back
 * and tells an optional OnItemSelectChangeListener whether every selectable product is now chosen.
 * selectAll, clearSelection and setItems rewrite the map in bulk. Products flagged with identify
 * feedback are left out of selectAll and of the all-selected check, and while feedbackEnabled is
 * set their box is disabled.
 */
package com.veldelor.goods.ui.adapter;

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
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.util.ImageLoader2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PackOffSellCommonSelectorAdapter extends BaseAdapter<PackSellQuoteBean.SimilarProduct> {

    /**
     * Keyed by id, so checking the same product twice leaves a single entry, and a row's position
     * has no effect on the selection.
     */
    private Map<Long, PackSellQuoteBean.SimilarProduct> selectedProducts = new HashMap<>();
    private LayoutInflater inflater;

    public PackOffSellCommonSelectorAdapter(ListView mListView, boolean feedbackEnabled) {
        super(mListView);
        this.inflater = LayoutInflater.from(mListView.getContext());
        this.feedbackEnabled = feedbackEnabled;
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder _holder) {
        PackSellQuoteBean.SimilarProduct product = getItem(position);
        ProductViewHolder holder = (ProductViewHolder) _holder;

        // The listener is detached first. Otherwise setChecked on a recycled row would fire the
        // listener of the product it showed before and add or remove the wrong id.
        holder.cb_select.setOnCheckedChangeListener(null);
        holder.cb_select.setChecked(selectedProducts.containsKey(product.getId()));
        // Each bind creates a new listener that captures this row's product, so later taps act on
        // the item now on screen.
        holder.cb_select.setOnCheckedChangeListener(new MyOnCheckedChangeListener(position, product));

        ImageLoader2.loadUrl(AppConfig.getBaseConfig().getImageUrlMin(product.getImage()), holder.iv_product_img);
        holder.tv_product_brand.setText(product.getBrand());
        holder.tv_product_category.setText(product.getType());
        // Example: with feedbackEnabled false, a product with feedback still gets an enabled box
        // and no notice. With it true, the fixed notice shows and the box is disabled.
        boolean isHasFeedback = feedbackEnabled && product.isHasIdentifyFeedback();
        holder.tv_product_feedback_desc.setText("你的鉴别结果「反馈」还在核实中");
        holder.tv_product_feedback_desc.setVisibility(isHasFeedback ? View.VISIBLE : View.GONE);
        if (!isHasFeedback) {
            holder.cb_select.setEnabled(true);
            holder.cb_select.setButtonDrawable(R.drawable.chexkbox_selector);
        } else {
            holder.cb_select.setButtonDrawable(R.mipmap.ic_falid);
            holder.cb_select.setEnabled(false);
        }
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        View rowView = inflater.inflate(R.layout.my_item_product_goods, parent, false);
        ProductViewHolder holder = new ProductViewHolder();
        holder.cb_select = rowView.findViewById(R.id.cb_select);
        holder.iv_product_img = rowView.findViewById(R.id.iv_product_img);
        holder.tv_product_brand = rowView.findViewById(R.id.tv_product_brand);
        holder.tv_product_category = rowView.findViewById(R.id.tv_product_category);
        holder.tv_product_feedback_desc = rowView.findViewById(R.id.tv_product_feedback_desc);
        holder.v_line = rowView.findViewById(R.id.v_line);
        return new ViewBinder(rowView, holder);
    }

    /**
     * Returns the adapter's own list field itself.
     */
    public List<PackSellQuoteBean.SimilarProduct> getItems() {
        return items;
    }

    /**
     * Returns the live map, so any change a caller makes to it shows up in the checkboxes the next
     * time rows are bound.
     */
    public Map<Long, PackSellQuoteBean.SimilarProduct> getSelectedProducts() {
        return selectedProducts;
    }

    /**
     * The map is rebuilt from scratch. Feedback products are skipped whatever feedbackEnabled
     * holds. notifyDataSetChanged rebinds the visible rows so their boxes match the map.
     * selectChangeListener is not called from here.
     */
    public void selectAll() {
        selectedProducts.clear();
        for (PackSellQuoteBean.SimilarProduct product : items) {
            if (!product.isHasIdentifyFeedback()) {
                selectedProducts.put(product.getId(), product);
            }
        }
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedProducts.clear();
        notifyDataSetChanged();
    }

    /**
     * Selection is cleared in both branches. The false branch assigns the field directly and calls
     * no notifyDataSetChanged here, so visible rows refresh only when something else triggers it.
     */
    public void setItems(List<PackSellQuoteBean.SimilarProduct> items, boolean useSuperFun) {
        selectedProducts.clear();
        if (useSuperFun) {
            super.setItems(items);
        } else {
            this.items = items;
        }
    }

    class ProductViewHolder extends BaseViewHolder {
        CheckBox cb_select;
        ImageView iv_product_img;
        TextView tv_product_brand;
        TextView tv_product_category;
        TextView tv_product_feedback_desc;
        View v_line;
    }

    /**
     * Read on every bind and every check change, so changing it affects a row only once that row
     * is rebound or toggled.
     */
    public boolean feedbackEnabled;

    private OnItemSelectChangeListener selectChangeListener;

    private class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        private int index;
        private PackSellQuoteBean.SimilarProduct product;

        MyOnCheckedChangeListener(int position, PackSellQuoteBean.SimilarProduct product) {
            this.index = position;
            this.product = product;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                // A product with feedback is only unselectable when feedbackEnabled is set, in
                // which case its box is disabled.
                if (!feedbackEnabled || !product.isHasIdentifyFeedback()) {
                    selectedProducts.put(product.getId(), product);
                }
            } else {
                selectedProducts.remove(product.getId());
            }
            // Reports whether every item in the list is now selected
            if (selectChangeListener != null) {
                // Compared against the products selectAll would select, by id.
                selectChangeListener.onSelectChange(isAllSelected());
            }
        }
    }

    /**
     * Feedback products count as satisfied and are skipped, so an empty list returns true.
     * Example: three items, one with feedback and two selected, gives true; if one of those two is
     * unselected, it gives false.
     */
    private boolean isAllSelected() {
        for (int i = 0; i < getCount(); i++) {
            PackSellQuoteBean.SimilarProduct item = getItem(i);
            if (!item.isHasIdentifyFeedback() && !selectedProducts.containsKey(item.getId())) {
                return false;
            }
        }
        return true;
    }

    public void setOnItemSelectChangeListener(OnItemSelectChangeListener selectChangeListener) {
        this.selectChangeListener = selectChangeListener;
    }

    public interface OnItemSelectChangeListener {
        void onSelectChange(boolean isAllSelect);
    }
}
