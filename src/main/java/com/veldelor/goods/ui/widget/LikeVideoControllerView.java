/*
 * Bottom control bar for the shared PlayerManager: play button, time labels, seek bar and a mute
 * button, inflated from a layout and hidden at start. Its owner drives it through the on* and
 * showPlaying calls and setDuration, and starts or stops a background timer that every 300 ms
 * posts a read of the player's position to the UI thread. Button state lives in view tags: the
 * play button's tag 0 or 1 also sets its image level, and a volume button tag of 1 means muted.
 */
package com.veldelor.goods.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.ittiger.player.PlayerManager;
import cn.ittiger.player.util.Utils;

import com.veldelor.goods.R;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 视频控制界面
 */
public class LikeVideoControllerView extends RelativeLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    protected ImageView playButton;
    protected TextView currentTimeText;
    protected TextView durationText;
    protected SeekBar progressBar;
    protected View bottomBar;
    protected ImageView volumeButton;

    protected int displayMode = 1;

    /**
     * Total length in ms; while it is 0 the progress math divides by 1 instead.
     */
    private int duration = 0;

    /**
     * One scheduler per view; only one progress task runs at a time because startProgressUpdate
     * cancels the old one first.
     */
    private final ScheduledExecutorService scheduler = newProgressScheduler();
    private ScheduledFuture<?> progressTask;

    public LikeVideoControllerView(Context context) {
        super(context);
        initView(context);
    }

    private static ScheduledExecutorService newProgressScheduler() {
        // The single thread ends when idle and is started again when a task is scheduled.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    private void initView(Context context) {
        View.inflate(context, getControllerViewLayoutResId(), this);
        setVisibility(GONE);
        findViews();
    }

    protected int getControllerViewLayoutResId() {
        return R.layout.ct_video_controller;
    }

    protected void findViews() {
        bottomBar = findViewById(R.id.bottom_bar);
        currentTimeText = (TextView) findViewById(R.id.current_time);
        durationText = (TextView) findViewById(R.id.duration);
        progressBar = (SeekBar) findViewById(R.id.seek_bar);
        playButton = (ImageView) findViewById(R.id.play_button);
        // Tag 0 is the starting play-button state; togglePlayState and onClick read it back as an
        // int.
        playButton.setTag(0);
        playButton.setOnClickListener(this);


        volumeButton = findViewById(R.id.iv_volume);
        // Tag 1 marks the volume button as muted at start, so the first tap unmutes.
        volumeButton.setTag(1);
        volumeButton.setOnClickListener(this);

        progressBar.setOnSeekBarChangeListener(this);
    }

    public void showPlaying(int displayMode) {
        Utils.showViewIfNeed(this);
        Utils.showViewIfNeed(bottomBar);
        togglePlayState(0);
    }

    public void onPlaying(int displayMode) {
    }

    public void onPlayComplete(int displayMode) {
        // On completion the bar is filled by using the full duration as the position, which gives
        // 100.
        updateProgress(this.duration);
        togglePlayState(0);
    }

    public void onPaused(int displayMode) {
        Utils.hideViewIfNeed(bottomBar);
        togglePlayState(0);
    }

    public void onPrepared(int displayMode) {
        if (Utils.isNormalScreen(displayMode)) {
            Utils.showViewIfNeed(bottomBar);
        } else {
            Utils.hideViewIfNeed(bottomBar);
        }
        togglePlayState(1);
    }

    /**
     * 获取数据时间总时长
     */
    public int getDuration() {
        return duration;
    }


    /**
     * 设置总时长(ms)
     */
    public void setDuration(int duration) {
        this.duration = duration;
        String total_time = Utils.formatVideoTimeLength(duration);
        durationText.setText(total_time);
        if (duration == 0) {
            progressBar.setProgress(0);
        }
    }

    public void hideLoading() {
        Utils.hideViewIfNeed(this);
        Utils.hideViewIfNeed(bottomBar);
    }

    public void startProgressUpdate() {
        stopProgressUpdate();
        if (!scheduler.isShutdown()) {
            progressTask = scheduler.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    // The timer thread only posts, so progressUpdater runs on the UI thread
                    // through View.post; the first run comes after 100 ms, then every 300 ms at a
                    // fixed rate.
                    post(progressUpdater);
                }
            }, 100, 300, TimeUnit.MILLISECONDS);
        }
    }

    public void stopProgressUpdate() {
        if (progressTask != null) {
            // cancel(false) lets a run that has already started finish without interrupting it.
            progressTask.cancel(false);
        }
    }

    /**
     * 切换播放暂停按钮
     *
     * @param state 强制指定，-1 为切换
     */
    public void togglePlayState(int state) {
        //更新播放暂停按钮状态
        int pre = (int) playButton.getTag();
        int next = pre == 0 ? 1 : 0;
        // A forced 0 or 1 is applied as given whatever the current tag, while -1 flips it: with
        // tag 1, state -1 gives 0 and state 0 also gives 0.
        if (pre != state || -1 == state) state = next;
        playButton.setTag(state);
        playButton.setImageLevel(state);
    }

    /**
     * 设置静音按钮状态
     */
    public void setMuted(boolean state) {
        if (volumeButton != null) {
            volumeButton.setTag(state ? 1 : 0);
            volumeButton.setImageResource(state ? R.mipmap.icon_volume_off : R.mipmap.icon_volume_on);
        }
    }

    /**
     * 进度条更新
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            int progress = PlayerManager.getInstance().getCurrentPosition();
            updateProgress(progress);
        }
    };

    /**
     * 更新进度条
     */
    private void updateProgress(int progress) {
        // Converts ms to a 0–100 bar value: 30000 ms of a 120000 ms video gives 25.
        int p = progress * 100 / (duration == 0 ? 1 : duration);
        currentTimeText.setText(Utils.formatVideoTimeLength(progress));
        progressBar.setProgress(p);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_volume) {
            int state = (int) volumeButton.getTag();
            if (state == 0) {
                setMuted(true);
                PlayerManager.getInstance().mute();
            } else {
                setMuted(false);
                PlayerManager.getInstance().unmute();
            }
        } else if (v.getId() == R.id.play_button) {
            // The tag is read before toggling, so 0 means this tap starts playback and 1 means it
            // pauses.
            int state = (int) playButton.getTag();
            togglePlayState(-1);
            if (state == 0) {
                if (progressBar.getProgress() == 100) {
                    //播放结束后从头开始
                    PlayerManager.getInstance().seekTo(0);
                }
                PlayerManager.getInstance().play();
            } else {
                PlayerManager.getInstance().pause();
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
        if (fromUser) {
            //计算出拖动后的进度
            int newprogress = (seekBar.getProgress() * duration) / 100;
            PlayerManager.getInstance().seekTo(newprogress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public LikeVideoControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LikeVideoControllerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }
}
