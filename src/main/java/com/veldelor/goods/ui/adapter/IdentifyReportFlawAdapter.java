package com.veldelor.goods.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veldelor.goods.R;

import java.util.List;

/**
 * The flaws listed in an identify report, one line each.
 */
public class IdentifyReportFlawAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public IdentifyReportFlawAdapter(List<String> data) {
        super(R.layout.item_identify_report_flaw, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.tv_flaw, item);
    }
}
