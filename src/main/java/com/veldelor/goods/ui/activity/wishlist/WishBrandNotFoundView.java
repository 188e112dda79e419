/*
 * A footer text view that offers search when a brand is not listed. The three-argument constructor
 * styles it as small grey, horizontally centred text with a trailing drawable, and forwards taps
 * to the listener's onFooterClick. The attribute-set constructors skip setupView, so views
 * inflated from XML get neither the styling nor the click handling.
 */
package com.veldelor.goods.ui.activity.wishlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.util.AndroidUtil;

public class WishBrandNotFoundView extends TextView {

    private String brandName;
    private WishOptionAdapter.WishOptionListener listener;

    public WishBrandNotFoundView(Context context, String brandName, WishOptionAdapter.WishOptionListener listener) {
        super(context);

        this.brandName = brandName;
        this.listener = listener;
        setupView();
    }

    public WishBrandNotFoundView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public WishBrandNotFoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    private void setupView() {
        setOnClickListener(clickListener);
        setTextColor(0xff999999);
        setTextSize(12f);
        setText("没找到？通过搜索查找");
        setIncludeFontPadding(false);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, 2131755081, 0);
        // Drawable padding and bottom padding are converted from 6 dp and 20 dp using the
        // application instance rather than this view's context.
        setCompoundDrawablePadding(AndroidUtil.dpToPxInt(AppApplication.getInstance(), 6));
        setPadding(0, 0, 0, AndroidUtil.dpToPxInt(AppApplication.getInstance(), 20));
        // The horizontal-centre gravity takes effect only when the parent is a LinearLayout.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        setLayoutParams(lp);
    }

    /**
     * Field initialisers run before the constructor body, so this listener already exists when
     * setupView attaches it.
     */
    private OnClickListener clickListener = v -> notifyListener(v);

    private void notifyListener(View v) {
        // With a null listener, taps do nothing.
        if (listener != null) {
            listener.onFooterClick();
        }
    }
}
