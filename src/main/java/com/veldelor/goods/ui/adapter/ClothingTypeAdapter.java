package com.veldelor.goods.ui.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.veldelor.goods.R;
import com.veldelor.goods.bean.ClothingTypeBean;

import java.util.List;

/**
 * The clothing types a recommended brand is sold under, one chip per type.
 */
public class ClothingTypeAdapter extends BaseQuickAdapter<ClothingTypeBean, BaseViewHolder> {

    public ClothingTypeAdapter(List<ClothingTypeBean> data) {
        super(R.layout.item_brand_clothing_type, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ClothingTypeBean item) {
        holder.setText(R.id.tv_type_name, item.getName());
    }
}
