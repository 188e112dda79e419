package player;

import app.netmonitor.NetworkType;

/**
 * Playback events that the player wrappers (ZhierPlayerControl, ZhierPlayerManager) hand to a screen.
 * States: 0 idle, 1 initialized, 2 prepared, 3 playing, 4 paused, 5 stopped, 6 completed, 7 error.
 */
public interface PlayerEventListener {
    void onPlayState(int state);

    void onPlayProgress(long position);

    void onRenderingStart(long startTime);

    void onPlayerLeave();

    void onNetworkChanged(NetworkType networkType);
}
