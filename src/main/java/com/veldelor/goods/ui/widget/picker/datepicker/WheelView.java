package com.veldelor.goods.ui.widget.picker.datepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel showing the items of a WheelAdapter. The current item sits in the middle between
 * two lines; dragging or flinging turns the wheel, and once it stops the nearest item becomes the
 * current one.
 */
public class WheelView extends View {

    private static final int JUSTIFY_DURATION = 300;

    /** Text size in px of the items around the current one. */
    public int TEXT_SIZE;

    private int focusTextSize;
    private int itemTextColor = 0xFF999999;
    private int focusTextColor = 0xFF333333;
    private int lineColor = 0xFFE5E5E5;
    private int additionalItemHeight;

    private WheelAdapter adapter;
    private int currentItem;
    private int visibleItems = 5;
    private boolean cyclic;

    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private GestureDetector gestureDetector;
    private Scroller scroller;

    /** Distance in px the items are drawn away from their resting place. */
    private int scrollingOffset;
    private int lastScrollY;
    private boolean scrolling;
    private boolean justifying;

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        TEXT_SIZE = sp(15);
        focusTextSize = sp(16);
        additionalItemHeight = dp(15);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                    justifying = false;
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                startScrolling();
                doScroll((int) -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                startScrolling();
                justifying = false;
                lastScrollY = 0;
                int max = getItemHeight() * Math.max(getItemsCount(), 1);
                scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
                invalidate();
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    private int sp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        if (currentItem >= count) {
            currentItem = Math.max(count - 1, 0);
        }
        scrollingOffset = 0;
        requestLayout();
        invalidate();
    }

    /** Text colour of the items around the current one. */
    public void setItemTextColor(int color) {
        itemTextColor = color;
        invalidate();
    }

    /** Text size in sp of the current item. */
    public void setItemTextSizeFocus(int size) {
        focusTextSize = sp(size);
        requestLayout();
        invalidate();
    }

    /** Space in dp added to the text height of each row. */
    public void setAdditionalItemHeight(int height) {
        additionalItemHeight = dp(height);
        requestLayout();
        invalidate();
    }

    public int getVisibleItems() {
        return visibleItems;
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /** Moves straight to the item; an index outside the items is ignored unless the wheel is cyclic. */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!cyclic) {
                return;
            }
            index = ((index % count) + count) % count;
        }
        scrollingOffset = 0;
        changeItem(index);
        invalidate();
    }

    /** True while the wheel is neither dragged nor settling, so getCurrentItem() is final. */
    public boolean isIdle() {
        return !scrolling;
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    public void removeScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.remove(listener);
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        return Math.max(TEXT_SIZE, focusTextSize) + additionalItemHeight;
    }

    private void changeItem(int index) {
        if (index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : new ArrayList<>(changingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void startScrolling() {
        if (!scrolling) {
            scrolling = true;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingStarted(this);
            }
        }
    }

    private void finishScrolling() {
        if (scrolling) {
            scrolling = false;
            for (OnWheelScrollListener listener : new ArrayList<>(scrollingListeners)) {
                listener.onScrollingFinished(this);
            }
        }
        invalidate();
    }

    private void doScroll(int delta) {
        int count = getItemsCount();
        if (count == 0) {
            scrollingOffset = 0;
            return;
        }
        int height = getItemHeight();
        scrollingOffset += delta;
        int steps = scrollingOffset / height;
        int pos = currentItem - steps;
        if (cyclic) {
            pos = ((pos % count) + count) % count;
        } else if (pos < 0) {
            steps = currentItem;
            pos = 0;
        } else if (pos >= count) {
            steps = currentItem - count + 1;
            pos = count - 1;
        }
        int offset = scrollingOffset - steps * height;
        changeItem(pos);
        scrollingOffset = offset;
        if (!cyclic) {
            // no turning past the first or the last item
            if (currentItem == 0 && scrollingOffset > 0 || currentItem == count - 1 && scrollingOffset < 0) {
                scrollingOffset = 0;
            }
        }
        invalidate();
    }

    /** Turns the wheel so that the nearest item rests in the middle. */
    private void justify() {
        if (scrollingOffset == 0) {
            justifying = false;
            finishScrolling();
            return;
        }
        int height = getItemHeight();
        int distance;
        if (scrollingOffset > height / 2) {
            distance = height - scrollingOffset;
        } else if (scrollingOffset < -height / 2) {
            distance = -height - scrollingOffset;
        } else {
            distance = -scrollingOffset;
        }
        justifying = true;
        lastScrollY = 0;
        scroller.startScroll(0, 0, 0, distance, JUSTIFY_DURATION);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            if (scroller.isFinished()) {
                if (justifying) {
                    justifying = false;
                    scrollingOffset = 0;
                    finishScrolling();
                } else {
                    justify();
                }
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestureDetector.onTouchEvent(event);
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setTextSize(Math.max(TEXT_SIZE, focusTextSize));
        int maxLength = adapter == null ? 0 : adapter.getMaximumLength();
        int width = (int) (Math.max(maxLength, 1) * paint.measureText("0")) + getPaddingLeft() + getPaddingRight();
        int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getItemHeight();
        int centerY = getHeight() / 2;
        int centerX = (getWidth() + getPaddingLeft() - getPaddingRight()) / 2;
        int count = getItemsCount();
        paint.setTextAlign(Paint.Align.CENTER);
        if (count > 0) {
            int half = visibleItems / 2 + 1;
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (cyclic) {
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    continue;
                }
                String text = adapter.getItem(index);
                if (text == null) {
                    continue;
                }
                boolean focus = i == 0;
                paint.setTextSize(focus ? focusTextSize : TEXT_SIZE);
                paint.setColor(focus ? focusTextColor : itemTextColor);
                float y = centerY + i * height + scrollingOffset;
                float baseline = y - (paint.ascent() + paint.descent()) / 2;
                canvas.drawText(text, centerX, baseline, paint);
            }
        }
        paint.setColor(lineColor);
        paint.setStrokeWidth(Math.max(1, dp(1) / 2));
        canvas.drawLine(0, centerY - height / 2f, getWidth(), centerY - height / 2f, paint);
        canvas.drawLine(0, centerY + height / 2f, getWidth(), centerY + height / 2f, paint);
    }
}
