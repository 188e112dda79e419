/*
 * Shows a startup ad passed in the "start_data_bean" intent extra, then opens MainTabsActivity and
 * forwards any "startBundle" extra. initView finds the views and calls initStartup, which picks a
 * path from the ad's image type. With no ad or an empty or unknown type it moves on at once. For
 * an image it loads the picture with Glide and starts the countdown. For a video it plays the
 * cached file and starts the countdown once the player is prepared. The countdown finishing, the
 * skip button, a player error, or returning to a screen whose countdown has stopped all lead to
 * gotoNextPage, which finishes this activity through ActivityStack.
 */
package com.veldelor.goods.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.StartupBean;
import com.veldelor.goods.cache.StartupAdCache;
import com.veldelor.goods.ui.router.AppUriRouter;
import com.veldelor.goods.ui.widget.FullScreenVideoView;
import com.veldelor.goods.ui.widget.TimerTextView;
import com.veldelor.goods.util.BackgroundExecutor;

import java.io.File;

import app.tracking.BuriedPointManager;

/**
 * 启动动画界面
 */
public class StartActivity extends BaseActivity {
    private FullScreenVideoView mVideoView;
    private ImageView iv_start_img;
    private TimerTextView mTimerTextView;
    private StartupBean mStartupBean;
    /**
     * Set to true only when the countdown is actually started: at once for an image, and in
     * onPrepared for a video. onResume uses it to tell a countdown that was stopped from one that
     * never began.
     */
    private boolean mCountdownStarted;


    @Override
    public int getLayoutId() {
        return R.layout.activity_start_new;
    }

    @Override
    protected int getStatusBarColor() {
        return 0;
    }

    @Override
    public void initView() {
        iv_start_img = findView(R.id.iv_start_img, ImageView.class);
        mTimerTextView = findView(R.id.tv_jump_btn, TimerTextView.class);

        mVideoView = findView(R.id.videoView, FullScreenVideoView.class);        //设置默认背景色
        // White covers the video view until its first frame is rendered; the info listener below
        // then makes it transparent.
        mVideoView.setBackgroundColor(Color.WHITE);

        // 初始化启动广告
        initStartup();
        // These listeners are attached after initStartup, which may already have called
        // gotoNextPage. The ad image and the skip button share one click listener that branches on
        // the view id.
        iv_start_img.setOnClickListener(startOnClickListener);
        mTimerTextView.setOnFinishListener(timeCountCallback);
        mTimerTextView.setOnClickListener(startOnClickListener);
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    /**
     * Every exit from the ad ends here. unRegisterCallback both detaches the lifecycle callback
     * and finishes this activity, so there is no separate finish call.
     */
    private void gotoNextPage() {
        Bundle bundle = getIntent().getBundleExtra("startBundle");
        if (bundle == null) {
            gotoActivity(MainTabsActivity.class);
        } else {
            Intent intent = new Intent(this, MainTabsActivity.class);
            intent.putExtra("startBundle", bundle);
            startActivity(intent);
        }
        unRegisterCallback();
    }

    private void initStartup() {
        // A missing bean means there is no ad to show, so the user goes straight on without
        // registering the callback or showing the timer.
        mStartupBean = (StartupBean) getIntent().getSerializableExtra("start_data_bean");
        if (mStartupBean == null) {
            gotoNextPage();
            return;
        }
        // Registered only once an ad bean exists, so that a MainTabsActivity start from any route,
        // including the router launch on click, ends this screen.
        registerCallback();
        mTimerTextView.setVisibility(View.VISIBLE);
        mTimerTextView.setTimeCount(mStartupBean.getCountdown());

        String imageType = mStartupBean.getImageType();


        if (TextUtils.isEmpty(imageType)) {
            //不符合广告展示条件，直接返回
            gotoNextPage();
            return;
        }

        // Only the video branch uses this cached file. The image branch loads from a URL built by
        // AppConfig.
        File file = StartupAdCache.getCacheFile(mStartupBean.getImageFileName());
        switch (imageType) {
            case "img":
                // The view count and last show time are updated on a background thread, before the
                // image has actually loaded.
                updateShowTimeAndTimes();
                iv_start_img.setVisibility(View.VISIBLE);
                String imgUrl = AppConfig.getBaseConfig().getImageUrlMiddle(mStartupBean.getStartAdImgUrl());
                // The check is made on the raw ad URL and is case-sensitive: "a.gif" and "a.GIF"
                // skip the disk cache, while "a.Gif" takes the cached, center-cropped branch.
                if(mStartupBean.getStartAdImgUrl().endsWith(".gif") || mStartupBean.getStartAdImgUrl().endsWith(".GIF")){
                    Glide.with(this)
                            .load(imgUrl)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(iv_start_img);

                }else {
                    Glide.with(this)
                            .load(imgUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .dontAnimate()
                            .centerCrop()
                            .into(iv_start_img);
                }

                // The countdown starts as soon as the load is requested, not when the image
                // appears.
                mCountdownStarted = true;
                mTimerTextView.start();
                break;
            case "video":
                updateShowTimeAndTimes();
                mVideoView.setVisibility(View.VISIBLE);
                // The local cache path is parsed as a URI with no scheme.
                mVideoView.setVideoURI(Uri.parse(file.getPath()));

                // Here the countdown waits for the player to be ready, so a slow prepare delays
                // the timer instead of shortening the ad.
                mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        //设置视频信息监听
                        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                                //状态发生变化
                                switch (what) {
                                    //视频渲染了第一帧
                                    case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                        //设置背景颜色为透明色
                                        mVideoView.setBackgroundColor(Color.TRANSPARENT);
                                        break;
                                }
                                return true;
                            }
                        });
                        mp.start();
                        mCountdownStarted = true;
                        mTimerTextView.start();
                    }
                });

                // A video that fails to play moves on to the main screen instead of leaving the
                // user on a blank view.
                mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                        gotoNextPage();
                        return false;
                    }
                });
                break;
            default:
                gotoNextPage();
                break;
        }
    }

    /**
     * The lambda reads mStartupBean on the background thread; it is set once in initStartup before
     * this runs.
     */
    private void updateShowTimeAndTimes() {
        BackgroundExecutor.execute(() -> {
            StartupAdCache.incrementViewedTimes(mStartupBean.getStartAdId(), 1);
            StartupAdCache.updateShowTime(mStartupBean.getStartAdId(), System.currentTimeMillis());
        });
    }

    /**
     * Runs when the countdown ends. The button is disabled so it cannot trigger a second skip, and
     * any playing video is paused before moving on.
     */
    private TimerTextView.OnFinishListener timeCountCallback = new TimerTextView.OnFinishListener() {
        @Override
        public void onFinish() {
            mTimerTextView.setEnabled(false);
            resetView();
            BuriedPointManager.INSTANCE.trackAppLaunchAd("跳过", "", "");
            gotoNextPage();
        }
    };

    /**
     * Clicking the ad with a route URL stops the timer and opens the route without finishing this
     * screen. When the user comes back, onResume sees a countdown that was started but is no
     * longer running and calls gotoNextPage. A route URL that is empty is only tracked.
     */
    private View.OnClickListener startOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_start_img:
                    if (mStartupBean != null) {
                        BuriedPointManager.INSTANCE.trackAppLaunchAd("点击", mStartupBean.getRouteUrl(), mStartupBean.getStartAdId());
                    }
                    if (!TextUtils.isEmpty(mStartupBean.getRouteUrl())) {
                        mTimerTextView.stop();
                        AppUriRouter.Companion.launch(StartActivity.this, mStartupBean.getRouteUrl());

                        AnalyticsTracker.trackKvClick(StartActivity.this, "启动广告", "", mStartupBean.getRouteUrl(), "", mStartupBean.getStartAdId());
                    }
                    break;
                // The skip button is tracked with the same "跳过" event as the countdown ending.
                case R.id.tv_jump_btn:
                    mTimerTextView.stop();
                    BuriedPointManager.INSTANCE.trackAppLaunchAd("跳过", "", "");
                    resetView();
                    gotoNextPage();
                    break;
            }

        }
    };

    /**
     * The video is paused only while it is visible, so image ads and screens with no ad do nothing
     * here.
     */
    private void resetView() {
        if (mVideoView != null && mVideoView.getVisibility() == View.VISIBLE) {
            mVideoView.pause();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses return without calling super.onKeyDown, so the default back handling is not
        // started from this screen during the ad.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Stopping the timer here is what lets onResume detect that the countdown ran in the past
        // but is not running now.
        super.onPause();
        if (null != mTimerTextView) {
            mTimerTextView.stop();
        }
        resetView();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // If the countdown was started but is not running when this screen comes back, move on
        // instead of waiting.
        if (mTimerTextView != null && mCountdownStarted && !mTimerTextView.isRunning()) {
            gotoNextPage();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Non-null only between registerCallback and the first unregister, whether that comes from
     * gotoNextPage, a MainTabsActivity start, or onDestroy.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    private void registerCallback() {
        // Nothing is registered once the activity is destroyed, so the application does not keep a
        // callback for a dead screen.
        if (getGetAcitivityIsDestroy()) return;
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // A MainTabsActivity starting anywhere in the app, for example one opened by the
                // ad route, unregisters the callback and finishes this screen through
                // unRegisterCallback.
                if (activity instanceof MainTabsActivity) {
                    unRegisterCallback();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        };
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);

    }

    /**
     * The null check and reset make a repeated call harmless for the callback, but each call still
     * asks ActivityStack to finish this activity.
     */
    private void unRegisterCallback() {
        if (lifecycleCallbacks != null) {
            getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
        ActivityStack.getInstance().finishActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This covers a screen destroyed before gotoNextPage ever ran.
        if (lifecycleCallbacks != null) {
            getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }
}
