/*
 * Shows hot-sale series cards in a RecyclerView from the list handed to setData, each card with
 * its image, series name and the shared brand name as subtitle. Card taps are handled by
 * HotSaleSeriesClickListener, which opens the series detail and records the click.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.umeng.socialize.core.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.SeriesInfo;
import com.veldelor.goods.util.ImageLoader;

import java.util.List;

/**
 * Adapter for hot-sale series cards: the series picture and name, with the brand name under it.
 */
public class HotSaleBrandProductsAdapter extends RecyclerView.Adapter<HotSaleBrandProductsAdapter.HotProductViewHolder> {
    /**
     * Shared by every card as its subtitle; setBrandName does not refresh, so a change only shows
     * once cards are bound again.
     */
    private String brandName;
    /**
     * Held by reference as given; null counts as an empty list.
     */
    private List<SeriesInfo> seriesList;

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setData(List<SeriesInfo> seriesList) {
        this.seriesList = seriesList;
        notifyDataSetChanged();
    }

    @Override
    public HotProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new HotProductViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(com.veldelor.goods.R.layout.item_hot_sale_series, parent, false));
    }

    @Override
    public void onBindViewHolder(HotProductViewHolder holder, int position) {
        SeriesInfo series = seriesList.get(position);
        // Clears the recycled image first so the previous card's picture does not show while the
        // new one loads.
        holder.iv_product_img.setImageDrawable(null);
        // Loads the reduced-size variant of the series image URL built by the app config.
        ImageLoader.load(AppConfig.baseConfig.getImageUrlMin(series.getSeriesImg()), holder.iv_product_img);
        holder.tv_series_name.setText(series.getSeriesName());
        holder.tv_series_desc.setText(brandName);
        // A fresh listener per bind ties the click to this card's series and holder.
        holder.root.setOnClickListener(new HotSaleSeriesClickListener(this, series, holder));
    }

    @Override
    public int getItemCount() {
        // A list never set yields zero cards.
        return seriesList == null ? 0 : seriesList.size();
    }

    /** The series click is reported from the brand aggregation page, the only page with this list. */
    static String getPageName(HotSaleBrandProductsAdapter adapter) {
        return "品牌聚合页";
    }

    class HotProductViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView iv_product_img;
        TextView tv_series_name;
        TextView tv_series_desc;

        public HotProductViewHolder(View view) {
            super(view);
            root = (LinearLayout) view.findViewById(R.id.root);
            iv_product_img = (ImageView) view.findViewById(com.veldelor.goods.R.id.iv_product_img);
            tv_series_name = (TextView) view.findViewById(com.veldelor.goods.R.id.tv_series_name);
            tv_series_desc = (TextView) view.findViewById(com.veldelor.goods.R.id.tv_series_desc);

        }
    }

}
