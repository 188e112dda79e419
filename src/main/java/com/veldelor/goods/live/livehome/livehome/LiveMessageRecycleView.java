/*
 * Renders a message list whose top edge fades out and which stays invisible until its first frame
 * with items is drawn. An item decoration opens an offscreen layer before the children draw. After
 * they draw, it masks the top band with a gradient and composites the layer back, so its two
 * callbacks must pair up each frame. Touch handling records where each gesture starts and flags a
 * downward drag past the touch slop. It also keeps the parent from intercepting while there are
 * items.
 */
package com.veldelor.goods.live.livehome.livehome;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

public class LiveMessageRecycleView extends RecyclerView {

    /**
     * Save count returned by saveLayer in onDraw and consumed by restoreToCount in onDrawOver of
     * the same frame.
     */
    private int saveLayerCount = 0;
    private Paint fadePaint = null;

    public LiveMessageRecycleView(Context context) {
        this(context, null);
    }

    public LiveMessageRecycleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMessageRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private int touchSlop;
    private float touchStartY;
    private boolean dragged = false;

    /**
     * True once a downward finger move passes the touch slop; stays true until resetDragged is
     * called or scrolling comes to rest at the bottom.
     */
    public boolean isDragged() {
        return dragged;
    }

    public void resetDragged() {
        this.dragged = false;
    }

    /**
     * Keeps the alpha restore from being posted more than once.
     */
    private boolean fadeScheduled;

    private boolean hasAdapterItems() {
        return getAdapter() != null && getAdapter().getItemCount() > 0;
    }

    // Fades out the top edge of the list by masking the drawn layer with a vertical gradient (DST_IN).
    private void initFadeEffect() {
        // The list stays hidden until the first masked frame with items is drawn, then is shown
        // after a 100 ms delay.
        setAlpha(0);
        fadePaint = new Paint();
        Xfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        fadePaint.setXfermode(xfermode);

        // Alpha ramps from 0 at y=0 to full at y=50 and is clamped to full below that, so the
        // DST_IN rect leaves rows below 50 px unchanged and fades those above.
        LinearGradient shader = new LinearGradient(0, 0, 0, 50,
                new int[]{0x00000000, 0xFF000000}, null, Shader.TileMode.CLAMP);
        fadePaint.setShader(shader);
        addItemDecoration(new ItemDecoration() {

            private void restoreAlpha() {
                setAlpha(1);
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                super.getItemOffsets(outRect, view, parent, state);
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, State state) {
                super.onDraw(c, parent, state);
                if (!hasAdapterItems()) {
                    return;
                }
                // Runs before the children are drawn, so every row lands in this offscreen layer
                // and can be masked in onDrawOver.
                saveLayerCount = c.saveLayer(0, 0, parent.getWidth(), parent.getHeight(), fadePaint,
                        Canvas.ALL_SAVE_FLAG);
            }

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, State state) {
                super.onDrawOver(c, parent, state);
                if (!hasAdapterItems()) {
                    return;
                }
                fadePaint.setXfermode(xfermode);
                // Multiplies the layer's alpha by the gradient over the top 200 px; because of the
                // clamp, only the first 50 px actually fade.
                c.drawRect(0, 0, parent.getRight(), 200, fadePaint);
                // The xfermode is cleared before restoreToCount, so compositing the layer back
                // does not use DST_IN.
                fadePaint.setXfermode(null);
                c.restoreToCount(saveLayerCount);
                if (getAlpha() == 0 && !fadeScheduled) {
                    fadeScheduled = true;
                    postDelayed(() -> restoreAlpha(), 100L);
                }
            }
        });
    }

    private boolean isAdapterNonEmpty() {
        Adapter<?> adapter = getAdapter();
        return adapter != null && adapter.getItemCount() > 0;
    }

    private void initialize(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        initFadeEffect();
    }

    private boolean isAtBottom() {
        return !canScrollVertically(1);
    }

    @Override
    public void onScrollStateChanged(int state) {
        // Clears the drag flag only once scrolling stops and the list cannot scroll further down.
        if(state == SCROLL_STATE_IDLE && dragged && isAtBottom()) {
            dragged = false;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Records the start here too, because when a child handles ACTION_DOWN this view's
            // onTouchEvent may not receive it.
            touchStartY = e.getY();
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = e.getY();
                if(isAdapterNonEmpty()) {
                    // Requested on every event while there are items, so an enclosing scroller
                    // cannot take over the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if(!dragged) {
                    // Only downward moves count: with touchSlop 8 and a start at y=100, a move to
                    // 108 sets the flag while a move to 92 does not.
                    dragged = (e.getY() - touchStartY) >= touchSlop;
                }
                if(isAdapterNonEmpty()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(isAdapterNonEmpty()) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return super.onTouchEvent(e);
    }
}
