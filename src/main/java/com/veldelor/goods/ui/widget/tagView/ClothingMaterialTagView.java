/*
 * Declares an AutoWrapLayout subclass that adds no behaviour of its own; its three constructors
 * pass the context, attributes and default style straight to the parent.
 */
package com.veldelor.goods.ui.widget.tagView;

import android.content.Context;
import android.util.AttributeSet;

public class ClothingMaterialTagView extends AutoWrapLayout {
    public ClothingMaterialTagView(Context context) {
        super(context);
    }

    public ClothingMaterialTagView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ClothingMaterialTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

}
