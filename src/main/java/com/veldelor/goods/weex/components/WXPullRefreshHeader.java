/*
 * Hosts a pull-to-refresh header: a FrameLayout with a centered GIF view, driven from script
 * through three calls. onScroll turns the pull distance into a GIF frame so the animation follows
 * the finger, while the drawable stays paused. beginRefresh reloads the GIF without pausing it,
 * and refreshComplete blocks scrubbing for 300 ms before returning to IDLE. The drawable is first
 * loaded when onScroll sees a pull outside the scrub range while IDLE, or when beginRefresh runs.
 */
package com.veldelor.goods.weex.components;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.veldelor.goods.R;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.weex.utils.WeexSizeUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXVContainer;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * weex下拉刷新头部view
 */

public class WXPullRefreshHeader extends WXVContainer<FrameLayout> {

    /**
     * IDLE until a pull outside the range loads the GIF (INIT), BEGIN during refresh, COMPLETE for
     * 300 ms afterwards.
     */
    enum State {IDLE, INIT, BEGIN, COMPLETE}

    private FrameLayout rootView;
    private GifImageView loadingGif;
    private GifDrawable gifDrawable;
    /**
     * Scrubbing covers pull ratios from 0.5 to 1.5 of the header height.
     */
    private final static float startScale = 0.5f;
    private State mState = State.IDLE;
    /**
     * Starts at -1 so the first in-range scroll always seeks.
     */
    private int prePoi = -1;

    public WXPullRefreshHeader(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * Recycles the old drawable before loading a fresh copy, then pauses it so onScroll can step
     * frames by hand.
     */
    private void onUIRefreshPrepare() {
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }
        loadingGif.setImageResource(R.drawable.gif_pull_refresh);
        gifDrawable = (GifDrawable) loadingGif.getDrawable();
        gifDrawable.pause();
        mState = State.INIT;
    }

    @JSMethod
    public void beginRefresh() {
        // Unlike onUIRefreshPrepare, the fresh drawable is not paused here.
        mState = State.BEGIN;
        if (gifDrawable != null) {
            gifDrawable.recycle();
        }
        loadingGif.setImageResource(R.drawable.gif_pull_refresh);
        gifDrawable = (GifDrawable) loadingGif.getDrawable();
    }

    @Override
    public boolean canRecycled() {
        return false;
    }

    @JSMethod
    public void onScroll(final float h) {
        try {
            // During refresh or completion the frames are left alone so scroll events do not
            // overwrite the animation.
            if ((gifDrawable != null && gifDrawable.isRecycled()) ||
                    mState == State.BEGIN ||
                    mState == State.COMPLETE) {
                return;
            }
            // With a 100 px header, a 120 px pull gives poi 1.2.
            float dh = WeexSizeUtil.weexSize2NativePx(getContext(), h);
            float poi = dh / rootView.getHeight();
            if (poi < startScale || poi > 1.5f) {
                // Outside the range only IDLE reloads the drawable, so INIT keeps its current
                // frame.
                if (mState == State.IDLE) {
                    onUIRefreshPrepare();
                }
                return;
            }

            int numberOfFrames = gifDrawable.getNumberOfFrames();
            // For example, with 20 frames a poi of 1.0 gives frame 10 and a poi of 1.5 gives 20,
            // which is clamped to 19, the last frame.
            int showPoi = Math.round((poi - startScale) * numberOfFrames);
            if (showPoi >= numberOfFrames) {
                showPoi = numberOfFrames - 1;
            }
            // Skips repeated events that land on the same frame.
            if (showPoi == prePoi) {
                return;
            }
            // The seek target is capped at 16 while prePoi keeps the uncapped index.
            gifDrawable.seekToFrame(Math.min(showPoi, 16));
            prePoi = showPoi;
        } catch (Exception e) {
        }
    }

    @JSMethod
    public void refreshComplete() {
        mState = State.COMPLETE;
        // Scroll events that arrive within 300 ms of completion are still ignored.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mState = State.IDLE;
            }
        }, 300);

    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        rootView = new FrameLayout(context);
        loadingGif = new GifImageView(context);
        // The GIF is 30dp wide with wrap-content height and is centered in the header.
        rootView.addView(loadingGif, new FrameLayout.LayoutParams(
                AndroidUtil.dpToPx(getContext(), 30), FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return rootView;
    }
}
