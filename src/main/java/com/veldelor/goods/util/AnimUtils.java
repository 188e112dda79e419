package com.veldelor.goods.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Opens or closes a view by animating its height between 0 and the given height; the listener
 * hears when the animation is over.
 */
public class AnimUtils {

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    public static void expand(View view, int height, long duration, AnimationEndListener listener) {
        view.setVisibility(View.VISIBLE);
        animateHeight(view, 0, height, duration, listener);
    }

    public static void collapse(View view, int height, long duration, AnimationEndListener listener) {
        animateHeight(view, height, 0, duration, listener);
    }

    private static void animateHeight(final View view, int from, int to, long duration, final AnimationEndListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            view.setLayoutParams(params);
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) listener.onAnimationEnd();
            }
        });
        animator.start();
    }
}
