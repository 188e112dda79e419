/*
 * Shows, below an anchor view, a fixed three-entry product-status list and reports the chosen
 * entry. The entries are built in the constructor and given straight to the adapter, with no
 * background loading. A row click records the selection, dismisses the popup and passes the row
 * position with its ConditionBean. The dismiss listener turns every close into an onClose call.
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
 * 选择商品状态
 */

public class ProductStatusConditionPopup extends BasePopupWindow {

    private LinearLayout ll_mark;
    private ListView list_condition;
    private ConditionListAdapter adapter;

    /**
     * The three status entries, in the same order as the adapter rows.
     */
    private List<ConditionBean> conditions;
    private View rootView;

    private OnConditionListener onConditionListener;


    public ProductStatusConditionPopup(Activity context, View view) {
        super(context, true);

        this.rootView = LayoutInflater.from(context).inflate(R.layout.product_query_condition_layout, null);
        setContentView(rootView);
        setOutsideTouchable(false);

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        // Height is the screen height minus the anchor's bottom y. For example, a 1920 screen with
        // the anchor at 300 and 120 tall gives 1500.
        setHeight(h - (location[1] + view.getHeight()));

        initView();
        // Must follow initView, because initData feeds the adapter created there.
        initData();
    }

    private void initView() {
        ll_mark = rootView.findViewById(R.id.ll_mark);
        // The mark view closes the popup, since outside touches were turned off above.
        ll_mark.setOnClickListener(this);

        list_condition = rootView.findViewById(R.id.list_condition);
        list_condition.setAdapter(adapter = new ConditionListAdapter(activity));
        adapter.setOnListener(new ConditionListAdapter.OnListener() {
            @Override
            public void onClick(int position, ConditionBean bean) {
                // The selection is recorded before dismiss(), and conditionChanged comes after it.
                adapter.setSelectPoi(position);

                dismiss();
                if (onConditionListener != null) {
                    onConditionListener.conditionChanged(position, conditions.get(position));
                }
            }
        });

        // Any dismissal reaches onClose, whether or not a row was chosen.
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
        // Unlike the sort popup, the int values (-1, 1, 2) differ from the positions (0, 1, 2). A
        // listener that needs the status value reads it from the bean, because poi is only the row
        // index.
        conditions.add(new ConditionBean("全部", "显示", -1));
        conditions.add(new ConditionBean("只显示未售商品", "未售", 1));
        conditions.add(new ConditionBean("只显示全新商品", "全新", 2));

        // Assigned synchronously, because this list needs no thread hand-off.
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
