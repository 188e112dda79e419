/*
 * Shows brand names in a list built on BaseAdapter and reports taps on a name to a registered
 * listener together with that row's BrandBean. The inflater is created the first time a row is
 * built.
 */
package com.veldelor.goods.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.BrandBean;

/**
 * 品牌列表
 */
public class BrandListNewAdapter extends BaseAdapter<BrandBean> {
    private LayoutInflater inflater;
    private OnClickListener clickListener;

    @Override
    protected void bindViewHolder(int position, BaseViewHolder holder) {
        ViewHolder viewHolder = (ViewHolder) holder;

        // The bean is captured per bind, so a reused row reports the brand it currently shows.
        final BrandBean brand = getItem(position);
        viewHolder.tv_brand_name.setText(brand.getName());
        viewHolder.tv_brand_name.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Without a listener the tap is only tracked.
                if (clickListener != null) {
                    clickListener.onClick(brand);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    protected ViewBinder createViewBinder(int position, ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder();
        // Created lazily from the first parent, because there is no constructor that sets it.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View contentView = inflater.inflate(R.layout.list_brand_new, parent, false);
        viewHolder.tv_brand_name = contentView.findViewById(R.id.tv_brand_name);
        // The split view is looked up and stored but never changed during binding.
        viewHolder.view_split = contentView.findViewById(R.id.view_split);
        return new ViewBinder(contentView, viewHolder);
    }

    private class ViewHolder extends BaseViewHolder {
        public TextView tv_brand_name;
        public View view_split;
    }


    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * Callback for taps on a brand name.
     */
    public interface OnClickListener {
        void onClick(BrandBean brand);
    }
}
