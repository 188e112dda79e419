/*
 * Draws a dimmed overlay around a rectangular scan window, with a corner bitmap at each of the
 * window's four corners. The view stays invisible from construction until setWindowRect supplies
 * the window in screen coordinates. That method shifts the rectangle up by topOffset into this
 * view's coordinates, redraws and shows the view. draw paints the shadow first and the corners on
 * top, sharing one Paint, so the corner step must reset the alpha that the shadow colour leaves on
 * it.
 */
package com.mpaas.qr.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.mpaas.qr.QrDrawables;
import com.mpaas.qr.QrStyleable;
import com.mpaas.qr.QrUtils;

import app.statusbar.StatusBarUtils;

/**
 * 二维码扫描区域View
 */

public class FinderView extends View {

    private Bitmap cornerLeftTop;
    private Bitmap cornerRightTop;
    private Bitmap cornerLeftBottom;
    private Bitmap cornerRightBottom;

    private Paint paint;

    /**
     * init, which both constructors call, replaces this value, so the initial 20 is never what
     * setWindowRect subtracts.
     */
    private int topOffset = 20;//系统栏高度和中空区域距顶部的距离和
    /**
     * Window edges in this view's coordinates, set only by setWindowRect; until then all of them
     * are 0.
     */
    private int windowLeft, windowTop, windowRight, windowBottom;
    /**
     * Includes its alpha; it stays 0, fully transparent, when the view is built without
     * attributes.
     */
    private int shadowColor;

    public FinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, QrStyleable.scan);
            // Falls back to a semi-transparent black when the layout does not set the attribute;
            // after recycle the TypedArray must not be read.
            shadowColor = a.getColor(QrStyleable.scan_shadowColor, 0x96000000);
            a.recycle();
        }
    }

    private void drawCorners(Canvas canvas) {
        // drawShadow leaves the paint carrying the shadow colour's alpha, and drawBitmap applies
        // the paint alpha, so without this reset the corners would be as translucent as the
        // shadow.
        paint.setAlpha(255);
        canvas.drawBitmap(cornerLeftTop, windowLeft, windowTop, paint);
        // Right and bottom corners are offset by their own bitmap width or height, so each bitmap
        // sits inside the window with its outer edge on windowRight or windowBottom.
        canvas.drawBitmap(cornerRightTop, windowRight - cornerRightTop.getWidth(), windowTop, paint);
        canvas.drawBitmap(cornerLeftBottom, windowLeft, windowBottom - cornerLeftBottom.getHeight(), paint);
        canvas.drawBitmap(cornerRightBottom, windowRight - cornerRightBottom.getWidth(), windowBottom - cornerRightBottom.getHeight(), paint);
    }

    //绘制阴影区域
    private void drawShadow(Canvas canvas) {
        paint.setColor(shadowColor);
        // The four rectangles tile everything outside the window: full-width bands above and
        // below, and side strips only between windowTop and windowBottom, so no area is painted
        // twice.
        canvas.drawRect(0, 0, getWidth(), windowTop, paint); // 顶部
        canvas.drawRect(0, windowTop, windowLeft, windowBottom, paint);
        canvas.drawRect(windowRight, windowTop, getWidth(), windowBottom, paint);
        canvas.drawRect(0, windowBottom, getWidth(), getHeight(), paint); // 底部
    }

    private void init(Context context, AttributeSet attrs) {
        readAttributes(context, attrs);

        // Hidden until setWindowRect gives a real window, because with all edges at 0 the bottom
        // shadow band would cover the whole view.
        setVisibility(INVISIBLE);
        loadCornerBitmaps(context);

        topOffset = StatusBarUtils.getStatusBarHeight(getContext()) + QrUtils.dpToPxInt(getContext(), 49);

        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void loadCornerBitmaps(Context context) {
        Resources resources = context.getResources();
        cornerLeftTop = BitmapFactory.decodeResource(resources, QrDrawables.scan_window_corner_left_top);
        cornerRightTop = BitmapFactory.decodeResource(resources, QrDrawables.scan_window_corner_right_top);
        cornerLeftBottom = BitmapFactory.decodeResource(resources, QrDrawables.scan_window_corner_left_bottom);
        cornerRightBottom = BitmapFactory.decodeResource(resources, QrDrawables.scan_window_corner_right_bottom);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        // Shadow before corners keeps the corner bitmaps on top; both come after super.draw, so
        // they overlay the view's own background.
        drawShadow(canvas);
        drawCorners(canvas);
    }

    public void setWindowRect(int windowLeft, int windowTop, int windowRight, int windowBottom) {
        this.windowLeft = windowLeft;
        // Incoming values are screen coordinates, and subtracting topOffset moves the vertical
        // ones into this view's frame: with topOffset 200, a screen top of 500 gives windowTop
        // 300. Horizontal values are used unchanged.
        this.windowTop = windowTop - topOffset;
        this.windowRight = windowRight;
        this.windowBottom = windowBottom - topOffset;
        invalidate();
        // Shown only now, the first point at which the window edges hold real values.
        setVisibility(VISIBLE);
    }

    /**
     * 修改4个角的颜色
     *
     * @param color 颜色值
     */
    public void setCornerColor(int color) {
        // Each bitmap is replaced by the result of QrUtils.tintBitmap; nothing invalidates the
        // view here, so the new colour appears on the next draw.
        cornerLeftTop = QrUtils.tintBitmap(cornerLeftTop, color);
        cornerRightTop = QrUtils.tintBitmap(cornerRightTop, color);
        cornerLeftBottom = QrUtils.tintBitmap(cornerLeftBottom, color);
        cornerRightBottom = QrUtils.tintBitmap(cornerRightBottom, color);
    }

    /**
     * 设置扫描框外阴影区域的颜色
     *
     * @param color 阴影颜色
     */
    public void setShadowColor(int color) {
        // Like setCornerColor, this does not invalidate; the colour is used from the next draw.
        shadowColor = color;
    }
}
