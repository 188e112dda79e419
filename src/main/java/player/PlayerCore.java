package player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One media player that several wrappers share through sessions: each session has its surface, and the
 * session attached last is the one on screen and the one that receives the callbacks.
 * States: 0 idle, 1 initialized, 2 prepared, 3 playing, 4 paused, 5 stopped, 6 completed, 7 error.
 */
public class PlayerCore {
    private static PlayerCore shared;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<PlayerCallback> callbacks = new ArrayList<>();
    private final Map<String, SurfaceHolder> surfaces = new HashMap<>();
    private String activeSession;
    private String source;
    private long resumePosition = -1;
    private boolean renderPaused;
    private boolean muted;
    private float speed = 1f;
    private int state;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (state == 3) {
                InfoBean info = new InfoBean();
                info.setCode(InfoCode.CurrentPosition);
                info.setExtraValue(getPosition());
                for (PlayerCallback cb : activeCallbacks()) {
                    cb.onInfo(info);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public static PlayerCore obtain(Context context) {
        if (shared == null) {
            shared = new PlayerCore(context.getApplicationContext());
        }
        return shared;
    }

    public PlayerCore(Context context) {
        mediaPlayer.setOnPreparedListener(mp -> {
            setState(2);
            for (PlayerCallback cb : activeCallbacks()) {
                cb.onPrepared();
            }
            if (resumePosition > 0) {
                mediaPlayer.seekTo((int) resumePosition);
                resumePosition = -1;
            }
            if (!renderPaused) {
                play();
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                for (PlayerCallback cb : activeCallbacks()) {
                    cb.onRenderingStart();
                }
            }
            return false;
        });
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            for (PlayerCallback cb : activeCallbacks()) {
                cb.onSeekComplete();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> setState(6));
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            setState(7);
            return true;
        });
    }

    public void setCallback(PlayerCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void clearCallback(PlayerCallback callback) {
        callbacks.remove(callback);
    }

    /** Makes the session the current one and brings the player back to idle, ready for a new source. */
    public void prepare(String sessionId) {
        activeSession = sessionId;
        mediaPlayer.reset();
        setState(0);
    }

    /** keepPosition resumes the new source where the current one is now. */
    public void setSource(String url, boolean keepPosition) {
        resumePosition = keepPosition ? getPosition() : -1;
        source = url;
    }

    /** Loads the source again from the start (or the kept position) and plays it unless render is paused. */
    public void reload() {
        if (TextUtils.isEmpty(source)) {
            return;
        }
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(source);
            SurfaceHolder holder = activeSession == null ? null : surfaces.get(activeSession);
            mediaPlayer.setDisplay(holder);
            applyVolume();
            setState(1);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            setState(7);
        }
    }

    public void stop() {
        if (state >= 2 && state <= 6) {
            mediaPlayer.stop();
            setState(5);
        }
    }

    public void seek(long position, boolean accurate) {
        if (state >= 2 && state <= 6 && state != 5) {
            mediaPlayer.seekTo((int) position);
        } else {
            resumePosition = position;
        }
    }

    public long getPosition() {
        return state >= 2 && state <= 6 ? mediaPlayer.getCurrentPosition() : 0;
    }

    /** Length of the prepared media in ms; 0 before it is prepared. */
    public long getDuration() {
        return state >= 2 && state <= 6 ? mediaPlayer.getDuration() : 0;
    }

    public void pauseRender() {
        renderPaused = true;
        if (state == 3) {
            mediaPlayer.pause();
            setState(4);
        }
    }

    public void resumeRender() {
        renderPaused = false;
        if (state == 2 || state == 4 || state == 6) {
            play();
        }
    }

    public void setMute(boolean mute) {
        muted = mute;
        applyVolume();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        if (state == 3) {
            applySpeed();
        }
    }

    /** Shows the player on the session's surface; that session becomes the current one. */
    public void attachSurface(SurfaceHolder holder, String sessionId) {
        surfaces.put(sessionId, holder);
        activeSession = sessionId;
        mediaPlayer.setDisplay(holder);
    }

    public void updateSurface(String sessionId) {
        if (sessionId != null && sessionId.equals(activeSession)) {
            mediaPlayer.setDisplay(surfaces.get(sessionId));
        }
    }

    /** Takes the player off the session's surface; the session stays known. */
    public void detachSession(String sessionId) {
        if (sessionId != null && sessionId.equals(activeSession)) {
            mediaPlayer.setDisplay(null);
            stop();
        }
    }

    public void removeSession(String sessionId) {
        detachSession(sessionId);
        surfaces.remove(sessionId);
        if (sessionId != null && sessionId.equals(activeSession)) {
            activeSession = null;
        }
    }

    private void play() {
        mediaPlayer.start();
        setState(3);
        applySpeed();
    }

    private void applyVolume() {
        float volume = muted ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
    }

    private void applySpeed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && state >= 2) {
            try {
                PlaybackParams params = mediaPlayer.getPlaybackParams().setSpeed(speed);
                mediaPlayer.setPlaybackParams(params);
            } catch (Exception ignored) {
                // a speed the source does not take leaves the current one
            }
        }
    }

    private void setState(int newState) {
        state = newState;
        handler.removeCallbacks(progress);
        for (PlayerCallback cb : activeCallbacks()) {
            cb.onPlayStateChanged(newState);
        }
        if (newState == 3) {
            handler.postDelayed(progress, 1000);
        }
    }

    /** Callbacks of the current session; a callback's state handler may change the list, hence the copy. */
    private List<PlayerCallback> activeCallbacks() {
        List<PlayerCallback> result = new ArrayList<>();
        for (PlayerCallback cb : callbacks) {
            if (activeSession != null && activeSession.equals(cb.getSessionId())) {
                result.add(cb);
            }
        }
        return result;
    }
}
