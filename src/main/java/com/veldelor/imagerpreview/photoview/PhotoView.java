package com.veldelor.imagerpreview.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import android.widget.ImageView;

import gesture.DoubleFingerSlideListener;

/**
 * An image that zooms with two fingers (1x to 3x) and moves with one finger while zoomed. While
 * fingers are down on it, or it is zoomed, the listener keeps the surrounding pager still.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private final ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    private float lastX, lastY;
    private DoubleFingerSlideListener doubleFingerSlideListener;
    private boolean zoomEnabled = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                setZoom(scale * detector.getScaleFactor());
                return true;
            }
        });
    }

    public void setOnDoubleFingerSlideLinsener(DoubleFingerSlideListener listener) {
        doubleFingerSlideListener = listener;
    }

    /** Turns two-finger zoom on (it is on unless turned off). */
    public void enable() {
        zoomEnabled = true;
    }

    /** Back to the unzoomed, unmoved image. */
    public void reset() {
        setZoom(1f);
    }

    private void setZoom(float value) {
        scale = Math.max(1f, Math.min(MAX_SCALE, value));
        setScaleX(scale);
        setScaleY(scale);
        if (scale == 1f) {
            setTranslationX(0f);
            setTranslationY(0f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                if (doubleFingerSlideListener != null) doubleFingerSlideListener.disableScroll();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (doubleFingerSlideListener != null && scale == 1f) doubleFingerSlideListener.enableScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                if (scale > 1f && event.getPointerCount() == 1) {
                    // screen coordinates: the view itself moves under the finger
                    setTranslationX(getTranslationX() + event.getRawX() - lastX);
                    setTranslationY(getTranslationY() + event.getRawY() - lastY);
                }
                break;
            default:
        }
        lastX = event.getRawX();
        lastY = event.getRawY();
        return super.onTouchEvent(event) || scale > 1f || event.getPointerCount() > 1
                || (zoomEnabled && event.getActionMasked() == MotionEvent.ACTION_DOWN);
    }
}
