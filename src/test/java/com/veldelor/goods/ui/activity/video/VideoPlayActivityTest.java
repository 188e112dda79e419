package com.veldelor.goods.ui.activity.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.DevelopEnv;
import com.veldelor.goods.bean.DevelopEnvBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.TimeUnit;

import shopserver.ShopServer;

/** The video player opened with a scanned video link: it plays that video, and a tap on it pauses and resumes. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {
    private String videoUrl;

    @Before
    public void videoOnTheServer() throws Exception {
        String url = ShopServer.shared().baseUrl();
        DevelopEnv.setDevelopEnv(new DevelopEnvBean("local", url, url, url, url, url, url, "local"), "http", null);
        DevelopEnv.applyEnv();
        videoUrl = url + "/video/7431.mp4";
        // The media player is a device: this is the video's length and how long it takes to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(60_000, 100));
    }

    @Test
    public void playsThePassedVideoAndATapPausesAndResumes() {
        // As LocalSettingListActivity opens it (VideoPlayActivity.router) with the link a scan handed back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("videoUrl", videoUrl);
        VideoPlayActivity page = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // The window's surface for the video is a device too: it comes up while the video prepares.
        SurfaceView surface = page.findViewById(R.id.video_surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View pauseIcon = page.findViewById(R.id.pause_icon);

        page.findViewById(R.id.player_frame).performClick();
        assertEquals("the video was not playing", View.VISIBLE, pauseIcon.getVisibility());

        page.findViewById(R.id.player_frame).performClick();
        assertEquals(View.GONE, pauseIcon.getVisibility());
    }

    @Test
    public void theVideoKeepsPlayingAfterTheUserSeeks() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("videoUrl", videoUrl);
        VideoPlayActivity page = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        SurfaceView surface = page.findViewById(R.id.video_surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // The user drags the progress bar to half way and lets go.
        SeekBar progress = page.findViewById(R.id.sb_live_control_progress);
        progress.setProgress(50);
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        page.findViewById(R.id.player_frame).performClick();
        assertEquals("the video stopped after the seek", View.VISIBLE, page.findViewById(R.id.pause_icon).getVisibility());
    }

    @Test
    public void theProgressBarEndsAtTheVideosLength() {
        // The device reports the first frame drawn as the video starts.
        ShadowMediaPlayer.MediaInfo video = new ShadowMediaPlayer.MediaInfo(60_000, 100);
        video.scheduleInfoAtOffset(100, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), video);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class).putExtra("videoUrl", videoUrl);
        VideoPlayActivity page = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        SurfaceView surface = page.findViewById(R.id.video_surface);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals("01:00", ((TextView) page.findViewById(R.id.tv_live_control_total_time)).getText().toString());
    }
}
