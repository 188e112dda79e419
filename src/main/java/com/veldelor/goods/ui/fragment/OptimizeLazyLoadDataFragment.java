/*
 * Defers building the fragment's real layout until it is both created and visible to the user.
 * onCreateView returns an empty white FrameLayout, and initLayout, called from onCreateView and
 * setUserVisibleHint, inflates getLayoutId into it once after delayTime milliseconds and then
 * calls init.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class OptimizeLazyLoadDataFragment extends LoadDataBaseFragment {

    /**
     * Milliseconds to wait before inflating; it stays 0 unless a subclass assigns it.
     */
    protected int delayTime;

    private boolean isCreated;

    private LayoutInflater inflater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        isCreated = true;
        // Reset on every new view so that a recreated root gets its layout inflated again.
        needInitLayout = true;
        this.inflater = inflater;
        rootView = new FrameLayout(getContext());
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        initLayout();

        return rootView;
    }

    private boolean needInitLayout = true;

    private void initLayout() {
        //如果是在显示的页面才处理
        if (getUserVisibleHint() && isCreated && needInitLayout) {
            needInitLayout = false;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewGroup rootLayout = (ViewGroup) OptimizeLazyLoadDataFragment.this.rootView;
                    // Clears the root before adding the inflated layout, so it holds only that one
                    // child.
                    rootLayout.removeAllViews();
                    rootLayout.addView(inflater.inflate(getLayoutId(), rootLayout, false));
                    init();
                }
            }, delayTime);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        initLayout();
    }
}
