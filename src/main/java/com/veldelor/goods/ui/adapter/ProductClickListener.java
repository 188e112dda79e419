package com.veldelor.goods.ui.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.util.WebRouter;

/**
 * Click handler for one product cell: opens that product's detail page, then records the click for
 * tracking. Built for a ProductListAdapter, it hands the product to that adapter's callback instead,
 * looked up at click time, so one set later still applies; without a callback, only the tracking
 * call runs.
 */
class ProductClickListener implements View.OnClickListener {
    final ProductBean product;
    AttentionDynamicsProductGridAdapter adapter;
    ProductListAdapter listAdapter;

    ProductClickListener(AttentionDynamicsProductGridAdapter adapter, ProductBean product) {
        this.product = product;
    }

    ProductClickListener(ProductListAdapter adapter, ProductBean product) {
        this.listAdapter = adapter;
        this.product = product;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (listAdapter != null) {
            if (listAdapter.itemClickListener != null) {
                listAdapter.itemClickListener.click(product);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The router takes the id as a string, so it is concatenated onto an empty string.
        WebRouter.INSTANCE.openProductDetail(AppManager.getInstance().getCurrentActivity(), "" + product.getId());
        AppTracker.trackProductClick(String.valueOf(product.getId()), product.getPrice());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
