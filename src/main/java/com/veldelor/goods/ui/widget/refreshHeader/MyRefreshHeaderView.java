/*
 * Pull-to-refresh header whose ZoomView follows pull progress and then swings while a refresh
 * runs. onUIPositionChange feeds the pull fraction, capped at 1, to the view and redraws it.
 * onUIRefreshBegin disables pulling and starts a tilt-then-swing animation built once in
 * initViews. onUIRefreshComplete re-enables pulling and cancels it, and onUIReset puts the
 * rotation back to zero.
 */
package com.veldelor.goods.ui.widget.refreshHeader;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veldelor.goods.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class MyRefreshHeaderView extends FrameLayout implements PtrUIHandler {
    private PtrFrameLayout ptrLayout;
    private ZoomView zoomView;
    private View container;
    /**
     * Built once and reused for every refresh; it is started at refresh begin and cancelled at
     * completion.
     */
    private AnimatorSet animatorSet = null;

    /**
     * Keeps the frame so pulling can be switched off and on around a refresh; the XML constructors
     * do not set it.
     */
    public MyRefreshHeaderView(Context context, PtrFrameLayout ptrLayout) {
        super(context);
        this.ptrLayout = ptrLayout;
        initViews(null);
    }

    public MyRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public MyRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    /**
     * Tilts 0 to 20 degrees over 150 ms, then swings between 20 and -20 degrees every 300 ms,
     * reversing each time. Because the swing repeats forever, the set runs until
     * onUIRefreshComplete cancels it.
     */
    private void createAnimators() {
        ObjectAnimator tiltAnimator = ObjectAnimator.ofFloat(zoomView,
                "rotation", 0f, 20f);
        tiltAnimator.setDuration(150);
        ObjectAnimator swingAnimator = ObjectAnimator.ofFloat(zoomView,
                "rotation", 20f, -20f);
        swingAnimator.setRepeatMode(ValueAnimator.REVERSE);
        swingAnimator.setRepeatCount(ValueAnimator.INFINITE);
        swingAnimator.setDuration(300);

        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(tiltAnimator, swingAnimator);
    }

    private void initViews(AttributeSet attrs) {
        container = LayoutInflater.from(getContext()).inflate(R.layout.view_my_refresh_header, this);
        // Lookup goes through container, which is this view, because inflate attached the layout
        // here.
        zoomView = (ZoomView) container.findViewById(R.id.bear_view);
        createAnimators();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        float currentPosY = ptrIndicator.getCurrentPosY();
        float headerHeight = ptrIndicator.getHeaderHeight();
        // Example: posY 60 with header height 120 gives 0.5; pulling past the header height gives
        // 1.
        float progress = currentPosY / headerHeight;
        if (progress > 1)
            progress = 1;
        zoomView.setCurrentProgress(progress);
        // Redraws the view so the new progress shows at once.
        zoomView.invalidate();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        ptrLayout.setEnabled(false);
        animatorSet.start();
    }


    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        ptrLayout.setEnabled(true);
        // Cancel leaves the view at whatever angle it had reached; onUIReset puts it back to 0.
        animatorSet.cancel();
    }

    /**
     * No work is needed before a pull starts here.
     */
    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        zoomView.setRotation(0);
    }
}
