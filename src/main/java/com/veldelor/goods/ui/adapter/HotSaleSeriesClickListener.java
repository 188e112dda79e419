/*
 * Click handler for one hot-sale series card: it opens the series detail screen for the card's
 * series id, then records a click statistic naming the page and the series.
 */
package com.veldelor.goods.ui.adapter;

import android.view.View;

import com.veldelor.goods.app.StatisticsHelper;
import com.veldelor.goods.bean.SeriesInfo;
import com.veldelor.goods.util.AccountUtils;

import java.util.HashMap;
import java.util.Map;

class HotSaleSeriesClickListener implements View.OnClickListener {
    HotSaleBrandProductsAdapter adapter;
    final  SeriesInfo series;
    final  HotSaleBrandProductsAdapter.HotProductViewHolder holder;

    HotSaleSeriesClickListener(HotSaleBrandProductsAdapter adapter, SeriesInfo series, HotSaleBrandProductsAdapter.HotProductViewHolder holder) {
        this.series = series;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The detail screen gets a map holding the series id under the "id" key and is opened from
        // the card's context.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("id", this.series.getSeriesId());
        AccountUtils.INSTANCE.openSeriesDetail(this.holder.itemView.getContext(), hashMap);
        // getPageName does not read its argument, so null is passed.
        StatisticsHelper.trackSeriesClick(HotSaleBrandProductsAdapter.getPageName(null), this.series.getSeriesName());
    }
}
