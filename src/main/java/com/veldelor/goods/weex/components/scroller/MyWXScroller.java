/*
 * Adds a "more" footer to Weex horizontal scrollers. After render, handlerMoreFooter wraps the
 * content in a horizontal LinearLayout followed by a SliderMoreView offset 16dp to the right. A
 * touch listener acts only when the scroll is at its end and hasMore is set: it drags the
 * container left by up to 16dp beyond the touch slop. Releasing after 60% of that distance fires
 * "seeMore" once the 200 ms return animation ends. Attributes are read in initComponentHostView
 * before the footer exists, and setHasMore can toggle it later.
 */
package com.veldelor.goods.weex.components.scroller;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ColorUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXScroller;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.view.WXHorizontalScrollView;
import com.taobao.weex.utils.WXUtils;

public class MyWXScroller extends WXScroller {
    private static final String HAS_MORE = "haveHorizontalRefresh";
    private static final String TEXT_COLOR = "moreTextColor";
    private static final String BG_ALPHA = "moreBgAlpha";
    private SliderMoreView sliderMoreView;
    private LinearLayout scrollerContainer;
    private WXHorizontalScrollView horizontalScrollView;
    private boolean hasMore = false;
    private String textColor = null;
    /**
     * Arrow alpha, only applied when above zero.
     */
    private float bgAlpha = 1;
    /**
     * A value of 0 means no down position is recorded yet; UP and CANCEL reset both.
     */
    private float downX, downY;
    private int mTouchSlop;

    public MyWXScroller(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    private void handlerMoreFooter(Context context, ViewGroup hostView) {
        // The null check on sliderMoreView makes the rewrap run only once even if render finishes
        // again.
        if (!(hostView instanceof WXHorizontalScrollView) || sliderMoreView != null) return;

        horizontalScrollView = (WXHorizontalScrollView) hostView;
       horizontalScrollView.setClipChildren(false);
        // The original content child is moved into the LinearLayout so the footer sits to its
        // right.
        FrameLayout contentChild = (FrameLayout) horizontalScrollView.getChildAt(0);
        ((FrameLayout.LayoutParams) contentChild.getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;
        horizontalScrollView.removeAllViews();
        scrollerContainer = new LinearLayout(context);
        // Clipping is off so views translated past the bounds still draw.
        scrollerContainer.setClipChildren(false);
        scrollerContainer.setGravity(Gravity.CENTER_VERTICAL);
        scrollerContainer.setOrientation(LinearLayout.HORIZONTAL);
        scrollerContainer.addView(contentChild);
        horizontalScrollView.addView(scrollerContainer);

        sliderMoreView = new SliderMoreView(getContext());
        sliderMoreView.setText("更多","释放查看");
        scrollerContainer.addView(sliderMoreView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        sliderMoreView.setVisibility(hasMore ? View.VISIBLE : View.GONE);
        // Measured with unspecified specs so it has a size before the first layout.
        sliderMoreView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int transX = AndroidUtil.dpToPxInt(getContext(), 16);

        sliderMoreView.setTranslationX(transX);

        if (!TextUtils.isEmpty(textColor)) {
            int parseColor = ColorUtil.parseToColor(textColor);
            sliderMoreView.setTextColor(parseColor);
        }
        if (bgAlpha > 0) {
            sliderMoreView.setImageViewAlpha(bgAlpha);
        }
        // transX doubles as the maximum drag distance.
        handlerSrollerTouch(transX);
    }

    private void handlerSrollerTouch(final int defaultTransX) {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Parsed as (!end && footer exists) || !hasMore, so drags are handled only at the
                // end with hasMore on.
                if (!isScrollToEnd() && sliderMoreView != null || !hasMore) return false;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // If the down event came before the end was reached, the first move
                        // becomes the origin.
                        if (downX == 0) {
                            downX = event.getX();
                            downY = event.getY();
                        }
                        float moveX = event.getX();
                        float moveY = event.getY();
                        float disX = Math.abs(moveX - downX);

                        float disY = Math.abs(moveY - downY);
                        // Example: defaultTransX 48 px and slop 24. A leftward disX of 60 gives
                        // 36, past the 28.8 threshold, so ready; 90 gives 66, capped at 48.
                        if (disX > disY && disX > mTouchSlop) {
                            if (downX > moveX) {
                                float moveTransX = (int) disX - mTouchSlop;
                                moveTransX = moveTransX < defaultTransX ? moveTransX : defaultTransX;
                                scrollerContainer.setTranslationX(-moveTransX);
                                sliderMoreView.setMoreReady(moveTransX >= defaultTransX * 0.6f);
                            }
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        // A parent took the gesture, so slide back without firing "seeMore".
                        downX = downY = 0;
                        if (scrollerContainer.getTranslationX() != 0) {
                            scrollerContainer.animate().translationX(0).setDuration(200).start();
                        }
                        sliderMoreView.setMoreReady(false);
                        break;
                    case MotionEvent.ACTION_UP:
                        downX = downY = 0;
                        if (scrollerContainer.getTranslationX() != 0) {
                            scrollerContainer.animate().translationX(0).setDuration(200).start();
                            if (sliderMoreView.isReady) {
                                scrollerContainer.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        sliderMoreView.setMoreReady(false);
                                        MyWXScroller.this.fireEvent("seeMore");
                                    }
                                }, 200);
                            }
                        }
                        break;

                }
                // Always returns false so the scroll view still handles every event itself.
                return false;
            }
        });
    }

    private boolean isScrollToEnd() {
        // The first child is the wrapping container, whose width includes the footer when visible.
        // Example: width 360 and scrollX 640 reach a 1000 px child.
        int chidlWidth = horizontalScrollView.getChildAt(0).getWidth();
        return horizontalScrollView.getWidth() + horizontalScrollView.getScrollX() >= chidlWidth;
    }

    @Override
    public void onRenderFinish(int pageSize) {
        super.onRenderFinish(pageSize);
        // Runs after render so the content child exists to be wrapped.
        handlerMoreFooter(getContext(), getHostView());
    }

    @WXComponentProp(name = HAS_MORE)
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Before the footer exists, the value is only stored for handlerMoreFooter.
        if (sliderMoreView == null) return;
        if (hasMore) {
            sliderMoreView.setVisibility(View.VISIBLE);
            // Re-measures and restores the 16dp offset when shown again.
            sliderMoreView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int transX = AndroidUtil.dpToPxInt(getContext(), 16);
            sliderMoreView.setTranslationX(transX);
        } else sliderMoreView.setVisibility(View.GONE);
    }

    @Override
    protected ViewGroup initComponentHostView(Context context) {
        // Read before super creates the host view; an empty text color leaves the default gray,
        // and alpha defaults to 1.
        hasMore = WXUtils.getBoolean(getAttrs().get(HAS_MORE), Boolean.FALSE);
        textColor = WXUtils.getString(getAttrs().get(TEXT_COLOR), "");
        bgAlpha = WXUtils.getFloat(getAttrs().get(BG_ALPHA), 1F);
        return super.initComponentHostView(context);
    }
}
