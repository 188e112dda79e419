package com.veldelor.goods.ui.widget.tagView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Plain WrapLayout whose constructors pass straight through to it.
 */
public class UserTagView extends WrapLayout {
    public UserTagView(Context context) {
        super(context);
    }

    public UserTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnTagClickListener(OnTagClickListener listener) {
    }

    public interface OnTagClickListener {
    }
}
