/*
 * Extends a third-party video player with network toasts, play-state broadcasting and play
 * tracking. Each value passed to M is reposted on the default EventBus as a PlayStateEvent after
 * super.M runs. Q shows a mobile-network toast, then calls super.Q and records a video play unless
 * marked as a top image video. Only the single-argument constructor registers with NetworkMonitor,
 * and detaching and re-attaching then remove and restore that registration.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Keep;

import cn.ittiger.player.VideoPlayerView;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppTracker;

import event.PlayStateEvent;

import app.netmonitor.NetworkType;
import app.netmonitor.NetworkUtils;
import netmonitor.NetworkMonitor;

import org.greenrobot.eventbus.EventBus;

import toast.ToastUtil;

public class CustomVideoPlayer extends VideoPlayerView {
    private boolean topImageVideo;
    private boolean listenNetwork;
    private boolean networkListenerRemoved;
    public CustomVideoPlayer(Context context) {
        super(context);
        initNetworkListener();
    }

    @Override
    public void M(int state) {
        super.M(state);
        // Posted after super.M, so subscribers see the state after the parent has handled it.
        EventBus.getDefault().post(new PlayStateEvent(state));
    }

    /**
     * 网络监听
     */
    private void initNetworkListener() {
        NetworkMonitor.getInstance().init(AppApplication.getInstance());
        NetworkMonitor.getInstance().addListener(this);
        // Marks that this instance registered. The other constructors leave it false, so their
        // detach removes nothing.
        listenNetwork = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added back only if detach removed it, so attaching never registers it
        // twice.
        if (networkListenerRemoved) {
            NetworkMonitor.getInstance().addListener(this);
            networkListenerRemoved = false;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listenNetwork && !networkListenerRemoved) {
            NetworkMonitor.getInstance().removeListener(this);
            networkListenerRemoved = true;
        }
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void Q(boolean isPlay) {
        // The toast appears only when a connection exists and it is not Wi-Fi; being offline or on
        // Wi-Fi shows nothing.
        if(NetworkUtils.getNetworkState(getContext()) != NetworkUtils.STATE_NONE && NetworkUtils.getNetworkState(getContext()) != NetworkUtils.STATE_WIFI){
            ToastUtil.show(getContext(),"正在使用手机网络", Gravity.CENTER);
        }

        super.Q(isPlay);
        // Tracking runs after super.Q, and any exception from it is swallowed so it cannot
        // propagate out of Q. topImageVideo defaults to false, so plays are tracked unless the
        // setter was called with true.
        try {
            if(!topImageVideo){
                AppTracker.trackVideoPlay();
            }
        }catch (Exception e){

        }
    }

    /**
     * 网络状态改变
     * @param state
     */
    @Keep
    public void onNetWorkStateChange(NetworkType state) {
        // @Keep preserves this method under code shrinking. A null state is ignored; only GPRS and
        // NONE produce toasts, and every other type is silent.
        if(state == null){
            return;
        }
        if(state == NetworkType.GPRS){
            ToastUtil.show(getContext(),"正在使用手机网络", Gravity.CENTER);
        }else if(state == NetworkType.NONE){
            ToastUtil.show(getContext(),"网络已断开", Gravity.CENTER);
        }
    }

    public void setTopImageVideo(boolean topImageVideo) {
        this.topImageVideo = topImageVideo;
    }
}
