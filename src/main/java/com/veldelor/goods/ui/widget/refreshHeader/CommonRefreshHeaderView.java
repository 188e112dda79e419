/*
 * Pull-to-refresh header that scrubs a GIF frame by frame while the user pulls, then lets it play
 * while a refresh runs. The two PtrFrameLayout constructors install this view as the frame's
 * header and UI handler, so the frame calls the callbacks below. Before each pull,
 * onUIRefreshPrepare loads a fresh, paused GifDrawable, and onUIPositionChange maps pull percent
 * to a frame. onUIRefreshBegin swaps in a new drawable that animates and disables pulling.
 * onUIReset enables pulling again and, when a header offset is set, hides the GIF. The frame
 * tracking state in lastFrame persists across pulls.
 */
package com.veldelor.goods.ui.widget.refreshHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.veldelor.goods.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CommonRefreshHeaderView extends FrameLayout implements PtrUIHandler {
    private PtrFrameLayout ptrLayout;
    private GifImageView gifView;
    private View container;
    /**
     * Only the four-argument constructor sets this, and only when the offset is positive and the
     * frame is non-null. It makes the GIF visible from prepare until reset.
     */
    private boolean hasHeaderOffset = false;
    /**
     * Starts at -1, which matches no frame index, so the first in-range pull always seeks. It
     * stores the unclamped target, not the frame actually shown.
     */
    private int lastFrame = -1;//上一帧
    /**
     * Replaced in both onUIRefreshPrepare and onUIRefreshBegin; the previous drawable is recycled
     * before each swap.
     */
    private GifDrawable gifDrawable;

    /**
     * Delegates to the two-argument constructor first, so header registration and frame settings
     * are done before the offset padding is applied.
     */
    public CommonRefreshHeaderView(Context context, PtrFrameLayout container, int headerOffset, boolean interceptTouchEvent) {
        this(context, container);
        if (headerOffset > 0 && container != null) {
            // ultra-ptr 1.0.11 has no header offset: top padding moves the GIF below the offset.
            setPadding(getPaddingLeft(), headerOffset, getPaddingRight(), getPaddingBottom());
            // Touch interception while the frame is working is configured only together with a
            // header offset.
            container.setInterceptEventWhileWorking(interceptTouchEvent);
            hasHeaderOffset = true;
        }
    }

    /**
     * Registering this view as both header and UI handler is what makes the frame call the onUI*
     * methods below. The header closes over 600 ms, and horizontal drags do not start a pull.
     */
    public CommonRefreshHeaderView(Context context, PtrFrameLayout container) {
        super(context);
        this.ptrLayout = container;
        this.ptrLayout.setHeaderView(this);
        this.ptrLayout.addPtrUIHandler(this);
        // Pulling is on from the start; a refresh turns it off and onUIReset turns it back on.
        this.ptrLayout.setEnabled(true);
        this.ptrLayout.setDurationToCloseHeader(600);
        this.ptrLayout.disableWhenHorizontalMove(true);
        initViews(null);
    }

    /**
     * The XML constructors only inflate the layout and do not attach this view to a
     * PtrFrameLayout.
     */
    public CommonRefreshHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(attrs);
    }

    public CommonRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(attrs);
    }

    private void initViews(AttributeSet attrs) {
        // With this view as root, the layout's children are attached here and the returned view is
        // this FrameLayout itself.
        container = LayoutInflater.from(getContext()).inflate(R.layout.view_refresh_header, this);
        gifView = (GifImageView) findViewById(R.id.gifView);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        // A recycled drawable can no longer seek, so it is skipped.
        if (gifDrawable.isRecycled()) return;
        // While refreshing, the drawable is animating on its own, and pull movement must not scrub
        // it.
        if (ptrLayout.isRefreshing()) return;

        float progress = ptrIndicator.getCurrentPercent();
        // Outside 0.5–1.6 of the pull percent, the GIF keeps whatever frame it last showed.
        if (progress < 0.5f || progress > 1.6f) return;

        int numberOfFrames = gifDrawable.getNumberOfFrames();
        // Example with 40 frames: progress 0.8 gives round(0.3 * 40) = 12, and progress 1.6 gives
        // 44, which is clamped to 39, the last frame.
        int targetFrame = Math.round((progress - 0.5f) * numberOfFrames);
        if (targetFrame >= numberOfFrames)
            targetFrame = numberOfFrames - 1;
        // Seeking is skipped when the computed frame has not changed since the last call.
        if (targetFrame == lastFrame) return;

        // The seek never goes past frame 30. For example, with 40 frames, progress 1.4 gives
        // target 36, which seeks frame 30 while lastFrame records 36.
        gifDrawable.seekToFrame(Math.min(targetFrame, 30));
        lastFrame = targetFrame;
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Pulling stays off for the whole refresh, until onUIReset turns it on again.
        ptrLayout.setEnabled(false);
        if (gifDrawable != null) {
            // The old drawable is recycled before the new one replaces it in the view.
            gifDrawable.recycle();
        }
        gifView.setImageResource(R.drawable.pull_refresh_frame);
        // Unlike onUIRefreshPrepare, this drawable is not paused, so it animates during the
        // refresh.
        gifDrawable = (GifDrawable) gifView.getDrawable();
    }


    /**
     * Nothing happens on completion; pulling is re-enabled in onUIReset.
     */
    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // The null check covers the first prepare, when no drawable has been loaded yet.
        if (null != gifDrawable) {
            gifDrawable.recycle();
        }
        if (hasHeaderOffset) {
            gifView.setVisibility(View.VISIBLE);
        }
        gifView.setImageResource(R.drawable.pull_refresh_frame);
        gifDrawable = (GifDrawable) gifView.getDrawable();
        // It is paused so that only seekToFrame in onUIPositionChange moves it during the pull.
        gifDrawable.pause();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        ptrLayout.setEnabled(true);
        if (hasHeaderOffset) {
            // With an offset, the GIF stays hidden between pulls and is shown again in
            // onUIRefreshPrepare.
            gifView.setVisibility(View.INVISIBLE);
        }
    }
}
