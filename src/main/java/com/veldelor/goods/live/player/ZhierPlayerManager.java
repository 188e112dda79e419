/*
 * Keeps one app-wide player session on the shared core through getInstance, and tracks the source
 * url and start time so live begin and end events reach AnalyticsTracker. play sets the source and
 * records the start time; start binds the surface, may show a network toast and calls
 * checkPlayback, which reloads and retries every 800 ms while the state is not 3. release detaches
 * the session and posts savePlaybackPosition one second later, and a play in that window cancels
 * the post and reports the end itself.
 */
package com.veldelor.goods.live.player;

import android.annotation.SuppressLint;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Keep;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.util.AudioFocusManager;

import java.util.UUID;

import app.util.ToastUtils;

import netmonitor.NetworkMonitor;
import app.netmonitor.NetworkType;
import app.netmonitor.NetworkUtils;

import player.PlayerCallback;
import player.PlayerCore;
import player.PlayerEventListener;

/**
 * 播放器管理类 单实例
 */
public class ZhierPlayerManager implements PlayerCallback {
    private static ZhierPlayerManager instance = null;

    private final PlayerCore player;
    private final String sessionId;// 会话ID
    private SurfaceView surfaceView;
    private int playState; // 播放状态
    private boolean paused = false;
    private String sourceUrl;
    /**
     * -1 means no start time; play stores the caller's startTime and savePlaybackPosition resets
     * it.
     */
    private long startPosition = -1;

    /**
     * needsNetworkCheck is one-shot because checkNetwork clears it; reusedSource marks a play with
     * the same non-empty url and is cleared by checkPlayback.
     */
    private boolean needsNetworkCheck;
    private boolean reusedSource;
    private long lastNetworkChangeTime; // 上次网络变化时间
    private PlayerEventListener listener; // 播放事件监听
    /**
     * Set by play and cleared only when savePlaybackPosition sends the end event.
     */
    private boolean positionPending = false;

    private Handler positionHandler;

    /**
     * Sends the end event once per play with a positive start, e.g. startPosition 5000 sends
     * "5000", then clears the start time and url so a later play of the same url counts as new.
     */
    private void savePlaybackPosition() {
        if (positionPending && startPosition > 0) {
            positionPending = false;
            AnalyticsTracker.trackLiveEnd("" + startPosition);
        }
        startPosition = -1;
        sourceUrl = "";
    }

    /**
     * 销毁视频播放器
     */
    public void release() {
        // Deferred one second on the main looper; a play within that window calls
        // cancelPendingSave and reports the end itself if the url differs.
        positionHandler.sendEmptyMessageDelayed(1001, 1000);

        paused = false;
        detachPlayer();
        NetworkMonitor.getInstance().removeListener(this);
        if (player != null) {
            player.clearCallback(this);
            player.removeSession(sessionId);
        }
        if (listener != null) {
            listener.onPlayerLeave();
        }

        // Drops view and listener references only after the listener was told of the leave above.
        if (surfaceView != null && surfaceView.getHolder() != null)
            surfaceView.getHolder().removeCallback(surfaceCallback);
        surfaceView = null;
        listener = null;
    }

    /**
     * Uses the shared core from PlayerCore.obtain; the public constructor below builds a private
     * core but repeats the same callback, monitor and handler setup.
     */
    private ZhierPlayerManager() {
        AppApplication application = AppApplication.getInstance();
        player = PlayerCore.obtain(application);
        sessionId = UUID.randomUUID().toString();
        player.setCallback(this);
        NetworkMonitor.getInstance().init(application);
        NetworkMonitor.getInstance().addListener(this);

        // Message 1001 runs savePlaybackPosition on the main thread, which is where release's
        // deferred save lands.
        positionHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1001) {
                    savePlaybackPosition();
                }
            }
        };
    }

    public ZhierPlayerManager(boolean standalone) {
        AppApplication application = AppApplication.getInstance();
        player = new PlayerCore(application);
        sessionId = UUID.randomUUID().toString();
        player.setCallback(this);
        NetworkMonitor.getInstance().init(application);
        NetworkMonitor.getInstance().addListener(this);

        positionHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1001) {
                    savePlaybackPosition();
                }
            }
        };
    }

    @SuppressLint("HandlerLeak")
    private final Handler stallHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    checkPlayback(false);
                    break;
            }
        }
    };

    private void checkPlayback(boolean forceReload) {
        // Reloads when not in state 3, or when forced and the url was not reused; e.g. start after
        // playing a new url reloads even in state 3, while the same url in state 3 is left alone.
        // A retry is posted at 800 ms while the state is still not 3, until reset or detachPlayer
        // removes it.
        if (playState != 3 || (forceReload && !reusedSource)) {
            player.reload();

            // 一定时间后未恢复播放，尝试重载源
            if (playState != 3) {
                stallHandler.sendEmptyMessageDelayed(1, 800);
            }
        }
        reusedSource = false;
    }

    public static ZhierPlayerManager getInstance() {
        if (instance == null) {
            instance = new ZhierPlayerManager();
        }
        return instance;
    }

    private void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.showToastWithGravity(AppApplication.getInstance(), message, Gravity.CENTER);
    }

    private void checkNetwork() {
        if (!needsNetworkCheck)
            return;

        needsNetworkCheck = false;
        int state = NetworkUtils.getNetworkState(AppApplication.getInstance());
        // NetworkUtils state 0 gives the poor-network toast, 1 gives none, and any other value the
        // mobile-network toast.
        if (state == 0) {
            showToast("网络不佳，请检查网络后再试");
        } else if (state != 1) {
            showToast("正在使用手机网络");
        }
    }

    /**
     * 获取当前会话id
     */
    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void onPlayStateChanged(int newState) {
        // Audio focus is requested on entering state 3 only while not paused.
        if (newState == 3 && !paused) {
            AudioFocusManager.getInstance().requestFocus();
        }

        // State 7 triggers a reload here, where the control classes stop the core instead.
        if (newState == 7) {
            player.reload();
        }
        playState = newState;
        if (listener != null) {
            listener.onPlayState(newState);
        }
    }

    public void cancelPendingSave() {
        if (positionHandler != null) {
            positionHandler.removeMessages(1001);
        }
    }

    @Override
    public void onPrepared() {
    }

    public boolean isPlaying() {
        return playState == 3;
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        if (infoBean == null) {
            return;
        }
        if (infoBean.getCode() == InfoCode.CurrentPosition) {
            if (listener != null) {
                listener.onPlayProgress(infoBean.getExtraValue());
            }
        }
    }

    @Override
    public void onSeekComplete() {
    }

    @Override
    public void onRenderingStart() {
        if (listener != null) {
            listener.onRenderingStart(startPosition);
        }
    }

    @Keep
    public void onNetWorkStateChange(NetworkType networkType) {
        if (networkType == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Same 100 ms debounce; in states 2 or 3 a non-NONE type reloads, GPRS also toasts, and
        // NONE only toasts.
        if (now - lastNetworkChangeTime < 100) {
            return;
        }
        if (playState == 3 || playState == 2) {
            if (networkType != NetworkType.NONE) {
                lastNetworkChangeTime = now;
                player.reload();
            }
            if (networkType == NetworkType.GPRS) {
                showToast("正在使用手机网络");
            } else if (networkType == NetworkType.NONE) {
                showToast("网络已断开");
            }
        }
    }

    private interface ManagerSurfaceCallback extends SurfaceHolder.Callback {
        void bindSurface();
    }

    private final ManagerSurfaceCallback surfaceCallback = new ManagerSurfaceCallback() {
        @Override
        public void bindSurface() {
            // Re-registers as network listener and core callback before attaching the current
            // view's holder; with no view nothing happens.
            if (player != null && surfaceView != null) {
                NetworkMonitor.getInstance().addListener(ZhierPlayerManager.this);
                player.setCallback(ZhierPlayerManager.this);
                player.attachSurface(surfaceView.getHolder(), sessionId);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            bindSurface();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (player != null) {
                player.updateSurface(sessionId);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (listener != null) {
                listener.onPlayerLeave();
            }
        }
    };

    /**
     * Returning the state to 0 and cancelling stall retries means the next start's checkPlayback
     * will reload.
     */
    public void reset() {
        if (player != null) {
            player.prepare(sessionId);
        }
        playState = 0;
        stallHandler.removeMessages(1);
    }

    /**
     * Applies the pause flag, binds the surface, shows the one-shot network toast, then forces
     * checkPlayback, which reloads unless the same url is already in state 3.
     */
    public ZhierPlayerManager start() {
        setPaused(paused);
        if (surfaceCallback != null) {
            surfaceCallback.bindSurface();
        }

        checkNetwork();
        checkPlayback(true);
        return this;
    }

    public ZhierPlayerManager play(String url, long startTime, int liveScrollLimit) {
        Log.i("ZhierPlayerManager:", "推流地址:" + url);
        cancelPendingSave();
        // The same non-empty url marks the source reused and sends no analytics; a new url sends
        // an end for a positive previous start and a begin for a positive new one, so a start of 0
        // sends no begin.
        if (TextUtils.equals(sourceUrl, url) && !TextUtils.isEmpty(url)) {
            reusedSource = true;
        } else {
            if (startPosition > 0) {
                AnalyticsTracker.trackLiveEnd("" + startPosition);
            }

            if (startTime > 0) {
                AnalyticsTracker.trackLiveBegin("" + startTime);
            }
        }

        positionPending = true;
        startPosition = startTime;
        sourceUrl = url;
        player.setSource(sourceUrl, false);
        return this;
    }

    public ZhierPlayerManager setNeedsNetworkCheck(boolean checked) {
        needsNetworkCheck = checked;
        return this;
    }

    public ZhierPlayerManager setSurfaceView(SurfaceView surfaceView) {
        // The callback is removed from any previous view first, so an old surface no longer binds
        // this session.
        if (this.surfaceView != null && this.surfaceView.getHolder() != null) {
            this.surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        this.surfaceView = surfaceView;
        this.surfaceView.getHolder().addCallback(surfaceCallback);
        this.surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        this.surfaceView.getHolder().setKeepScreenOn(true);
        return this;
    }

    public ZhierPlayerManager setPaused(boolean paused) {
        // The null check returns before the flag is stored; otherwise true pauses rendering and
        // false resumes it.
        if (player == null) {
            return this;
        }
        this.paused = paused;
        if (paused) {
            player.pauseRender();
        } else {
            player.resumeRender();
        }
        return this;
    }

    public ZhierPlayerManager setListener(PlayerEventListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Also abandons audio focus, resets the state to 0 and cancels stall retries; release calls it
     * before removing the session.
     */
    public void detachPlayer() {
        if (player != null) {
            player.detachSession(sessionId);
        }
        AudioFocusManager.getInstance().abandonFocus();
        playState = 0;
        stallHandler.removeMessages(1);
    }
}
