/*
 * A floating 90×160 dp box pinned bottom-right that the user can drag within bounds and that
 * glides to the left or right edge when released. The left bound is 12 dp and the top is the
 * status bar plus 56 dp. The right and bottom bounds are the view's own laid-out position,
 * captured at the first touch, so it never moves further right or down than where it started.
 * Touches are consumed while dragging so that a drag does not also count as a click.
 */
package com.veldelor.goods.ui.widget.productDetail;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;

import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.ScreenUtil;

public class ProductDetailSmallVideoView extends FrameLayout {
    private int viewWidth;
    private int viewHeight;

    private float halfScreenWidth;
    private float topBound;
    private float leftBound;

    private float rightBound;
    private float bottomBound;
    private float downX, downY;
    private float currentX, currentY;
    private boolean dragging;
    /**
     * Limits in order: left, top, right, bottom.
     */
    private float[] bounds = new float[4];

    public ProductDetailSmallVideoView(@NonNull Context context) {
        super(context);
        initLayout();
    }

    public ProductDetailSmallVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public ProductDetailSmallVideoView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);
        initLayout();
    }

    private void initLayout() {
        viewWidth = DensityUtils.dp2px(getContext(), 90);
        viewHeight = DensityUtils.dp2px(getContext(), 160);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        flp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        flp.bottomMargin = DensityUtils.dp2px(getContext(), 68);
        flp.rightMargin = DensityUtils.dp2px(getContext(), 12);
        setLayoutParams(flp);
        halfScreenWidth = ScreenUtil.getScreenWidth(getContext()) / 2;
        topBound = ScreenUtil.getStatusBarHeight(getContext()) + DensityUtils.dp2px(getContext(), 56);
        leftBound = DensityUtils.dp2px(getContext(), 12);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downX = event.getX();
                downY = event.getY();
                currentX = getX();
                currentY = getY();
                // A rightBound of 0 means the limits have not been captured yet, so the first
                // ACTION_DOWN records them from the current position.
                if (0 == rightBound) {
                    rightBound = getX();
                    bottomBound = getY();
                    bounds[0] = leftBound;
                    bounds[1] = topBound;
                    bounds[2] = rightBound;
                    bounds[3] = bottomBound;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float moveX = event.getX() - downX;
                float moveY = event.getY() - downY;
                // dragging needs more than 2 px on both axes; a purely horizontal move still moves
                // the view but does not count as a drag.
                if (Math.abs(moveX) > 2 && Math.abs(moveY) > 2) {
                    dragging = true;
                }
                // Event coordinates are relative to the view, so adding the finger's offset from
                // its down point to getX tracks the finger while downX stays fixed.
                currentX = getX() + moveX;
                currentY = getY() + moveY;
                currentX = currentX < bounds[0] ? bounds[0] : (currentX > bounds[2] ? bounds[2] : currentX);
                currentY = currentY < bounds[1] ? bounds[1] : (currentY > bounds[3] ? bounds[3] : currentY);
                setX(currentX);
                setY(currentY);
                break;
            case MotionEvent.ACTION_UP:
                if (currentX != rightBound) {
                    // Snaps by the view's centre. For example, with a 1080 px screen and a 270 px
                    // wide view, a currentX of 200 gives a centre of 335 < 540, so the view goes
                    // to the left bound.
                    float finalX = (currentX + viewWidth / 2) < halfScreenWidth ? bounds[0] : bounds[2];
                    animate().setDuration(200)
                             .setInterpolator(new AccelerateInterpolator())
                             .x(finalX)
                             .start();
                }
                // Consuming the ACTION_UP after a drag keeps it from being handled as a click.
                if (dragging) {
                    dragging = false;
                    return true;
                }
                break;
        }
        return dragging ? true : super.onTouchEvent(event);
    }
}
