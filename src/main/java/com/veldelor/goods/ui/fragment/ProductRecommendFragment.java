/*
 * Loads products recommended for a source product, lays them out in a waterfall view and opens a
 * product detail page on tap. Each item view is registered as an observer of a
 * RecommendExposureObservable, and reportExposure broadcasts the scroll view's bounds and page
 * title to all of them. When the list comes back empty or the request fails, the fragment hides
 * itself. After every response, success or failure, the registered RecommendListCallback receives
 * the current list.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.Analytics;
import com.veldelor.goods.bean.ProductBean;
import network.OrderApi;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.ui.activity.ProductDetailCopyActivity;
import com.veldelor.goods.ui.widget.WaterFallWrapView;
import com.veldelor.goods.ui.widget.productDetail.ProductRecommendItemView;
import com.veldelor.goods.util.ListUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;

public class ProductRecommendFragment extends BaseFragment {
    /**
     * Values are kept in fields, not in a Bundle. recommendSourceProductId is the product
     * recommendations are fetched for, and productId is sent as the second id of the request.
     */
    public static ProductRecommendFragment newInstance(long productId, long recommendSourceProductId, String sourcePage) {
        ProductRecommendFragment fragment = new ProductRecommendFragment();
        fragment.sourceProductId = recommendSourceProductId;
        fragment.productId = productId;
        fragment.sourcePage = sourcePage;
        return fragment;
    }

    private List<ProductBean> recommendProducts;
    private WaterFallWrapView waterFallView;
    private long sourceProductId;
    private long productId;
    private String sourcePage;
    private String prePageTitle;
    private RecommendExposureObservable exposureObservable;
    private RecommendListCallback listCallback;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_recommend_layout;
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean b) {
        super.loadData(b);
    }

    @Override
    public void initView() {
        super.initView();
        waterFallView = findView(R.id.auto_wrap_view, WaterFallWrapView.class);
        waterFallView.setOnItemClickListener(new WaterFallWrapView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // position indexes recommendProducts, the same list handed to setData, and the
                // tapped product's id goes to the detail page under "productId".
                ProductBean bean = recommendProducts.get(position);
                Analytics.onRecommendProductClick(ProductRecommendFragment.this, String.valueOf(bean.getId()));
                Bundle bundle = new Bundle();
                bundle.putLong("productId", bean.getId());
                gotoActivityWithBundle(ProductDetailCopyActivity.class, bundle);
            }
        });
        loadRecommend(sourceProductId);
    }

    public void loadRecommend(long productId) {
        // Zero means no source product: no request is made, the listener is never notified and the
        // fragment stays visible.
        if (productId == 0) return;
        // The parameter shadows the productId field, which is reached through this.productId as
        // the second id.
        OrderApi.getInstance().getRecommendProducts(productId, this.productId, sourcePage, new HttpCallback(this) {
            @Override
            public void success(Object data) {
                ResultObject res = (ResultObject) data;
                recommendProducts = (List<ProductBean>) res.getData();
                // The listener is told before the view is filled or hidden, and may receive null
                // or an empty list.
                notifyListCallback();
                if (ListUtils.isEmpty(recommendProducts)) {
                    hideFragment();
                } else {
                    // A new observable is made for each successful load, before setOnGetView, so
                    // every item view built from this data registers with it.
                    exposureObservable = new RecommendExposureObservable();
                    findView(R.id.tv_recommend_title, TextView.class).setVisibility(View.VISIBLE);
                    waterFallView.setOnGetView(new WaterFallWrapView.OnGetViewListener() {
                        @Override
                        public View getView(int position, Object data) {
                            ProductRecommendItemView itemView = new ProductRecommendItemView(getContext(),
                                    (ProductBean) data, position);
                            if (null != exposureObservable) {
                                exposureObservable.addObserver(itemView);
                            }
                            return itemView;
                        }
                    });
                    waterFallView.setData(recommendProducts);
                }
            }

            @Override
            public void error(ErrorBean error) {
                // recommendProducts is left as it was, so the listener gets null on a first
                // failure, or the earlier list when a later reload fails.
                notifyListCallback();
                hideFragment();
            }
        });
    }

    public void notifyListCallback() {
        if (listCallback != null) {
            listCallback.onChanged(recommendProducts);
        }
    }

    public List<ProductBean> getRecommendProducts() {
        return recommendProducts;
    }

    private void hideFragment() {
        // commitAllowingStateLoss lets the hide go through even if the response arrives after the
        // host has saved its state.
        getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void setListCallback(RecommendListCallback listCallback) {
        this.listCallback = listCallback;
    }

    public interface RecommendListCallback {
        void onChanged(List<ProductBean> list);
    }

    /**
     * Does nothing before a successful load has created the observable; getHitRect fills rect with
     * the scroll view's bounds in its parent's coordinates.
     */
    public void reportExposure(ScrollView view) {
        if (null == view || null == exposureObservable) {
            return;
        }
        Rect rect = new Rect();
        view.getHitRect(rect);
        exposureObservable.notifyExposure(rect, getPrePageTitle());
    }

    @Override
    public void onDestroy() {
        if (null != exposureObservable) {
            // Detaches every item view, so the observable holds no views after destruction.
            exposureObservable.deleteObservers();
        }
        super.onDestroy();

    }

    @Override
    public String getPrePageTitle() {
        // The parent's title is cached only once it is non-empty; an empty result is asked for
        // again on the next call.
        if (TextUtils.isEmpty(prePageTitle)) {
            prePageTitle = super.getPrePageTitle();
        }
        return prePageTitle;
    }

    static class RecommendExposureObservable extends Observable {
        private void markChanged() {
            setChanged();
        }

        public void notifyExposure(Rect rect, String ppt) {
            // notifyObservers does nothing unless the changed flag is set, and clears it
            // afterwards, so every report sets it again through markChanged.
            markChanged();
            // Each observer gets a map with "ppt" for the page title and "rect" for the scroll
            // view bounds.
            Map data = new HashMap(2);
            data.put("ppt", ppt);
            data.put("rect", rect);
            notifyObservers(data);
        }
    }
}
