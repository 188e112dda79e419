/*
 * Adds edge swipe-to-finish to BaseActivity through SwipeBackActivityHelper. The helper is created
 * only when enableSlide returns true, after the whole BaseActivity setup in super.onCreate, and
 * onPostCreate forwards to it. Each helper-dependent method checks for it, so with sliding
 * disabled they do nothing and getSwipeBackLayout returns null.
 */
package com.veldelor.goods.ui.activity;

import android.os.Bundle;
import android.view.View;

import swipeback.SwipeBackUtils;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivityHelper;

public class BaseSlideActivity extends BaseActivity {
    private SwipeBackActivityHelper mHelper;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (enableSlide()) {
            mHelper = new SwipeBackActivityHelper(this);
            mHelper.onActivityCreate();

            SwipeBackLayout swipeBackLayout = getSwipeBackLayout();
            // 18dp 换算为像素
            final float density = getResources().getDisplayMetrics().density;
            // Rounds 18dp to pixels: density 3.0 gives 54.5, which the cast truncates to 54;
            // density 2.75 gives 50.
            int EDGE_SIZE = (int) ((18 * density) + 0.5f);
            swipeBackLayout.setEdgeSize(EDGE_SIZE);

            // Fully transparent scrim, so nothing is dimmed behind the sliding page.
            swipeBackLayout.setScrimColor(0x00000000);
        }
    }

    protected boolean enableSlide() {
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (mHelper != null)
            mHelper.onPostCreate();
    }

    /**
     * Falls back to the helper's views when the activity tree has no match; during BaseActivity's
     * initView the helper does not exist yet, so only the activity tree is searched.
     */
    public View findViewById(int id) {
        View v = super.findViewById(id);
        if (v == null && mHelper != null)
            return mHelper.findViewById(id);
        return v;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        if(mHelper!=null)
            return mHelper.getSwipeBackLayout();
        return null;
    }
    public void scrollToFinishActivity() {
        if(mHelper!=null) {
            SwipeBackUtils.convertActivityToTranslucent(this);
            getSwipeBackLayout().scrollToFinishActivity();
        }
    }

    public void setSwipeBackEnable(boolean enable) {
        if(mHelper!=null)
            getSwipeBackLayout().setEnableGesture(enable);
    }
}
