package com.veldelor.goods.ui.adapter;

import android.view.View;

import com.veldelor.goods.bean.SeriesInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * On tap, a map holding the series id under "id" goes to AccountUtils.openSeriesDetail. Then StatisticsHelper.trackSeriesClick receives the page
 * name and the series name.
 */
class SeriesClickListener implements View.OnClickListener {
    final SeriesInfo series;
    final HotSaleBrandProductsAdapter.HotProductViewHolder holder;
    HotSaleBrandProductsAdapter adapter;

    SeriesClickListener(HotSaleBrandProductsAdapter adapter
            , SeriesInfo series, HotSaleBrandProductsAdapter.HotProductViewHolder holder) {
        this.series = series;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        Map<String, String> params = new HashMap<>();
        params.put("id", series.getSeriesId());
        // The context is taken from the holder's item view at tap time.
        com.veldelor.goods.util.AccountUtils.INSTANCE.openSeriesDetail(holder.itemView.getContext(), params);
        com.veldelor.goods.app.StatisticsHelper.trackSeriesClick(HotSaleBrandProductsAdapter.getPageName(null), series.getSeriesName());
    }

}
