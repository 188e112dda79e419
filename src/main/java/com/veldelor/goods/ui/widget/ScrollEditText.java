/*
 * An EditText that scrolls its own text while a drag stays in the middle, and hands the gesture to
 * its parent once its vertical scroll reaches the top or bottom. onMeasure works out the bottom
 * limit and onScrollChanged marks the edge. dispatchTouchEvent then cancels the rest of that
 * gesture for this view until the next finger down.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class ScrollEditText extends EditText {

    private boolean atEdge = false;//滚动到顶部或者底部
    private int maxScroll;

    public ScrollEditText(Context context) {
        super(context);
        init();
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {//按下时重置
            atEdge = false;
        }
        if (atEdge) {//设为取消，会取消后面所有事件
            ev.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        // Text height plus padding minus view height: a 500px layout with 20px of total padding in
        // a 300px view gives 220.
        maxScroll = layout.getHeight() + getTotalPaddingTop() + getTotalPaddingBottom() - getMeasuredHeight();
    }

    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        super.onScrollChanged(horiz, vert, oldHoriz, oldVert);
        if (vert == maxScroll || vert == 0) {
            //在顶部或者底部时，让父视图处理触摸事件
            getParent().requestDisallowInterceptTouchEvent(false);
            atEdge = true;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b = super.onTouchEvent(event);
        // Keeps asking the parent not to intercept on every event until an edge is hit.
        if (!atEdge) {
            //未到顶部或底部时，禁止父视图拦截触摸事件，由自身滚动
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return b;
    }
}
