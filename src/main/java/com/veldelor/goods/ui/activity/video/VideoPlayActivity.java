/*
 * Plays one video whose URL arrives as the "videoUrl" intent extra, set by router. initView checks
 * the URL, wires click handlers and the control-bar callback, then builds a ZhierPlayerControl,
 * registers it with the LivePlayerManager singleton and starts it muted. Player events come back
 * through onPlayState, onRenderingStart and onPlayProgress and update the control bar. Frame taps
 * and the onPause/onRestart lifecycle pause and resume through the same onPlayControlCallback.
 * They share the isPlayPause and isAudioPause flags, so returning to the page does not resume a
 * video the user paused.
 */
package com.veldelor.goods.ui.activity.video;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;

import app.databinding.VideoPlayerBinding;
import app.live.adapter.ProductItemClickListener;
import app.netmonitor.NetworkType;
import app.util.ToastUtils;
import listener.LiveItemListener;
import androidx.viewbinding.ViewBinding;
import player.LivePlayerManager;
import player.PlayerEventListener;
import liveaction.LiveRoomActionListener;

import com.veldelor.goods.R;
import com.veldelor.goods.base.http.BaseViewModel;
import com.veldelor.goods.base.viewbase.VbBaseActivity;
import com.veldelor.goods.bean.ExplainingCancerData;
import com.veldelor.goods.bean.LiveItemData;
import com.veldelor.goods.bean.LiveRoomDetailBean;
import com.veldelor.goods.live.livehome.livehistory.LiveVideoPlayerControlView;
import com.veldelor.goods.live.livehome.livehome.LiveHomeActivity;
import com.veldelor.goods.live.player.ZhierPlayerControl;

public class VideoPlayActivity extends VbBaseActivity<BaseViewModel, VideoPlayerBinding> implements PlayerEventListener, LiveRoomActionListener, LiveItemListener, ProductItemClickListener, View.OnClickListener {

    private ZhierPlayerControl zhierPlayerControl;
    private String videoUrl;

    private boolean isPlayPause = false;//是否主动暂停
    /**
     * Set when onPause pauses a video the user had not paused, so onRestart knows to resume it;
     * cleared on that resume.
     */
    private boolean isAudioPause = false;

    @Override
    public ViewBinding getVbBindingView() {
        return VideoPlayerBinding.inflate(getLayoutInflater());
    }

    @Override
    public void initView() {
        videoUrl = getIntent().getStringExtra("videoUrl");

        // With no URL the page only shows a toast, so no click listeners are attached and
        // zhierPlayerControl stays null.
        if (TextUtils.isEmpty((videoUrl))) {
            ToastUtils.showCenterToastText("视频地址为空");
            return;
        }
        binding.controlsLayout.setOnClickListener(this);
        binding.timeText.setOnClickListener(this);
        binding.playerFrame.setOnClickListener(this);
        // The control bar reports pause, play, speed and seek actions through this callback.
        binding.playerControls.setOnPlayControlCallback(onPlayControlCallback);

        // 初始化加载图标
        binding.loadingGif.setImageResource(2131231119);

        initVideo();
        setNavBar();
    }


    @Override
    public void initData() {

    }

    @Override
    public String getPagerDescribe() {
        return "";
    }

    /**
     * 播放控制回调
     */
    private final LiveVideoPlayerControlView.PlayControlCallback onPlayControlCallback = new LiveVideoPlayerControlView.PlayControlCallback() {
        @Override
        public void onMute() {

        }

        @Override
        public void onUnmute() {

        }

        // Pause and resume go through LivePlayerManager, and the frame tap and lifecycle methods
        // reuse both.
        @Override
        public void onPause() {
            LivePlayerManager.getInstance().pausePlayer(zhierPlayerControl);
        }

        @Override
        public void onPlay() {
            LivePlayerManager.getInstance().resumePlayer(zhierPlayerControl);
        }

        @Override
        public void onSpeedChanged(float speed) {
            if (zhierPlayerControl != null) {
                zhierPlayerControl.setSpeed(speed);
            }
        }

        // Seeking also clears a user pause and hides the pause icon, so the next frame tap pauses
        // the video if the player reports it is playing.
        @Override
        public void seekTo(long progress) {
            if (zhierPlayerControl != null) {
                zhierPlayerControl.seekTo(progress);
            }
            if (isPlayPause) {
                isPlayPause = false;
                binding.pauseIcon.setVisibility(View.GONE);
            }
        }
    };

    /**
     * 初始化视频播放器
     */
    private void initVideo() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        // Registers this activity as the PlayerEventListener, which receives the state, rendering
        // and progress callbacks below.
        zhierPlayerControl = ZhierPlayerControl.create(getApplication())
                .setSourceUrl(videoUrl)
                .setKeepPosition(false)
                .setSurfaceView(binding.videoSurface)
                .setListener(this);
        // The same instance is registered here, then reset, muted and started, and later paused,
        // resumed and released through the manager.
        LivePlayerManager.getInstance().addPlayer(zhierPlayerControl);
        zhierPlayerControl.reset();
        zhierPlayerControl.setMute(true);
        LivePlayerManager.getInstance().startPlayer(zhierPlayerControl);
    }

    /**
     * True only when a player exists and is playing; the frame tap uses it so a tap before
     * playback starts does nothing.
     */
    private boolean isPlaySucceed() {
        if (zhierPlayerControl != null && zhierPlayerControl.isPlaying()) {
            return true;
        }

        return false;
    }

    /**
     * 重置视频播放状态
     */
    private void resetVideo() {
        // Called from onDestroy to hand the player to the manager for release.
        LivePlayerManager.getInstance().releasePlayer(zhierPlayerControl);
    }

    /**
     * The extra key must match the one initView reads.
     */
    public static void router(Context context, String videoUrl) {
        Intent intent = new Intent(context, VideoPlayActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        context.startActivity(intent);
    }


    /**
     * 设置虚拟按键栏
     */
    private void setNavBar() {
        // Installed only on API 29 and above; returning consumed insets stops them being passed on
        // to child views.
        if (Build.VERSION.SDK_INT >= 29) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    int bottomInset = insets.getSystemWindowInsetBottom();
                    return insets.consumeSystemWindowInsets();
                }
            });
        }
    }

    /**
     * Only mobile data and disconnection show a toast; null and other network types are ignored.
     */
    @Override
    public void onNetworkChanged(NetworkType netType) {
        if (netType == null) {
            return;
        }
        if (netType == NetworkType.GPRS) {
            ToastUtils.showCenterToastText("正在使用手机网络");
        } else if (netType == NetworkType.NONE) {
            ToastUtils.showCenterToastText("网络已断开");
        }
    }

    @Override
    public void onPlayerLeave() {

    }

    @Override
    public void onPlayState(int state) {
        // State 3 gives the control bar its playing look, and 4, 5 and 6 its paused look; any
        // other value leaves it unchanged.
        if (state == 3) {
            binding.playerControls.showPlayingState();
        } else if (state == 4 || state == 5 || state == 6) {
            binding.playerControls.showPausedState();
        }
    }

    @Override
    public void onRenderingStart(long param) {
        // Ignored once the activity reports itself destroyed; onPlayProgress does the same check.
        if (getGetAcitivityIsDestroy()) return;

        // On the first rendered frame the cover and loading image are hidden so the surface shows
        // through.
        binding.coverImage.setVisibility(View.INVISIBLE);
        binding.loadingGif.setVisibility(View.GONE);

        // 显示控制条
        binding.playerControls.showControls();

        // 设置进度条最大值(总时长)
        binding.playerControls.setTotalTime(zhierPlayerControl.getDuration());
    }

    @Override
    public void onPlayProgress(long progress) {
        if (getGetAcitivityIsDestroy()) return;
        VideoPlayerBinding binding = this.binding;
        // 更新进度
        if (binding.playerControls != null) {
            // The int cast keeps only the low 32 bits, so progress values above Integer.MAX_VALUE
            // change.
            binding.playerControls.updateProgress((int) progress);
        }
    }

    public void onLiveClose() {
    }

    @Override
    protected void onDestroy() {
        // The player is released before the superclass teardown.
        resetVideo();
        super.onDestroy();
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    public boolean isShowTitle() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onReloadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button://返回
                onBackPressed();
                break;
            // Hides the time text and shows the loading image again.
            case R.id.time_text:
                binding.timeText.setVisibility(View.GONE);
                binding.loadingGif.setVisibility(View.VISIBLE);
                break;
            // Toggles playback. A user pause is resumed. Otherwise a playing video is paused and
            // marked user-paused, with the pause icon following the flag. If neither holds, as
            // before playback starts, the tap is ignored.
            case R.id.player_frame:
                if (isPlayPause) {
                    isPlayPause = false;
                    onPlayControlCallback.onPlay();
                    binding.pauseIcon.setVisibility(View.GONE);
                } else if (isPlaySucceed()) {
                    isPlayPause = true;
                    onPlayControlCallback.onPause();
                    binding.pauseIcon.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    @Override
    public void onPageClose(LiveRoomDetailBean liveRoomDetailBean) {
        onBackPressed();
    }

    /**
     * Opens the chosen recommended live room with its scene id and stream URL.
     */
    @Override
    public void onSelectLiveRoom(LiveItemData liveItemData) {
        //直播间，推荐
        LiveHomeActivity.router(this, liveItemData.getLiveScenesId(), liveItemData.getLivingUrl(), null, "直播间推荐直播", 4);
    }

    @Override
    public void openCartList(int currentTime, ExplainingCancerData currentTimeCart) {

    }

    @Override
    public void onToProductInfo(LiveRoomDetailBean.Product product) {

    }

    @Override
    public void onItemClick(LiveRoomDetailBean.Product product, int position) {

    }

    @Override
    public void onCurrentLive() {
        onBackPressed();
    }

    /**
     * Pauses the player unless the user already paused it, and marks isAudioPause so onRestart
     * resumes it.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isPlayPause) {
            isAudioPause = true;
            onPlayControlCallback.onPause();
        }
    }

    /**
     * Returns early only when the user paused and the lifecycle did not: with isPlayPause true and
     * isAudioPause false the video stays paused. In every other case the flag is cleared and
     * playback resumes.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (isPlayPause && !isAudioPause) {
            return;
        }
        isAudioPause = false;
        onPlayControlCallback.onPlay();
    }
}
