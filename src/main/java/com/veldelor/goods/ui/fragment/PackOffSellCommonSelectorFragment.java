/*
 * Lets the user tick related products to return or give up together with a current order, using a
 * ListView whose PackOffSellCommonSelectorAdapter holds the selection keyed by product id.
 * newInstance stores type and title. initView builds the adapter and links the select-all checkbox
 * to it in both directions. setProducts fills the list, selecting everything if isDefaultSelectAll
 * is set. Callers then read the selection through getSelectProducts, getSelectedIds and
 * hasFeedBack, which need initView to have created the adapter first.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.bean.PackSellQuoteBean;
import com.veldelor.goods.ui.adapter.PackOffSellCommonSelectorAdapter;
import com.veldelor.goods.util.ListUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PackOffSellCommonSelectorFragment extends LoadDataBaseFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * Mode values: TYPE_RETURN selects the "return together" wording and is the only value that
     * makes initView pass true to the adapter; any other value is treated as give-up.
     */
    public static final int TYPE_RETURN = 0;
    public static final int TYPE_GIVEUP = 1;

    private LinearLayout ll_root;
    private TextView tv_select_label;
    private TextView tv_select_remind;
    private CheckBox cb_select_all;
    private ListView listView;
    /**
     * When true, setProducts selects all items and attaches the checkbox listener only afterwards,
     * so that its setChecked(true) does not call back into onCheckedChanged.
     */
    public boolean isDefaultSelectAll = true;
    private String title;
    private List<PackSellQuoteBean.SimilarProduct> products;
    private PackOffSellCommonSelectorAdapter packOffSellCommonSelectorAdapter;
    private int type;

    @Override
    public int getLayoutId() {
        return R.layout.layout_pack_off_sell_common_selector;
    }

    /**
     * Builds a new list with currentProduct first when it is non-null, followed by the adapter's
     * selected products in the map's value order. It returns an empty list if neither is present.
     */
    public List<PackSellQuoteBean.SimilarProduct> getSelectProducts(PackSellQuoteBean.SimilarProduct currentProduct) {
        Map<Long, PackSellQuoteBean.SimilarProduct> selectedProducts = packOffSellCommonSelectorAdapter.getSelectedProducts();
        List<PackSellQuoteBean.SimilarProduct> selectProducts = new ArrayList<>();
        if (currentProduct != null) {
            selectProducts.add(currentProduct);
        }
        if (selectedProducts != null && !selectedProducts.isEmpty()) {
            for (PackSellQuoteBean.SimilarProduct product : selectedProducts.values()) {
                selectProducts.add(product);
            }
        }
        return selectProducts;
    }

    /**
     * Joins the selected ids with commas and puts orderId last. For example, selected {5, 9} with
     * orderId 3 gives "5,9,3" in the set's iteration order, and no selection gives just "3".
     */
    public String getSelectedIds(long orderId) {
        Set<Long> selectedIds = packOffSellCommonSelectorAdapter.getSelectedProducts().keySet();
        if (selectedIds.isEmpty()) {
            return orderId + "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (Long id : selectedIds) {
                builder.append(id).append(",");
            }
            builder.append(orderId);
            return builder.toString();
        }
    }

    /**
     * True if the order itself has identify feedback, otherwise true as soon as any selected
     * product has it.
     */
    public boolean hasFeedBack(PackSellListOrderBean listOrder) {
        if (listOrder != null && listOrder.isHasIdentifyFeedback()) {
            return true;
        }
        Map<Long, PackSellQuoteBean.SimilarProduct> selectedProducts = packOffSellCommonSelectorAdapter.getSelectedProducts();
        for (Long key : selectedProducts.keySet()) {
            PackSellQuoteBean.SimilarProduct similarProduct = selectedProducts.get(key);
            if (similarProduct.isHasIdentifyFeedback()) {
                return true;
            }
        }
        return false;
    }

    public static PackOffSellCommonSelectorFragment newInstance(int type, String title) {
        Bundle bundle = new Bundle();
        PackOffSellCommonSelectorFragment fragment = new PackOffSellCommonSelectorFragment();
        fragment.setArguments(bundle);
        fragment.type = type;
        fragment.title = title;
        return fragment;
    }

    @Override
    public void initView() {
        super.initView();
        ll_root = findView(R.id.ll_root, LinearLayout.class);
        tv_select_label = findView(R.id.tv_select_label, TextView.class);
        tv_select_remind = findView(R.id.tv_select_remind, TextView.class);
        cb_select_all = findView(R.id.cb_select_all, CheckBox.class);
        listView = findView(R.id.lv, ListView.class);
        // The adapter is created here, so the selection getters above must not run before
        // initView.
        packOffSellCommonSelectorAdapter = new PackOffSellCommonSelectorAdapter(listView, type == 0);
        listView.setAdapter(packOffSellCommonSelectorAdapter);
        if (!isDefaultSelectAll) {
            //  默认全选时,在setProducts中最后才设置监听
            cb_select_all.setOnCheckedChangeListener(this);
        }

        packOffSellCommonSelectorAdapter.setOnItemSelectChangeListener(new PackOffSellCommonSelectorAdapter.OnItemSelectChangeListener() {
            @Override
            public void onSelectChange(boolean isSelectAll) {
                // Detaches this fragment's listener while the checkbox mirrors the adapter's
                // state, so syncing it does not trigger selectAll or clearSelection and undo a
                // single item change.
                cb_select_all.setOnCheckedChangeListener(null);
                cb_select_all.setChecked(isSelectAll);
                cb_select_all.setOnCheckedChangeListener(PackOffSellCommonSelectorFragment.this);
            }
        });

        tv_select_label.setText(title);
        refreshSelectRemind(type);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (packOffSellCommonSelectorAdapter == null) {
            return;
        }
        if (isChecked) {
            packOffSellCommonSelectorAdapter.selectAll();
        } else {
            packOffSellCommonSelectorAdapter.clearSelection();
        }
    }

    /**
     * Stores the new type and swaps the hint text. It does nothing before initView has found the
     * view, and in that case the type is not stored either.
     */
    public void refreshSelectRemind(int type) {
        if (tv_select_remind == null) {
            return;
        }
        this.type = type;
        if (type == TYPE_RETURN) {
            tv_select_remind.setText("勾选一起退回");
        } else {
            tv_select_remind.setText("勾选其他不要的");
        }
    }


    /**
     * An empty or null list only hides the section and keeps any previously stored products;
     * ll_root must already exist, so this also needs initView first.
     */
    public void setProducts(List<PackSellQuoteBean.SimilarProduct> products) {
        if (ListUtils.isEmpty(products)) {
            ll_root.setVisibility(View.GONE);
        } else {
            this.products = products;
            ll_root.setVisibility(View.VISIBLE);
            packOffSellCommonSelectorAdapter.setItems(products, !isDefaultSelectAll);
            if (isDefaultSelectAll) {
                packOffSellCommonSelectorAdapter.selectAll();
                // If every item already has identify feedback while the adapter's feedbackEnabled
                // is set, the select-all box is disabled and shown with the failure icon instead
                // of being checked.
                if (isSelect()) {
                    cb_select_all.setEnabled(true);
                    cb_select_all.setChecked(true);
                    cb_select_all.setButtonDrawable(R.drawable.selector_checkbox_red_round);
                } else {
                    cb_select_all.setEnabled(false);
                    cb_select_all.setButtonDrawable(R.mipmap.ic_falid);
                }
                cb_select_all.setOnCheckedChangeListener(this);
            }
        }
    }

    /**
     * Returns false only when feedbackEnabled is set and every item has identify feedback. For
     * example, 3 items with 3 flagged gives false, and 3 items with 2 flagged gives true. With a
     * null adapter, feedback disabled or no items, it returns true.
     */
    private boolean isSelect() {
        if (packOffSellCommonSelectorAdapter != null && packOffSellCommonSelectorAdapter.feedbackEnabled) {
            List<PackSellQuoteBean.SimilarProduct> items = packOffSellCommonSelectorAdapter.getItems();
            if (items != null && items.size() > 0) {
                int count = 0;
                for (int i = 0; i < items.size(); i++) {
                    PackSellQuoteBean.SimilarProduct item = items.get(i);
                    if (item.isHasIdentifyFeedback()) {
                        count++;
                    }
                }
                if (count >= items.size()) {
                    return false;
                }
            }
        }
        return true;
    }
}
