/*
 * Creates an optional floating ad view for the activity and forwards touch and destroy events to
 * it. Subclasses override the hook methods to supply the image resource, the bottom margin, and
 * whether the view is created during initView. Every public setter does nothing until the view
 * exists.
 */
package com.veldelor.goods.ui.activity;

import android.view.MotionEvent;

import com.veldelor.goods.ui.widget.FloatingAdView;

/**
 * 红包悬浮窗基类
 */

public class RedPacketFloatBaseActivity extends LoadDataBaseActivity{
    private FloatingAdView mRedPacketFloatView;

    public int getFloatViewImgResId() {
        return -1;
    }

    public int getFloatViewBottomMargin() {
        return 0;
    }

    public void addFloatViewClickListener(FloatingAdView.OnAdClickListener listener) {
        if (mRedPacketFloatView != null && listener != null)
            mRedPacketFloatView.setOnAdClickListener(listener);
    }

    public boolean initFloatViewFirst() {
        return true;
    }

    @Override
    public void initView() {
        super.initView();
        // If a subclass returns false here, it must call redPacketFloatViewInit itself later, or
        // none of the float-view methods will have any effect.
        if (initFloatViewFirst())
            redPacketFloatViewInit();
    }

    public void redPacketFloatViewInit() {
        // The null guard means repeated calls create only one view for the activity.
        if (mRedPacketFloatView == null) {
            mRedPacketFloatView = new FloatingAdView(this, getFloatViewImgResId(), getFloatViewBottomMargin());
        }
    }

    public void setLikeFloatView() {
        if (mRedPacketFloatView != null)
            mRedPacketFloatView.addCloseButton();
    }

    public void showFloatIconByUrl(String url) {
        if (mRedPacketFloatView != null)
            mRedPacketFloatView.loadImage(url);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // An exception from either the float view or normal dispatch is swallowed, and the event
        // is then reported as not consumed.
        try {
            if (mRedPacketFloatView != null)
                mRedPacketFloatView.handleTouch(ev);
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }
    }


    public void setNeedHideAnimation(boolean isNeed) {
        if (mRedPacketFloatView != null)
            mRedPacketFloatView.setEnabled(isNeed);
    }

    public void showRedPacketFloatView(boolean isShow) {
        if (mRedPacketFloatView != null)
            mRedPacketFloatView.setVisible(isShow);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is released only if it was ever created.
        if (mRedPacketFloatView != null)
            mRedPacketFloatView.remove();
    }
}
