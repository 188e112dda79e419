/*
 * Plays one live room's stream on a full-screen SurfaceView and lays room and anchor details over
 * it, with a face fragment carrying the rest of the room UI. Parameters are read before the views
 * exist, then initView attaches the fragment and creates the player if a source was passed in, and
 * loadData fetches the room detail, which can swap in the server's pull stream URL, create and
 * prepare the player on the first load, fill the views and record a page view. EventBus events
 * refresh the room, end it, or update the viewer count, each filtered by sceneId where it carries
 * one. roomDetail, zhierPlayerControl and windowVideoAgent are shared by every path, and leaving
 * the screen while playing moves the video into a floating window that onRestart hides again.
 */
package com.veldelor.goods.live.livehome.livehome;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.lzy.imagepicker.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.bean.LiveRoomDetailBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.live.livehome.livehome.guide.LiveHomeGuideView;
import com.veldelor.goods.live.player.ZhierPlayerControl;
import com.veldelor.goods.live.widget.windowvideo.WindowVideoAgent;
import com.veldelor.goods.ui.activity.LoadDataBaseActivity;
import com.veldelor.goods.ui.activity.WebLoadActivity;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ImageLoader;
import com.veldelor.goods.util.ShareHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;

import event.LiveCloseEvent;
import event.RoomRefreshEvent;
import event.ViewerCountEvent;

import api.LiveApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

import v5.LiveScreenClearHandler;

import x5.NetworkChecker;
import x5.NetworkState;

import y5.LivePlayerListener;
import y5.LivePlayerManager;

public class LiveHomeBackActivity extends LoadDataBaseActivity implements LivePlayerListener, LiveScreenClearHandler.ScreenClearListener {

    /**
     * Set by setLiveStop and never cleared here, so player callbacks arriving after the room ends
     * cannot hide the cover or the live-over panel.
     */
    private boolean isLiveStop = false;
    /**
     * Lets onResume skip the first resume, since loadData already requests the room detail then.
     */
    private boolean isFirst = true;
    private boolean recommendDialogShowed = false;
    /**
     * Set just before finishing so onStop does not open a floating window for an activity that is
     * closing.
     */
    private boolean isToFinish = false;
    /**
     * Guards loadRoomDetail against overlapping requests; both callbacks reset it.
     */
    private boolean isLoading;

    /**
     * Starts as the launch parameter and is replaced by the pull stream URL from a successful room
     * detail load.
     */
    private String liveSource;
    private long sceneId;
    private String entrance;

    private LiveRoomDetailBean roomDetail;
    private ZhierPlayerControl zhierPlayerControl;
    private WindowVideoAgent windowVideoAgent;
    private ShareDialog2 shareDialog;
    private LiveHomeFaceFragment faceFragment;
    private LiveScreenClearHandler liveScreenClearHandler;

    private FrameLayout fl_root;
    private SurfaceView surfaceView;
    private ImageView iv_cover;
    private LinearLayout ll_live_over;
    private GifImageView loadingGif;
    private TextView tv_load_fail;

    private ImageView iv_header_left;
    private ImageView iv_header_share;

    private FrameLayout fl_anchor_info;
    private FrameLayout fl_anchor_king;
    private ImageView iv_anchor_img;
    private ImageView iv_anchor_img_king;
    private TextView iv_attention;
    private TextView tv_anchor_name;
    private TextView tv_anchor_hw;
    private TextView tv_audience_num;

    private FrameLayout fl_live_rule;

    private LiveHomeGuideView guideView;

    @Override
    public int getLayoutId() {
        return R.layout.app_activity_live_home_back;
    }

    @Override
    public void beforeInitView() {
        // With no parameters sceneId stays 0 and liveSource and entrance stay null, so initVideo
        // creates no player until a load supplies a stream URL.
        if (getParam() != null) {
            sceneId = getParam().getLong("sceneId");
            liveSource = getParam().getString("liveSource");
            entrance = getParam().getString("entrance");
        }
        // Registered before any view exists and unregistered in onDestroy, so the three event
        // handlers run only for the activity's lifetime.
        EventBus.getDefault().register(this);
        setNavBar();
    }

    @Override
    public void initView() {
        super.initView();

        fl_root = (FrameLayout) findView(R.id.fl_root);
        // Tapping the empty background toggles clear-screen mode; see the fl_root case in onClick.
        fl_root.setOnClickListener(this);
        surfaceView = (SurfaceView) findView(R.id.surface_view);
        iv_cover = (ImageView) findView(R.id.iv_cover);
        ll_live_over = (LinearLayout) findView(R.id.ll_live_over);
        loadingGif = (GifImageView) findView(R.id.loadingGif);
        tv_load_fail = (TextView) findView(R.id.tv_load_fail);

        iv_header_left = (ImageView) findView(R.id.iv_header_left);
        iv_header_share = (ImageView) findView(R.id.iv_header_share);

        fl_anchor_info = (FrameLayout) findView(R.id.fl_anchor_info);
        fl_anchor_king = (FrameLayout) findView(R.id.fl_anchor_king);
        iv_anchor_img = (ImageView) findView(R.id.iv_anchor_img);
        iv_anchor_img_king = (ImageView) findView(R.id.iv_anchor_img_king);
        tv_anchor_name = (TextView) findView(R.id.tv_anchor_name);
        tv_anchor_hw = (TextView) findView(R.id.tv_anchor_hw);
        iv_attention = (TextView) findView(R.id.iv_attention);
        tv_audience_num = (TextView) findView(R.id.tv_audience_num);
        fl_live_rule = (FrameLayout) findView(R.id.fl_live_rule);

        iv_header_left.setOnClickListener(this);
        iv_header_share.setOnClickListener(this);
        tv_load_fail.setOnClickListener(this);
        fl_live_rule.setOnClickListener(this);
        iv_attention.setOnClickListener(this);
        fl_anchor_info.setOnClickListener(this);

        guideView = (LiveHomeGuideView) findView(R.id.guideView);
        guideView.setOnGuideClickListener(new LiveHomeGuideView.GuideClickListener() {
            @Override
            public void onGuideDismiss() {
            }

            @Override
            public void onGuideClick() {
                if (liveScreenClearHandler != null) {
                    liveScreenClearHandler.toggle();
                }
            }
        });

        loadingGif.setImageResource(R.drawable.loading_default);

        // The face fragment gets sceneId and the launch liveSource; a later pull stream URL is
        // passed on through setLiveSource.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().l();
        faceFragment = LiveHomeFaceFragment.newInstance(sceneId, liveSource);
        fragmentTransaction.r(R.id.fl, faceFragment).i();

        // Creates the player only when a source was passed in; otherwise the first successful room
        // load creates it.
        initVideo();

        // Built last, so the guide and onClick null checks cover taps that arrive earlier.
        liveScreenClearHandler = new LiveScreenClearHandler(this);

    }

    @Override
    public void loadData(boolean isRefresh) {
        // isRefresh is ignored: every call, including the retry button, takes the first-load path
        // that may create and prepare the player.
        loadRoomDetail(true);
    }

    @Override
    protected boolean enableSlide() {
        return false;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected boolean statusBarLight() {
        return false;
    }

    @Override
    protected boolean isLoadData() {
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back goes through checkRecommend so isToFinish is set before the activity finishes.
        checkRecommend();
    }

    private void setNavBar() {
        // On Android 10 and later the decor view's own inset handling is replaced by a listener
        // that reports the system window insets as consumed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            getWindow().getDecorView().setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    return insets.consumeSystemWindowInsets();
                }
            });
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Every exit path, including the early returns, calls trackViewOnClick before leaving.
        switch (view.getId()) {
            case R.id.iv_header_left:
                liveHomeClick("关闭");
                checkRecommend();
                break;
            case R.id.iv_header_share:
                // liveShare reads the cover image and scene name from roomDetail, so sharing waits
                // until the detail has loaded.
                if (roomDetail == null) {
                    makeToast("正在加载数据");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                liveShare();
                liveHomeClick("分享");
                break;
            case R.id.fl_anchor_info:
                // Tapping the anchor block routes only when the detail carries a non-empty account
                // route; otherwise the tap is only tracked.
                String accountRouter = roomDetail != null ? roomDetail.getAccountRouter() : null;
                if (TextUtils.isEmpty(accountRouter)) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                ActivityRouter.Companion.route(this, accountRouter);
                liveHomeClick("主播头像");
                break;
            case R.id.iv_attention:
                attentionAnchor();
                break;
            case R.id.tv_load_fail:
                // Swaps the failure text for the loading gif before retrying; the error callback
                // swaps them back only while no detail has ever loaded.
                tv_load_fail.setVisibility(View.GONE);
                loadingGif.setVisibility(View.VISIBLE);
                loadData(true);
                break;
            case R.id.fl_live_rule:
                new LiveRuleDialog(this).show();
                liveHomeClick("直播规则");
                break;
            case R.id.fl_root:
                // Clear-screen toggling is ignored until the room detail exists, because setValue
                // decides the overlay's starting visibility.
                if (liveScreenClearHandler != null && roomDetail != null) {
                    liveScreenClearHandler.toggle();
                }
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void liveHomeClick(String type) {
        AppTracker.trackLiveHomeClick(type, String.valueOf(sceneId));
    }

    /**
     * The isFirst parameter shadows the field: it is true only when called from loadData and false
     * from the refresh event and onResume, so only the loadData path can create and prepare the
     * player.
     */
    private void loadRoomDetail(boolean isFirst) {
        if (isLoading) {
            return;
        }
        isLoading = true;

        LiveApi.getInstance().getRoomDetail(sceneId, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                isLoading = false;

                // A failed refresh keeps the data already on screen; the retry text appears only
                // when nothing has ever loaded.
                if (roomDetail == null) {
                    loadingGif.setVisibility(View.GONE);
                    tv_load_fail.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void success(ResultObject result) {
                isLoading = false;

                // roomDetail is replaced even when the result has no data; setValue and
                // trackRoomPV then return early.
                roomDetail = (LiveRoomDetailBean) result.getData();
                String pullStreamUrl = roomDetail != null ? roomDetail.getPullStreamUrl() : null;
                if (faceFragment != null && !TextUtils.isEmpty(pullStreamUrl)) {
                    liveSource = pullStreamUrl;
                    faceFragment.setLiveSource(liveSource);
                }

                if (isFirst) {
                    initVideo();
                    prepareVideo();
                }

                setValue();
                trackRoomPV();
            }
        });
    }

    private void attentionAnchor() {
        // Login is checked before the detail, so a guest is offered the login dialog even before
        // the room has loaded.
        if (!checkLogin()) {
            showLoginRegisterDialog();
            return;
        }

        if (roomDetail == null) {
            return;
        }

        long anchorId = roomDetail.getAnchorId();
        String text = roomDetail.getLiveSpecialTabName();
        // The message is fixed at tap time: the special tab name is appended only when
        // getIsAttentionSpecialTab() is 0 and the name is non-empty.
        String msg = roomDetail.getIsAttentionSpecialTab() == 0 && !TextUtils.isEmpty(text) ? "关注成功，同时关注" + text : "关注成功";
        showProcessDialog();

        LiveApi.getInstance().followAnchor(1, anchorId, sceneId, true, new HttpCallback<ResultObject>(this) {
            @Override
            public void error(ErrorBean error) {
                makeToast(error.getMsg());
                hideProcessDialog();
            }

            @Override
            public void success(ResultObject result) {
                hideProcessDialog();
                makeToast(msg);
                if (faceFragment != null) {
                    faceFragment.sendAttentionAnchorMessage();
                    faceFragment.cancelTrackSpecialLive();
                }
                // Marks the cached detail as followed so the button stays hidden until the next
                // load replaces roomDetail with server data.
                roomDetail.setIsAttentionAnchor(1);
                iv_attention.setVisibility(View.GONE);
            }
        });
    }

    private void prepareVideo() {
        LivePlayerManager.getInstance().prepare(zhierPlayerControl);
    }

    private void trackRoomPV() {
        if (roomDetail == null) {
            return;
        }
        // The entrance is filled from the previous page title once and kept, so later reloads
        // report the same entrance; each successful load, including refreshes from onResume,
        // records a view.
        if (TextUtils.isEmpty(entrance)) {
            entrance = getPrePageTitle();
        }
        AppTracker.trackLiveRoomView(sceneId + "", roomDetail.getSceneName(), entrance);
    }

    @Subscribe
    public void onEventMainThread(RoomRefreshEvent event) {
        loadRoomDetail(false);
    }

    @Subscribe
    public void onEventMainThread(LiveCloseEvent event) {
        // Close events for other scenes are ignored, so only this room's close stops playback.
        if (event.getSceneId() != sceneId) {
            return;
        }
        setLiveStop();
    }

    @Subscribe
    public void onEventMainThread(ViewerCountEvent event) {
        if (event.getSceneId() != sceneId) {
            return;
        }
        int count = event.getCount();
        // Counts above 999999 show a fixed label: 1000000 gives "100w+ 观看", while 999999 gives
        // "999999 观看".
        String countStr = count > 999999 ? "100w+ 观看" : count + " 观看";
        tv_audience_num.setText(countStr);
    }

    @Override
    public void onLiveScreenHide() {
        // INVISIBLE rather than GONE keeps the overlay's layout space, so showing it again does
        // not shift the layout.
        fl_anchor_info.setVisibility(View.INVISIBLE);
        fl_live_rule.setVisibility(View.INVISIBLE);
        getSupportFragmentManager().l().o(faceFragment).k();
    }

    @Override
    public void onLiveScreenShow() {
        fl_anchor_info.setVisibility(View.VISIBLE);
        fl_live_rule.setVisibility(View.VISIBLE);
        getSupportFragmentManager().l().x(faceFragment).k();
    }

    private void setLiveStop() {
        // The flag is set first so player callbacks fired while stopping are ignored; the player
        // is stopped both directly and through LivePlayerManager.
        isLiveStop = true;
        iv_cover.setVisibility(View.VISIBLE);
        loadingGif.setVisibility(View.GONE);
        ll_live_over.setVisibility(View.VISIBLE);
        if (zhierPlayerControl != null) {
            zhierPlayerControl.stop();
        }
        LivePlayerManager.getInstance().stop(zhierPlayerControl);

        getSupportFragmentManager().l().o(faceFragment).i();
    }

    private void checkRecommend() {
        // Despite its name this only finishes the activity; the flag makes the following onStop
        // skip the floating window.
        isToFinish = true;
        AppManager.getInstance().finishActivity(this);
    }

    @Override
    public void onPlayProgress(long progress) {
    }

    @Override
    public void onPlayState(int state) {

    }

    @Override
    public void onPlayerLeave() {
        // Callbacks arriving after the room ended or the activity was destroyed are dropped so
        // they do not change the end-of-live views.
        if (isLiveStop || getGetAcitivityIsDestroy()) {
            return;
        }
        ll_live_over.setVisibility(View.GONE);
    }

    @Override
    public void onRenderingStart(long timemillis) {
        if (isLiveStop || getGetAcitivityIsDestroy()) {
            return;
        }
        // The cover and loading gif are hidden only once a frame renders, so they stay up while
        // the stream connects.
        iv_cover.setVisibility(View.INVISIBLE);
        loadingGif.setVisibility(View.GONE);
        ll_live_over.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // The fragment is told before the player is released and the floating window destroyed,
        // and super.onDestroy runs last.
        EventBus.getDefault().unregister(this);
        if (faceFragment != null) {
            faceFragment.onActivityDestroy();
        }
        LivePlayerManager.getInstance().release(zhierPlayerControl);
        if (windowVideoAgent != null) {
            windowVideoAgent.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Later resumes refresh the room with isFirst false, updating the views without creating a
        // player.
        if (!isFirst) {
            loadRoomDetail(false);
        }
        isFirst = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // showSmallVideo decides whether the still-playing video moves into a floating window.
        showSmallVideo();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The floating window is only hidden, not destroyed, so the next onStop can reuse it
        // through its show branch.
        if (windowVideoAgent != null) {
            windowVideoAgent.hide();
        }
        if (zhierPlayerControl != null) {
            zhierPlayerControl.resume();
        }
    }

    private void initVideo() {
        // At most one player exists per activity: calls after the first creation, or without a
        // source, do nothing.
        if (TextUtils.isEmpty(liveSource) || zhierPlayerControl != null) {
            return;
        }

        zhierPlayerControl = ZhierPlayerControl.with(getApplication())
                .setLiveSource(liveSource)
                .setSurfaceView(surfaceView)
                .setAutoPlay(false)
                .setListener(this);
        // Registered with LivePlayerManager, which later prepares, stops, pauses and releases it.
        LivePlayerManager.getInstance().addPlayer(zhierPlayerControl);

        //检查网络状态
        iv_header_left.postDelayed(new Runnable() {
            @Override
            public void run() {
                int netType = NetworkChecker.getNetworkType(LiveHomeBackActivity.this);
                // A network type of 0 gives the poor-network toast, 1 gives no toast and any other
                // value the mobile-network toast.
                if (netType != 0) {
                    if (netType != 1) {
                        makeToast("正在使用手机网络");
                    }
                } else {
                    makeToast("网络不佳，请检查网络后再试");
                }
            }
        }, 100);
    }

    @Override
    public void onNetworkChanged(NetworkState state) {
        // Changes are reported only while the activity is visible, and states other than GPRS and
        // NONE stay silent.
        if (state != null && isVisible()) {
            if (state == NetworkState.GPRS) {
                makeToast("正在使用手机网络");
            } else if (state == NetworkState.NONE) {
                makeToast("网络已断开");
            }
        }
    }

    private void calDescWidth() {
        if (fl_anchor_info == null) {
            return;
        }
        // Worked example at a density of 2: a 600px block loses 190px for 95dp and 108px for 54dp
        // while the follow button shows, leaving 302px; with name 200px and intro 150px the sum
        // 350 exceeds 302, so the name is capped at 152px, and an intro wider than 302px caps the
        // name at 0.
        int maxWidth = fl_anchor_info.getWidth() - DisplayUtil.dpToPx(this, 95);
        if (iv_attention.getVisibility() == View.VISIBLE) {
            maxWidth -= DisplayUtil.dpToPx(this, 54);
        }
        int nameWidth = getTextViewWidth(tv_anchor_name);
        int hwWidth = getTextViewWidth(tv_anchor_hw);
        if (nameWidth + hwWidth > maxWidth) {
            nameWidth = Math.max(maxWidth - hwWidth, 0);
        }
        tv_anchor_name.setMaxWidth(nameWidth);
        tv_anchor_hw.setMaxWidth(maxWidth);
    }

    private int getTextViewWidth(TextView textView) {
        if (textView == null) {
            return 0;
        }

        String text = !TextUtils.isEmpty(textView.getText()) ? textView.getText().toString() : "";
        // Measures the text as one unwrapped line with the view's paint, ignoring padding.
        return (int) textView.getPaint().measureText(text);
    }

    private void setValue() {
        if (roomDetail == null) {
            return;
        }
        // isShowing() true means the overlay is shown, so the anchor block and rule button match
        // the current clear-screen state after each load.
        boolean isscreenClear = liveScreenClearHandler.isShowing();
        if (isscreenClear) {
            fl_anchor_info.setVisibility(View.VISIBLE);
            fl_live_rule.setVisibility(View.VISIBLE);
        } else {
            fl_anchor_info.setVisibility(View.INVISIBLE);
            fl_live_rule.setVisibility(View.INVISIBLE);
        }
        String anchorImgUrl = AppGlobals.baseConfig.getImageUrlMin(roomDetail.getAccountAvatar());
        // Level 2 shows the king frame and loads the avatar into its image view; any other level
        // hides the frame and uses the plain avatar view.
        if (roomDetail.getAnchorLevel() == 2) {
            fl_anchor_king.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(anchorImgUrl, iv_anchor_img_king);
        } else {
            fl_anchor_king.setVisibility(View.GONE);
            ImageLoader.loadImage(anchorImgUrl, iv_anchor_img);
        }
        tv_anchor_name.setText(roomDetail.getAnchorName());
        tv_anchor_hw.setText(roomDetail.getAnchorInfo());
        tv_audience_num.setText(roomDetail.getSceneUvNumStr());
        iv_attention.setVisibility(roomDetail.getIsAttentionAnchor() == 1 ? View.GONE : View.VISIBLE);
        if (faceFragment != null) {
            faceFragment.setValue(roomDetail);
        }
        // A room that has already ended is stopped here, so a reload after the live ends shows the
        // end panel.
        if (roomDetail.liveIsOver()) {
            setLiveStop();
        }
        // Runs last because the widths depend on the texts and follow button visibility set above.
        calDescWidth();
    }

    private void liveShare() {
        // The dialog and its URL, image and texts are built once from the first loaded detail and
        // reused, so later reloads do not change what is shared.
        if (shareDialog == null) {
            String webUrl = AppConfig.webUrl;
            String routerPath = "xingcheng://livedetail?sceneid=" + sceneId;
            String url = webUrl + routerPath;
            String imgUrl = AppGlobals.baseConfig.getImageUrlMiddle(roomDetail.getCoverImgUrl());
            String title = "星橙正在直播，抢直播专享优惠券，快去看！";
            String text = roomDetail.getSceneName();
            shareDialog = new ShareDialog2(this, "分享到", new ShareDialog2.ShareListener() {
                @Override
                public void onShare(int type) {
                    // Type 1 shares to a WeChat chat with the scene name as text; type 2 shares to
                    // WeChat Moments with the title as both title and text; other types do
                    // nothing.
                    if (type == 1) {
                        ShareHelper.getInstance().share(LiveHomeBackActivity.this, SHARE_MEDIA.WEIXIN, title, text, url, imgUrl, null);
                    } else if (type == 2) {
                        ShareHelper.getInstance().share(LiveHomeBackActivity.this, SHARE_MEDIA.WEIXIN_CIRCLE, title, title, url, imgUrl, null);
                    }
                }
            });
        }
        shareDialog.show();
    }

    private boolean isNeedShowFloatVideo() {
        // The floating window is wanted only when the top activity is a WebLoadActivity or this
        // activity itself.
        return (AppManager.getInstance().getTopActivity() instanceof WebLoadActivity) || AppManager.getInstance().isTopActivity(this);
    }

    private void showSmallVideo() {
        // No window appears when there is no player, the activity is finishing, playback has
        // stopped or another kind of page is on top.
        if (zhierPlayerControl == null
                || isToFinish
                || !zhierPlayerControl.isPlaying()
                || !isNeedShowFloatVideo()) {
            return;
        }

        // An existing window is reused; a new one is made only after onClose cleared the field.
        if (windowVideoAgent != null) {
            windowVideoAgent.show();
            return;
        }

        windowVideoAgent = new WindowVideoAgent(0, sceneId, liveSource, "live", new WindowVideoAgent.WindowVideoCallback() {
            @Override
            public void onSurfaceReady(SurfaceHolder holder) {
                // Points the player's output at the floating window's surface once that surface is
                // ready.
                if (zhierPlayerControl != null) {
                    zhierPlayerControl.setDisplay(holder);
                }
            }

            @Override
            public void onClose(boolean restore) {
                // Cleared so the next onStop creates a fresh window. Any close pauses the player;
                // onRestart resumes it.
                windowVideoAgent = null;
                LivePlayerManager.getInstance().pause(zhierPlayerControl);
            }
        });
        windowVideoAgent.start();
    }
}
