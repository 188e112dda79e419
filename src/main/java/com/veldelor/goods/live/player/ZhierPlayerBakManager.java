/*
 * Binds the shared player core to one session, forwards the core's callbacks to a single listener
 * and reacts to network changes. The constructor obtains the core, creates a random session id and
 * registers itself as the core's callback and as a network listener. Each state change is cached
 * in playState, which the network handler reads to decide whether to reload, and the surface
 * callback attaches the session to a SurfaceView's holder when its surface is created.
 */
package com.veldelor.goods.live.player;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.Keep;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.veldelor.goods.app.AppApplication;

import java.util.UUID;

import app.util.ToastUtils;

import netmonitor.NetworkMonitor;
import app.netmonitor.NetworkType;

import player.PlayerCallback;
import player.PlayerCore;
import player.PlayerEventListener;

public class ZhierPlayerBakManager implements PlayerCallback {

    private final PlayerCore player;
    private final String sessionId;
    private SurfaceView surfaceView;
    private PlayerEventListener listener;
    private int playState;
    private long lastNetworkChangeTime;

    private ZhierPlayerBakManager() {
        AppApplication application = AppApplication.getInstance();
        player = PlayerCore.obtain(application);
        sessionId = UUID.randomUUID().toString();
        player.setCallback(this);
        NetworkMonitor.getInstance().init(application);
        NetworkMonitor.getInstance().addListener(this);
    }

    /**
     * TextUtils.isEmpty covers both null and empty text, so neither shows a toast.
     */
    private void showToast(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        ToastUtils.showToastWithGravity(AppApplication.getInstance(), message, Gravity.CENTER);
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public void onPlayStateChanged(int newState) {
        // State 7 stops the core before the state is cached and forwarded, so the listener hears
        // of it only after stop has run.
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

    @Override
    public void onInfo(InfoBean infoBean) {
        if (infoBean == null) {
            return;
        }
        // Only position updates reach the listener, with the info's extra value as progress; other
        // info codes are dropped.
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
        // Passes -1 because this class records no start time.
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
        // Events within 100 ms of the last reload are ignored; e.g. a reload at t=5000 makes an
        // event at t=5080 return early, while one at t=5100 goes on.
        if (now - lastNetworkChangeTime < 100) {
            return;
        }
        // Acts only in states 2 or 3; NONE shows a toast but neither reloads nor moves the
        // debounce time, while GPRS reloads and also toasts.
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

    private interface BakSurfaceCallback extends SurfaceHolder.Callback {
    }


    private final BakSurfaceCallback surfaceCallback = new BakSurfaceCallback() {
        // Re-registers this object as network listener and core callback before attaching the
        // holder under sessionId, so later events on the shared core come here.
        private void bindSurface() {
            if (player != null && surfaceView != null) {
                NetworkMonitor.getInstance().addListener(ZhierPlayerBakManager.this);
                player.setCallback(ZhierPlayerBakManager.this);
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

}
