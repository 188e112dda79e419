package com.veldelor.goods.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides left to show the delete button at its end; released past half of the
 * button it stays open, otherwise it slides back. reSet() closes it.
 */
public class ListItemDelete extends HorizontalScrollView {

    public ListItemDelete(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public ListItemDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    private int hiddenWidth() {
        if (getChildCount() == 0) {
            return 0;
        }
        return Math.max(0, getChildAt(0).getWidth() - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int hidden = hiddenWidth();
            if (getScrollX() > hidden / 2) {
                smoothScrollTo(hidden, 0);
            } else {
                reSet();
            }
            return true;
        }
        return super.onTouchEvent(ev);
    }

    public void reSet() {
        smoothScrollTo(0, 0);
    }
}
