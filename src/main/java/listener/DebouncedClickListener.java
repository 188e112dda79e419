package listener;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A tap listener that can sit on a view beside the view's own click handling: attachTo watches the
 * view's taps without taking its OnClickListener, and onValidClick runs after the view has handled
 * the tap. Taps closer than MIN_INTERVAL ms to the last accepted one are dropped.
 */
public abstract class DebouncedClickListener {

    private static final long MIN_INTERVAL = 500;
    private long lastClickTime = 0;

    public abstract void onValidClick();

    @SuppressLint("ClickableViewAccessibility")
    public void attachTo(final View view) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP
                        && event.getX() >= 0 && event.getX() <= v.getWidth()
                        && event.getY() >= 0 && event.getY() <= v.getHeight()) {
                    // The view posts its own click on this ACTION_UP; posting twice puts this
                    // after it.
                    v.post(new Runnable() {
                        @Override
                        public void run() {
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    dispatchClick();
                                }
                            });
                        }
                    });
                }
                return false;
            }
        });
    }

    private void dispatchClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onValidClick();
    }
}
