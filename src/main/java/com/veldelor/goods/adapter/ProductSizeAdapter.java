package com.veldelor.goods.adapter;

import android.content.Context;

import com.veldelor.goods.bean.Size;

import java.util.List;

/** The size options of the goods list; each row shows the size name. */
public class ProductSizeAdapter extends FilterOptionAdapter<Size> {

    public ProductSizeAdapter(Context context, List<Size> sizes) {
        super(context, sizes);
    }

    @Override
    protected String getLabel(Size item) {
        return item.name;
    }
}
