package com.veldelor.goods.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.util.ImageLoader;

import java.util.List;

/**
 * The product pictures of an identify report, in one horizontal row.
 */
public class IdentifyReportImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public IdentifyReportImageAdapter(List<String> data) {
        super(R.layout.item_identify_report_image, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        ImageView imageView = holder.getView(R.id.iv_report_image);
        ImageLoader.load(AppGlobals.baseConfig.getImageUrlMin(item), imageView);
    }
}
