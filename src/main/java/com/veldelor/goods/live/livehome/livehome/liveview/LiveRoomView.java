/*
 * Hosts one live room as a view: it inflates the room layout, fetches the scene detail, drives the
 * shared ZhierPlayerManager player onto its SurfaceView, and attaches a LiveHomeFaceFragment into
 * a container whose id depends on pageSource. startLive switches mode to 2, registers for EventBus
 * and login callbacks, and requests the detail. Each successful response rebinds the head view and
 * then, depending on the trigger type, starts playback, shows the face fragment or only refreshes
 * it. mode, sceneId, roomDetail, pullUrl, liveOver and requesting are shared by all these paths,
 * and most callbacks stop unless mode is 2 and the loaded detail belongs to sceneId. stopLive
 * returns the view to its cover state, and release detaches it from the bus and the login
 * callbacks.
 */
package com.veldelor.goods.live.livehome.livehome.liveview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.LiveApi;
import app.netmonitor.NetworkType;
import app.tracking.BuriedPointManager;
import app.util.DisplayDensityUtils;
import app.util.ToastUtils;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.StringResolver;
import com.veldelor.goods.app.WebUrls;
import com.veldelor.goods.bean.AskLiveInfo;
import com.veldelor.goods.bean.LiveRoomDetailBean;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.live.livehome.livehome.LiveHomeFaceFragment;
import com.veldelor.goods.live.livehome.livehome.LiveHomeCallback;
import com.veldelor.goods.live.msgbean.MMessageObject;
import com.veldelor.goods.live.player.ZhierPlayerManager;
import com.veldelor.goods.live.widget.LiveHeadView;
import com.veldelor.goods.live.widget.livewindow.LiveWindowManager;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.activity.BaseUMengActivity;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.ui.widget.dialog.WebViewDialog;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.LoginUtil;
import com.veldelor.goods.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import scroll.RectFRegistry;

import java.util.List;

import live.ui.LiveClearToggle;

import com.veldelor.goods.live.widget.LivePopupListener;

import feature.FeatureGate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import player.PlayerEventListener;

import pl.droidsonroids.gif.GifImageView;

import liveaction.LiveRoomActionListener;

import event.SceneEvent;
import event.SceneUvEvent;

import app.popup.LoginAuthCallback;

@SuppressLint("ViewConstructor")
public class LiveRoomView extends FrameLayout implements View.OnClickListener, PlayerEventListener, LiveClearToggle.ShowOrHideListener, LivePopupListener, LiveRoomActionListener, LoginAuthCallback {

    private int mode;//1空闲2直播
    /**
     * Static, so it is shared by every instance: only the first stream played in the process asks
     * the player for a network check.
     */
    private static boolean isFirstPlay = true;
    private int hiddenOffset = -38;
    private Long enterTime = 0L;//进入时间
    private String pullUrl;
    private boolean liveOver = false;
    private LiveRoomDetailBean roomDetail;
    /**
     * Stays -1 until startLive assigns a scene.
     */
    private long sceneId = -1;
    private String sourcePage = "";
    private final BaseActivity activity;
    private LiveRoomListener roomListener;
    private Handler handler;
    private RectFRegistry childScrollCall;
    private LiveClearToggle scrollHelper;
    private boolean requesting;//接口请求中

    /**
     * Selects the fragment container id in getContainerId.
     */
    private final int pageSource;

    /**
     * Callbacks to the host; onDataLoadOK fires only for a detail loaded while in live mode.
     */
    public interface LiveRoomListener {
        void onPageClose();

        void onDataLoadOK(LiveRoomDetailBean detailBean);

        void onMqttMsgLog(int type, List<MMessageObject> messages);//上报mqtt消息
    }

    private void notifyDataLoaded() {
        if (roomListener == null) {
            return;
        }
        if (roomDetail == null) {
            return;
        }

        if (mode != 2) {
            //不是直播队列的则不回调返回播放状态
            return;
        }

        // The 250ms delay defers the host callback, and deliverDataLoaded reads roomDetail only
        // when it runs, so it sees any newer response that arrived meanwhile.
        this.postDelayed(this::deliverDataLoaded, 250);
    }

    private LiveHomeFaceFragment faceFragment;

    /**
     * Returns null until initViews has inflated rootView.
     */
    private <T extends View> T findView(int id) {
        if (rootView == null) {
            return null;
        }
        return rootView.findViewById(id);
    }

    /**
     * Needs live mode and a detail for the current scene. The first call creates the fragment and
     * wires its callbacks; later calls only reshow and refresh it while the live is still running.
     */
    private void showLiveFace() {
        if (isActivityDestroyed()) {
            return;
        }

        if (!isLiveMode()) {
            return;
        }

        if (!isSceneMatched()) {
            return;
        }

        if (faceFragment == null) {
            faceFragment = LiveHomeFaceFragment.newInstance(roomDetail, sceneId, sourcePage);
            // commitNowAllowingStateLoss runs the transaction synchronously, so the fragment is
            // already attached when the head view and listener are set, and the call does not
            // throw if state was already saved.
            activity.getSupportFragmentManager().beginTransaction().replace(getContainerId(), faceFragment).commitNowAllowingStateLoss();
            faceFragment.setLiveHeadView(liveHeadView);
            faceFragment.setOnCallRoomViewListening(new LiveHomeCallback() {
                @Override
                public void onPreviewRectChanged(RectF rectF) {
                    // Preview rects are added to the scroll host's registry, and player rects are
                    // removed from it.
                    if (childScrollCall != null) {
                        childScrollCall.addRect(rectF);
                    }
                }

                @Override
                public void onPlayerRectChanged(RectF rectF) {
                    if (childScrollCall != null) {
                        childScrollCall.removeRect(rectF);
                    }
                }

                @Override
                public void onMqttMsgLog(int type, List<? extends MMessageObject> messages) {
                    if (roomListener != null) {
                        if (messages != null) {
                            // The wildcard list is cast to the listener's element type; null is
                            // passed through as null.
                            roomListener.onMqttMsgLog(type, (List<MMessageObject>) messages);
                        } else {
                            roomListener.onMqttMsgLog(type, null);
                        }
                    }
                }

                @Override
                public void onPageSelected(int trigType) {
                    // The trigger type is forwarded, so requestRoomDetail's success path picks its
                    // branch: 2 for product tips only, 3 for playback only, and any other value
                    // for the full refresh.
                    requestRoomDetail(false, trigType);
                }

                @Override
                public void onLiveClosed() {
                    LiveWindowManager.getInstance().closeWindow();
                    // Waits one second after closing the floating window before restarting
                    // playback in this view.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            restartPlayer();
                        }
                    }, 1000);
                }

                @Override
                public void onChangeTheStreamer() {
                    // Trigger 1 takes the non-retry branch: refresh the face state and record a
                    // page view.
                    requestRoomDetail(false, 1);
                }
            });
        } else {
            // An ended live leaves the face container as showLiveOver set it.
            if (!roomDetail.liveIsOver()) {
                faceContainer.setVisibility(View.VISIBLE);
                faceFragment.refreshLiveMessage(roomDetail);
                // Reshowing through onShow also turns rect checking and the head panel back on.
                if (faceFragment.isHidden()) {
                    onShow();
                }
            }
        }
    }

    private void playStream() {
        if (TextUtils.isEmpty(pullUrl)) {
            return;
        }

        // restartPlayer passes 2 in the same argument position where this call passes 1.
        ZhierPlayerManager.getInstance().setSurfaceView(surfaceView).play(pullUrl, sceneId, 1).setListener(this).setNeedsNetworkCheck(isFirstPlay).start();
        isFirstPlay = false;
    }

    private boolean isActivityDestroyed() {
        // A missing activity counts as destroyed.
        return activity == null || activity.getGetAcitivityIsDestroy();
    }

    private boolean isLiveMode() {
        return mode == 2;
    }

    public LiveRoomView(Context context, BaseActivity activity, int pageSource, String sourcePage) {
        super(context);
        this.activity = activity;
        this.pageSource = pageSource;
        this.sourcePage = sourcePage;
        // The -38 default is replaced by 38dp converted to pixels.
        hiddenOffset = -AndroidUtil.dpToPxInt(context, 38);
        // Delayed playback work is posted to the main thread.
        handler = new Handler(Looper.getMainLooper());
        initViews(context);
    }

    public void onIdle() {
    }

    @Override
    public void getOpenLoginAuthStatus(boolean isOK) {
        if (isOK) {
            requestRoomDetail(false, 0);
        }
    }

    //----------------------------------------------------------------外部调用

    public boolean isRoomOver() {
        // No loaded detail counts as over.
        return roomDetail == null || roomDetail.liveIsOver();
    }

    //打开直播
    public void startLive(long sceneId, String pullUrl) {
        // Start time for the browse-duration event sent by stopLive or release.
        enterTime = System.currentTimeMillis();
        this.mode = 2;
        this.sceneId = sceneId;
        this.pullUrl = pullUrl;
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first; the view stays registered across stopLive until release.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        LoginUtil.addLastingLoginCallback(this, activity);
        // isRetry true takes the full start path: product tips, playback, face fragment and a page
        // view.
        requestRoomDetail(true, 0);
    }

    //关闭直播
    public void stopLive() {
        // Setting mode to 1 first makes delayed callbacks such as renderStartFromDelay,
        // showLiveOver and notifyDataLoaded do nothing for this room.
        this.mode = 1;
        if (faceFragment != null) {
            faceFragment.onReleaseMessage();
            faceFragment.onLivePagePause();
        }
        scrollHelper.reset();
        if (childScrollCall != null) {
            childScrollCall.clearRects();
        }
        ZhierPlayerManager.getInstance().release();
        LoginUtil.removeLoginCallback(this, activity);
        loadingLayout.postDelayed(this::showCover, 100);
        // Clearing the detail and the share dialog makes the next startLive fetch fresh data and
        // build a dialog for the new scene.
        roomDetail = null;
        shareDialog2 = null;
        BuriedPointManager.INSTANCE.trackLiveRoomBrowseDuration(enterTime, System.currentTimeMillis(), sceneId + "");
    }

    public void release() {
        EventBus.getDefault().unregister(this);
        LoginUtil.removeLoginCallback(this, activity);
        // The duration is sent here only while still in live mode, because stopLive has already
        // sent it otherwise.
        if (mode == 2) {
            BuriedPointManager.INSTANCE.trackLiveRoomBrowseDuration(enterTime, System.currentTimeMillis(), sceneId + "");
        }
        if (faceFragment != null) {
            faceFragment.onActivityDestroy();
        }
    }

    //播放时处理
    public void resumePlayback(final Boolean isPulingHiddenPanelOn) {
        if (mode != 2) {
            return;
        }
        // In live mode the player is released even if the checks below then stop before the
        // floating window is shown.
        ZhierPlayerManager.getInstance().release();

        if (isRoomOver()) {
            return;
        }

        if (TextUtils.isEmpty(pullUrl)) {
            return;
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // After 500ms a floating window is shown, unless the flag is false and the feature gate is
        // off.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isPulingHiddenPanelOn && !FeatureGate.INSTANCE.isEnabled()) {
                    return;
                }
                LiveWindowManager.getInstance().showIfAllowed(0, sceneId, pullUrl, null, true, 1, activity, true);
            }
        }, 500);
    }

    //重新播放时处理
    public void restartPlayer() {

        if (mode != 2) {
            return;
        }

        if (!isSceneMatched()) {
            return;
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        // After 50ms the floating window is closed and the shared player released; playback then
        // restarts on this view's surface and the detail is fetched again.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveWindowManager.getInstance().closeWindow();
                ZhierPlayerManager.getInstance().release();
                ZhierPlayerManager.getInstance().setSurfaceView(surfaceView).play(pullUrl, sceneId, 2).setListener(LiveRoomView.this).start();
                requestRoomDetail(false, 0);
            }
        }, 50);
    }

    public void showAskForExplanation(AskLiveInfo askLiveInfo) {
        if (faceFragment != null) {
            faceFragment.showAskForExplanation(askLiveInfo);
        }
    }

    //-------------------------------------------------------------初始化views

    private LinearLayout loadingLayout;
    private FrameLayout clickLayout;
    private View rootView;
    private SurfaceView surfaceView;
    private ImageView coverView;
    private GifImageView gifView;
    private TextView retryText;
    private FrameLayout faceContainer;
    private LiveHeadView liveHeadView;

    private void initViews(Context context) {
        DisplayDensityUtils.applyDefaultDensity(context);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated without a parent, then added to this FrameLayout.
        rootView = inflater.inflate(R.layout.layout_live_room_new, null);
        addView(rootView);

        clickLayout = findView(R.id.fl_root);
        if (clickLayout != null) {
            clickLayout.setOnClickListener(this);
        }

        FrameLayout fl_liveHead = rootView.findViewById(R.id.fl_liveHead);
        fl_liveHead.addView(liveHeadView = new LiveHeadView(activity));

        surfaceView = findView(R.id.surfaceView);
        coverView = findView(R.id.coverView);
        loadingLayout = findView(R.id.loadingLayout);
        gifView = findView(R.id.loadingView);
        retryText = findView(R.id.tv_reRequest);
        faceContainer = findView(R.id.fl_liveFaceContainer);
        // The container takes the id from getContainerId, so the replace call in showLiveFace
        // finds it.
        faceContainer.setId(getContainerId());

        retryText.setOnClickListener(this);
        gifView.setImageResource(R.drawable.loading);

        // Created with this view, which implements its ShowOrHideListener.
        scrollHelper = new LiveClearToggle(this);
    }

    /**
     * Returns to the loading look: cover and loading animation visible, loading layout hidden,
     * head view reset.
     */
    private void showCover() {
        loadingLayout.setVisibility(GONE);
        gifView.setVisibility(VISIBLE);
        coverView.setVisibility(VISIBLE);
        liveHeadView.reset();
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reRequest:
                retryText.setVisibility(GONE);
                gifView.setVisibility(VISIBLE);
                // A retry click re-runs the full start request.
                requestRoomDetail(true, 0);
                break;
            case R.id.fl_root:
                // Toggling is ignored until a detail has loaded.
                if (scrollHelper != null && roomDetail != null) {
                    scrollHelper.toggle();
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(SceneEvent event) {

        // Events for other scenes are ignored.
        if (event.getSceneId() != sceneId) {
            return;
        }

        showLiveOver();
    }

    //信号切换
    @Override
    public void onNetworkChanged(NetworkType type) {
        // Only cellular and disconnected states produce a toast; other network types are silent.
        if (type == null || !isLiveMode()) {
            return;
        }
        if (type == NetworkType.GPRS) {
            showToast("正在使用手机网络");
        } else if (type == NetworkType.NONE) {
            showToast("网络已断开");
        }
    }

    /**
     * Runs 300ms after play state 3, and mode may have left live mode in that time.
     */
    private void renderStartFromDelay() {
        if (mode != 2) {
            return;
        }
        //首帧出来loading消失
        onRenderingStart(-1);
    }

    @Override
    public void onPlayProgress(long progress) {
    }

    @Override
    public void onPlayState(int state) {
        // Hiding the cover is delayed 300ms through renderStartFromDelay.
        if (state == 3) {
            liveHeadView.postDelayed(this::renderStartFromDelay, 300);
        }
    }

    @Override
    public void onRenderingStart(long progress) {
        // Once the live is over, the cover stays up.
        if (liveOver) {
            return;
        }

        if (isActivityDestroyed()) {
            return;
        }

        if (!isLiveMode()) {
            return;
        }

        coverView.setVisibility(INVISIBLE);
        gifView.setVisibility(GONE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPlayerLeave() {
        if (liveOver) {
            return;
        }

        if (isActivityDestroyed()) {
            return;
        }

        // Only the loading layout is hidden; the cover keeps its state.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPageClose(LiveRoomDetailBean liveRoomDetailBean) {
        //关闭房间页面
        if (roomListener != null) {
            roomListener.onPageClose();
        }
    }

    /**
     * roomListener was checked in notifyDataLoaded before this was posted.
     */
    private void deliverDataLoaded() {
        roomListener.onDataLoadOK(roomDetail);
    }

    /**
     * Setting liveOver stops later render callbacks from hiding the cover again; the player is
     * detached rather than released.
     */
    private void showLiveOver() {
        if (mode != 2) {
            return;
        }
        liveOver = true;
        coverView.setVisibility(VISIBLE);
        gifView.setVisibility(GONE);
        loadingLayout.setVisibility(VISIBLE);

        if (faceFragment != null) {
            faceFragment.closeCart();
        }

        faceContainer.setVisibility(INVISIBLE);
        //以下恢复至初始状态
        ZhierPlayerManager.getInstance().detachPlayer();
    }

    private void bindRoomDetail() {
        if (roomDetail == null) {
            return;
        }

        liveHeadView.setSceneId(sceneId + "");
        liveHeadView.bind(1, roomDetail, activity, this);

        // Panel visibility follows the toggle's current shown state.
        liveHeadView.setPanelVisible(scrollHelper.getShown());

        if (!roomDetail.liveIsOver()) {
            return;
        }
        // An ended live switches the view to its over state right after binding.
        showLiveOver();
    }

    private void trackPageView() {
        if (roomDetail == null) {
            return;
        }

        BaseUMengActivity base = activity;
        String prePage = base != null ? base.getPrePageTitle() : null;

        // Falls back to the activity's previous page title and stores the result, so later page
        // views reuse it.
        sourcePage = !TextUtils.isEmpty(sourcePage) ? sourcePage : prePage;
        AnalyticsTracker.trackLiveRoomPv(sceneId + "", roomDetail.getSceneName(), sourcePage);
    }

    //设置弹fragment弹层回调
    public void setOnChildViewScrollCall(RectFRegistry rectFRegistry) {
        this.childScrollCall = rectFRegistry;
    }

    //设置翻页滚动回调
    public void setOnLiveRoomListener(LiveRoomListener roomListener) {
        this.roomListener = roomListener;
    }

    //添加观看人数
    @Subscribe
    public void onEventMainThread(SceneUvEvent event) {
        if (event.getSceneId() != sceneId) {
            return;
        }
        int uvNum = event.getUvNum();
        String sceneUvNumStr;
        // Counts up to 999999 show as they are; 1000000 and above show as 100w+, so 1234567 gives
        // "100w+ 观看".
        if (uvNum <= 999999) {
            sceneUvNumStr = uvNum + " 观看";
        } else {
            sceneUvNumStr = "100w+ 观看";
        }
        liveHeadView.setSceneUvNumStr(sceneUvNumStr);
    }

    //请求详情
    private void requestRoomDetail(boolean isRetry, int trigType) {
        // Only one request runs at a time; a call made while one is in flight is dropped, together
        // with its trigger type and retry flag.
        if (requesting) {
            return;
        }

        requesting = true;
        LiveApi.getInstance().getSceneDetail(sceneId, new ActivityCallback<ResultObject>(activity) {
            @Override
            public void handleSuccess(ResultObject data) {
                requesting = false;
                // The detail may be null even on success, and then pullUrl and liveOver are
                // cleared as well.
                roomDetail = (LiveRoomDetailBean) data.getData();
                if (roomDetail != null) {
                    // Stored in global config, not per room.
                    AppConfig.anonymousUser = roomDetail.isHiddenNick();
                }
                liveOver = roomDetail != null && roomDetail.liveIsOver();
                pullUrl = roomDetail != null ? roomDetail.getPullStreamUrl() : null;
                if (roomDetail != null) {
                    BuriedPointManager.INSTANCE.trackLiveRoom(sceneId + "", roomDetail.getSceneName(), sourcePage);
                }
                // Binding runs before the branches, so liveOver and the head view are current when
                // playback is decided.
                bindRoomDetail();

                //event回调
                notifyDataLoaded();
                if (trigType == 2) {
                    //只刷商品列表只刷一次数据
                    if (faceFragment != null) {
                        faceFragment.checkProductTips(roomDetail, false, 3);
                    }
                } else if (trigType == 3) {
                    //只播放
                    startIfMatched();
                } else {
                    // A retry checks product tips, starts playback and selects the page; otherwise
                    // only the existing fragment's live state is updated.
                    if (isRetry) {
                        if (faceFragment != null) {
                            faceFragment.checkProductTips(roomDetail, true, 4);
                        }
                        startIfMatched();
                        if (faceFragment != null) {
                            faceFragment.onPageSelected(roomDetail);
                        }
                    } else {
                        updateFaceState();
                    }
                    //统计上报
                    trackPageView();
                }

            }

            @Override
            public void handleError(ErrorBean errorBean) {
                // A failure after an earlier success keeps the old detail on screen and shows no
                // retry prompt.
                requesting = false;
                if (roomDetail == null) {
                    gifView.setVisibility(GONE);
                    retryText.setVisibility(VISIBLE);
                }
            }
        });
    }

    /**
     * Values 0, 1 and 2 map to separate container ids; any other value shares the id used for 0.
     */
    private int getContainerId() {
        if (pageSource == 0) {
            return R.id.fl_liveContainer;
        } else if (pageSource == 1) {
            return R.id.fl_liveContainer2;
        } else if (pageSource == 2) {
            return R.id.fl_liveContainer3;
        }
        return R.id.fl_liveContainer;
    }

    private ShareDialog2 shareDialog2;

    //分享
    private void showShareDialog() {
        // Built once per started room from the detail loaded at first use; roomDetail must be non-null here.
        if (shareDialog2 == null) {
            // Deep link to this scene, appended to the spread landing URL.
            String shareUrl = WebUrls.spreadLandUrl + "shopapp://livedetail?sceneid=" + (sceneId);
            String imageUrl = AppConfig.getBaseConfig().getImageUrlMiddle(roomDetail.getCoverImgUrl());
            String sceneName = roomDetail.getSceneName();
            shareDialog2 = new ShareDialog2(activity, StringResolver.INSTANCE.getStringOrDefault(R.string.dialog_share_default_title2, "分享到", null), new ShareDialog2.ShareListener() {
                @Override
                public void onShare(int type) {
                    //1-微信好友 2-朋友圈
                    if (type == 1) {
                        // For friends the second text is the scene name; for moments the fixed
                        // text is passed twice.
                        ShareHelper.getInstance().shareWebPageWithDefaultThumb(activity, SHARE_MEDIA.WEIXIN, "优品正在直播，超十万件二手奢侈品，一对一讲解服务，快去看！", sceneName, shareUrl, imageUrl, null);
                    } else if (type == 2) {
                        ShareHelper.getInstance().shareWebPageWithDefaultThumb(activity, SHARE_MEDIA.WEIXIN_CIRCLE, "优品正在直播，超十万件二手奢侈品，一对一讲解服务，快去看！", "优品正在直播，超十万件二手奢侈品，一对一讲解服务，快去看！", shareUrl, imageUrl, null);
                    }
                }
            });
        }
        // Later calls reuse this dialog until stopLive clears it.
        shareDialog2.show();
    }

    @Override
    public void onConfirm() {
        //分享
        showShareDialog();
        // Every share confirmation is tracked, whether or not a target is then picked.
        trackEvent("分享");
    }

    @Override
    public void onCancel() {
        //投诉
        new WebViewDialog(activity, WebUrls.liveReportUrl).show();
    }

    @Override
    public void onHide() {
        // There is nothing to hide before showLiveFace has created the fragment.
        if (faceFragment == null) {
            return;
        }

        if (isActivityDestroyed()) {
            return;
        }
        if (childScrollCall != null) {
            // Rect checking is turned off while the panel is hidden and turned back on in onShow.
            childScrollCall.setIsCheckRectF(false);
        }
        liveHeadView.setPanelVisible(false);
        activity.getSupportFragmentManager().beginTransaction().hide(faceFragment).commitNowAllowingStateLoss();
    }

    @Override
    public void onShow() {
        if (faceFragment == null) {
            return;
        }

        if (isActivityDestroyed()) {
            return;
        }
        if (childScrollCall != null) {
            childScrollCall.setIsCheckRectF(true);
        }
        liveHeadView.setPanelVisible(true);
        activity.getSupportFragmentManager().beginTransaction().show(faceFragment).commitNowAllowingStateLoss();
    }

    public void showToast(String content) {
        ToastUtils.showToastWithGravity(getContext(), content, Gravity.CENTER);
    }

    /**
     * Needs an existing fragment, a matching scene and live mode.
     */
    private void updateFaceState() {
        if (faceFragment == null) {
            return;
        }

        if (!isSceneMatched()) {
            return;
        }

        if (!isLiveMode()) {
            return;
        }

        faceFragment.updateLiveState(roomDetail);
    }

    private boolean isSceneMatched() {
        // For example, sceneId 5 with a detail for scene 5 matches; a missing detail counts as 0,
        // and a sceneId of 0 never matches.
        long detailSceneId = roomDetail != null ? roomDetail.getSceneId() : 0;
        return detailSceneId == sceneId && sceneId != 0;
    }

    /**
     * Playback starts before the face fragment is created or shown.
     */
    private void startIfMatched() {
        if (isSceneMatched() && isLiveMode()) {
            playStream();
            showLiveFace();
        }
    }

    private void trackEvent(String item) {
        AnalyticsTracker.trackLiveEngagement(item, String.valueOf(sceneId));
    }
}
