/*
 * A 90×160 dp floating frame, anchored bottom-right, that the user can drag and that snaps
 * sideways when released. The first touch-down records the frame's resting position as the
 * lower-right corner of the allowed area. Each move clamps x and y into that area. Touch-up
 * animates x to the left limit or back to the resting x, whichever side is nearer. A gesture
 * counted as a drag is consumed, so the default touch handling does not treat it as a click.
 */
package com.veldelor.goods.ui.activity.productDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ScreenUtil;

public class ProductDetailSmallVideoView extends FrameLayout {

    /**
     * Position at the first touch; 0 serves as "not yet recorded".
     */
    private float originX;
    private float originY;
    private float posX;
    private float posY;
    private float touchDownX;
    private float touchDownY;
    private boolean dragging;

    private int viewWidth;
    private int viewHeight;
    private float leftLimit;
    private float topLimit;
    private float centerX;
    /**
     * Limits for getX and getY, in order left, top, right, bottom. Right and bottom are the
     * resting position, so the frame can move up and left but never beyond where it started.
     */
    private float[] bounds = new float[4];

    public ProductDetailSmallVideoView(Context context) {
        super(context);
        setupLayout();
    }

    public ProductDetailSmallVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupLayout();
    }

    public ProductDetailSmallVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupLayout();
    }

    private void setupLayout() {
        viewWidth = DisplayUtil.dp(getContext(), 90);
        viewHeight = DisplayUtil.dp(getContext(), 160);
        FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        p.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        // Bottom margin of 44+24 dp and right margin of 12 dp set the resting spot that later
        // becomes the right and bottom limits.
        p.bottomMargin = DisplayUtil.dp(getContext(), 44+24);
        p.rightMargin = DisplayUtil.dp(getContext(), 12);
        setLayoutParams(p);
        centerX = ScreenUtil.screenWidth(getContext()) / 2;
        // The top limit sits 56 dp below the status bar; the left limit is 12 dp from the screen
        // edge.
        topLimit = DisplayUtil.dp(getContext(), 12 + 44) + ScreenUtil.statusBarHeight(getContext());
        leftLimit = DisplayUtil.dp(getContext(), 12);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                touchDownX = event.getX();
                touchDownY = event.getY();
                posX = getX();
                posY = getY();
                // A resting x of exactly 0 is treated as unrecorded, so in that case the limits
                // are captured again on each touch-down.
                if (0 == originX) {
                    originX = getX();
                    originY = getY();
                    bounds[0] = leftLimit;
                    bounds[1] = topLimit;
                    bounds[2] = originX;
                    bounds[3] = originY;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Event coordinates are relative to the view. The difference from the touch-down
                // point is how far the finger has left the grabbed spot: grabbed at 30 with the
                // finger now at 45 gives dx 15, so the view moves 15 px right.
                float dx = event.getX() - touchDownX;
                float dy = event.getY() - touchDownY;
                // A drag is counted only when both axes move more than 2 px. A purely horizontal
                // or vertical move still repositions the view but is not consumed.
                if (Math.abs(dx) > 2 && Math.abs(dy) > 2) {
                    dragging = true;
                }
                posX = getX() + dx;
                posY = getY() + dy;
                // Clamping, for example: with a left limit of 36 and posX 10, the view is placed
                // at 36.
                posX = posX < bounds[0] ? bounds[0] :
                        (posX > bounds[2] ? bounds[2] : posX);
                posY = posY < bounds[1] ? bounds[1] :
                        (posY > bounds[3] ? bounds[3] : posY);
                setX(posX);
                setY(posY);
                break;

            case MotionEvent.ACTION_UP:
                // The view's centre decides the side. On a 1080 px screen with a 270 px view at
                // posX 300, the centre is 435 < 540, so it snaps to the left limit.
                if (posX != originX) {
                    // snap to the nearer side
                    float x = posX + viewWidth / 2 < centerX ? bounds[0] : bounds[2];
                    animate().setDuration(200)
                            .setInterpolator(new AccelerateInterpolator())
                            .x(x)
                            .start();
                }
                // The flag is cleared before returning, so the next gesture starts as a non-drag.
                boolean wasDragging = dragging;
                dragging = false;
                return wasDragging || super.onTouchEvent(event);
        }
        return dragging || super.onTouchEvent(event);
    }
}
