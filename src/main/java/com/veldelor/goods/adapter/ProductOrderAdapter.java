package com.veldelor.goods.adapter;

import android.content.Context;
import android.util.Pair;

import java.util.List;

/**
 * The sort orders of the goods list. Each option is (value, "label&tab text"); the row shows the
 * part before "&".
 */
public class ProductOrderAdapter extends FilterOptionAdapter<Pair<String, String>> {

    public ProductOrderAdapter(Context context, List<Pair<String, String>> options) {
        super(context, options);
    }

    @Override
    protected String getLabel(Pair<String, String> item) {
        return item.second.split("&")[0];
    }
}
