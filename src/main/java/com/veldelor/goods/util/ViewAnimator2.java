/*
 * Static height animations: collapse runs a view's layout height from a given value to 0, and
 * expand runs it from 0 to a given value, each over the given milliseconds. Each calls an
 * AnimationEndListener when the height reaches its target. Both write the animated value into the
 * view's existing layout params on every frame.
 */
package com.veldelor.goods.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

// 动画管理
public class ViewAnimator2 {

    /**
     * 压缩高度动画
     *
     * @param view     目标视图
     * @param duration 动画时长(毫秒)
     * @param listener 动画结束监听
     */
    public static void collapse(final View view, final int oriHeight, int duration, final ViewAnimator2.AnimationEndListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(oriHeight, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // 获取当前高度
                int value = (Integer) valueAnimator.getAnimatedValue();

                // 设置视图高度
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = value;
                // Setting the params again requests a new layout, so the height takes effect on
                // this frame; the view must already have layout params.
                view.setLayoutParams(params);

                // 动画结束回调
                if (value <= 0 && listener != null) {
                    listener.onEnd();
                }
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * 展开高度动画
     */
    public static void expand(final View view, final int endHeight, int duration, final AnimationEndListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(0, endHeight);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (Integer) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams params = view.getLayoutParams();
                params.height = value;
                view.setLayoutParams(params);

                // Truncation keeps values below endHeight until the final frame, so onEnd runs
                // once, at the end.
                if (value >= endHeight && listener != null) {
                    listener.onEnd();
                }
            }
        });
        animator.setDuration(duration);
        animator.start();
    }

    // 动画结束回调　
    public interface AnimationEndListener {
        void onEnd();
    }
}
