/*
 * Wraps a player core for one session behind a chainable setup API; create always builds a private
 * core. start applies the stored render flag, binds the surface and reloads, while the surface
 * callback keeps the holder it receives and rebinds each time the surface is created. The core's
 * callbacks update playState and are forwarded to the listener, and destroy or reset unhook the
 * monitor, the surface callback and the session.
 */
package com.veldelor.goods.live.player;

import android.app.Application;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Keep;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;

import java.util.UUID;

import netmonitor.NetworkMonitor;
import app.netmonitor.NetworkType;

import player.PlayerCallback;
import player.PlayerCore;
import player.PlayerEventListener;

/**
 * 播放器管理类 多实例
 */
public class ZhierPlayerControl implements PlayerCallback {

    private final PlayerCore player;
    private final String sessionId;// 会话ID
    private SurfaceView surfaceView;
    private int playState; // 播放状态
    private boolean playWhenReady = false;
    private boolean keepPosition = true;
    private String sourceUrl;

    private long lastNetworkChangeTime; // 上次网络变化时间
    private PlayerEventListener listener; // 播放事件监听
    private boolean surfaceEnabled = true;

    /**
     * shared selects PlayerCore.obtain and false builds a fresh core; create passes false.
     */
    private ZhierPlayerControl(Application application, boolean shared) {
        if (shared) {
            player = PlayerCore.obtain(application);
        } else {
            player = new PlayerCore(application);
        }
        sessionId = UUID.randomUUID().toString();
        player.setCallback(this);
        NetworkMonitor.getInstance().init(application);
        NetworkMonitor.getInstance().addListener(this);
    }

    public static ZhierPlayerControl create(Application application) {
        return new ZhierPlayerControl(application, false);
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
        if (newState == 7) {
            player.stop();
        }
        playState = newState;
        if (listener != null) {
            listener.onPlayState(newState);
        }
    }

    @Override
    public void onPrepared() {
    }

    public long getCurrentPosition() {
        if (player != null) {
            return player.getPosition();
        }
        return 0;
    }

    public long getDuration() {
        if (player != null) {
            return player.getDuration();
        }
        return 0;
    }

    /**
     * Only state 3 counts as playing; every other state, including the initial 0, returns false.
     */
    public boolean isPlaying() {
        return playState == 3;
    }

    /**
     * Detaches the session first, then destroy removes the listeners and the session and tells the
     * listener the player left.
     */
    public void reset() {
        detach();
        destroy();
    }

    public void prepare() {
        if (player != null) {
            player.prepare(sessionId);
        }
    }

    /**
     * Reapplies the stored playWhenReady, so a pause set before start also pauses rendering.
     */
    public ZhierPlayerControl start() {
        setPlayWhenReady(playWhenReady);
        if (surfaceView != null) {
            surfaceView.getHolder().addCallback(surfaceCallback);
        }
        // Binding also runs in surfaceCreated; until a holder has arrived it does nothing, so
        // start before the surface exists only reloads.
        if (surfaceCallback != null) {
            surfaceCallback.bindSurface();
        }
        player.reload();
        return this;
    }

    /**
     * 销毁视频播放器
     */
    public void destroy() {
        NetworkMonitor.getInstance().removeListener(this);
        if (surfaceView != null) {
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }
        if (player != null) {
            player.clearCallback(this);
            player.removeSession(sessionId);
        }
        // The listener is told last, after the core no longer calls back into this object.
        if (listener != null) {
            listener.onPlayerLeave();
        }
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        if (infoBean == null) {
            return;
        }
        // Only position updates reach the listener as progress; other info codes are ignored.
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
            listener.onRenderingStart(-1);
        }
    }

    @Keep
    public void onNetWorkStateChange(NetworkType networkType) {
        if (networkType == null) {
            return;
        }
        long now = System.currentTimeMillis();
        // Debounced at 100 ms from the last reload; NONE neither reloads nor updates the time, so
        // the next real network change gets through.
        if (now - lastNetworkChangeTime < 100) {
            return;
        }
        if (playState == 3 || playState == 2) {
            if (networkType != NetworkType.NONE) {
                lastNetworkChangeTime = now;
                player.reload();
                // No toast is shown here, unlike the single-instance manager; the listener hears
                // the new network type after the reload.
                if (listener != null) {
                    listener.onNetworkChanged(networkType);
                }
            }
        }
    }

    public void seekTo(long position) {
        if (player != null) {
            setPlayWhenReady(playWhenReady);
            player.seek(position, true);
        }
    }

    /**
     * Used only on rebinds: bindSurface passes false to setSource on the first bind and this flag
     * after that.
     */
    public ZhierPlayerControl setKeepPosition(boolean keepPosition) {
        this.keepPosition = keepPosition;
        return this;
    }

    public ZhierPlayerControl setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
        // The url is kept as well, so each later surface bind sets the same source again.
        player.setSource(this.sourceUrl, false);
        return this;
    }

    public void setMute(boolean mute) {
        if (player != null) {
            player.setMute(mute);
        }
    }

    private interface ControlSurfaceCallback extends SurfaceHolder.Callback {
        void bindSurface();
    }


    private final ControlSurfaceCallback surfaceCallback = new ControlSurfaceCallback() {
        // holder is filled by surfaceCreated, and bindSurface does nothing until then; firstBind
        // turns false after the first attach.
        private SurfaceHolder holder = null;
        private boolean firstBind = true;

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            this.holder = holder;
            bindSurface();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (player != null) {
                player.updateSurface(sessionId);
            }
        }

        @Override
        public void bindSurface() {
            // Needs a core, a holder and surfaceEnabled; e.g. the first bind calls setSource(url,
            // false), and a bind after the surface is recreated calls setSource(url,
            // keepPosition), which is true by default.
            if (player != null && holder != null && surfaceEnabled) {
                NetworkMonitor.getInstance().addListener(ZhierPlayerControl.this);
                player.setCallback(ZhierPlayerControl.this);
                player.setSource(sourceUrl, firstBind ? false : keepPosition);
                player.attachSurface(holder, sessionId);
                firstBind = false;
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only notifies the listener; the session stays attached to the core.
            if (listener != null) {
                listener.onPlayerLeave();
            }
        }
    };

    public ZhierPlayerControl setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // Registering at once lets surfaceCreated hand over the holder bindSurface needs; the
        // surface is made transparent and keeps the screen on.
        this.surfaceView.getHolder().addCallback(surfaceCallback);
        this.surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        this.surfaceView.getHolder().setKeepScreenOn(true);
        return this;
    }

    public ZhierPlayerControl setPlayWhenReady(boolean playWhenReady) {
        // The null check returns before the flag is stored; otherwise false maps to pauseRender
        // and true to resumeRender.
        if (player == null) {
            return this;
        }
        this.playWhenReady = playWhenReady;
        if (!playWhenReady) {
            player.pauseRender();
        } else {
            player.resumeRender();
        }
        return this;
    }

    public ZhierPlayerControl setListener(PlayerEventListener listener) {
        this.listener = listener;
        return this;
    }

    public void stopPlayback() {
        if (player != null) {
            setPlayWhenReady(playWhenReady);
            player.stop();
        }
    }

    public void detach() {
        if (player != null) {
            player.detachSession(sessionId);
        }
    }

    public void setSpeed(float speed) {
        if (player != null) {
            player.setSpeed(speed);
        }
    }

}
