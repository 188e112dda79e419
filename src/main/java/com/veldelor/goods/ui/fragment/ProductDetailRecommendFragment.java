/*
 * Loads products recommended for one product and category from ProductApi and shows them in a
 * grid; tapping one opens its ProductDetailActivity. The ids come from newInstance, stored both in
 * fields and in arguments. An empty result hides the whole fragment inside its host.
 */
package com.veldelor.goods.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.veldelor.goods.R;
import com.veldelor.goods.api.ProductApi;
import com.veldelor.goods.bean.ProductDetailProductRecommendBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.ProductDetailActivity;
import com.veldelor.goods.ui.adapter.RecommendProductListAdapter;
import com.veldelor.goods.util.ListUtils;

import java.util.List;

/**
 * 商品详情推荐商品
 */
public class ProductDetailRecommendFragment extends BaseFragment {

    private long categoryId;
    private long productId;
    private RecommendProductListAdapter adapter;
    private List<ProductDetailProductRecommendBean> products;

    /**
     * The ids go into fields and into arguments; loadData reads them back from the arguments, so
     * they survive recreation.
     */
    public static ProductDetailRecommendFragment newInstance(long productId, long categoryId) {
        ProductDetailRecommendFragment fragment = new ProductDetailRecommendFragment();
        fragment.productId = productId;
        fragment.categoryId = categoryId;
        Bundle args = new Bundle();
        args.putLong("productId", productId);
        args.putLong("categoryId", categoryId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.product_detail_recommend_layout;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void initView() {
        GridView list = (GridView) rootView.findViewById(R.id.list_recommend_products);
        list.setAdapter(adapter = new RecommendProductListAdapter(getContext()));
        list.setFocusable(false);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The grid has no header, so position indexes the last loaded list directly.
                ProductDetailProductRecommendBean bean = products.get(position);

                Bundle b = new Bundle();
                b.putLong("productId", bean.getId());
                gotoActivityWithBundle(ProductDetailActivity.class, b);
                // The tracking event carries the recommended product's id as "recommendId".
                ProductDetailRecommendFragment.this.trackEventWithProperty("Event_ClickMatchItem", "recommendId", String.valueOf(bean.getId()));
            }
        });
    }

    @Override
    public void loadData(final boolean total) {
        Bundle args = getArguments();
        if (args != null) {
            productId = args.getLong("productId");
            categoryId = args.getLong("categoryId");
        }
        // Without a product id nothing is requested and the grid stays empty.
        if (productId == 0) {
            return;
        }
        ProductApi.getInstance().getRecommendProducts(productId, categoryId, "", new HttpCallback<ResultObject>(this) {
            @Override
            public void onResult(ResultObject result) {
                products = (List<ProductDetailProductRecommendBean>) result.getData();
                adapter.setItems(products);
                // With no recommendations the fragment hides itself; commitAllowingStateLoss lets
                // that hide commit even after the activity has saved its state.
                if (ListUtils.isEmpty(products)) {
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .hide(ProductDetailRecommendFragment.this)
                            .commitAllowingStateLoss();
                }
            }

            @Override
            public void onError(ErrorBean errorBean) {
                // On error only a toast is shown, and the fragment stays visible with whatever the
                // grid held.
                makeToast(errorBean.getMsg());
            }
        });
    }
}
