/*
 * Animates a scan-line image sweeping down this frame. start creates an endless 2-second linear
 * animation that moves the child ImageView from near the top to near the bottom, fading it in over
 * the first fifth of each pass and out over the last fifth. start works only after layout has
 * given the frame a height, and a running flag keeps repeated calls from stacking animations. stop
 * and detaching from the window end the animation and hide the image again; stop moves to the main
 * thread when called from another one.
 */
package com.mpaas.qr.widget;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.mpaas.qr.QrDimens;
import com.mpaas.qr.QrDrawables;

public class MyRayView extends FrameLayout {

    private ImageView rayImage;
    private Animation rayAnimation;
    /**
     * True from the moment start builds an animation until reset or detach; start checks it so a
     * second animation is not created.
     */
    private boolean running = false;

    public MyRayView(Context context) {
        this(context, null);
    }

    public MyRayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        rayImage = new ImageView(context);
        rayImage.setScaleType(ImageView.ScaleType.FIT_XY);
        rayImage.setBackgroundResource(QrDrawables.my_scan_ray);
        // Hidden until start runs, so no static line shows before or between sweeps.
        rayImage.setVisibility(INVISIBLE);
        addView(rayImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    private void reset() {
        if (rayAnimation != null) {
            rayAnimation.cancel();
        }
        rayImage.clearAnimation();
        rayImage.setVisibility(INVISIBLE);
        running = false;
    }

    public void start() {
        // Returns without setting running, so the caller must call start again once layout is
        // done.
        if (getHeight() <= 0) {
            //布局尚未完成
            return;
        }
        if (running) {
            return;
        }

        final int cornerWidth = getResources().getDimensionPixelSize(QrDimens.my_scan_window_corner_width);

        running = true;

        rayImage.setVisibility(VISIBLE);

        rayAnimation = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime <= 0.2) {
                    // Fade-in: t 0.1 gives alpha 0.5 and t 0.2 gives 1; between 0.2 and 0.8 the
                    // alpha keeps whatever the last fade-in frame set.
                    rayImage.setAlpha((float) (interpolatedTime / 0.2));
                }
                // Travel spans the height minus the corner width minus the image height, plus half
                // a corner (integer division). For height 600, corner 20 and image 40, t=0 gives
                // 10 and t=1 gives 550, so the image's bottom ends at 590. getHeight is read on
                // every frame, so the sweep follows resizes.
                float translationY = (getHeight() - cornerWidth - rayImage.getHeight()) * interpolatedTime + cornerWidth / 2;

                rayImage.setTranslationY(translationY);
                if (interpolatedTime >= 0.8) {
                    // Mirrors the fade-in: t 0.9 gives 0.5 and t 1 gives 0.
                    rayImage.setAlpha((float) ((1 - interpolatedTime) / 0.2));
                }
            }
        };

        rayAnimation.setInterpolator(new LinearInterpolator());
        rayAnimation.setRepeatCount(Animation.INFINITE);
        rayAnimation.setDuration(2000);
        rayImage.startAnimation(rayAnimation);
    }

    public void stop() {
        Looper mLooper = Looper.myLooper();
        //在主线程直接重置, 否则切回主线程执行
        if (mLooper == Looper.getMainLooper()) {
            reset();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    reset();
                }
            });
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears and hides without calling cancel, and only if start has built an animation at
        // least once; resetting running lets start work again after the view is reattached.
        if (rayAnimation != null) {
            rayImage.clearAnimation();
            rayImage.setVisibility(INVISIBLE);
            running = false;
        }
    }
}
