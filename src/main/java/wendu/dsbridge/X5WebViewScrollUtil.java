/*
 * Gives an X5 WebView nested-scrolling behaviour by intercepting its touch and scroll callbacks.
 * The constructor registers one CallbackClient as the WebViewCallbackClient and, when available,
 * behind an X5 client extension, so both paths reach the same object and share its gesture state.
 * CallbackClient hands each callback to the web view's super_ methods and, in onTouchEvent, turns
 * vertical drags into nested pre-scroll and scroll dispatches through a
 * NestedScrollingChildHelper. The public NestedScrollingChild methods forward to that helper.
 */
package wendu.dsbridge;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.NestedScrollingChild;
import androidx.core.view.NestedScrollingChildHelper;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewClientExtension;
import com.tencent.smtt.export.external.extension.proxy.ProxyWebViewClientExtension;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewCallbackClient;

/**
 * X5Webview嵌套滚动处理
 */
public class X5WebViewScrollUtil implements NestedScrollingChild {

    private NestedScrollingChildHelper mChildHelper;

    WebView webView;

    CallbackClient mCallbackClient;

    public X5WebViewScrollUtil(WebView webView) {
        this.webView = webView;

        this.mCallbackClient = new CallbackClient();
        this.webView.setWebViewCallbackClient(this.mCallbackClient);
        // getX5WebViewExtension can return null, in which case only the callback client is
        // installed; mWebViewClientExtension is already set here because field initializers run
        // before the constructor body.
        if (webView.getX5WebViewExtension() != null) {
            this.webView.getX5WebViewExtension().setWebViewClientExtension(mWebViewClientExtension);
        }
        this.touchSlop = ViewConfiguration.get(this.webView.getContext()).getScaledTouchSlop();

        // The helper is bound to the web view itself, so it looks for nested-scrolling parents
        // among the web view's ancestors.
        this.mChildHelper = new NestedScrollingChildHelper(this.webView);
    }

    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.mChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.mChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.mChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.mChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    public boolean hasNestedScrollingParent() {
        return this.mChildHelper.hasNestedScrollingParent();
    }

    public boolean isNestedScrollingEnabled() {
        return this.mChildHelper.isNestedScrollingEnabled();
    }

    public void setNestedScrollingEnabled(boolean enabled) {
        this.mChildHelper.setNestedScrollingEnabled(enabled);
    }

    public boolean startNestedScroll(int axes) {
        return this.mChildHelper.startNestedScroll(axes);
    }

    public void stopNestedScroll() {
        this.mChildHelper.stopNestedScroll();
    }

    /**
     * Each hook calls the matching super_ method so X5's default behaviour still runs; only
     * onTouchEvent and onOverScrolled add logic.
     */
    class CallbackClient implements WebViewCallbackClient {

        /**
         * Last touch position in coordinates read before the nested offset; it stays at the press
         * point until a move passes touchSlop, so slop is measured from the press.
         */
        private int mLastMotionY;
        private int mLastMotionX;
        /**
         * Total vertical distance the parent moved the view during this gesture; reset on each
         * ACTION_DOWN and added to every incoming event's y.
         */
        private int mNestedYOffset;

        private final int[] mScrollOffset = new int[2];
        private final int[] mScrollConsumed = new int[2];

        /**
         * Set from clampedX in onOverScrolled and cleared on each ACTION_DOWN.
         */
        boolean overScrollX = false; //X轴是否已经滑到最左或最右，限制X轴滑动

        public void computeScroll(View view) {
            webView.super_computeScroll();
        }

        public boolean dispatchTouchEvent(MotionEvent ev, View view) {
            return webView.super_dispatchTouchEvent(ev);
        }

        public void invalidate() {
        }

        public boolean onInterceptTouchEvent(MotionEvent event, View view) {
            return webView.super_onInterceptTouchEvent(event);
        }

        @TargetApi(9)
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
            webView.super_onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            if (onOverScrolledCall != null) {
                onOverScrolledCall.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
            }
            this.overScrollX = clampedX; //监听overScroll
        }

        public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
            webView.super_onScrollChanged(l, t, oldl, oldt);
        }

        public boolean onTouchEvent(MotionEvent ev, View view) {
            boolean bre = false;
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // Stops ancestors from intercepting from the first event on; the move branch may
                // later relax this for horizontal swipes.
                webView.requestDisallowInterceptTouchEvent(true);
                this.overScrollX = false;
            }

            // A copy shifted along with the nested offsets; it is recycled on every return path.
            MotionEvent vtev = MotionEvent.obtain(ev);

            int actionMasked = MotionEventCompat.getActionMasked(ev);
            if (actionMasked == MotionEvent.ACTION_DOWN) {
                this.mNestedYOffset = 0;
            }
            int y = (int) ev.getY();
            int x = (int) ev.getX();
            // Shifts the event by the offset gathered so far so positions stay relative to where
            // the gesture began after the parent has moved the view.
            ev.offsetLocation(0.0f, (float) this.mNestedYOffset);
            switch (actionMasked) {
                case MotionEvent.ACTION_DOWN:

                    this.mLastMotionY = y;
                    this.mLastMotionX = x;

                    boolean ret = webView.super_onTouchEvent(ev);

                    vtev.recycle();
                    return ret;
                case MotionEvent.ACTION_MOVE:
                    // Positive deltaY means the finger moved up, so the content scrolls down.
                    int deltaY = this.mLastMotionY - y;
                    int deltaX = mLastMotionX - x;
                    if (Math.abs(deltaX) > touchSlop || Math.abs(deltaY) > touchSlop) {
                        if (Math.abs(deltaY) > Math.abs(deltaX)) {
                            // 2 is ViewCompat's vertical-axis flag; nested scrolling starts only
                            // when vertical movement dominates.
                            startNestedScroll(2);
                        }
                        // The parent may consume part of the move first; deltaY keeps only what
                        // remains for the web view.
                        if (dispatchNestedPreScroll(deltaX, deltaY, this.mScrollConsumed, this.mScrollOffset)) {
                            deltaY -= this.mScrollConsumed[1];
                            vtev.offsetLocation(0.0f, (float) this.mScrollOffset[1]);
                            this.mNestedYOffset += this.mScrollOffset[1];
                        } else { //解决左右滑动影响滚动
                            // With no parent consuming, ancestors may intercept only if the page
                            // is clamped horizontally and the horizontal move beats the vertical
                            // by more than 40 pixels: dx 100, dy 20 gives 100 > 60, so
                            // interception is allowed; dx 50, dy 20 keeps it blocked.
                            webView.requestDisallowInterceptTouchEvent(!this.overScrollX || !(Math.abs(deltaX) > Math.abs(deltaY) + 40));
                        }

                        int oldY = webView.getScrollY();
                        webView.getScrollX();

                        int dy;
                        // Uses the latest offsets so the next delta is measured from the view's
                        // new position.
                        this.mLastMotionY = y - this.mScrollOffset[1];
                        this.mLastMotionX = x - this.mScrollOffset[0];

                        if (deltaY < 0) {
                            // Toward the top the web view can absorb only down to scrollY 0: with
                            // oldY 30 and deltaY -50, dy is -30 and the other -20 goes to the
                            // parent as unconsumed.
                            dy = Math.max(0, oldY + deltaY) - oldY;
                            int myDeltaY = deltaY - dy;
                            if (dispatchNestedScroll(0, dy, 0, myDeltaY, this.mScrollOffset)) {
                                // If the parent moved the view, the last position and total offset
                                // shift by the same amount.
                                this.mLastMotionY -= this.mScrollOffset[1];
                                vtev.offsetLocation(0.0f, (float) this.mScrollOffset[1]);
                                this.mNestedYOffset += this.mScrollOffset[1];
                            }
                        }
                        vtev.recycle();
                        bre = webView.super_onTouchEvent(ev);
                        return bre;
                    }
                    // 继续执行 ACTION_UP 的处理
                case MotionEvent.ACTION_UP:
                    // Also reached by moves still inside touchSlop; the helper's stop does nothing
                    // when no nested scroll is running.
                    stopNestedScroll();
                    bre = webView.super_onTouchEvent(ev);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    stopNestedScroll();
                    bre = webView.super_onTouchEvent(ev);
                    break;
            }
            // Reached after up, cancel and any other masked action; actions matching no case, such
            // as a second pointer going down, are not passed to the web view and return false.
            vtev.recycle();
            return bre;
        }

        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
            return webView.super_overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
        }
    }

    public void setOnOverScrolledCall(OnOverScrolledCall onOverScrolledCall) {
        this.onOverScrolledCall = onOverScrolledCall;
    }

    private OnOverScrolledCall onOverScrolledCall;

    public interface OnOverScrolledCall {

        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }

    /**
     * Scaled slop in pixels; a drag must exceed it on either axis before nested scrolling starts.
     */
    private final int touchSlop;

    /**
     * Each hook forwards to mCallbackClient, so touch and scroll handling is the same whichever
     * callback path X5 uses.
     */
    private IX5WebViewClientExtension mWebViewClientExtension = new ProxyWebViewClientExtension() {
        @Override
        public void computeScroll(View view) {
            mCallbackClient.computeScroll(view);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event, View view) {
            return mCallbackClient.dispatchTouchEvent(event, view);
        }

        @Override
        public void invalidate() {
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event, View view) {
            return mCallbackClient.onInterceptTouchEvent(event, view);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event, View view) {
            return mCallbackClient.onTouchEvent(event, view);
        }

        @Override
        public void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY, View view) {
            mCallbackClient.onOverScrolled(scrollX, scrollY, clampedX, clampedY, view);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent, View view) {
            return mCallbackClient.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent, view);
        }

        @Override
        public void onResponseReceived(WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse, int statusCode) {
            super.onResponseReceived(webResourceRequest, webResourceResponse, statusCode);
        }

        @Override
        public void onReceivedViewSource(String s) {
        }

        @Override
        public void onScrollChanged(int l, int t, int oldl, int oldt, View view) {
            mCallbackClient.onScrollChanged(l, t, oldl, oldt, view);
        }
    };
}
