package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.ittiger.player.b_2;

import com.veldelor.goods.util.ImageLoader2;

import java.util.Observable;
import java.util.Observer;

import y1.c_2;
import y1.d_2;

/**
 * 简单的视频播放(视频的封面，而不是第一帧)
 */
public class LikeSimpleVideoView extends FrameLayout implements Observer {
    private LikeVideoControllerView controllerView;
    private ImageView thumbView;
    private boolean autoHide;

    private int key;

    private Handler mainHandler;

    public LikeSimpleVideoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // The key is computed once at construction. Events whose a() differs from it are ignored
        // in update.
        key = this.toString().hashCode();
        b_2.k().c(this);
        // The controller is added before the thumbnail, so the thumbnail draws above it. Both fill
        // the width, and the controller sits at the bottom.
        if (controllerView == null) {
            controllerView = new LikeVideoControllerView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM;
            addView(controllerView, lp);
        }
        if (thumbView == null) {
            thumbView = new ImageView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(thumbView, lp);
        }
    }

    /**
     * Only states 2, 4, 5 and 6 start or stop progress polling, and only 0 and 2 change the
     * thumbnail. Other values are ignored.
     */
    protected void onPlayerStateChanged(int playState) {
        switch (playState) {
            case 0:
                thumbView.setVisibility(VISIBLE);
                controllerView.setDuration(0);
                controllerView.stopProgressUpdate();
                controllerView.onPlaying(1);
                break;
            case 2:
                if (thumbView != null) {
                    thumbView.setVisibility(GONE);
                }
                if (autoHide) {
                    controllerView.hideLoading();
                }
                controllerView.startProgressUpdate();
                controllerView.onPrepared(1);
                break;
            case 4:
                controllerView.stopProgressUpdate();
                controllerView.onPaused(1);
                break;
            case 5:
                controllerView.stopProgressUpdate();
                controllerView.onPlayComplete(1);
                // After completion these two calls on b_2.k() run in this order, before any
                // further state change.
                b_2.k().x(0);
                b_2.k().u();
                break;
            case 6:
                controllerView.setDuration(0);
                controllerView.stopProgressUpdate();
                controllerView.showPlaying(1);
                break;
            case 7:
                controllerView.setVisibility(VISIBLE);
                break;
            case 8:
                controllerView.setVisibility(GONE);
                break;
        }
    }

    /**
     * 视频播放前显示的封面
     *
     * @param url 封面图片url
     */
    public void setThumb(String url) {
        // An empty url leaves the current thumbnail and its visibility untouched.
        if (thumbView != null && !TextUtils.isEmpty(url)) {
            ImageLoader2.loadUrl(url, thumbView);
            thumbView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void update(Observable o, final Object data) {
        // Any exception while handling an event is swallowed, so one bad event never propagates to
        // the notifier.
        try {
            if (getContext() == null) {
                return;
            }
            if (data instanceof c_2) {
                c_2 eventData = (c_2) data;
                if (key != eventData.a()) {
                    return;
                }
                // Events of type y1.a_2 are dropped even when the key matches.
                if (eventData instanceof y1.a_2) {
                    return;
                }
                //切换到主线程更新界面
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                // update may be called off the UI thread, so view changes are posted to the main
                // looper. The handler is created on first use.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (data instanceof y1.b_2) {
                            controllerView.setDuration(((y1.b_2) data).c());
                        } else if (data instanceof d_2) {
                            onPlayerStateChanged(((d_2) data).c());
                        }
                    }
                });

            }
        } catch (Exception e) {
        }
    }

    public LikeSimpleVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LikeSimpleVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
}
