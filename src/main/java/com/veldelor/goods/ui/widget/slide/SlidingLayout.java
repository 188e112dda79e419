/*
 * A FrameLayout that puts itself between an Activity's window decor view and its content, so the
 * content can be slid aside and the Activity finished. On construction it detaches the decor
 * view's first child, gives it to a SlidingView and takes its place. SlidingView then reports
 * slide progress through PageListener, which finishes the Activity at position 1 and forwards the
 * offsets to an optional AnimListener.
 */
package com.veldelor.goods.ui.widget.slide;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 滑动返回布局
 */
public class SlidingLayout extends FrameLayout {
    private final int mode = 1;
    private View contentView;
    private SlidingView slidingView;
    private Activity activity;
    private SlidingView.OnPageChangeListener pageListener;

    public SlidingLayout(Context context) {
        this(context, null);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        slidingView = new SlidingView(context);
        addView(slidingView);
        pageListener = new PageListener();
        slidingView.setOnPageChangeListener(pageListener);
        // The context must be an Activity; any other context fails this cast.
        activity = (Activity) context;
        attachToDecorView(activity);
    }

    private void attachToDecorView(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup content = (ViewGroup) decorView.getChildAt(0);
        ViewGroup.LayoutParams layoutParams = content.getLayoutParams();
        // The content is removed before it is handed on, and this layout takes its slot using the
        // content's old layout params.
        decorView.removeView(content);
        setContentView(content);
        decorView.addView(this, layoutParams);
    }

    private void setContentView(View contentView) {
        this.contentView = contentView;
        slidingView.setContent(contentView);
    }

    private AnimListener animListener;

    public void setOnAnimListener(AnimListener animListener) {
        this.animListener = animListener;
        // Nothing in this class turns drawing back on once a listener is set.
        slidingView.setShouldDraw(false);
    }

    public interface AnimListener {
        void onAnimate(View contentView, float slideOffset, int slideOffsetPixels);
    }

    private class PageListener implements SlidingView.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Position 1 is treated as a finished slide: the Activity closes with no transition
            // animation.
            if (position == 1) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
            if (animListener != null) {
                animListener.onAnimate(contentView, positionOffset, positionOffsetPixels);
            }
        }

    }

}
