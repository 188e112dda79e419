/*
 * DWebView subclass that can act as a nested-scrolling child under a coordinating parent. Its
 * NestedScrollingChild methods forward to an X5WebViewScrollUtil built in init(), which also takes
 * over the X5 touch callbacks and sends vertical drags to the parent. It also records whether an
 * ACTION_DOWN has ever reached it, exposed by isUserClicked.
 */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.NestedScrollingChild;

/**
 * 可以嵌套在CoordinateLayout里面的X5WebView
 */
public class TRSNestedScrollWebView extends DWebView implements NestedScrollingChild {

    public static final String TAG = "NestedScrollWebView";

    private X5WebViewScrollUtil scrollUtil;

    // 用户当前是第一次触碰 webview。即是！第一次点击webview后 该值一直为true
    private boolean haveClick = false;

    public TRSNestedScrollWebView(Context context) {
        super(context);
        init();
    }

    public TRSNestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this after super(), so scrollUtil exists before later nested-scroll
     * calls, which would otherwise throw NullPointerException.
     */
    private void init() {
        // Creating the util installs its callback client and X5 extension on this view, so touch
        // handling runs through its nested-scroll logic.
        this.scrollUtil = new X5WebViewScrollUtil(this);
        // Goes through the overridden setter, so it must follow the line that creates scrollUtil.
        setNestedScrollingEnabled(true);
    }

    @Override
    public boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return this.scrollUtil.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return this.scrollUtil.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return this.scrollUtil.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int[] offsetInWindow) {
        return this.scrollUtil.dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // getAction is compared unmasked; a first pointer going down matches, and once set the
        // flag is never cleared.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            haveClick = true;
        }
        return super.dispatchTouchEvent(motionEvent);
    }

    /**
     * Lets callers reach the helper, for example to register an OnOverScrolledCall.
     */
    public X5WebViewScrollUtil getX5WebViewScrollUtil() {
        return this.scrollUtil;
    }

    @Override
    public boolean hasNestedScrollingParent() {
        return this.scrollUtil.hasNestedScrollingParent();
    }

    @Override
    public boolean isNestedScrollingEnabled() {
        return this.scrollUtil.isNestedScrollingEnabled();
    }

    /**
     * 用户是否第一次点击。即是！第一次点击webview后 该值一直为true
     */
    public boolean isUserClicked() {
        return haveClick;
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        this.scrollUtil.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean startNestedScroll(int axes) {
        return this.scrollUtil.startNestedScroll(axes);
    }

    @Override
    public void stopNestedScroll() {
        this.scrollUtil.stopNestedScroll();
    }

}
