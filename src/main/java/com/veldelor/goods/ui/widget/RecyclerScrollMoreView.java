/*
 * Adds a pull-to-reveal panel next to a horizontal RecyclerView. Once the list is scrolled to its
 * end, dragging left pulls the list left by a quarter of the finger distance while the vg_content
 * view slides in from the right, and on release both animate back over 200 ms. After the first
 * layout the children are found by id and the content is hidden by shifting it right by its own
 * width. Touch events are only observed and still passed to children.
 */
package com.veldelor.goods.ui.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.veldelor.goods.R;

public class RecyclerScrollMoreView extends FrameLayout {

    private View contentView;
    private RecyclerView recyclerView;

    private float downX;

    public RecyclerScrollMoreView(Context context) {
        super(context);
        setupLayoutListener();
    }

    public RecyclerScrollMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayoutListener();
    }

    public RecyclerScrollMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayoutListener();
    }

    private void setupLayoutListener() {
        try {
            addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Removes itself so the child lookup runs only on the first layout.
                    removeOnLayoutChangeListener(this);
                    contentView = RecyclerScrollMoreView.this.findViewById(R.id.vg_content);
                    recyclerView = RecyclerScrollMoreView.this.findViewById(R.id.recyclerView);
                    // Waits for a global layout so the content has a measured width.
                    contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // Measured once; translationX equal to this width hides the content,
                            // and 0 shows it fully.
                            contentWidth = contentView.getWidth();
                            contentView.setTranslationX(contentWidth);
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    private int contentWidth;
    private boolean canSlide;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float x = ev.getX();
                downX = x;
                // Whether the gesture may slide is fixed once at touch down, so a gesture that
                // starts mid-list never reveals the content.
                canSlide = isAtEnd();
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = ev.getX();
                float deltaX = moveX - downX;
                if (recyclerView != null && contentView != null && canSlide) {
                    // Example: a drag of -200 px moves the list -50 px, and with contentWidth 120
                    // the content sits at 70. Rightward drags are clamped to 0, and past a drag of
                    // four times contentWidth the content stops moving.
                    float translationX = deltaX * 0.25f;
                    if (translationX > 0) {
                        translationX = 0;
                    }
                    // Freezes the list's layout and scrolling while the finger is left of its
                    // start point.
                    recyclerView.setLayoutFrozen(deltaX < 0);
                    recyclerView.setTranslationX(translationX);
                    translationX = contentWidth - Math.abs(translationX);
                    if (translationX > 0) {
                        contentView.setTranslationX(translationX);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (recyclerView != null) {
                    // Unfreezes on every release, even when no slide happened.
                    recyclerView.setLayoutFrozen(false);
                }
                if (recyclerView != null && contentView != null && canSlide) {
                    float offset = recyclerView.getTranslationX();
                    // Moves the list back to 0 and the content back to contentWidth, hiding it
                    // again.
                    ObjectAnimator translationAnimation = ObjectAnimator.ofFloat(recyclerView, "translationX", new float[]{offset, 0}).setDuration(200);
                    translationAnimation.addUpdateListener(updateListener);
                    translationAnimation.start();

                    ObjectAnimator.ofFloat(contentView, "translationX", new float[]{contentView.getTranslationX(), contentWidth}).setDuration(200).start();
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Unfreezes the list once its return animation reaches 0.
     */
    private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            if (0 == value) {
                recyclerView.setLayoutFrozen(false);
            }
        }
    };

    /**
     * Falls back to child index 1 if the lookup has not run yet; an empty adapter or any exception
     * gives false, otherwise it is true when the list cannot scroll further right.
     */
    private boolean isAtEnd() {

        try {
            if (recyclerView == null) {
                recyclerView = (RecyclerView) getChildAt(1);
            }
            if (recyclerView.getAdapter().getItemCount() == 0) {
                return false;
            }
            return !recyclerView.canScrollHorizontally(1);
        } catch (Exception e) {
            return false;
        }
    }
}
