package com.veldelor.goods.ui.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.ProductBean;
import com.veldelor.goods.util.ProductRouter;

/**
 * Click handler for one product cell: opens that product's detail page, then records the click for
 * tracking.
 */
class ProductClickListener implements View.OnClickListener {
    final ProductBean product;
    AttentionDynamicsProductGridAdapter adapter;

    ProductClickListener(AttentionDynamicsProductGridAdapter adapter, ProductBean product) {
        this.product = product;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The router takes the id as a string, so it is concatenated onto an empty string.
        ProductRouter.instance.openProductDetail(AppManager.getInstance().getCurrentActivity(), "" + product.getId());
        AppTracker.trackProductClick(String.valueOf(product.getId()), product.getPrice());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
