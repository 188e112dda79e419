package com.veldelor.goods.ui.widget.tagView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 条件属性view
 */
public class ProductAttributeTagView extends AutoWrapLayout {

    private String suffix;

    public ProductAttributeTagView(Context context) {
        super(context);
    }

    public ProductAttributeTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductAttributeTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The value is kept as given, including null.
     */
    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }
}
