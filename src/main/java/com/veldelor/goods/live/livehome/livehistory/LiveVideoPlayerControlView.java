/*
 * Provides the overlay bar for a recorded-video player: a play/pause button, a mute toggle, a
 * speed cycler and a seek bar with current and total time labels. The view keeps its own play
 * state, mute state and speed index, and turns taps into PlayControlCallback calls. The host feeds
 * it back through setTotalTime, updateProgress and showPlayingState/showPausedState. All times are
 * in milliseconds and are shown through formatTime. Seek positions are computed against the last
 * value given to setTotalTime.
 */
package com.veldelor.goods.live.livehome.livehistory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veldelor.goods.R;

import java.util.ArrayList;

public class LiveVideoPlayerControlView extends FrameLayout implements View.OnClickListener {

    private View contentView;
    private FrameLayout playContainer;
    private ImageView playIcon;
    private TextView currentTimeText;
    private SeekBar seekBar;
    private TextView totalTimeText;
    private ImageView muteIcon;
    private TextView speedText;
    private FrameLayout contentContainer;

    private PlayControlCallback playControlCallback;

    private int playState = 0;//播放状态 0：未播放，1：播放，2：暂停
    private int muteState = 0;//静音状态 0：非静音，1：静音

    /**
     * Speed steps cycle in this order, filled in initView: 0.5, 1, 1.25, 1.5 and 2.
     */
    private ArrayList<Float> speedList = new ArrayList<>();
    /**
     * Index 1 points at 1x, so the first tap on the speed label moves to 1.25x.
     */
    private int speedIndex = 1;

    /**
     * Total duration in milliseconds. Both seek and progress scale against it, so it should be set
     * before playback reports progress.
     */
    private long totalTime = 0;

    public LiveVideoPlayerControlView(Context context) {
        this(context, null);
    }

    public LiveVideoPlayerControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveVideoPlayerControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    //初始化view
    private void initView(Context context) {
        speedList.add(0.5f);
        speedList.add(1f);
        speedList.add(1.25f);
        speedList.add(1.5f);
        speedList.add(2f);
        // Inflated with attachToRoot false and then added by hand, so contentView refers to the
        // inflated root itself, which showControls toggles.
        contentView = LayoutInflater.from(context).inflate(R.layout.live_common_video_player_control, this, false);
        addView(contentView);

        contentContainer = findViewById(R.id.fl_live_control_container);
        speedText = findViewById(R.id.tv_live_control_speed);
        playContainer = findViewById(R.id.fl_live_control_play);
        playIcon = findViewById(R.id.iv_live_control_play);
        currentTimeText = findViewById(R.id.tv_live_control_current_time);
        seekBar = findViewById(R.id.sb_live_control_progress);
        totalTimeText = findViewById(R.id.tv_live_control_total_time);
        muteIcon = findViewById(R.id.iv_live_control_mute);

        playContainer.setOnClickListener(this);
        muteIcon.setOnClickListener(this);
        speedText.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress is treated as a percentage of the total. For example, progress 50 with
                // totalTime 120000 gives seekTo(60000). A totalTime of 0 always seeks to 0.
                long seekTime = seekBar.getProgress() * totalTime / 100;
                if (playControlCallback != null) {
                    playControlCallback.seekTo(seekTime);
                }
            }
        });
    }

    /**
     * Converts milliseconds to zero-padded text. For example, 45000 gives "00:45", 754000 gives
     * "12:34", and 3725000 is 3725 s, which gives "01:02:05". Hours appear only from one hour
     * upward.
     */
    public String formatTime(long totalTime) {
        String result;
        int minute, second, hour = 0;
        // Drops the milliseconds, so anything under 1000 ms falls into the "00:00" branch.
        totalTime = (int) (totalTime / 1000);
        if (totalTime == 0) {
            result = "00:00";
        } else if (totalTime < 60) {
            second = (int) totalTime;
            result = "00:" + (second < 10 ? ("0" + second) : second + "");
        } else if (totalTime < 60 * 60) {
            minute = (int) (totalTime / 60);
            second = (int) (totalTime % 60);
            result = (minute < 10 ? ("0" + minute) : minute + "") + ":"
                    + (second < 10 ? ("0" + second) : second + "");
        } else {
            hour = (int) (totalTime / 3600);
            minute = (int) ((totalTime % 3600) / 60);
            second = (int) (totalTime % 60);
            result = (hour < 10 ? ("0" + hour) : hour + "") + ":"
                    + (minute < 10 ? ("0" + minute) : minute + "") + ":"
                    + (second < 10 ? ("0" + second) : second + "");
        }
        return result;
    }

    /**
     * Updates only the state and icon, without calling the callback, so the host can mirror the
     * player's own pause. The next tap then resumes.
     */
    public void showPausedState() {
        if (playIcon == null) {
            return;
        }
        playState = 2;
        playIcon.setImageResource(R.drawable.icon_live_video_play);
    }

    public void showPlayingState() {
        if (playIcon == null) {
            return;
        }
        playState = 1;
        playIcon.setImageResource(R.drawable.icon_live_video_pause);
    }

    public void showControls() {
        if (contentView == null) {
            return;
        }
        contentView.setVisibility(VISIBLE);
    }

    /**
     * Expects the position in milliseconds, the same unit as setTotalTime.
     */
    public void updateProgress(int current) {
        // Converts to a 0–100 percentage. For example, 30000 of 120000 gives 25. A zero total is
        // replaced by 1 to avoid dividing by zero.
        int progress = (int) (current * 100f / (totalTime == 0 ? 1 : totalTime));
        if (currentTimeText != null) {
            String timeText = formatTime(current);
            currentTimeText.setText(timeText);
        }
        if (seekBar != null) {
            seekBar.setProgress(progress);
        }
    }

    @SuppressLint({"NonConstantResourceId", "SetTextI18n"})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_live_control_play://播放暂停
                togglePlay();
                break;
            case R.id.iv_live_control_mute://静音
                toggleMute();
                break;
            case R.id.tv_live_control_speed://播放倍速
                // Pre-increments and wraps, so after 2x (index 4) the next tap goes back to 0.5x
                // (index 0).
                if (++speedIndex >= speedList.size()) {
                    speedIndex = 0;
                }
                float speed = speedList.get(speedIndex);
                // Shows the float as Java prints it, so 1.25 shows as "1.25x" and 2 as "2.0x".
                speedText.setText(speed + "x");
                if (playControlCallback != null) {
                    playControlCallback.onSpeedChanged(speed);
                }
                break;
        }
    }

    public void setContentPaddingBottom(int padding) {
        if (contentContainer == null) {
            return;
        }
        // Replaces all padding: left, top and right become 0 and only the bottom keeps the given
        // value.
        contentContainer.setPadding(0, 0, 0, padding);
    }

    public void setOnPlayControlCallback(PlayControlCallback callback) {
        this.playControlCallback = callback;
    }

    /**
     * Stores the duration used by later seeks and progress updates, and refreshes the total label.
     */
    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
        if (totalTimeText != null) {
            totalTimeText.setText(formatTime(totalTime));
        }
    }

    public interface PlayControlCallback {

        void seekTo(long time);

        void onPlay();

        void onPause();

        void onMute();

        void onUnmute();

        void onSpeedChanged(float rate);
    }

    //播放暂停切换
    private void togglePlay() {
        // A tap on the not-started state (0) is treated like a tap on paused (2): both start
        // playback and show the pause icon.
        if (playState == 0
                || playState == 2) {
            playState = 1;
            playIcon.setImageResource(R.drawable.icon_live_video_pause);
            if (playControlCallback != null) {
                playControlCallback.onPlay();
            }
        } else if (playState == 1) {
            playState = 2;
            playIcon.setImageResource(R.drawable.icon_live_video_play);

            if (playControlCallback != null) {
                playControlCallback.onPause();
            }
        }
    }

    //静音 取消静音切换
    private void toggleMute() {
        // Each tap flips the state and reports it, so the icon and the callback always match
        // muteState.
        if (muteState == 0) {
            muteState = 1;
            muteIcon.setImageResource(R.drawable.icon_live_video_mute_off);
            if (playControlCallback != null) {
                playControlCallback.onMute();
            }
        } else if (muteState == 1) {
            muteState = 0;
            muteIcon.setImageResource(R.drawable.icon_live_video_mute_on);
            if (playControlCallback != null) {
                playControlCallback.onUnmute();
            }
        }
    }
}
