package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Has no single-argument constructor, so it can only be created with attributes, as from XML.
 */
public class CommonQuestionItemView extends FrameLayout {
    public CommonQuestionItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonQuestionItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


}
