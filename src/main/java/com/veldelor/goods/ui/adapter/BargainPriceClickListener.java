/*
 * Handles a tap on one bargain row by passing that row's bean to the owning adapter's listener,
 * then reports the click to the analytics helper.
 */
package com.veldelor.goods.ui.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.bean.BargainPriceBean;

class BargainPriceClickListener implements View.OnClickListener {
    final BargainPriceBean bargainPriceBean;
    BargainPriceListAdapter adapter;

    BargainPriceClickListener(BargainPriceListAdapter adapter, BargainPriceBean bargainPriceBean) {
        this.adapter = adapter;
        this.bargainPriceBean = bargainPriceBean;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // The listener is read at click time, so a listener set after binding is used, and a null
        // one (for example after release) just skips the callback.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(bargainPriceBean);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
