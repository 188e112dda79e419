/*
 * Handles a tap on a product card in the guess-like grid by passing the product, the holder's
 * productView and the data position to the adapter's onProductItemClick. The callback field is
 * read at click time, so a callback set after binding still receives clicks, and a null one is
 * skipped.
 */
package com.veldelor.goods.ui.adapter;

import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.bean.ProductInfoBean;

import binder.ProcTextBinder;

class GuessLikeProductClickListener implements View.OnClickListener {
    GuessLikeProductListGridAdapter adapter;
    final ProductInfoBean productInfo;
    final ProcTextBinder holder;
    final int position;

    GuessLikeProductClickListener(GuessLikeProductListGridAdapter adapter, final ProductInfoBean productInfo, ProcTextBinder holder, int position) {
        this.adapter = adapter;
        this.productInfo = productInfo;
        this.holder = holder;
        this.position = position;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {

        if (adapter.onProductItemClick != null) {
            // The position is the data index after realPosition, not the raw adapter position.
            adapter.onProductItemClick.click(productInfo, holder.productView, position);
        }
        // The click is reported to the analytics SDK whether or not a callback exists.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
