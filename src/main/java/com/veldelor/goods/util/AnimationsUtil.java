/*
 * Expands or collapses a view by animating its layout height between 0 and a given height over du
 * milliseconds. The layout params are reapplied on every frame. The optional listener's onEnd is
 * called from the update callback once the animated value reaches the end value.
 */
package com.veldelor.goods.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class AnimationsUtil {

    public static void openAnimation(final View view, final int height, int du, final OnListener listener) {
        // The view must already have LayoutParams, since each frame edits them in place.
        ValueAnimator ani = ValueAnimator.ofInt(0, height);
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int ht = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = ht;
                view.setLayoutParams(lp);

                // A target height of 0 or less meets this check on the very first frame.
                if (ht >= height) {
                    if (listener != null) {
                        listener.onEnd();
                    }
                }
            }
        });
        ani.setDuration(du);
        ani.start();
    }

    public static void closeAnimation(final View view, final int height, int du, final OnListener listener) {
        ValueAnimator ani = ValueAnimator.ofInt(height, 0);
        ani.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int ht = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.height = ht;
                view.setLayoutParams(lp);

                // Only the height is driven to 0; the view's visibility is left as it was.
                if (ht <= 0) {
                    if (listener != null) {
                        listener.onEnd();
                    }
                }
            }
        });
        ani.setDuration(du);
        ani.start();
    }

    public interface OnListener {
        void onEnd();
    }
}
