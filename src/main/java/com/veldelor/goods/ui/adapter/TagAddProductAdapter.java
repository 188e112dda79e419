/*
 * A ListView adapter for choosing products to add to a topic tag and for managing the tags each
 * product already has. A product with an empty reason gets a checkbox. One with a reason shows the
 * reason and cannot be selected. Checked products live in selectedProducts, keyed by product id,
 * and each bind restores the checkbox from that map. Each row's tag list expands and collapses
 * through the id stack. Deleting a tag goes through a confirmation dialog and then the JoinTagApi
 * call, and on success the activity reloads its data. setItems must run before binding, because it
 * sets the isFirstReason flags that bindViewHolder reads.
 */
package com.veldelor.goods.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.bean.AddToTagProductBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.widget.NewAndSizeView;
import com.veldelor.goods.ui.widget.tagView.ProductTagView;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import api.JoinTagApi;

public class TagAddProductAdapter extends BaseAdapter<AddToTagProductBean> {

    private Context context;
    private LayoutInflater inflater;
    private BaseActivity activity;
    /**
     * Read once in the constructor from the global config and shown as the denominator of the tag
     * count, so a later config change is not picked up by this adapter.
     */
    private int tagLimit;
    /**
     * Keyed by product id, so selecting the same id twice keeps one entry. The map outlives row
     * recycling and is the only record of which checkboxes are checked.
     */
    private Map<Long, AddToTagProductBean> selectedProducts = new HashMap<>();
    // ids of the products whose tag list is expanded
    private Stack<Long> selectedProcIds = new Stack<>();
    /**
     * Optional; when null, checkbox changes still update the selection but nobody is notified.
     */
    private OnItemSelectListener selectListener;


    public TagAddProductAdapter(ListView lv_product, BaseActivity activity) {
        super(lv_product);

        this.context = lv_product.getContext();
        inflater = LayoutInflater.from(context);
        this.activity = activity;

        tagLimit = AppGlobals.baseConfig.getTagLimitNum();
    }

    /**
     * Counts the selectable products (empty reason) so the checkbox listener can tell when all of
     * them are checked; returns 0 for a null or empty list.
     */
    private int countProductsWithoutReason(){
        if (ListUtils.isEmpty(items)) return 0;
        int count = 0;
        for (AddToTagProductBean item : items){
            if (TextUtils.isEmpty(item.getReason())) count++;
        }

        return count;
    }

    @Override
    protected void bindViewHolder(final int position, BaseViewHolder vh) {
        final AddToTagProductBean item = getItem(position);
        final MyViewHolder holder = (MyViewHolder) vh;

        if (TextUtils.isEmpty(item.getReason())) {
            // The listener is cleared before setChecked so that restoring a recycled row's state
            // does not fire the previous row's listener and change selectedProducts.
            holder.cb_select.setOnCheckedChangeListener(null);
            holder.cb_select.setChecked(selectedProducts.containsKey(item.getProcId()));
            holder.cb_select.setOnCheckedChangeListener(new MyOnCheckedChangeListener(position));
            holder.cb_select.setVisibility(View.VISIBLE);
            holder.tv_select_remind.setVisibility(View.GONE);

        } else {
            // Products with a reason cannot be selected: the checkbox is hidden and a reminder
            // text takes its place.
            holder.cb_select.setVisibility(View.GONE);
            holder.tv_select_remind.setVisibility(View.VISIBLE);
        }

        // Clearing the drawable first stops a recycled row from showing the previous product's
        // picture while the new image loads.
        holder.iv_product_img.setImageDrawable(null);
        ImageLoader.display(AppGlobals.baseConfig.getImageUrlMin(item.getProcIco()), holder.iv_product_img);

        holder.tv_brand.setText(item.getProcBrandName());
        holder.tv_name.setText(item.getProcName());
        holder.nas_view.setIsCommodityNew(item.isNew());
        holder.nas_view.setCommoditySize(item.getProcSizeName());
        holder.tv_price.setText("¥" + item.getProcSellPrice());
        holder.tv_market_price.setText("¥" + item.getProcMarketPrice());

        holder.tv_market_price.getPaint().setAntiAlias(true);
        // OR-ing keeps the paint flags already set and adds the strike-through, so rebinding the
        // same view is harmless.
        holder.tv_market_price.setPaintFlags(holder.tv_market_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        if (TextUtils.isEmpty(item.getReason())) {
            holder.tv_reason.setVisibility(View.GONE);
        } else {
            holder.tv_reason.setText(item.getReason());
            holder.tv_reason.setVisibility(View.VISIBLE);
        }

        bindTagDesc(item, holder, position);
        updatePriceColor(item, holder);

        // Only the first product with a reason hides item_split, per the flags set in setItems.
        holder.item_split.setVisibility(item.isFirstReason() ? View.GONE : View.VISIBLE);
        // The line shows only where reason rows begin after selectable ones. For items [A no
        // reason, B reason, C reason], B shows it (position 1, previous A empty) and C hides it
        // (previous B has a reason). The position check also keeps getItem(-1) from being called
        // for row 0.
        holder.view_split_line.setVisibility(
                (TextUtils.isEmpty(item.getReason())
                    || position <= 0
                    || !TextUtils.isEmpty(getItem(position - 1).getReason()))
                        ? View.GONE : View.VISIBLE);
    }

    private void updatePriceColor(AddToTagProductBean item, MyViewHolder holder) {
        if (TextUtils.isEmpty(item.getReason())) {
            // Dark price for selectable products, grey for those with a reason, matching the
            // checkbox and reminder split above.
            holder.tv_price.setTextColor(0xFF333333);
        } else {
            holder.tv_price.setTextColor(0xFF999999);
        }
    }

    private void bindTagDesc(final AddToTagProductBean product, final MyViewHolder holder, final int position) {
        // Builds HTML for Html.fromHtml. With tags, only the limit is grey: tagSize 2, limit 5
        // gives "已加入 2/5 个话题标签" with just "5" grey. With no tags, the whole text is grey.
        String tagDesc = product.getTagSize() > 0 ?
                "已加入 " + product.getTagSize() + "/<font color='#999999'>" + tagLimit + "</font> 个话题标签":
                "<font color='#999999'>已加入 " + product.getTagSize() + "/" + tagLimit + " 个话题标签</font>";
        holder.tv_tag_desc.setText(Html.fromHtml(tagDesc));

        // With no tags there is nothing to expand, so the arrow, the click handler and the tag
        // container are all removed; this also resets a recycled row.
        if (ListUtils.isEmpty(product.getTagData())){
            holder.tv_tag_desc.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.tv_tag_desc.setOnClickListener(null);
            holder.fl_tags.setVisibility(View.GONE);
        }else {
            // Expansion state comes from selectedProcIds rather than the view, so it survives
            // scrolling and recycling.
            boolean isExpand = selectedProcIds.contains(product.getProcId());
            holder.tv_tag_desc.setCompoundDrawablesWithIntrinsicBounds(
                    0, 0,
                    isExpand ? R.drawable.ic_expand_up : R.drawable.ic_expand_down,
                    0);

            holder.tv_tag_desc.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Toggles the id in the stack and updates only this holder's views directly,
                    // without a notifyDataSetChanged.
                    boolean selectedAction = !selectedProcIds.contains(product.getProcId());
                    if (selectedAction) selectedProcIds.add(product.getProcId());
                    else selectedProcIds.remove(product.getProcId());

                    holder.fl_tags.setVisibility(selectedAction ? View.VISIBLE : View.GONE);
                    holder.tv_tag_desc.setCompoundDrawablesWithIntrinsicBounds(
                            0, 0,
                            selectedAction ? R.drawable.ic_expand_up : R.drawable.ic_expand_down,
                            0);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            holder.fl_tags.setVisibility(isExpand ? View.VISIBLE : View.GONE);
        }

        // Tags are bound even when the list is empty; the container is simply hidden in that case.
        holder.tags.setTagData(product.getTagData());
        holder.tags.setOnDeleteListener(new ProductTagView.OnDeleteListener() {
            @Override
            public void onDelete(final AddToTagProductBean.Tag tag, final int index) {
                // The tag is deleted only when the user presses the confirm button of the dialog;
                // the other button just closes it.
                String content = "删除该商品的话题标签 #" + tag.getTagName() + " 吗？";
                activity.showCommonRemind(null, content, "再想想", null, "确定", new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        deleteTag(product, tag, index, position);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            }
        });
    }

    /**
     * Shows a progress dialog and calls the delete API with the product id, tag id and item id. On
     * error it hides the dialog and shows the server message. On success it shows a toast and has
     * the activity reload its data with loadData(true), which rebuilds the list.
     */
    private void deleteTag(AddToTagProductBean product, AddToTagProductBean.Tag tag, int index, int position){
        activity.showProcessDialogMode();
        JoinTagApi.getInstance().deleteProductTag(product.getProcId(), tag.getTagId(), tag.getItemId(), new HttpCallback<ResultObject>(activity) {
            @Override
            public void error(ErrorBean error) {
                activity.hideProcessDialog();
                activity.makeToast(error.getMsg());
            }

            @Override
            public void success(ResultObject resultObject) {
                activity.makeToast("删除成功");
                activity.loadData(true);
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(int viewType, ViewGroup parent) {
        // Inflating with the parent but attachToRoot false gives the row the parent's layout
        // params without adding it twice.
        View itemView = inflater.inflate(R.layout.item_tag_add_product, parent, false);
        MyViewHolder holder = new MyViewHolder();
        holder.ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item);
        holder.cb_select = (CheckBox) itemView.findViewById(R.id.cb_select);
        holder.tv_select_remind = (TextView) itemView.findViewById(R.id.tv_select_remind);
        holder.iv_product_img = (ImageView) itemView.findViewById(R.id.iv_product);
        holder.tv_brand = (TextView) itemView.findViewById(R.id.tv_brand);
        holder.tv_name = (TextView) itemView.findViewById(R.id.tv_name);
        holder.nas_view = (NewAndSizeView) itemView.findViewById(R.id.nas_view);
        holder.tv_price = (TextView) itemView.findViewById(R.id.tv_price);
        holder.tv_market_price = (TextView) itemView.findViewById(R.id.tv_market_price);
        holder.tv_reason = (TextView) itemView.findViewById(R.id.tv_reason);
        holder.view = itemView.findViewById(R.id.view);
        holder.view_split_line = itemView.findViewById(R.id.view_split_line);
        holder.tv_tag_desc = (TextView) itemView.findViewById(R.id.tv_tag_desc);
        holder.fl_tags = (FrameLayout) itemView.findViewById(R.id.fl_tags);
        holder.tags = (ProductTagView) itemView.findViewById(R.id.tags);
        holder.item_split = itemView.findViewById(R.id.item_split);

        return new ViewBinder(itemView, holder);
    }

    @Override
    public void setItems(List<AddToTagProductBean> items) {
        // only the first item that has a reason is marked
        boolean hasMetReason = false;
        // items is iterated directly, so it must not be null. For reasons [empty, "x", "y"] the
        // flags come out false, true, false.
        for (AddToTagProductBean item : items){
            if (TextUtils.isEmpty(item.getReason()) || hasMetReason){
                item.setIsFirstReason(false);
            }else {
                item.setIsFirstReason(true);
                hasMetReason = true;
            }
        }

        // Flags are set before the base class stores the list, so the first bind already sees
        // them.
        super.setItems(items);
    }

    public List<AddToTagProductBean> getSelectedProducts(){
        // Returns a new list, so the caller can change it freely; the order follows the HashMap,
        // not the list.
        return new ArrayList<>(selectedProducts.values());
    }

    public String getSelectedIdsText() {
        // Returns null, not an empty string, when nothing is selected.
        if (selectedProducts.size() == 0) return null;

        Set<Long> selectedIdsSet = selectedProducts.keySet();
        StringBuilder selectedIds = new StringBuilder();
        for (Long id : selectedIdsSet){
            selectedIds.append(id).append(',');
        }
        // Drops the trailing comma; the size check above guarantees at least one was appended. Ids
        // 12 and 7 give "12,7", in the map's order.
        selectedIds.deleteCharAt(selectedIds.length() - 1);

        return selectedIds.toString();
    }

    public void selectAllWithoutReason(boolean select){
        // The map is cleared first, so select=false simply deselects everything. select=true
        // selects exactly the products without a reason.
        selectedProducts.clear();

        if (select) {
            for (AddToTagProductBean item : items){
                if (TextUtils.isEmpty(item.getReason())){
                    selectedProducts.put(item.getProcId(), item);
                }
            }
        }

        // Rebinds every row so the checkboxes follow the map. selectListener is not called from
        // here.
        notifyDataSetChanged();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener){
        this.selectListener = listener;
    }

    public interface OnItemSelectListener {
        /**
         * isSelectAll is true when every selectable product is checked.
         */
        void onItemSelect(boolean isSelectAll);
    }

    class MyOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        /**
         * The position is fixed when the row is bound and used to look up the item when the
         * checkbox changes.
         */
        int position;

        MyOnCheckedChangeListener(int position) {
            this.position = position;
        }

        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            AddToTagProductBean item = getItem(position);
            boolean isSelectAll = false;
            if (isChecked) {
                selectedProducts.put(item.getProcId(), item);

                // With 3 selectable products, the third check makes the size 3, so isSelectAll
                // becomes true. The size check stops an empty list (count 0) from reporting
                // select-all. Unchecking always reports false.
                if (countProductsWithoutReason() == selectedProducts.size() && selectedProducts.size() > 0){
                    isSelectAll = true;
                }

            } else {
                selectedProducts.remove(item.getProcId());

            }

            if (selectListener != null){
                selectListener.onItemSelect(isSelectAll);
            }

            // A full rebind redraws every row from the updated map.
            notifyDataSetChanged();
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
        }
    }

    class MyViewHolder extends BaseViewHolder {

        /**
         * Filled once in createViewBinder and reused each time the row is rebound.
         */
        LinearLayout ll_item;
        CheckBox cb_select;
        TextView tv_select_remind;
        ImageView iv_product_img;
        TextView tv_brand;
        TextView tv_name;
        public NewAndSizeView nas_view;
        TextView tv_price;
        TextView tv_market_price;
        TextView tv_reason;
        View view;
        View view_split_line;
        TextView tv_tag_desc;
        FrameLayout fl_tags;
        ProductTagView tags;
        View item_split;
    }
}
