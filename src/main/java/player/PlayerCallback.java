package player;

import com.aliyun.player.bean.InfoBean;

/**
 * What PlayerCore reports to the wrapper that owns a session; only the wrapper whose session is the one on
 * screen receives the events.
 */
public interface PlayerCallback {
    String getSessionId();

    void onPlayStateChanged(int newState);

    void onPrepared();

    void onInfo(InfoBean infoBean);

    void onSeekComplete();

    void onRenderingStart();
}
