/*
 * Turns ProductAttributeBean items into tag text for AutoWrapLayout by joining the name, the size
 * and an optional suffix. Items of any other type keep the parent's text.
 */
package com.veldelor.goods.ui.widget.tagView;

import android.text.TextUtils;

import com.veldelor.goods.bean.ProductAttributeBean;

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

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    /**
     * An attribute shows as its name followed by its value and the suffix, e.g. "肩宽 40cm".
     */
    @Override
    protected String tagText(Object item) {
        if (!(item instanceof ProductAttributeBean)) {
            return super.tagText(item);
        }
        ProductAttributeBean attribute = (ProductAttributeBean) item;
        // A null name becomes an empty string instead of "null".
        String name = attribute.getName() == null ? "" : attribute.getName();
        // Without a size the suffix is dropped too, so an attribute named "Length" with no size
        // shows just "Length".
        if (TextUtils.isEmpty(attribute.getSize())) {
            return name;
        }
        return name + " " + attribute.getSize() + (suffix == null ? "" : suffix);
    }
}
