package com.veldelor.goods.ui.activity.scan.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Transparent layer over the camera preview: a pinch reports zoom out or in, a tap reports the
 * point to focus on.
 */
public class CameraGesturePreView extends View {

    public interface OnCameraPreViewListener {
        void onZoom(boolean isOut);

        void onFocus(float x, float y);
    }

    private OnCameraPreViewListener listener;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public CameraGesturePreView(Context context) {
        this(context, null);
    }

    public CameraGesturePreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraGesturePreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (listener != null && detector.getScaleFactor() != 1f) {
                    // Fingers spreading apart zoom in; pinching together zooms out.
                    listener.onZoom(detector.getScaleFactor() < 1f);
                }
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (listener != null) {
                    listener.onFocus(e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setOnCameraPreViewListener(OnCameraPreViewListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            tapDetector.onTouchEvent(event);
        }
        return true;
    }
}
