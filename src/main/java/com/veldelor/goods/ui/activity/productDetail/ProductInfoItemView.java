/*
 * A FrameLayout that copies its String tag to the clipboard on a long press, using the application
 * instance as the context. Both constructors register the long-click listener, which already
 * exists because field initializers run before the constructor body. It returns false, so the long
 * click is reported as not consumed. A tag that is not a String is ignored.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.util.DisplayUtil;

public class ProductInfoItemView extends FrameLayout {

    private OnClickListener optClickListener;

    public ProductInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(longClickListener);
    }

    public ProductInfoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnLongClickListener(longClickListener);
    }

    public void setOptClickListener(OnClickListener l) {
        optClickListener = l;
    }

    private OnLongClickListener longClickListener = v -> {
        if ( v.getTag() != null &&  v.getTag() instanceof String){
            String text = (String) v.getTag();
            DisplayUtil.copyToClipboard(AppApplication.getInstance(), text);
        }
        return false;
    };
}
