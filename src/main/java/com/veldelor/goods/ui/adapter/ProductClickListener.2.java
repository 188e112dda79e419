package com.veldelor.goods.ui.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.bean.ProductBean;

/**
 * One instance per product. The adapter's callback is looked up at click time, so one set later
 * still applies. Without a callback, only the tracking call runs.
 */
class ProductClickListener implements View.OnClickListener {
    final ProductBean product;
    ProductListAdapter adapter;

    ProductClickListener(ProductListAdapter adapter, ProductBean product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (adapter.itemClickListener != null) {
            adapter.itemClickListener.click(product);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
