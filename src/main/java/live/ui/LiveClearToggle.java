/*
 * Keeps a shown flag that starts true; each toggle flips it, calls onShow or onHide on the
 * listener to match the new value, then sends a LiveClearClick event through AnalyticsTracker.
 */
package live.ui;

import com.veldelor.goods.app.AnalyticsTracker;

/**
 * 直播清屏启用/关闭设置
 */
public class LiveClearToggle {

    private boolean shown = true;

    private ShowOrHideListener listener;


    public LiveClearToggle(ShowOrHideListener listener) {
        this.listener=listener;
    }

    public boolean getShown(){return shown;}

    public void toggle() {
        // With no listener the call returns before flipping, so neither the flag nor the analytics
        // event changes.
        if(listener==null)return;
        shown = !shown;
        if (shown) {
            listener.onShow();
        } else {
            listener.onHide();
        }
        AnalyticsTracker.track("LiveClearClick");
    }

    public void reset() {
        // This does not call the listener, so onShow is not fired.
        shown = true;

    }

    public void setOnLiveScreenShowOrHideListener(ShowOrHideListener listener) {
        this.listener = listener;
    }

    public interface ShowOrHideListener {

        public void onShow();

        public void onHide();
    }
}
