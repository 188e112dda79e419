// Stand-in for the ittiger VideoPlayer's player manager (cn.ittiger.player, no Maven coordinates;
// imported by the app under the obfuscated name cn.ittiger.player.b_2). A plain stand-in: there is
// no decoder behind it; it keeps the play state, the mute flag and the play position so that the
// app's controls run.
package cn.ittiger.player;

import android.os.SystemClock;

import java.util.Observable;

public class PlayerManager extends Observable {
    private static PlayerManager instance;

    private boolean playing;
    private boolean muted;
    private int position;
    private long playStartedAt;

    public static synchronized PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    /** Play position in ms: the last position plus the time played since. */
    public synchronized int getCurrentPosition() {
        return playing ? position + (int) (SystemClock.elapsedRealtime() - playStartedAt) : position;
    }

    public synchronized void seekTo(int positionMs) {
        position = Math.max(0, positionMs);
        playStartedAt = SystemClock.elapsedRealtime();
    }

    public synchronized void play() {
        if (!playing) {
            playing = true;
            playStartedAt = SystemClock.elapsedRealtime();
        }
    }

    public synchronized void pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
        }
    }

    /** Ends playback and rewinds to the start. */
    public synchronized void stop() {
        playing = false;
        position = 0;
    }

    /** Stops and drops every observer of the player. */
    public synchronized void release() {
        stop();
        deleteObservers();
    }

    public synchronized boolean isPlaying() {
        return playing;
    }

    public synchronized void mute() {
        muted = true;
    }

    public synchronized void unmute() {
        muted = false;
    }

    public synchronized boolean isMuted() {
        return muted;
    }
}
