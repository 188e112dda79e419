/*
 * Lets a dialog treat touches outside its content view as outside touches, after that view's
 * bounds are shifted by a fixed inset. On each event, onTouch builds the shifted content rectangle
 * and lets touches inside it fall through. Any other touch is copied, relabelled and handed to
 * Dialog.onTouchEvent.
 */
package app.dialog2;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

// Forwards touches outside the inset content area to the dialog as outside touches
public class OutsideTouchListener
    implements View.OnTouchListener
{

    private final Dialog dialog;
    private final int insetLeft;
    private final int insetTop;
    private final int touchSlop;

    public OutsideTouchListener(Dialog dialog, Rect rect)
    {
        this.dialog = dialog;
        insetLeft = rect.left;
        insetTop = rect.top;
        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        View content = view.findViewById(android.R.id.content);
        int left = content.getLeft();
        int width = content.getWidth();
        int top = content.getTop();
        int height = content.getHeight();
        // Example: an inset of (10, 20) with content at (0, 0) sized 300 by 400 gives the
        // rectangle (10, 20, 310, 420), so a touch at (5, 30) counts as outside.
        if (new RectF(insetLeft + left, insetTop + top, insetLeft + left + width, insetTop + top + height).contains(event.getX(), event.getY()))
        {
            return false;
        }
        // The copy is changed below, so the caller's event stays as it was.
        MotionEvent outsideEvent = MotionEvent.obtain(event);
        // ACTION_UP is delivered to the dialog as ACTION_OUTSIDE.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        if (Build.VERSION.SDK_INT < 28)
        {
            // Older platforms need a down event placed outside the window bounds
            outsideEvent.setAction(MotionEvent.ACTION_DOWN);
            // Moving the point one pixel past the slop puts it outside the window even after the
            // slop margin is allowed for.
            outsideEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        view.performClick();
        return dialog.onTouchEvent(outsideEvent);
    }
}
