/*
 * Extends the draggable edge-snapping view so that a short press is reported as a click through
 * the onViewClick hook.
 */
package com.veldelor.goods.base.suspended;

import android.content.Context;
import android.view.MotionEvent;

public  class  CFloatingView extends FloatingMagnetView {

    private long lastTouchTime;

    public CFloatingView(Context context) {
        super(context, null);
    }

    @Override
    protected void onTouchDown() {
        super.onTouchDown();
    }

    @Override
    protected void onHideAnimationEnd() {
        super.onHideAnimationEnd();
    }

    protected void onViewClick(){
        //子类关联事件用
    }

    /**
     * Measures from the last ACTION_DOWN, and a release within 150 ms counts however far the
     * finger moved. For example, down at 1000 ms and up at 1120 ms gives 120.
     */
    protected boolean isClickGesture(){
        long currentTime = System.currentTimeMillis();
        long dt = currentTime - lastTouchTime;
        return dt < 150;
    }

    @Override

    public boolean onTouchEvent(MotionEvent event) {
        // The parent runs first, so dragging and edge snapping still happen; the event is then
        // always reported as consumed.
        super.onTouchEvent(event);
        if (event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchTime = System.currentTimeMillis();
                    // Drops any fill-after hide translation so the view shows in full while
                    // touched.
                    this.clearAnimation();
                    break;

                case MotionEvent.ACTION_UP:
                    if(isClickGesture()){
                        onViewClick();
                    }
                    break;
            }
        }
        return true;
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
    }

    public interface MagnetViewListener {
    }
}
