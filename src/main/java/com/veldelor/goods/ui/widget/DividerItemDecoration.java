package com.veldelor.goods.ui.widget;

import android.content.Context;

/**
 * The thin line drawn between the rows of a vertical list.
 */
public class DividerItemDecoration extends androidx.recyclerview.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context) {
        super(context, VERTICAL);
    }
}
