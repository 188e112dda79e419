package com.veldelor.goods.ui.widget.tagView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The shorter constructors chain to the three-argument one, passing null attributes and style 0.
 */
public class NewAddBrandsTagView extends WrapLayout {

    public NewAddBrandsTagView(Context context) {
        this(context, null);
    }

    public NewAddBrandsTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewAddBrandsTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {

    }
    public interface OnTagClickListener{
    }
}
