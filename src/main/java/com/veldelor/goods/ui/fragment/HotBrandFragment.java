/*
 * Shows a fixed title above a horizontal list of the products passed to newInstance, and hides the
 * whole container when that list is null or empty.
 */
package com.veldelor.goods.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.ui.adapter.BaseAdapter;
import com.veldelor.goods.ui.adapter.ProductHotBrandListAdapter;
import com.veldelor.goods.ui.widget.linearlistview.LinearListView;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

public class HotBrandFragment extends BaseFragment {
    /**
     * Fixed heading text written into the title view in initView.
     */
    private String title = "热门单品";
    private List<ProductBean> productList;

    /**
     * The list is read only once in initView, so it must be supplied before the view is created.
     */
    public static HotBrandFragment newInstance(List<ProductBean> productList) {
        HotBrandFragment view = new HotBrandFragment();
        view.productList = productList;
        return view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hot_brand;
    }

    @Override
    public void initView() {
        super.initView();
        LinearLayout topHotProductContainer = (LinearLayout) findView(R.id.topHotProductContainer);
        TextView title = findView(R.id.tv_title, TextView.class);
        LinearListView horizontalListView = findView(R.id.recommendProductList, LinearListView.class);

        title.setText(this.title);

        if (!ListUtils.isEmpty(productList)) {
            BaseAdapter<ProductBean> hotBrandListAdapter = new ProductHotBrandListAdapter();
            // The adapter is attached to the list view before its items are set.
            horizontalListView.setAdapter(hotBrandListAdapter);
            hotBrandListAdapter.setItems(productList);

            topHotProductContainer.setVisibility(View.VISIBLE);
        } else {
            topHotProductContainer.setVisibility(View.GONE);
        }
    }
}
