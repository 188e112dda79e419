/*
 * Plays a video in a frame holding a cover image on top and a LikeVideoControllerView along the
 * bottom. It observes the shared PlayerManager, ignores control messages and messages whose hash
 * differs from this view's key, and moves the rest to the main thread, where duration messages
 * update the controller and UI state messages go through onPlayerStateChanged. State changes
 * toggle the cover, start or stop the controller's progress polling and set its button state;
 * after completion the player is rewound and paused.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.ittiger.player.PlayerManager;
import cn.ittiger.player.message.ControlMessage;
import cn.ittiger.player.message.DurationMessage;
import cn.ittiger.player.message.Message;
import cn.ittiger.player.message.UIStateMessage;

import com.veldelor.goods.util.ImageLoader2;

import java.util.Observable;
import java.util.Observer;


/**
 * 简单的视频播放(视频的封面，而不是第一帧)
 */
public class LikeSimpleVideoView extends FrameLayout implements Observer {
    private LikeVideoControllerView controllerView;
    private ImageView thumbView;
    private boolean autoHide;

    private int key;

    private Handler mainHandler;

    /** The video this view plays; the thumbnail shows until it starts. */
    private String videoUrl;

    public LikeSimpleVideoView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // Messages carry a hash that update compares with this key; those with another value are
        // dropped.
        key = this.toString().hashCode();
        // Registering again in onAttachedToWindow has no effect while still registered, since
        // java.util.Observable ignores an observer it already holds.
        PlayerManager.getInstance().addObserver(this);
        // The controller is added before the cover, so the cover, added last, draws above it.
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

    protected void onPlayerStateChanged(int playState) {
        switch (playState) {
            // Cases are keyed by the state number from the message; 0 brings back the cover and
            // resets the controller's duration and progress polling.
            case 0:
                thumbView.setVisibility(VISIBLE);
                controllerView.setDuration(0);
                controllerView.stopProgressUpdate();
                controllerView.onPlaying(1);
                break;
            // Case 2 hides the cover, hides the controller when autoHide is set, then starts
            // progress polling.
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
                // After completion these two calls on the player manager run in this order, before any
                // further state change.
                PlayerManager.getInstance().seekTo(0);
                PlayerManager.getInstance().pause();
                break;
            case 6:
                controllerView.setDuration(0);
                controllerView.stopProgressUpdate();
                controllerView.showPlaying(1);
                break;
            // 7 and 8 only show or hide the controller; applyDisplayOptions sends them directly,
            // without any player message.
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
        // An empty URL or a missing cover view leaves the cover as it is.
        if (thumbView != null && !TextUtils.isEmpty(url)) {
            ImageLoader2.loadUrl(url, thumbView);
            thumbView.setVisibility(VISIBLE);
        }
    }

    /**
     * Shows or hides the play controls as the page asks; the network tip has no view here.
     */
    public void applyDisplayOptions(boolean showControl, boolean showNetWorkTip) {
        onPlayerStateChanged(showControl ? 7 : 8);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    @Override
    public void update(Observable o, final Object data) {
        try {
            if (getContext() == null) {
                return;
            }
            // update can be called on whatever thread notifies the manager, so only filtering
            // happens here and the view work is posted to the main looper.
            if (data instanceof Message) {
                Message eventData = (Message) data;
                if (key != eventData.getHash()) {
                    return;
                }
                // Control messages are dropped even when the key matches.
                if (eventData instanceof ControlMessage) {
                    return;
                }
                //切换到主线程更新界面
                if (mainHandler == null) {
                    // Created on first use and reused for later messages.
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Messages that are neither duration nor UI state messages are ignored.
                        if (data instanceof DurationMessage) {
                            controllerView.setDuration(((DurationMessage) data).getDuration());
                        } else if (data instanceof UIStateMessage) {
                            onPlayerStateChanged(((UIStateMessage) data).getState());
                        }
                    }
                });

            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        PlayerManager.getInstance().addObserver(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering on detach stops the manager from holding this view and from delivering
        // updates for it.
        PlayerManager.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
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
