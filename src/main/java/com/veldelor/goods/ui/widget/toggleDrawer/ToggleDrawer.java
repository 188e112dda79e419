/*
 * Builds a drawer from R.layout.drawer_up_down_handle, adding that layout as a child and filling
 * its top and bottom containers with layouts named by XML attributes. A click on the handle is
 * forwarded to DrawerListener.onToggle; the drawer itself moves nothing on click. After first
 * layout the inner ListenedScrollView is scrolled to its end, and its scroll callbacks keep the
 * scrolling and atBottom flags current.
 */
package com.veldelor.goods.ui.widget.toggleDrawer;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.veldelor.goods.R;

public class ToggleDrawer extends FrameLayout {

    private Context context;
    private LayoutInflater inflater;
    private FrameLayout topContainer;
    private FrameLayout bottomContainer;
    private View handleView;
    private ListenedScrollView scrollView;
    private boolean scrolling = false;
    /**
     * Starts true to match the initial scroll to the end; onReachTop and onReachBottom update it
     * once the scroll view settles.
     */
    private boolean atBottom = true;
    private DrawerListener listener;

    public ToggleDrawer(Context context) {
        this(context,null);
    }

    public ToggleDrawer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ToggleDrawer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        inflater = LayoutInflater.from(context);
        View parentView = inflater.inflate(R.layout.drawer_up_down_handle, null);
        topContainer = parentView.findViewById(R.id.topContainer);
        handleView = parentView.findViewById(R.id.handleView);
        bottomContainer = parentView.findViewById(R.id.bottomContainer);
        scrollView = parentView.findViewById(R.id.scrollView);

        addView(parentView);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ToggleDrawer);
        // Indices 0, 2 and 1 of R.styleable.ToggleDrawer are taken as top layout, bottom layout
        // and handle height. Both layouts must be set, because a missing one gives id 0, which
        // inflate cannot resolve.
        int topLayoutId = ta.getResourceId(0, 0);
        int bottomLayoutId = ta.getResourceId(2, 0);
        int handleHeight = ta.getDimensionPixelSize(1, 0);
        ta.recycle();

        topContainer.addView(inflater.inflate(topLayoutId, null));
        bottomContainer.addView(inflater.inflate(bottomLayoutId, null));

        // Top container and handle get the same pixel height from the attribute, or 0 when it is
        // unset.
        topContainer.getLayoutParams().height = handleHeight;
        handleView.getLayoutParams().height = handleHeight;

        handleView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the handle's parent and its ancestors not to intercept this gesture, so the
                // scroll view does not take a drag that starts on the handle. Returning false
                // leaves the event to the click listener.
                handleView.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        scrollView.post(new Runnable() {
            @Override
            public void run() {
                // 默认向下滚动
                int h = scrollView.getChildAt(0).getMeasuredHeight() - scrollView.getHeight();
                scrollView.scrollTo(0, h);
            }
        });

        handleView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToggle();
                }
            }
        });

        scrollView.setOnScrollListener(new ListenedScrollView.ScrollListener() {
            @Override
            public void onScrollStateChanged(ListenedScrollView view, int state) {
                // Both SCROLLING and SCROLL_STATE_FLING count as scrolling.
                scrolling = state != ListenedScrollView.ScrollListener.SCROLL_STATE_IDLE;
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onReachTop() {
                atBottom = false;
            }

            @Override
            public void onReachBottom() {
                atBottom = true;
            }
        });
    }

    public interface DrawerListener {
        void onToggle();
    }

    public void setOnListener(DrawerListener listener){
        this.listener = listener;
    }
}
