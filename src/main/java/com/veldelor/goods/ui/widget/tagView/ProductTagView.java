package com.veldelor.goods.ui.widget.tagView;

import android.content.Context;
import android.util.AttributeSet;

import com.veldelor.goods.util.AndroidUtil;

public class ProductTagView extends WrapLayout {
    /**
     * These sizes are static and shared by every instance. They are computed once, from the
     * context of the first instance.
     */
    private static int iconSize;
    private static int tinyPadding;
    private static int smallPadding;
    private static int mediumPadding;
    private static int maxWidth;

    public ProductTagView(Context context) {
        this(context, null);
    }

    public ProductTagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // An iconSize of 0 means the sizes are not computed yet. Later instances reuse them as
        // they are.
        if (iconSize == 0) {
            iconSize = AndroidUtil.dpToPxInt(context, 20);
            smallPadding = AndroidUtil.dpToPxInt(context, 8);
            mediumPadding = AndroidUtil.dpToPxInt(context, 12);
            tinyPadding = AndroidUtil.dpToPxInt(context, 4);
            maxWidth = AndroidUtil.dpToPxInt(context, 240);
        }
    }

    public void setOnDeleteListener(OnDeleteListener listener) {

    }

    public interface OnDeleteListener {}
}
