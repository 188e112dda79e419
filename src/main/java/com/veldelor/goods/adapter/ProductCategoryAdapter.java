package com.veldelor.goods.adapter;

import android.content.Context;

import com.veldelor.goods.bean.Category;

import java.util.List;

/** The category options of the goods list; each row shows the category name. */
public class ProductCategoryAdapter extends FilterOptionAdapter<Category> {

    public ProductCategoryAdapter(Context context, List<Category> categories) {
        super(context, categories);
    }

    @Override
    protected String getLabel(Category item) {
        return item.getName();
    }
}
