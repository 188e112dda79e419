/*
 * Shows, below an anchor view, a fixed three-entry price-sort list and reports the chosen entry.
 * The list is built synchronously in the constructor, so no worker thread or Handler is involved.
 * A row click marks that row selected, dismisses the popup and passes its position with the
 * matching ConditionBean. Any dismissal also calls onClose.
 */
package com.veldelor.goods.ui.widget.popupWindow;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ConditionBean;
import com.veldelor.goods.ui.adapter.ConditionListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择商品排序的筛选
 */

public class ProductSortConditionPopup extends BasePopupWindow {

    private LinearLayout ll_mark;
    private ListView list_condition;
    private ConditionListAdapter adapter;

    /**
     * Always three entries, in the same order as the adapter rows.
     */
    private List<ConditionBean> conditions;
    private View rootView;

    private OnConditionListener onConditionListener;


    public ProductSortConditionPopup(Activity context, View view) {
        super(context, true);

        this.rootView = LayoutInflater.from(context).inflate(R.layout.product_query_condition_layout, null);
        setContentView(rootView);
        setOutsideTouchable(false);

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // Height runs from the anchor's bottom edge to the bottom of the screen, for example 1920
        // - (300 + 120) = 1500.
        setHeight(h - (location[1] + view.getHeight()));

        initView();
        // initData calls adapter.setItems, so it needs the adapter created in initView.
        initData();
    }

    private void initView() {
        ll_mark = rootView.findViewById(R.id.ll_mark);
        ll_mark.setOnClickListener(this);

        list_condition = rootView.findViewById(R.id.list_condition);
        list_condition.setAdapter(adapter = new ConditionListAdapter(activity));
        adapter.setOnListener(new ConditionListAdapter.OnListener() {
            @Override
            public void onClick(int position, ConditionBean bean) {
                // The selection is stored on the adapter before the popup closes.
                adapter.setSelectPoi(position);

                dismiss();
                if (onConditionListener != null) {
                    // position and the bean agree because conditions is the very list given to the
                    // adapter.
                    onConditionListener.conditionChanged(position, conditions.get(position));
                }
            }
        });

        // Every close path, including item clicks and the mark view, ends in onClose.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (onConditionListener != null) {
                    onConditionListener.onClose();
                }
            }
        });
    }

    private void initData() {
        conditions = new ArrayList<>();
        // Each entry's int argument equals its index here (0, 1, 2), so poi and that value
        // coincide.
        conditions.add(new ConditionBean("默认", "价格", 0));
        conditions.add(new ConditionBean("价格从高到低", "降序", 1));
        conditions.add(new ConditionBean("价格从低到高", "升序", 2));

        // Set directly on the constructing thread, because the data is local and no async load is
        // needed.
        adapter.setItems(conditions);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_mark:
                dismiss();
                break;
        }
    }

    public void setOnConditionListener(OnConditionListener onConditionListener) {
        this.onConditionListener = onConditionListener;
    }

    public interface OnConditionListener {
        void conditionChanged(int poi, ConditionBean bean);

        void onClose();
    }
}
