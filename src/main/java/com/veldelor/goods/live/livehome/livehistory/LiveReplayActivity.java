/*
 * Plays recorded video for one live scene, with a horizontal strip of product cards below it; each
 * card that carries a video URL can be tapped to switch playback to it. The static router packs
 * its arguments into a "param" bundle, and beforeInitView reads them back. initView then binds the
 * views and starts the player and the message handler. loadData fetches the room detail and the
 * product list; once the products arrive it also fetches the live layer, which supplies the count
 * of other live rooms. Two flags share the pause state: isPlayPause records a pause the user made,
 * and isAudioPause records a pause made by the lifecycle, so onPause, onResume and onRestart can
 * tell the two apart.
 */
package com.veldelor.goods.live.livehome.livehistory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.base.bean.ErrorMessage;
import com.veldelor.goods.bean.ExplainingCancerData;
import com.veldelor.goods.bean.LiveHomeProdcutInfo;
import com.veldelor.goods.bean.LiveItemData;
import com.veldelor.goods.bean.LiveNotifyData;
import com.veldelor.goods.bean.LiveProductsDataBean;
import com.veldelor.goods.bean.LiveRoomDetailBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.live.livehome.livehome.LiveHomeActivity;
import com.veldelor.goods.live.player.ZhierPlayerControl;
import com.veldelor.goods.live.widget.LiveAppraiseView;
import com.veldelor.goods.live.widget.LiveHeadView;
import com.veldelor.goods.mvvm.api.ResultCallback;
import com.veldelor.goods.mvvm.viewmodel.LiveViewModel;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.util.WebRouter;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.live.adapter.LiveProductAdapter;
import app.live.adapter.ProductItemClickListener;

import app.api.LiveApi;

import eventbus.EventBus2;

import listener.LiveItemListener;

import liveaction.LiveRoomActionListener;

import app.netmonitor.NetworkType;
import app.netmonitor.NetworkUtils;

import player.LivePlayerManager;
import player.PlayerEventListener;

import pl.droidsonroids.gif.GifImageView;

import app.util.ToastUtils;

import app.tracking.BuriedPointManager;

public class LiveReplayActivity extends LoadDataBaseActivity implements PlayerEventListener, LiveRoomActionListener, LiveItemListener, ProductItemClickListener {
    /**
     * Null until getSceneDetail succeeds. setValue and onBackPressed check it, and the load error
     * handler shows the failure text only while it is still null.
     */
    private LiveRoomDetailBean roomDetail;
    private ZhierPlayerControl zhierPlayerControl;
    private long sceneId;
    private LinearLayout productSwitch;
    private ImageView productSwitchIcon;
    private TextView productSwitchText;
    private LinearLayout llBackLiveHome;
    private RecyclerView rlProductList;
    private SurfaceView surfaceView;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * URL of the video now playing. onItemClick replaces it, and initProductAdapter compares each
     * card's URL with it to choose the selected card.
     */
    private String liveSource;

    private LiveVideoPlayerControlView player_control_view;
    private ImageView playPauseButton;
    /**
     * Set only when the user pauses by tapping the root view. Seeking or choosing another card
     * clears it.
     */
    private boolean isPlayPause = false;
    /**
     * Set by onPause when playback was not paused by the user, and cleared by the onResume or
     * onRestart that resumes playback.
     */
    private boolean isAudioPause = false;
    private LiveProductAdapter mLiveReplayProductAdapter;
    private ImageView iv_cover;
    private GifImageView loadingGif;
    private TextView tv_load_fail;
    /**
     * Static, so it holds the scene most recently opened by any instance. router compares against
     * it to decide whether older instances must be finished.
     */
    private static long playSceneId;
    /**
     * Index into the filtered card list, which holds only products that have a video URL. It is
     * not an index into the raw product list.
     */
    private int playIndex = 0;
    private FrameLayout fl_root;
    private LiveAppraiseView liveAppraiseView;
    private LiveViewModel mLiveViewModel;
    /**
     * Prevents a second getSceneDetail request while one is still pending.
     */
    private boolean isLoading;
    private LiveHeadView rlLiveHeadView;
    private LiveMessageHandler liveReplayMessageAgent;
    private TextView backText;
    /**
     * When this is 0, the back-to-live-room control is shown and onBackPressed may route to the
     * live home. Any other value shows a close label and gives plain back behaviour.
     */
    private int hideBackLiveRoom = 0;
    private String productId;

    /**
     * Only a different scene finishes the open instances of this activity. Reopening the same
     * scene leaves them in place. FLAG_ACTIVITY_NEW_TASK lets callers start this activity from a
     * context that is not an Activity.
     */
    public static void router(Context mContext, long sceneId, String pullStreamUrl, String productId, int hideBackLiveRoom) {
        if (playSceneId != sceneId) {
            ActivityStack.getInstance().finishActivityOfClass(LiveReplayActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putLong("sceneId", sceneId);
        bundle.putString("liveSource", pullStreamUrl);
        bundle.putString("productId", productId);
        bundle.putInt("hideBackLiveRoom", hideBackLiveRoom);

        Intent jump = new Intent(mContext, LiveReplayActivity.class);
        jump.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        jump.putExtra("param", bundle);
        mContext.startActivity(jump);
    }

    @Override
    public void beforeInitView() {
        // With no bundle the fields keep their defaults: sceneId stays 0 and liveSource stays
        // null, so initVideo creates no player.
        if (getParam() != null) {
            sceneId = getParam().getLong("sceneId");
            liveSource = getParam().getString("liveSource");
            hideBackLiveRoom = getParam().getInt("hideBackLiveRoom", 0);
            productId = getParam().getString("productId", "");
        }
        playSceneId = sceneId;
        // Must run before initView, because liveAppraiseView.attach receives mLiveViewModel.
        initViewModel();
    }


    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }


    @Override
    protected boolean statusBarLight() {
        return false;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected boolean enableSlide() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_live_video_player;
    }

    @Override
    public void initView() {
        super.initView();

        liveAppraiseView = findView(R.id.liveAppraiseView);
        liveAppraiseView.attach(this, mLiveViewModel);

        productSwitchText = findView(R.id.tv_product_switch_text);
        productSwitch = findView(R.id.ll_product_switch);
        productSwitchIcon = findView(R.id.iv_product_switch_icon);
        surfaceView = findView(R.id.live_player_surface);
        iv_cover = findView(R.id.iv_cover);
        loadingGif = findView(R.id.gif_loading);
        tv_load_fail = findView(R.id.tv_load_fail);
        playPauseButton = findView(R.id.play_pause_button);
        llBackLiveHome = findView(R.id.ll_back_live_home);
        rlProductList = findView(R.id.rv_product_item);
        backText = findView(R.id.back_text);
        llBackLiveHome.setOnClickListener(this);
        productSwitch.setOnClickListener(this);
        tv_load_fail.setOnClickListener(this);

        fl_root = findView(R.id.fl_root_live_video);
        fl_root.setOnClickListener(this);
        rlLiveHeadView = findView(R.id.rl_head_view);
        ImageView iv_live_skip_icon = findView(R.id.iv_live_skip_icon);
        Glide.with(this).load(R.drawable.ic_live_skip_icon).into(iv_live_skip_icon);

        player_control_view = findView(R.id.player_control_view);
        player_control_view.setOnPlayControlCallback(onPlayControlCallback);
        View iv_fake_navigation_Icon = findView(R.id.iv_fake_navigation_icon);
        loadingGif.setImageResource(R.drawable.live_video_loading);
        // With 0 the back-to-live-room entry and skip icon are shown. Otherwise a placeholder
        // navigation icon appears and the label reads as a close action.
        if (hideBackLiveRoom == 0) {
            llBackLiveHome.setVisibility(View.VISIBLE);
            iv_fake_navigation_Icon.setVisibility(View.GONE);
            iv_live_skip_icon.setVisibility(View.VISIBLE);
            backText.setText("回到直播间");
        } else {
            iv_fake_navigation_Icon.setVisibility(View.VISIBLE);
            llBackLiveHome.setVisibility(View.GONE);
            iv_live_skip_icon.setVisibility(View.GONE);
            backText.setText("关闭");
        }
        initVideo();
        initMessage();

        setNavBar();
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void loadData(boolean isPull) {
        // The retry from the failure text also calls this, so one call sends both the detail
        // request and the product request again.
        loadRoomDetail(true);
        initProductList();
    }

    private void initVideo() {
        // With an empty source no player exists and zhierPlayerControl stays null. The speed,
        // seek, card-switch, play-state and tap handlers check for null before using it.
        if (TextUtils.isEmpty(liveSource)) {
            return;
        }
        zhierPlayerControl = ZhierPlayerControl.create(getApplication())
                .setSourceUrl(liveSource)
                .setKeepPosition(false)
                .setSurfaceView(surfaceView)
                .setListener(this);
        LivePlayerManager.getInstance().addPlayer(zhierPlayerControl);
        // The player is reset and muted before it starts, so every new session begins silent.
        zhierPlayerControl.reset();
        zhierPlayerControl.setMute(true);
        LivePlayerManager.getInstance().startPlayer(zhierPlayerControl);

        // Checks the network 100 ms after start. State 0 shows the poor-network toast, state 1
        // shows nothing, and any other state shows the mobile-data toast.
        rlLiveHeadView.postDelayed(new Runnable() {
            public void run() {
                int netState = NetworkUtils.getNetworkState(LiveReplayActivity.this);
                if (netState == 0) {
                    makeToast("网络不佳，请检查网络后再试");
                } else if (netState == 1) {
                } else {
                    makeToast("正在使用手机网络");
                }
            }
        }, 100);
    }

    private void initMessage() {

        liveReplayMessageAgent = new LiveMessageHandler(sceneId, this);
        liveReplayMessageAgent.setOnPVChangedListener(new LiveMessageHandler.PvChangedListener() {
            @Override
            public void onPvChanged(int pvValue) {
                if (rlLiveHeadView == null) {
                    return;
                }
                String pvValueStr = "";
                // For example, 999999 shows as "999999 观看" and 1000000 shows as "100w+ 观看".
                if (pvValue <= 999999) {
                    pvValueStr = pvValue + " 观看";
                } else {
                    pvValueStr = "100w+ 观看";
                }
                rlLiveHeadView.setSceneUvNumStr(pvValueStr);
            }
        });
        liveReplayMessageAgent.start();
    }


    private void initProductList() {
        // The scene id is sent as a string. The three empty strings are passed as the remaining
        // request arguments.
        mLiveViewModel.liveRoomCartProduct(sceneId + "",
                "",
                "",
                "",
                new ResultCallback<LiveProductsDataBean>() {
                    @Override
                    public void onError(ErrorMessage errorMessage) {
                        ToastUtils.showCenterToastText(errorMessage.getMsg());
                    }

                    @Override
                    public void onSuccess(LiveProductsDataBean data) {
                        // The live layer is requested only after the product list succeeds. A
                        // failed product request shows a toast and requests nothing more.
                        initProductAdapter(data);
                        getAllLiveList();
                    }
                });
    }

    private void initViewModel() {
        mLiveViewModel = new ViewModelProvider(this).get(LiveViewModel.class);
        mLiveViewModel.getErrorMessageLiveData().observe(this, new Observer<ErrorMessage>() {
            @Override
            public void onChanged(@Nullable ErrorMessage errorMessage) {
                hideProcessDialog();
                // Every error hides the progress dialog, but only code 1002 shows its message.
                if (errorMessage.getCode() == 1002) {
                    ToastUtils.showCenterToastText(errorMessage.getMsg());
                }
            }
        });
        mLiveViewModel.getExceptionLiveData().observe(this, new Observer<Exception>() {
            @Override
            public void onChanged(@Nullable Exception e) {
                hideProcessDialog();
            }
        });
    }

    private void getAllLiveList() {
        // The observer runs on each emission and sets the head view's total to the size of the
        // living list. A null info or a null list leaves the previous total unchanged.
        mLiveViewModel.getLiveLayer(sceneId + "", null).observe(this, new Observer<LiveHomeProdcutInfo>() {
            @Override
            public void onChanged(LiveHomeProdcutInfo info) {
                if (info == null || info.getLivingList() == null) {
                    return;
                }
                if (rlLiveHeadView != null) {
                    rlLiveHeadView.setAllLiveSum(info.getLivingList().size());
                }
            }
        });
    }


    /**
     * Cards without a video URL are dropped, and j counts only the cards kept. For example, with
     * raw products [A with no URL, B whose URL equals liveSource, C], the list becomes [B, C] and
     * playIndex is 0, even though B sits at raw index 1. If several cards match, the last one wins
     * and each match sends an analytics click. If none match, playIndex keeps its earlier value.
     */
    private void initProductAdapter(LiveProductsDataBean dataBean) {
        ArrayList<LiveRoomDetailBean.Product> products = new ArrayList<>();
        if (dataBean != null && dataBean.getProducts() != null && !dataBean.getProducts().isEmpty()) {
            List<LiveRoomDetailBean.Product> productList = dataBean.getProducts();
            int j = 0;
            for (int i = 0; i < productList.size(); i++) {
                LiveRoomDetailBean.Product product = productList.get(i);
                String videoUrl = product.getVideoUrl();
                if (!TextUtils.isEmpty(videoUrl)) {
                    products.add(product);
                    if (videoUrl.equals(liveSource) || (product.getProductId() + "").equals(productId)) {
                        playIndex = j;
                        sendLivePlaybackClick(sceneId + "", product.getProductId() + "");
                    }
                    j++;
                }
            }
        }
        // The adapter and layout manager are created once. Later loads, such as a retry from the
        // failure text, hand the new list to the existing adapter through setList.
        if (mLiveReplayProductAdapter == null) {
            mLiveReplayProductAdapter = new LiveProductAdapter(products, this);
            mLinearLayoutManager = new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false);
            rlProductList.setLayoutManager(mLinearLayoutManager);
            rlProductList.setAdapter(mLiveReplayProductAdapter);
        } else {
            mLiveReplayProductAdapter.setList(products);
        }
        // Highlights the selected card and scrolls it to the left edge of the strip.
        mLiveReplayProductAdapter.selectPosition(playIndex);
        mLinearLayoutManager.scrollToPositionWithOffset(playIndex, 0);
    }


    /**
     * Shared by the control view, the root-tap handler and the lifecycle methods, so every pause
     * and resume goes through LivePlayerManager.
     */
    private final LiveVideoPlayerControlView.PlayControlCallback onPlayControlCallback = new LiveVideoPlayerControlView.PlayControlCallback() {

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

        @Override
        public void seekTo(long playTime) {
            if (zhierPlayerControl != null) {
                zhierPlayerControl.seekTo(playTime);
            }
            // A seek ends any user pause and hides the pause overlay, so the flag stays in step
            // with what the screen shows.
            if (isPlayPause) {
                isPlayPause = false;
                playPauseButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onMute() {

        }

        @Override
        public void onUnmute() {

        }
    };

    /**
     * The control bar becomes visible only after the room detail has loaded, and the head view is
     * bound here with that detail.
     */
    private void setValue() {
        if (roomDetail == null) {
            return;
        }
        rlLiveHeadView.setSceneId(sceneId + "");
        rlLiveHeadView.bind(2, roomDetail, this, this);
        player_control_view.setVisibility(View.VISIBLE);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_product_switch:
                // Toggles the card strip and swaps the switch label and icon to match.
                if (rlProductList.getVisibility() == View.GONE) {
                    rlProductList.setVisibility(View.VISIBLE);
                    productSwitchText.setText("收起商品卡");
                    productSwitchIcon.setImageResource(R.drawable.ic_zhs_trade_des_close);
                } else {
                    rlProductList.setVisibility(View.GONE);
                    productSwitchText.setText("展开商品卡");
                    productSwitchIcon.setImageResource(R.drawable.ic_zhs_trade_des_open);
                }
                break;
            case R.id.tv_load_fail:
                // Hides the failure text and shows the loading animation before both requests are
                // sent again.
                tv_load_fail.setVisibility(View.GONE);
                loadingGif.setVisibility(View.VISIBLE);
                loadData(true);
                break;
            case R.id.fl_root_live_video:
                // A tap resumes playback if the user had paused it. Otherwise it pauses only while
                // the player reports that it is playing, so taps during buffering, or when no
                // player exists, do nothing.
                if (isPlayPause) {
                    isPlayPause = false;
                    onPlayControlCallback.onPlay();
                    playPauseButton.setVisibility(View.GONE);
                } else {
                    if (isPlaySucceed()) {
                        isPlayPause = true;
                        onPlayControlCallback.onPause();
                        playPauseButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case R.id.ll_back_live_home:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    private boolean isPlaySucceed() {
        return zhierPlayerControl != null && zhierPlayerControl.isPlaying();
    }

    @Override
    public void onBackPressed() {
        // With 0, a notice carrying the scene id is posted first. If a previous activity exists,
        // is not LiveHomeActivity, and the room detail has loaded, the live home opens for this
        // scene without animation and this activity finishes without the default back. Otherwise a
        // "1" is posted on the scene's Snapped channel before the default back.
        if (hideBackLiveRoom == 0) {
            EventBus2.get("liveNoticeMsg").post(new LiveNotifyData(1, sceneId + ""));
            //判断有上一个界面
            Activity activity = ActivityStack.getInstance().getPreviousActivity(LiveReplayActivity.this);
            if (activity != null && activity.getClass() != LiveHomeActivity.class && roomDetail != null) {
                LiveHomeActivity.router(this,
                        sceneId,
                        roomDetail.getPullStreamUrl(),
                        null,
                        "直播间详情页",
                        4
                );
                overridePendingTransition(0, 0);
                finish();
                return;
            }
            EventBus2.get("Snapped" + sceneId).post("1");
        }
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs before onResume. It resumes unless the user paused, and it clears
        // isAudioPause so the onResume that follows does not resume a second time.
        if (!isPlayPause || isAudioPause) {
            isAudioPause = false;
            onPlayControlCallback.onPlay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isAudioPause) {
            isAudioPause = false;
            onPlayControlCallback.onPlay();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A user pause is left alone. Only a playing video is paused here and flagged so onResume
        // resumes it.
        if (!isPlayPause) {
            isAudioPause = true;
            onPlayControlCallback.onPause();
        }
    }

    private void loadRoomDetail(boolean b) {
        if (isLoading) {
            return;
        }
        isLoading = true;
        LiveApi.getInstance()
                .getSceneDetail(sceneId, new ActivityCallback<ResultObject>(this) {

                    @Override
                    public void handleSuccess(ResultObject o) {
                        isLoading = false;
                        // Replaces any earlier detail, then refreshes the appraise view and the
                        // head view from the new one.
                        roomDetail = (LiveRoomDetailBean) o.getData();
                        if (liveAppraiseView != null) {
                            liveAppraiseView.show(roomDetail, "playback_feedback", false);
                        }
                        setValue();
                    }

                    @Override
                    public void handleError(ErrorBean error) {
                        isLoading = false;
                        // When an earlier detail is already on screen, a failed refresh leaves the
                        // screen as it is.
                        if (roomDetail == null) {
                            loadingGif.setVisibility(View.GONE);
                            tv_load_fail.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }


    @Override
    public void onSelectLiveRoom(LiveItemData liveData) {  // 切换直播间
        // Opens the live home for the chosen room, tagged with the recommended-live source label.
        LiveHomeActivity.router(this, liveData.getLiveScenesId(), liveData.getLivingUrl(), null, "直播间推荐直播", 4);
    }

    @Override
    public void onItemClick(LiveRoomDetailBean.Product listBean, int pos) {
        // Tapping the card that is already playing does nothing, so the video does not restart.
        if (Objects.equals(listBean.getVideoUrl(), liveSource)) {
            return;
        }
        playIndex = pos;
        mLinearLayoutManager.scrollToPositionWithOffset(playIndex, 0);

        sendLivePlaybackClick(sceneId + "", listBean.getProductId() + "");
        mLiveReplayProductAdapter.selectPosition(pos);
        liveSource = listBean.getVideoUrl();
        if (zhierPlayerControl != null) {
            // The same player is reused with the new URL. With no player, only the card selection
            // and scroll change.
            zhierPlayerControl.setSourceUrl(liveSource);
            LivePlayerManager.getInstance().startPlayer(zhierPlayerControl);
        }
        // Choosing a new card ends any user pause and hides the pause overlay.
        isPlayPause = false;
        playPauseButton.setVisibility(View.GONE);
    }

    @Override
    public void onToProductInfo(LiveRoomDetailBean.Product listBean) {
        WebRouter.INSTANCE.openProductDetail(this, listBean.getProductId() + "");
        // Also posts the tapped product on this scene's Snapped channel after opening the product
        // detail.
        EventBus2.get("Snapped" + sceneId).post(listBean);
    }

    @Override
    public void onPageClose(LiveRoomDetailBean bean) {
        onBackPressed();
    }

    @Override
    public void onCurrentLive() {
        onBackPressed();
    }

    @Override
    public void openCartList(int index, ExplainingCancerData data) {

    }

    @Override
    public void onPlayerLeave() {

    }

    @Override
    public void onPlayState(int playType) {
        // Type 3 switches the control bar to its playing look, and types 4, 5 and 6 switch it to
        // its paused look. Any other type leaves the bar unchanged.
        if (playType == 3) {
            player_control_view.showPlayingState();
        } else if (playType == 4 ||
                playType == 5 ||
                playType == 6) {
            player_control_view.showPausedState();
        }
    }

    @Override
    public void onRenderingStart(long currentPlayTime) {
        // Player callbacks can arrive after the activity is destroyed, so they return early to
        // avoid touching its views.
        if (getGetAcitivityIsDestroy()) {
            return;
        }
        iv_cover.setVisibility(View.INVISIBLE);
        loadingGif.setVisibility(View.GONE);
        player_control_view.showControls();
        // The total time is read from the player at the first rendered frame.
        player_control_view.setTotalTime(zhierPlayerControl.getDuration());
    }

    public void onLiveClose() {

    }

    @Override
    public void onPlayProgress(long position) {
        if (getGetAcitivityIsDestroy()) {
            return;
        }
        if (player_control_view != null) {
            // The long position is cast to int for the progress bar.
            player_control_view.updateProgress((int) position);
        }
    }

    @Override
    public void onNetworkChanged(NetworkType networkType) {
        // Network toasts appear only while the activity is visible. Mobile data and a lost
        // connection each get their own message.
        if (networkType == null || !isVisible()) return;
        if (networkType == NetworkType.GPRS) {
            makeToast("正在使用手机网络");
        } else if (networkType == NetworkType.NONE) {
            makeToast("网络已断开");
        }
    }

    private void setNavBar() {
        // Applies only on Android 10 (API 29) and later. The listener consumes the system window
        // insets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    insets.getSystemWindowInsetBottom();
                    return insets.consumeSystemWindowInsets();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released and the message handler stopped before the base class tears down.
        resetVideo();
        super.onDestroy();
        if (liveAppraiseView != null) {
            liveAppraiseView.unbind();
        }
    }

    private void resetVideo() {
        // Releases the player through LivePlayerManager, then stops the message handler if one was
        // started.
        LivePlayerManager.getInstance().releasePlayer(zhierPlayerControl);
        if (liveReplayMessageAgent != null) {
            liveReplayMessageAgent.stop();
        }
    }

    private void liveHomeClick(String modelName) {
        AnalyticsTracker.trackLiveEngagement(modelName, String.valueOf(sceneId));
    }

    /**
     * Records a playback click for the scene and product through BuriedPointManager. Both ids are
     * passed as strings.
     */
    private void sendLivePlaybackClick(String liveSessionId, String productId) {
        BuriedPointManager.INSTANCE.trackLivePlaybackClick(liveSessionId,productId);
    }
}
