// Stand-in for the ittiger VideoPlayer's player view (cn.ittiger.player.VideoPlayerView; the
// library has no Maven coordinates). A plain stand-in: there is no decoder behind it. It shows the
// thumbnail with a play icon, keeps the url, title, play state and screen state, drives
// PlayerManager's play state and hands touches to the operation listener, so the app's screens run.
package cn.ittiger.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.ittiger.player.ui.StandardVideoView;

public class VideoPlayerView extends FrameLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSE = 2;

    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULL = 1;

    private ImageView thumbImageView;
    private ImageView activityImageView;
    private ImageView playIcon;
    private String videoUrl;
    private String title;
    private boolean autoPlay;
    private boolean specialFullOperation;
    private int playState = STATE_NORMAL;
    private int screenState = SCREEN_NORMAL;
    private StandardVideoView.a_2 operationListener;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        activityImageView = new ImageView(context);
        addView(activityImageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
        playIcon = new ImageView(context);
        playIcon.setImageResource(android.R.drawable.ic_media_play);
        addView(playIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        playIcon.setOnClickListener(v -> Q(playState != STATE_PLAYING));
    }

    /** Sets the video and its title; with auto play on, playing starts at once. */
    public void setup(String url, String title) {
        this.videoUrl = url;
        this.title = title;
        M(STATE_NORMAL);
        if (autoPlay) {
            Q(true);
        }
    }

    public void a(String url, String title) {
        setup(url, title);
    }

    /** Back key: leaves full screen. */
    public void a() {
        onBackPressed();
    }

    /** Returns true when the press left full screen. */
    public boolean onBackPressed() {
        if (screenState == SCREEN_FULL) {
            screenState = SCREEN_NORMAL;
            return true;
        }
        return false;
    }

    public int getCurrentScreenState() {
        return screenState;
    }

    /** Play state changes; subclasses hear each one. */
    public void M(int state) {
        playState = state;
        playIcon.setVisibility(state == STATE_PLAYING ? GONE : VISIBLE);
        thumbImageView.setVisibility(state == STATE_NORMAL ? VISIBLE : thumbImageView.getVisibility());
    }

    /** Starts (true) or pauses (false) playing; without a video nothing happens. */
    public void Q(boolean isPlay) {
        if (videoUrl == null || videoUrl.length() == 0) {
            return;
        }
        if (isPlay) {
            PlayerManager.getInstance().play();
            M(STATE_PLAYING);
            if (operationListener != null) {
                operationListener.a();
                operationListener.b(String.valueOf(PlayerManager.getInstance().getCurrentPosition() / 1000));
            }
        } else {
            PlayerManager.getInstance().pause();
            M(STATE_PAUSE);
        }
    }

    public void destroy() {
        if (playState == STATE_PLAYING) {
            PlayerManager.getInstance().pause();
        }
        M(STATE_NORMAL);
        screenState = SCREEN_NORMAL;
    }

    public void setOperationListener(StandardVideoView.a_2 listener) {
        this.operationListener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setSpecialFullOperation(boolean specialFullOperation) {
        this.specialFullOperation = specialFullOperation;
    }

    public void setVideoPlayIconRes(int resId) {
        playIcon.setImageResource(resId);
    }

    public ImageView getThumbImageView() {
        return thumbImageView;
    }

    public ImageView getActivityImageView() {
        return activityImageView;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (operationListener != null) {
            operationListener.e(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
