/*
 * Frame whose constructor adds one full-width blank child whose height is the system status bar
 * height, reserving that space wherever this view is placed.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class StatusBarHolderView extends FrameLayout {
    public StatusBarHolderView(Context context) {
        this(context, null);
    }

    public StatusBarHolderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusBarHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addStatusBarHolder(context);
    }

    private int getStatusBarHeight(Context context) {
        int result = 0;
        try {
            Resources resources = context.getResources();
            // getIdentifier gives 0 when the dimen is absent. getDimensionPixelSize then throws,
            // and the catch leaves the height at 0.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            result = resources.getDimensionPixelSize(resourceId);
        } catch (Exception ex) {
        }
        return result;
    }

    private void addStatusBarHolder(Context context) {
        View view = new View(context);
        // The WRAP_CONTENT height is replaced right away by the pixel value; it is read once, at
        // construction.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.height = getStatusBarHeight(context);
        view.setLayoutParams(lp);
        addView(view);
    }

}
