/*
 * A floating view that follows a dragging finger and glides to the nearer side edge on release.
 * When hideEdge is set, three seconds later it slides half its width toward that edge.
 * onTouchEvent drives the flow: a press records the start point, refreshes the bounds and cancels
 * any glide or pending hide; moves reposition the view; release calls snapToEdge. MoveAnimator
 * runs the glide frame by frame on the main looper and ends by calling scheduleHide. Its delayed
 * runnable posts a message that handler turns into the hide animation, whose listener calls
 * onHideAnimationEnd.
 */
package com.veldelor.goods.base.suspended;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import util.ScreenUtils;

public class FloatingMagnetView extends FrameLayout {
    /**
     * When false, ACTION_MOVE leaves the view in place, but release still snaps it to an edge.
     */
    boolean movable = true;
    /**
     * When false, scheduleHide posts nothing, so the view stays fully visible at the edge.
     */
    boolean hideEdge = true;

    public void setIsHideEdge(boolean hide) {
        hideEdge = hide;
    }

    public void setIsMovable(boolean movable) {
        this.movable = movable;
    }

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }




    protected Runnable idleRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            message.what = 2;
            handler.sendMessage(message);
        }
    };

    protected Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            message.what = 3;
            handler.sendMessage(message);
        }
    };

    /**
     * Codes 0 and 1 select the left and right hide animations in handler. The runnable only posts
     * a message, so the animation is built and started inside handleMessage.
     */
    protected Runnable hideLeftRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            message.what = 0;
            handler.sendMessage(message);
        }
    };

    protected Runnable hideRightRunnable = new Runnable() {
        @Override
        public void run() {
            Message message = handler.obtainMessage();
            message.what = 1;
            handler.sendMessage(message);
        }
    };

    protected MoveAnimator moveAnimator;
    private float touchRawX;
    private float touchRawY;
    private float viewStartX;
    private float viewStartY;
    private int statusBarHeight;
    /**
     * Largest left x that keeps the whole view on screen, computed by updateBounds and halved by
     * isOnLeftSide.
     */
    protected int maxX;
    private int maxY;

    /**
     * Saves the view and raw finger positions at press time. Later moves are applied as offsets
     * from these, so the view does not jump to the finger.
     */
    private void recordTouchDown(MotionEvent event) {
        viewStartX = getX();
        viewStartY = getY();

        touchRawX = event.getRawX();
        touchRawY = event.getRawY();
    }

    private void init() {
        moveAnimator = new MoveAnimator();
        statusBarHeight = ScreenUtils.getStatusBarHeight(getContext());
        setClickable(true);
        // getWidth is 0 before layout, so maxX here equals the full screen width; each ACTION_DOWN
        // recomputes it with the real width.
        updateBounds();
    }

    protected android.os.Handler handler = new android.os.Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (leftHideAnimation == null) {
                        leftHideAnimation = new AnimationSet(true);
                        leftHideAnimation.setDuration(250);
                        // Built once and reused. Over 250 ms it moves the view left by half its
                        // own width, and fill-after holds it there until cleared.
                        Animation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, -0.5f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
                        leftHideAnimation.addAnimation(trans);
                        leftHideAnimation.setFillAfter(true);
                    }
                    FloatingMagnetView.this.startAnimation(leftHideAnimation);
                    leftHideAnimation.setAnimationListener(leftHideListener);
                    break;
                case 1:
                    if (rightHideAnimation == null) {
                        rightHideAnimation = new AnimationSet(true);
                        rightHideAnimation.setDuration(250);
                        Animation trans = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f);
                        rightHideAnimation.addAnimation(trans);
                        rightHideAnimation.setFillAfter(true);
                    }
                    FloatingMagnetView.this.startAnimation(rightHideAnimation);
                    rightHideAnimation.setAnimationListener(rightHideListener);
                    break;
            }
        }
    };

    protected AnimationSet leftHideAnimation;
    protected AnimationSet rightHideAnimation;

    protected Animation.AnimationListener leftHideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onHideAnimationEnd();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    protected Animation.AnimationListener rightHideListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            onHideAnimationEnd();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

    private void moveBy(float dx, float dy) {
        setX(getX() + dx);
        setY(getY() + dy);
    }

    private void updatePosition(MotionEvent event) {
        // X follows the finger without limits. Start x 200, pressed at raw x 300 and moved to 350,
        // gives x 250.
        float moveX = viewStartX + event.getRawX() - touchRawX;
        setX(moveX);
        float moveY = viewStartY + event.getRawY() - touchRawY;
        // Y is clamped to 0 at the top and to maxY minus twice the view height at the bottom. A
        // 2000 px screen and a 100 px view give a lowest y of 1800.
        if (moveY < 0) moveY = 0;
        if (moveY > maxY - this.getHeight() * 2) moveY = maxY - this.getHeight() * 2;
        setY(moveY);
    }

    private void cancelPendingHide() {
        // A null token removes every runnable and message on this handler, dropping both delayed
        // hide runnables and queued hide messages. MoveAnimator has its own handler and is
        // cancelled separately.
        this.handler.removeCallbacksAndMessages(null);
    }

    protected void scheduleHide() {
        if (hideEdge) {
            if (isOnLeftSide()) {
                this.handler.postDelayed(hideLeftRunnable, 3000);
            } else {
                this.handler.postDelayed(hideRightRunnable, 3000);
            }
        }
    }

    protected boolean isOnLeftSide() {
        // Integer half of maxX. With maxX 980 the middle is 490, so x 400 counts as left and x 490
        // as right.
        int middle = maxX / 2;
        return getX() < middle;
    }

    public void snapToEdge() {
        // Target x sits 13 px in from the chosen edge: 13 on the left, maxX - 13 on the right. Y
        // is kept as is.
        float distance = 13;
        float destinationX = isOnLeftSide() ? distance : maxX - distance;
        moveAnimator.startMove(destinationX, getY());
    }

    protected void onTouchDown() {

    }

    protected void onHideAnimationEnd() {

    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = true;
        // A null event returns false. Every other action returns true so the view keeps receiving
        // MOVE and UP for the gesture.
        if (event == null) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouchDown(event);
                updateBounds();
                // Stopping the glide and any pending hide first keeps them from moving or hiding
                // the view during the drag.
                moveAnimator.cancel();
                cancelPendingHide();

                onTouchDown();
                break;
            case MotionEvent.ACTION_MOVE:
                if (movable) {
                    updatePosition(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                snapToEdge();
                break;
        }
        return result;
    }

    protected void updateBounds() {
        maxX = ScreenUtils.getScreenWidth(getContext()) - this.getWidth();
        maxY = ScreenUtils.getScreenHeight(getContext());
    }

    protected class MoveAnimator implements Runnable {
        private android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());

        private float destinationX;
        private float destinationY;
        private long startingTime;

        private void cancel() {
            handler.removeCallbacks(this);
        }

        void startMove(float destinationX, float destinationY) {
            this.destinationX = destinationX;
            this.destinationY = destinationY;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Stops without reposting when the view is not attached, so the glide ends there and
            // no hide is scheduled.
            if (FloatingMagnetView.this.getRootView() == null || FloatingMagnetView.this.getRootView().getParent() == null) {
                // view have not attached to window
                return;
            }
            // Progress is elapsed time over 400 ms, capped at 1, and each frame covers that
            // fraction of the remaining distance. At 100 ms from x 500 toward 13, the step is
            // -121.75, giving 378.25; at 400 ms the view lands exactly on target.
            float progress = Math.min(1, (float) (System.currentTimeMillis() - startingTime) / 400);
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            moveBy(deltaX, deltaY);
            // Reposts itself until the 400 ms are up; only the final frame starts the hide
            // countdown.
            if (progress < 1) {
                handler.post(this);
            } else {
                scheduleHide();
            }
        }


    }

}
