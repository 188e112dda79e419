/*
 * A scroll view that stretches a header when the user pulls down past the top and springs it back
 * on release. overScrollBy grows the header by 40% of each pull delta up to maxHeaderHeight, fades
 * headerOverlay in above headerHeight, and tracks the first such pull once per stretch.
 * onTouchEvent animates the header back to zero on up or cancel. onScrollChanged and the pull path
 * use header and headerOverlay without null checks, so setHeaderView and both height setters must
 * be called before scrolling.
 */
package com.veldelor.goods.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.veldelor.goods.app.AppTracker;

public class FlexibleScrollView extends ObservableScrollView {
    private ViewGroup header;
    private View headerOverlay;

    /**
     * The current stretched header height in pixels, written straight into the header's layout
     * height.
     */
    private int scrollOffset;
    private int headerHeight;
    private int maxHeaderHeight;

    private String source;
    private boolean sourceTracked;

    public FlexibleScrollView(Context context) {
        super(context);
    }

    public FlexibleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlexibleScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void resetHeader() {
        if (scrollOffset != 0) {
            ValueAnimator animator = ValueAnimator.ofInt(scrollOffset, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrollOffset = (Integer) animation.getAnimatedValue();
                    // While springing back, alpha is 0.8 times the offset over the maximum, which
                    // is a different curve from the one used during the pull.
                    headerOverlay.setAlpha((scrollOffset * 0.8f) / maxHeaderHeight);
                    header.getLayoutParams().height = scrollOffset;
                    header.requestLayout();
                    if(scrollOffset==0){
                        // Once the header is fully retracted, the next pull past headerHeight is
                        // tracked again.
                        sourceTracked = false;
                    }
                }
            });
            animator.setDuration(200);
            animator.start();
        }
    }


    @Override
    protected void onScrollChanged(int currentX, int currentY, int oldX, int oldY) {
        // A compound assignment on an int truncates: an offset of 100 with oldY 250 gives 100 -
        // 2.5, stored as 97.
        scrollOffset -= oldY * 0.01f;

        // While the header is stretched, the parent is told the current Y is 0.
        super.onScrollChanged(currentX, scrollOffset > 0 ? 0 : currentY, oldX, oldY);

        scrollOffset = scrollOffset > 0 ? scrollOffset : 0;

        // Alpha maps headerHeight to 0 and maxHeaderHeight to 1. With heights 200 and 400, an
        // offset of 300 gives 0.5.
        float alpha = ((float) (scrollOffset - headerHeight)) / (maxHeaderHeight - headerHeight);
        headerOverlay.setAlpha(alpha);

        header.getLayoutParams().height = scrollOffset;
        header.requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action;
        // Action 1 is ACTION_UP and 3 is ACTION_CANCEL. The non-zero maximum check keeps the reset
        // animation's alpha from dividing by zero.
        if (header != null && maxHeaderHeight != 0 && scrollOffset != 0 && (1 == (action = event.getAction()) || 3 == action)) {
            resetHeader();
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only touch-driven scrolls with negative deltaY (pulling down at the top) stretch the
        // header, and only when one is set.
        if (!(header == null || !isTouchEvent || deltaY >= 0)) {
            // A step that would reach the maximum leaves the offset unchanged and makes the
            // overlay fully opaque. An offset of 380 with max 400 and deltaY -60 gives 380 + 24 =
            // 404, so it stays at 380.
            if (scrollOffset + (0.4f * Math.abs(deltaY)) >= maxHeaderHeight) {
                headerOverlay.setAlpha(1.0f);
                return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            }
            // The offset grows by 40% of the pull, so 100 with deltaY -50 becomes 120.
            scrollOffset = (int) (((float) scrollOffset) + (0.4f * ((float) Math.abs(deltaY))));
            if (scrollOffset >= headerHeight) {
                float alpha = ((float) (scrollOffset - headerHeight)) / ((float) (maxHeaderHeight - headerHeight));
                headerOverlay.setAlpha(alpha);
                if(!sourceTracked){
                    AppTracker.trackHeaderPull(source);
                    sourceTracked = true;
                }
            }
            header.getLayoutParams().height = scrollOffset;
            header.requestLayout();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
    }

    /**
     * header is stretched by pulling past the top; headerOverlay fades in with the stretch.
     */
    public void setHeaderView(ViewGroup header, View headerOverlay) {
        this.header = header;
        this.headerOverlay = headerOverlay;
    }

    public void setHeaderHeight(int headerHeight) {
        this.headerHeight = headerHeight;
    }

    public void setMaxHeaderViewHeight(int maxHeaderViewHeight) {
        this.maxHeaderHeight = maxHeaderViewHeight;
    }

    public void setSource(int channelId) {
        // Channel 14 maps to the "C2C" label; every other channel maps to "CBC".
        source = channelId == 14 ? "C2C" : "CBC";
    }
}
