package com.veldelor.goods.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A full-screen image that can be dragged and pinched (1x to 4x, fitted to the screen size set
 * by the screen); a tap without moving closes the activity it was given.
 */
public class DragImageView extends AppCompatImageView {

    private static final float MAX_SCALE = 4f;
    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private Activity mActivity;
    private int screen_W;
    private int screen_H;
    private int image_W;
    private int image_H;
    private float mRatio;

    private final Matrix mMatrix = new Matrix();
    private final Matrix mSaved = new Matrix();
    private final PointF mStart = new PointF();
    private final PointF mMid = new PointF();
    private float mStartDist;
    private int mMode = NONE;
    private boolean mMoved;
    private float mFitScale = 1f;

    public DragImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public DragImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    public void setmActivity(Activity activity) {
        mActivity = activity;
    }

    public void setScreen_W(int w) {
        if (screen_W != w) {
            screen_W = w;
            fit();
        }
    }

    public void setScreen_H(int h) {
        if (screen_H != h) {
            screen_H = h;
            fit();
        }
    }

    /** The largest size the image is shown at before zooming. */
    public void setImageWH(int w, int h) {
        image_W = w;
        image_H = h;
        fit();
    }

    /** Height = width * ratio while not full-screen. */
    public void setRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mRatio > 0) {
            int width = getMeasuredWidth();
            setMeasuredDimension(width, (int) (width * mRatio));
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    /** Scales the picture to fit the screen (or the image size given) and centres it. */
    private void fit() {
        Drawable d = getDrawable();
        int w = screen_W > 0 ? screen_W : image_W;
        int h = screen_H > 0 ? screen_H : image_H;
        if (d == null || w <= 0 || h <= 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        float dw = d.getIntrinsicWidth();
        float dh = d.getIntrinsicHeight();
        mFitScale = Math.min(w / dw, h / dh);
        mMatrix.reset();
        mMatrix.postScale(mFitScale, mFitScale);
        mMatrix.postTranslate((w - dw * mFitScale) / 2f, (h - dh * mFitScale) / 2f);
        setImageMatrix(mMatrix);
    }

    private static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private float currentScale() {
        float[] values = new float[9];
        mMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mSaved.set(mMatrix);
                mStart.set(event.getX(), event.getY());
                mMode = DRAG;
                mMoved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mStartDist = spacing(event);
                if (mStartDist > 10f) {
                    mSaved.set(mMatrix);
                    mMid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mMode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mMode == DRAG) {
                    float dx = event.getX() - mStart.x;
                    float dy = event.getY() - mStart.y;
                    if (Math.abs(dx) > 8 || Math.abs(dy) > 8) {
                        mMoved = true;
                    }
                    if (currentScale() > mFitScale) {
                        mMatrix.set(mSaved);
                        mMatrix.postTranslate(dx, dy);
                    }
                } else if (mMode == ZOOM && event.getPointerCount() > 1) {
                    mMoved = true;
                    float scale = spacing(event) / mStartDist;
                    mMatrix.set(mSaved);
                    mMatrix.postScale(scale, scale, mMid.x, mMid.y);
                    float now = currentScale();
                    if (now < mFitScale) {
                        mMatrix.postScale(mFitScale / now, mFitScale / now, mMid.x, mMid.y);
                    } else if (now > mFitScale * MAX_SCALE) {
                        mMatrix.postScale(mFitScale * MAX_SCALE / now, mFitScale * MAX_SCALE / now, mMid.x, mMid.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mMoved && mActivity != null) {
                    mActivity.finish();
                }
                mMode = NONE;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                mMode = NONE;
                break;
            default:
                break;
        }
        setImageMatrix(mMatrix);
        return true;
    }
}
