/*
 * Shows products in a list whose rows can offer a checkbox for picking products, a delete button
 * and a pick-up info link. The picked products live in selectedProducts, keyed by cart id; the
 * checkboxes, selectAll, unselectAll, setProducts and removeProduct all change that map, and
 * bindViewHolder reads it to draw each checkbox. Timed-out products can never be picked: their
 * rows show a reminder in place of the checkbox. Taps go out through OnProductItem, and each
 * checkbox change reports whether all or none of the pickable products are now picked.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.PackSellCreateBean.Product;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SellProductStateAdapter extends BaseAdapter<Product> {
    private LayoutInflater inflater;
    /**
     * Pixel widths of the left area, worked out once from 40 dp (select mode, room for the
     * checkbox) and 12 dp (a plain margin).
     */
    private int selectWidth, normalWidth;
    private boolean showDesc, showDelete, selectMode;
    /**
     * A LinkedHashMap keeps insertion order, so getSelectedProducts returns products in the order
     * they were added.
     */
    private Map<Long, Product> selectedProducts;
    private OnProductItem productItemListener;
    /** The "to send" tab: its rows show no pick-up info. */
    private boolean waitDeliver;

    public SellProductStateAdapter(Context context, boolean selectMode, boolean showDelete, boolean showDesc) {
        this.inflater = LayoutInflater.from(context);
        this.selectMode = selectMode;
        this.showDelete = showDelete;
        this.showDesc = showDesc;
        this.selectWidth = AndroidUtil.dpToPxInt(context, 40);
        this.normalWidth = AndroidUtil.dpToPxInt(context, 12);
        this.selectedProducts = new LinkedHashMap<>();
    }

    public void setOnProductItem(OnProductItem listener) {
        this.productItemListener = listener;
    }

    /**
     * Does not call notifyDataSetChanged, so the caller must refresh the rows to show the change.
     */
    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    /**
     * Like setSelectMode, this does not redraw the rows.
     */
    public void setWaitDeliver(boolean waitDeliver) {
        this.waitDeliver = waitDeliver;
    }

    /** New list: the selection keeps only the products still in it. */
    public void setProducts(List<Product> products) {
        if (ListUtils.isEmpty(products)) {
            selectedProducts.clear();
        } else {
            // The kept map holds the new list's Product objects, in the new list's order. For
            // example, a selection of cart ids {1, 2} with a new list [2, 3] becomes {2}.
            Map<Long, Product> kept = new LinkedHashMap<>();
            for (Product product : products) {
                if (selectedProducts.containsKey(product.getCartId())) {
                    kept.put(product.getCartId(), product);
                }
            }
            selectedProducts = kept;
        }
        setItems(products);
    }

    /** Selects every product that is not timed out. */
    public void selectAll() {
        selectedProducts.clear();
        if (items != null) {
            for (Product product : items) {
                if (!product.isTimeOut()) {
                    selectedProducts.put(product.getCartId(), product);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void unselectAll() {
        selectedProducts.clear();
        notifyDataSetChanged();
    }

    public List<Product> getSelectedProducts() {
        // Returns a new list, so a caller that changes it does not change the selection.
        return new ArrayList<>(selectedProducts.values());
    }

    /** True when at least one product can be selected (is not timed out). */
    public boolean hasSelectableProducts() {
        if (items == null) return false;
        for (Product product : items) {
            if (!product.isTimeOut()) {
                return true;
            }
        }
        return false;
    }

    public void removeProduct(Product product) {
        if (product == null) return;
        // The product is dropped from the selection first, so isAllSelected and
        // getSelectedProducts never count a row that is gone.
        selectedProducts.remove(product.getCartId());
        if (items != null) {
            Iterator<Product> it = items.iterator();
            while (it.hasNext()) {
                if (it.next().getCartId() == product.getCartId()) {
                    it.remove();
                    // Only the first row with a matching cart id is removed.
                    break;
                }
            }
        }
        notifyDataSetChanged();
    }

    class ProductStateHolder extends BaseViewHolder {
        //选中标记
        FrameLayout fl_left;
        TextView tv_select_remind, tv_timeover_desc;
        CheckBox cb_select;
        //图片
        ImageView iv_refuse_pic;
        TextView tv_brand_name, tv_category_name, tv_desc;

        LinearLayout ll_root;
        ImageView iv_delete;

        //绑定取件
        LinearLayout ll_look_appoint;
        TextView tv_look_appoint,tv_bind_ticket;
    }

    @Override
    protected ViewBinder createViewBinder(final int position, final ViewGroup parent) {
        // Each row is inflated once, and its views are looked up into the holder here so binding
        // does not search for them again.
        View convertView = inflater.inflate(R.layout.list_item_product_state_view, parent, false);
        ProductStateHolder holder = new ProductStateHolder();
        holder.fl_left = (FrameLayout) convertView.findViewById(R.id.fl_left);
        holder.tv_select_remind = (TextView) convertView.findViewById(R.id.tv_select_remind);
        holder.tv_timeover_desc = (TextView) convertView.findViewById(R.id.tv_timeover_desc);
        holder.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
        holder.iv_refuse_pic = (ImageView) convertView.findViewById(R.id.iv_refuse_pic);
        holder.tv_brand_name = (TextView) convertView.findViewById(R.id.tv_brand_name);
        holder.tv_category_name = (TextView) convertView.findViewById(R.id.tv_category_name);
        holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
        holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
        holder.ll_root = (LinearLayout) convertView.findViewById(R.id.ll_root);
        holder.ll_look_appoint = (LinearLayout) convertView.findViewById(R.id.ll_look_appoint);
        holder.tv_look_appoint = (TextView) convertView.findViewById(R.id.tv_look_appoint);
        holder.tv_bind_ticket = (TextView) convertView.findViewById(R.id.tv_bind_ticket);
        return new ViewBinder(convertView, holder);
    }

    @Override
    protected void bindViewHolder(int position, BaseViewHolder viewHolder) {
        ProductStateHolder holder = (ProductStateHolder) viewHolder;
        final Product product = getItem(position);
        //---------------左侧选择区域------------------
        //调整区域大小

        LinearLayout.LayoutParams leftParams = (LinearLayout.LayoutParams) holder.fl_left.getLayoutParams();
        // A LayoutParams change needs requestLayout before the new width shows on a recycled row.
        leftParams.width = selectMode ? selectWidth : normalWidth;
        holder.fl_left.requestLayout();

        //选择转态显示处理
        if (selectMode && !TextUtils.isEmpty(product.getThroughTimeoutDesc()) && product.isFirstHasTimeout()) {
            holder.tv_timeover_desc.setText(product.getThroughTimeoutDesc());
            holder.tv_timeover_desc.setVisibility(View.VISIBLE);
        } else {
            holder.tv_timeover_desc.setVisibility(View.GONE);
        }

        if (selectMode) {
            if (!product.isTimeOut()) {
                holder.cb_select.setVisibility(View.VISIBLE);
                // The old listener is cleared before setChecked. Otherwise a recycled row's
                // CheckListener for a different product would fire and change the selection.
                holder.cb_select.setOnCheckedChangeListener(null);
                holder.cb_select.setChecked(selectedProducts.containsKey(product.getCartId()));
                holder.cb_select.setOnCheckedChangeListener(new CheckListener(product));
                holder.tv_select_remind.setVisibility(View.GONE);
            } else {
                holder.cb_select.setVisibility(View.GONE);
                // Clearing the listener here keeps a hidden checkbox from still updating the
                // selection for whatever product it held before.
                holder.cb_select.setOnCheckedChangeListener(null);
                holder.tv_select_remind.setVisibility(View.VISIBLE);
            }
        } else {
            holder.cb_select.setVisibility(View.GONE);
            holder.cb_select.setOnCheckedChangeListener(null);
            holder.tv_select_remind.setVisibility(View.GONE);
        }

        holder.iv_delete.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        // The listener is set even when the button is hidden, and it passes the bound position and
        // product to onDelete.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (productItemListener != null)
                    productItemListener.onDelete(position, product);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        String url = AppGlobals.baseConfig.getImageUrlMin(product.getFirstImage());
        // Clearing the image first keeps a recycled row from showing the previous product's
        // picture while the new one loads.
        holder.iv_refuse_pic.setImageDrawable(null);
        ImageLoader.load(url, holder.iv_refuse_pic);

        holder.tv_brand_name.setText(product.getBrandName());
        holder.tv_category_name.setText(product.getCategoryName());
        holder.tv_desc.setVisibility(showDesc ? View.VISIBLE : View.GONE);
        // The audit reason is set even when the text is hidden, so turning showDesc on needs only
        // a rebind.
        holder.tv_desc.setText(product.getAudit_reason());

        if(TextUtils.isEmpty(product.getRebateDesc())){
            holder.tv_bind_ticket.setVisibility(View.GONE);
        }else{
            holder.tv_bind_ticket.setText(product.getRebateDesc());
            holder.tv_bind_ticket.setVisibility(View.VISIBLE);
        }

        //已绑定上门取件信息显示
        if (product.isAppoint() && !waitDeliver) {
            holder.tv_look_appoint.setText("取件信息");
            holder.ll_look_appoint.setVisibility(View.VISIBLE);
            holder.tv_look_appoint.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    if (productItemListener != null)
                        productItemListener.onLookAppoint(position, product);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        } else {
            holder.ll_look_appoint.setVisibility(View.GONE);
        }
    }

    private boolean isSelectionEmpty() {
        return selectedProducts.size() == 0;
    }

    /**
     * Compares the count of non-timed-out items with the selection size, so it relies on the
     * selection holding only such items from the current list. For example, 3 items with 1 timed
     * out and 2 selected gives 2 == 2, so true. If every item is timed out and none are selected,
     * 0 == 0 is also true. An empty or null list gives false.
     */
    public boolean isAllSelected() {
        if (ListUtils.isEmpty(items)) return false;
        int count = 0;
        for (Product product : items) {
            if (!product.isTimeOut()) {
                count += 1;
            }
        }
        return count == selectedProducts.size();
    }

    /**
     * 选择框点击监听
     */
    private class CheckListener implements CompoundButton.OnCheckedChangeListener {
        Product product;

        CheckListener(Product product) {
            this.product = product;
        }

        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            // The map is updated before the listener is told, so the all-selected and empty flags
            // passed to it already include this change.
            if (b) {
                selectedProducts.put(product.getCartId(), product);
            } else {
                selectedProducts.remove(product.getCartId());
            }
            if (productItemListener != null) {
                productItemListener.onCheckChange(isAllSelected(),isSelectionEmpty());
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        }
    }

    /**
     * Callbacks for row events; implementations receive the bound position together with the
     * product.
     */
    public interface OnProductItem {
        void onCheckChange(boolean checkAll, boolean unSelected);

        void onDelete(int position, Product product);

        void clearReOrderProducts(boolean checkAll, boolean unSelected);

        void onLookAppoint(int position, Product product);
    }
}
