/*
 * A plain LinearLayout subclass with only the two constructors used when inflating from XML; it
 * adds no behavior of its own.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SFProductListView extends LinearLayout {
    public SFProductListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SFProductListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
