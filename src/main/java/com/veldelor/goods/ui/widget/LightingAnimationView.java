/*
 * Draws a moving band of light over a rounded rectangle. onMeasure, when mode is 1, builds a
 * full-size path and starts a ValueAnimator whose every frame makes a new LinearGradient shifted
 * along a slanted line and invalidates; onDraw clips to the rounded rect and fills the path with
 * that shader. Gradient colors, positions, timing, repeat count, radius, slope and band width can
 * come from XML, and the animator is cancelled when the view is detached.
 */
package com.veldelor.goods.ui.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.veldelor.goods.R;

/**
 * 光效动画
 */
public class LightingAnimationView extends View {
    private final Paint paint = new Paint();
    private final Path path = new Path();
    private ValueAnimator animator = null;
    /**
     * -1 means half the height, worked out on the first draw.
     */
    private int radius = -1;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    /**
     * 模式:
     * 1-测量后自动执行光效动画
     */
    private int mode = 1;

    /**
     * 梯度颜色   默认无色，白色，无色
     * 支持十六进制颜色值或色卡颜色值
     */
    private int[] colors = {0x00FFFFFF, 0x59FFFFFF, 0x00FFFFFF};

    /**
     * 梯度位置
     */
    private float[] positions = {0f, 0.5f, 1f};

    /**
     * 光效动画时间
     */
    private int duration = 1600;

    /**
     * 光效动画播放次数
     */
    private int repeatCount = ValueAnimator.INFINITE;

    /**
     * 光效角度系数
     */
    private float ratio = 0.45f;

    /**
     * 光效宽度，单位:像素
     */
    private int offset = -1;

    public LightingAnimationView(Context context) {
        this(context, null);
    }

    private void updateShader(final float ratio, final float offset, ValueAnimator animation) {
        float leftOffset = (float) animation.getAnimatedValue();
        // The gradient runs from (x, ratio·x) to (x + offset, ratio·(x + offset)), so ratio sets
        // its slope; with ratio 0.45 and offset 100, at x = 0 it spans (0, 0) to (100, 45).
        LinearGradient shader = new LinearGradient(leftOffset, ratio * leftOffset, leftOffset + offset, ratio * (leftOffset + offset),
                colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        invalidate();
    }

    private void startAnimation(int w, int h, int repeatCount, long duration) {
        // The path covers the whole w by h area; the light moves through the shader, not through
        // the shape.
        path.moveTo(0, 0);
        path.lineTo(w, 0);
        path.lineTo(w, h);
        path.lineTo(0, h);
        path.close();

        // ratio and offset are copied into finals captured by the update listener, so setMk and
        // setMw affect only the next start.
        final float ratio = this.ratio;

        // A negative width means one third of w, e.g. 100 px for w = 300; it is stored, so later
        // starts keep it even if w changes.
        if (offset < 0) {
            offset = w / 3;//光效宽度
        }
        final float offset = this.offset;

        // A running animator is cancelled first, so a new start does not leave an old one driving
        // the same paint.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        //光效从左侧外部移动到右侧外部
        animator = ValueAnimator.ofFloat(0 - 2 * offset, w + 2 * offset);
        // With w = 300 and offset 100 the band start runs from -200 to 500, so each pass begins
        // and ends fully off the view.
        animator.setRepeatCount(repeatCount);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> updateShader(ratio, offset, animation));
        animator.start();
    }

    public float getMk() {
        return ratio;
    }

    public void setMk(float ratio) {
        this.ratio = ratio;
    }

    public int getMw() {
        return offset;
    }

    public void setMw(int offset) {
        this.offset = offset;
    }

    public int getmRadius() {
        return radius;
    }

    public void setmRadius(int radius) {
        this.radius = radius;
    }

    public LightingAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LightingAnimationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LightingAnimationView);
            String colorsStr = typedArray.getString(0);
            String positionsStr = typedArray.getString(4);
            // Both lists must be present and have the same count, or the defaults stay; each entry
            // goes through Color.parseColor and Float.parseFloat, which throw on a malformed
            // value.
            if (colorsStr != null && positionsStr != null) {
                String[] colorStrs = colorsStr.split(",");
                String[] positionStrs = positionsStr.split(",");
                int size = colorStrs.length;
                if (size == positionStrs.length) {
                    colors = new int[size];
                    positions = new float[size];
                    for (int i = 0; i < size; i++) {
                        colors[i] = Color.parseColor(colorStrs[i]);
                        positions[i] = Float.parseFloat(positionStrs[i]);
                    }
                }
            }
            mode = typedArray.getInt(3, mode);
            repeatCount = typedArray.getInt(6, repeatCount);
            // Negative counts other than INFINITE are turned into INFINITE, while 0 plays a single
            // pass.
            if (repeatCount < 0 && repeatCount != ValueAnimator.INFINITE) {
                repeatCount = ValueAnimator.INFINITE;
            }
            duration = typedArray.getInt(1, duration);
            radius = typedArray.getDimensionPixelSize(5, radius);
            ratio = typedArray.getFloat(2, ratio);
            offset = typedArray.getDimensionPixelSize(7, offset);
            typedArray.recycle();

        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
        animator = null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        clipPath.reset();
        // Resolved once: with a height of 40 px the radius becomes 20, which gives fully round
        // ends.
        if (radius < 0) {
            radius = getHeight() / 2;
        }
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.clipPath(clipPath);
        canvas.drawPath(path, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int h = MeasureSpec.getSize(heightMeasureSpec);
        // Any other mode value starts nothing in this class.
        if (mode == 1) {
            //光效动画
            startAnimation(w, h, repeatCount, duration);
        }
    }

}
