/*
 * Draws scan result items over a canvas, scaling their coordinates from a design size to the
 * current canvas size. onDraw recomputes scaleX and scaleY under the lock and then asks each
 * ScanResultItem to draw. Each item reads those factors back through its owner when it maps its
 * border rect.
 */
package com.veldelor.goods.ui.activity.scan.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.ml.scan.HmsScan;

import java.util.ArrayList;
import java.util.List;

public class ScanResultView extends View {
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // If either design dimension is zero, the previous factors are kept (1.0 at first), so
            // there is no division by zero. For example, a 1080 px wide canvas over a designWidth
            // of 720 gives scaleX 1.5.
            if (designWidth != 0 && designHeight != 0) {
                // Calculate actual display ratio based on current canvas size
                scaleX = 1.0f * canvas.getWidth() / designWidth;
                scaleY = 1.0f * canvas.getHeight() / designHeight;
            }
            for (ScanResultItem i : items) {
                i.draw(canvas);
            }
        }
    }
    private final Object lock=new Object();
    protected float scaleX=1.0f;
    protected float scaleY=1.0f;
    protected float designWidth;
    protected float designHeight;
    public static class ScanResultItem{
        public void draw(Canvas c){
            if (result==null) return;
            RectF srcr=new RectF(result.getBorderRect());
            RectF newr=new RectF();
            // The border rect is rotated by 90 degrees relative to the canvas
            newr.left=c.getWidth()-scaleX(srcr.top);
            newr.top=scaleY(srcr.left);
            newr.right=c.getWidth()-scaleX(srcr.bottom);
            newr.bottom=scaleY(srcr.right);
            c.drawRect(newr,boxPaint);
            // The text baseline starts at the mapped right and bottom values.
            c.drawText(result.getOriginalValue(),newr.right,newr.bottom,textPaint);
        }
        private HmsScan result;
        private Paint boxPaint;
        private Paint textPaint;
        private ScanResultView owner;
        /**
         * Reads the owner's factor at call time, so owner must be set before draw runs.
         */
        public float scaleX(float f){
            return f* owner.scaleX;
        }
        public float scaleY(float f){
            return f* owner.scaleY;
        }
    }
    public ScanResultView(Context context) {
        super(context);
    }
    private final List<ScanResultItem> items=new ArrayList<>();

    public ScanResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
