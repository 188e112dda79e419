/*
 * Hosts a single content view that the user can drag to the right and that settles on one of two
 * pages. Page 0 is scroll X 0, with the content at its laid-out place. Page 1 is scroll X of minus
 * the content width, which shows the content shifted fully past the right edge.
 * onInterceptTouchEvent and onTouchEvent decide whether a gesture becomes a drag, then move the
 * scroll position with the finger. On release a page is picked from distance, velocity and offset,
 * and a Scroller eases there through computeScroll. Every scrollTo reports the offset to an
 * optional listener and to an internal one that feeds the fading backdrop. setContent must run
 * before measure, layout or touch, since content is used unchecked.
 */
package com.veldelor.goods.ui.widget.slide;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.core.view.VelocityTrackerCompat;
import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;

import com.veldelor.goods.R;

public class SlidingView extends ViewGroup {

    /**
     * Quintic ease-out, f(t) = (t - 1)^5 + 1: it gives 0 at t = 0 and 1 at t = 1, and already 1 -
     * 1/32 = 0.96875 at t = 0.5, so the settle moves fast at first and slows into the page.
     */
    private static final Interpolator SCROLL_INTERPOLATOR = new Interpolator() {
        public float getInterpolation(float t) {
            t -= 1.0f;
            return t * t * t * t * t + 1.0f;
        }
    };

    /**
     * Set when smoothScrollTo starts an animation and cleared by completeScroll, which runs when
     * the animation finishes in computeScroll, on a new down, or before a jump without animation.
     */
    private boolean scrolling;

    /**
     * X of the first touch of the gesture; ACTION_UP subtracts it from the final X to get the
     * total drag distance passed to determineTargetPage.
     */
    private float downX;
    /**
     * Reference X for incremental scrolling; during a drag it also carries the fraction lost when
     * the scroll position is truncated to int.
     */
    private float lastX;
    private float lastY;


    /**
     * While dragging is set, the gesture owns the touch stream and moves the scroll position.
     * Blocked means the gesture was judged not to be a rightward drag, and it is ignored until the
     * next down.
     */
    private boolean dragging;
    private boolean blocked;
    /**
     * Pointer id followed during the drag, with -1 for none; getPointerIndex resets it to -1 when
     * that pointer is missing from an event.
     */
    protected int activePointerId = -1;
    private boolean enabled = true;

    /**
     * Holds 0 or 1 as chosen on release; a cancelled drag animates back to this page.
     */
    private int currentPage = 0;


    private Scroller scroller;
    private View content;

    protected VelocityTracker velocityTracker;
    private int touchSlop;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int flingDistance;

    /**
     * Last offset fraction and pixels from onPageScrolled. They are written only while
     * shouldDrawBg is set, and drawBackgroundShadow reads them.
     */
    private float pageOffset;
    private int pageOffsetPixels;
    private Paint shadowPaint;
    private int shadowWidth;

    private Drawable shadowDrawable;
    private InternalPageListener internalPageListener;
    private final int pageLimit = 6;


    private boolean shouldDraw = true;
    private boolean shouldDrawBg = false;

    public SlidingView(Context context) {
        this(context, null);
    }

    public SlidingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Ends the Scroller animation and clears the scrolling flag; it makes no scrollTo call, so the
     * view keeps whatever scroll position it already had.
     */
    private void completeScroll() {
        if (scrolling) {
            scroller.abortAnimation();
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
        }
        scrolling = false;
    }

    /**
     * Decides from one move whether the gesture becomes a drag. The horizontal travel since lastX
     * must exceed touchSlop, exceed the vertical travel and point right. A move past the slop in
     * any other way sets blocked and leaves the gesture to the children; moves inside the slop
     * change nothing. Example with touchSlop 16: dx 30, dy 5 starts a drag, while dx -30, or dx 20
     * with dy 40, blocks.
     */
    private void handleMove(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == -1) {
            return;
        }

        final float x = MotionEventCompat.getX(ev, pointerIndex);
        // Only touches at x of at most 200 pixels in this view can start a drag. Moves farther
        // right return with no decision, so they neither start a drag nor block.
        if (x > 200) {
            return;
        }

        final float y = MotionEventCompat.getY(ev, pointerIndex);
        final float dx = x - lastX;
        final float dy = y - lastY;
        final float xDiff = Math.abs(dx);
        final float yDiff = Math.abs(dy);
        if (xDiff > touchSlop && xDiff > yDiff && isRightward(dx)) {
            startDrag();
            // Moving the reference to the point where the drag began makes the first scroll step
            // in onTouchEvent start there, so the slop distance is not applied as a jump.
            lastX = x;
            lastY = y;
        } else if (xDiff > touchSlop) {
            blocked = true;
        }
    }

    /**
     * A fling needs a total travel over flingDistance and a speed over minFlingVelocity. It goes
     * to page 1 only when both travel and velocity point right; any other fling returns to page 0.
     * Without a fling the nearest page by offset wins. Example: width 1000 and scroll -600 give
     * pageOffset 0.6, which rounds to page 1, while scroll -400 gives 0.4 and page 0.
     */
    private int determineTargetPage(float pageOffset, int velocity, int deltaX) {
        int targetPage = 0;
        if (Math.abs(deltaX) > flingDistance && Math.abs(velocity) > minFlingVelocity) {
            if (velocity > 0 && deltaX > 0) {
                targetPage = 1;
            }
        } else {
            targetPage = Math.round(pageOffset);
        }
        return targetPage;
    }

    // Eases the scroll distance along a sine curve
    float sinEase(float t) {
        // Takes t from [0, 1] to the sine of (t - 0.5) times a fixed factor, so the result is 0 at
        // t = 0.5, negative below it and positive above it.
        t = (float) (.4712389167638204 * (t - 0.5f));
        return (float) Math.sin(t);
    }

    /**
     * Animates from the current scroll position to (x, y). If already there, it ends any animation
     * and reapplies the position so listeners still get an offset report. The duration is four
     * times the time needed to cover an eased distance at the given speed, capped at 600 ms, and
     * it is 600 ms when the speed is 0. Example: width 1000 and dx 500 give ratio 0.5 and an eased
     * distance of 500; at 5000 px/s that is 4 * round(100) = 400 ms.
     */
    private void smoothScrollTo(int x, int y, int velocity) {
        if (getChildCount() == 0) {
            return;
        }

        int sx = getScrollX();
        int sy = getScrollY();
        int dx = x - sx;
        int dy = y - sy;
        if (dx == 0 && dy == 0) {
            completeScroll();
            scrollTo(sx, sy);
            return;
        }

        this.scrolling = true;

        final int width = getContentWidth();
        final int halfWidth = width / 2;
        // Clamped to 1 so the ease input stays within [0, 1] even when the travel exceeds the
        // width.
        final float distanceRatio = Math.min(1.f, 1.0f * Math.abs(dx) / width);
        final float distance = halfWidth + halfWidth * sinEase(distanceRatio);
        int slideDuration;
        velocity = Math.abs(velocity);
        if (velocity > 0) {
            slideDuration = 4 * Math.round(1000 * Math.abs(distance / velocity));
        } else {
            slideDuration = 600;
        }
        final int duration = Math.min(slideDuration, 600);
        scroller.startScroll(sx, sy, dx, dy, duration);
        invalidate();
    }

    public View getContentView() {
        return content;
    }

    /**
     * Page 0 uses the content's left edge, which onLayout sets to 0. Page 1 uses minus its right
     * edge, that is minus the width, which puts the content past the right edge. Any other page
     * gives 0.
     */
    public int getScrollXForPage(int page) {
        switch (page) {
            case 0:
                return content.getLeft();
            case 1:
                return -content.getRight();
        }
        return 0;
    }

    private void startDrag() {
        dragging = true;
    }

    private int getContentWidth() {
        return content.getWidth();
    }

    /**
     * These bounds keep a dragged scroll X between minus the content width (content fully off to
     * the right) and 0 (content at rest).
     */
    private float getLeftBound() {
        return -content.getWidth();
    }

    private float getRightBound() {
        return 0;
    }

    private boolean canDrag(MotionEvent ev) {
        return true;
    }

    private boolean isRightward(float dx) {
        return dx > 0;
    }

    /**
     * The framework calls this while drawing. Each call advances the Scroller, applies the new
     * position through scrollTo so offsets are dispatched, and invalidates to get the next frame.
     * Once the Scroller has finished, the call goes to completeScroll to clear the scrolling flag.
     */
    @Override
    public void computeScroll() {
        if (!scroller.isFinished() && scroller.computeScrollOffset()) {
            int oldX = getScrollX();
            int oldY = getScrollY();
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();

            if (oldX != x || oldY != y) {
                scrollTo(x, y);
            }
            invalidate();
        } else {
            completeScroll();
        }
    }

    /**
     * The external listener is called first if one is set, then the internal listener, which init
     * always creates.
     */
    protected void dispatchPageScrolled(int position, float offset, int offsetPixels) {
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageScrolled(position, offset, offsetPixels);
        }
        internalPageListener.onPageScrolled(position, offset, offsetPixels);
    }


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first. The backdrop and edge shadow then go on the scrolled canvas
        // left of the content's left edge.
        super.dispatchDraw(canvas);
        if (shouldDrawBg) {
            drawBackgroundShadow(canvas);
        }
        if (shouldDraw) {
            drawShadowEdge(canvas);
        }
    }


    /**
     * Fills the strip uncovered left of the content with black, whose alpha falls from 180 to 0 as
     * the offset grows. Example: an offset of 0.25 at width 1000 gives a rect from -250 to 0 in
     * content coordinates with alpha 135; the scroll puts that rect at screen x 0 to 250.
     */
    private void drawBackgroundShadow(Canvas canvas) {
        int offset = pageOffsetPixels;
        int alpha = (int) (180 * (1.0f - pageOffset));
        shadowPaint.setAlpha(alpha);
        canvas.drawRect(-offset, 0, 0, getHeight(), shadowPaint);
    }

    /**
     * Draws the edge drawable, shadowWidth wide, in the band just left of x 0, so it hugs the
     * content's left edge. Save and restore keep the translate from affecting later drawing.
     */
    private void drawShadowEdge(Canvas canvas) {
        canvas.save();
        shadowDrawable.setBounds(0, 0, shadowWidth, getHeight());
        int offset = -shadowWidth;
        canvas.translate(offset, 0);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Returns true, taking the stream from the children, once dragging is set. That happens either
     * through handleMove or through a down that lands while the settle animation still runs. Until
     * then each event goes to the velocity tracker, so the fling speed includes the motion before
     * the takeover.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        if (!enabled) {
            return false;
        }

        final int action = ev.getAction() & MotionEvent.ACTION_MASK;

        // Up and cancel end the gesture without intercepting. Any other non-down event after the
        // gesture was blocked is not intercepted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            resetTouch();
            return false;
        }
        if (action != MotionEvent.ACTION_DOWN && blocked) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                handleMove(ev);
                break;

            case MotionEvent.ACTION_DOWN:
                final int index = MotionEventCompat.getActionIndex(ev);
                final int id = MotionEventCompat.getPointerId(ev, index);
                activePointerId = id;
                // A valid down starts a fresh gesture: it clears dragging and blocked and records
                // the start point used for the slop checks.
                if (activePointerId != -1) {
                    downX = lastX = MotionEventCompat.getX(ev, index);
                    lastY = MotionEventCompat.getY(ev, index);
                    if (canDrag(ev)) {
                        dragging = false;
                        blocked = false;
                    } else {
                        blocked = true;
                    }
                    // A down during the settle animation catches the content at once, without
                    // waiting for the slop.
                    if (!scroller.isFinished()) {
                        startDrag();
                    }
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                break;
        }

        if (!dragging) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(ev);
        }

        return dragging;
    }

    private void resetTouch() {
        dragging = false;
        blocked = false;
        activePointerId = -1;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * The content always fills the view at the origin; pages change only by scrolling this view,
     * never by moving the child.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        content.layout(0, 0, r - l, b - t);

    }

    /**
     * Takes the size the parent offers, which is 0 under UNSPECIFIED. getChildMeasureSpec with a
     * non-negative child size gives an exact spec, so the content is measured to exactly that
     * size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int widthSpec = getChildMeasureSpec(widthMeasureSpec, 0, width);
        int heightSpec = getChildMeasureSpec(heightMeasureSpec, 0, height);
        content.measure(widthSpec, heightSpec);
    }

    /**
     * Handles the gesture once this view owns it, or when no child consumed the down. It returns
     * true for every event it reaches, except a move that gets blocked, which hands the rest of
     * the gesture back.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        if (!enabled) {
            return false;
        }

        if (!dragging && !canDrag(ev)) {
            return false;
        }

        final int action = ev.getAction();

        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(ev);

        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any settle animation.
                completeScroll();
                activePointerId = MotionEventCompat.getPointerId(ev, MotionEventCompat.getActionIndex(ev));
                downX = ev.getX();
                lastX = downX;
                break;

            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    handleMove(ev);
                    if (blocked) {
                        return false;
                    }
                }

                if (dragging) {
                    // getPointerIndex clears activePointerId when the pointer is gone, which is
                    // why the id, not the index, is tested next.
                    final int activePointerIndex = getPointerIndex(ev, activePointerId);
                    if (activePointerId == -1) {
                        break;
                    }

                    final float x = MotionEventCompat.getX(ev, activePointerIndex);
                    // A finger moving right gives a negative deltaX, which lowers scroll X toward
                    // the left bound so the content follows the finger.
                    final float deltaX = lastX - x;
                    lastX = x;
                    float oldScrollX = getScrollX();
                    float scrollX = oldScrollX + deltaX;
                    final float leftBound = getLeftBound();
                    final float rightBound = getRightBound();
                    if (scrollX < leftBound) {
                        scrollX = leftBound;
                    } else if (scrollX > rightBound) {
                        scrollX = rightBound;
                    }

                    // Adds back the fraction lost by the int cast so it counts on the next move.
                    // Example: lastX 100 and finger at 110.6 give scrollX -10.6. The view scrolls
                    // to -10, and lastX becomes 110.6 - 0.6 = 110.0. A next finger position of 111
                    // then gives scroll -11, matching the 11 px the finger moved.
                    lastX += scrollX - (int)scrollX;
                    scrollTo((int)scrollX, getScrollY());
                }
                break;

            // A new finger takes over tracking, and lastX moves to it so the content does not
            // jump.
            case MotionEvent.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                lastX = MotionEventCompat.getX(ev, index);
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                handlePointerUp(ev);
                // Update lastX from the remaining active pointer
                final int pointerIndex = getPointerIndex(ev, activePointerId);
                if (activePointerId == -1) {
                    break;
                }
                lastX = MotionEventCompat.getX(ev, pointerIndex);
                break;

            // Velocity is in pixels per second, capped at maxFlingVelocity, for the tracked
            // pointer. pageOffset is the fraction of the width by which the content has moved
            // right.
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;

                    final VelocityTracker velocityTracker = this.velocityTracker;
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int initialVelocity = (int)VelocityTrackerCompat.getXVelocity(velocityTracker, activePointerId);
                    float pageOffset = (float)-getScrollX() / getContentWidth();
                    final int activePointerIndex = getPointerIndex(ev, activePointerId);
                    if (activePointerId != -1) {
                        final int totalDelta = (int)(MotionEventCompat.getX(ev, activePointerIndex) - downX);
                        int nextPage = determineTargetPage(pageOffset, initialVelocity, totalDelta);
                        setCurrentPage(nextPage, true, initialVelocity);
                    } else {
                        // With the tracked pointer lost, the view animates back to the page it was
                        // on.
                        setCurrentPage(currentPage, true, initialVelocity);
                    }
                    activePointerId = -1;
                    resetTouch();
                } else {
                    // A touch that never became a drag reapplies the current scroll, which
                    // dispatches the offset once more.
                    scrollTo(getScrollX(), getScrollY());
                    resetTouch();
                }

                break;

            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // A cancelled drag animates back to the last settled page using the fixed 600
                    // ms duration for zero speed.
                    setCurrentPage(currentPage, true, 0);
                }
                resetTouch();
                break;

        }

        return true;
    }

    private int getPointerIndex(MotionEvent ev, int id) {
        int activePointerIndex = MotionEventCompat.findPointerIndex(ev, id);
        if (activePointerIndex == -1) {
            activePointerId = -1;
        }
        return activePointerIndex;
    }

    /**
     * If the lifted finger was the tracked one, tracking moves to the other of the first two
     * pointers. The velocity samples are cleared so the lifted finger's motion does not affect the
     * fling.
     */
    private void handlePointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId) {
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastX = MotionEventCompat.getX(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
            if (velocityTracker != null) {
                velocityTracker.clear();
            }
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
        updateScrollOffset(x);
    }

    /**
     * Splits the absolute scroll X into whole widths and a remainder. Example: at width 1000, x
     * -250 gives position 0, offset 0.25 and 250 px, while x -1000 gives position 1 and offset 0.
     * While dragging, the position is reported as 0.
     */
    private void updateScrollOffset(int x) {
        int width = getWidth();
        int position = Math.abs(x) / width;
        int offsetPixels = Math.abs(x) % width;
        dispatchPageScrolled(dragging ? 0 : position, (float)offsetPixels / (float)width, offsetPixels);
    }


    private void init(Context context) {
        setWillNotDraw(false);
        scroller = new Scroller(context, SCROLL_INTERPOLATOR);
        internalPageListener = new InternalPageListener();

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowDrawable = getResources().getDrawable(R.drawable.queue_shadow);
        shadowPaint.setColor(Color.BLACK);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        float density = context.getResources().getDisplayMetrics().density;
        // Both sizes are in density-independent units; at density 2 the fling distance is 50 px
        // and the edge shadow 12 px.
        flingDistance = (int)(25 * density);
        shadowWidth = (int)(6 * density);
    }

    /**
     * Listeners get onPageSelected before the content moves. The animated path eases to the page
     * with a speed-based duration; the other path ends any animation and jumps.
     */
    private void setCurrentPage(int currentPage, boolean animation, int initialVelocity) {
        this.currentPage = currentPage;
        int scrollXForPage = getScrollXForPage(this.currentPage);
        if(onPageChangeListener != null) {
            onPageChangeListener.onPageSelected(this.currentPage);
        }
        internalPageListener.onPageSelected(this.currentPage);
        if (animation) {
            smoothScrollTo(scrollXForPage, 0, initialVelocity);
        } else {
            completeScroll();
            scrollTo(scrollXForPage, 0);
        }
    }


    /**
     * Keeps the backdrop offset in step with scrolling and redraws, but only while the backdrop is
     * enabled.
     */
    private class InternalPageListener implements OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if(shouldDrawBg){
                pageOffset = positionOffset;
                pageOffsetPixels = positionOffsetPixels;
                invalidate();
            }
        }
    }

    private OnPageChangeListener onPageChangeListener;

    public void setOnPageChangeListener(OnPageChangeListener onPageChangeListener) {
        this.onPageChangeListener = onPageChangeListener;
    }

    /**
     * This listener will get some callbacks when the page changes.
     */
    public interface OnPageChangeListener {

        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

    }

    /**
     * Keeps a single content child by removing the previous one before adding the new one.
     */
    public void setContent(View content) {
        if (this.content != null) {
            removeView(this.content);
        }
        this.content = content;
        addView(this.content);
    }

    public void setEnable(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShouldDraw(boolean shouldDraw) {
        this.shouldDraw = shouldDraw;
    }

    public void setShouldDrawBg(boolean shouldDrawBg) {
        this.shouldDrawBg = shouldDrawBg;
    }
}
