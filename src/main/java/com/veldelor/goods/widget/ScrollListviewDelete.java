package com.veldelor.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * A list of {@link ListItemDelete} rows, shown at full height inside a scrolling page; touching
 * the list closes any row left open.
 */
public class ScrollListviewDelete extends ListView {

    public ScrollListviewDelete(Context context) {
        super(context);
    }

    public ScrollListviewDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollListviewDelete(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof ListItemDelete && child.getScrollX() != 0) {
                    ((ListItemDelete) child).reSet();
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
