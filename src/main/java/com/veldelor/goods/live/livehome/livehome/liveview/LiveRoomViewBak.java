/*
 * Shows one live room: it fetches the room detail for sceneId and fills the anchor header and
 * viewer count from it. When the fetched scene matches sceneId and mode is 2, it starts a player
 * on the surface view, registers it with the player manager and attaches a face fragment into a
 * tab container. Player callbacks hide the loading layers once rendering starts, and screen-clear
 * callbacks show or hide the header, bottom bar and fragment together. Event-bus subscribers
 * update the viewer count, end the live or re-fetch the detail, and the liveOver flag keeps the
 * ended state from being undone by later render callbacks.
 */
package com.veldelor.goods.live.livehome.livehome.liveview;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import toast.ToastUtil;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.AppPreferences;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.LiveRoomDetailBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.HttpCallback;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.live.livehome.livehome.LiveHomeFaceFragment;
import com.veldelor.goods.live.livehome.livehome.LiveRuleDialog;
import com.veldelor.goods.live.player.ZhierPlayerControl;
import com.veldelor.goods.ui.activity.BaseActivity;
import com.veldelor.goods.ui.router.ActivityRouter;
import com.veldelor.goods.ui.widget.dialog.ShareDialog2;
import com.veldelor.goods.util.DisplayUtil;
import com.veldelor.goods.util.ShareHelper;
import com.veldelor.goods.util.ImageLoader;
import com.umeng.socialize.bean.SHARE_MEDIA;

import event.RoomRefreshEvent;
import event.LiveCloseEvent;
import event.ViewerCountEvent;

import api.LiveApi;

import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

import screen.LiveScreenClearHandler;

import network.NetworkChecker;
import network.NetworkState;

import player.LivePlayerListener;
import player.LivePlayerManager;

/**
 * 直播View
 */
public class LiveRoomViewBak extends FrameLayout
        implements View.OnClickListener, LivePlayerListener, LiveScreenClearHandler.ScreenClearListener {

    private BaseActivity activity;
    private LiveScreenClearHandler viewHelper;
    /**
     * Scene id of this room; 0 never counts as a match, and event-bus events carrying any other id
     * are ignored.
     */
    private long sceneId;
    private int mode; // 2为直播模式
    private int tabIndex;
    private String playUrl;

    private LiveRoomDetailBean roomDetail;// 直播间信息
    private String sourcePage;
    /**
     * Lets only one detail request run at a time; both callbacks clear it.
     */
    private boolean loading;
    /**
     * Set from the loaded detail or by showLiveEnded; once true, render and leave callbacks no
     * longer touch the placeholder or loading views.
     */
    private boolean liveOver;

    //弹Fragment
    private LiveHomeFaceFragment faceFragment;

    //图像
    private SurfaceView surfaceView;

    private ImageView coverView;
    private ImageView placeholderView;
    private LinearLayout loadingLayout;
    private GifImageView loadingGif;
    private TextView errorView;

    //顶部
    private FrameLayout anchorLayout;
    private FrameLayout levelLayout;
    private ImageView levelAvatar;
    private ImageView avatarView;
    private TextView anchorNameView;
    private TextView anchorInfoView;
    private TextView viewCountView;
    private TextView attentionButton;

    // 底部
    private FrameLayout bottomLayout;

    /**
     * isFirst is true for the first load and the error retry, and only then does a successful load
     * try to start playback; refresh events pass false so the running player is left alone.
     */
    private void loadRoomDetail(final boolean isFirst) {
        if (loading) {
            return;
        }
        loading = true;
        LiveApi.getInstance().getLiveRoomDetail(sceneId, new HttpCallback<ResultObject>(activity) {

            @Override
            public void error(ErrorBean errorBean) {
                loading = false;
                // The error view replaces the loading gif only while no detail has ever loaded; a
                // failed refresh keeps the previous data on screen.
                if (roomDetail == null) {
                    loadingGif.setVisibility(GONE);
                    errorView.setVisibility(VISIBLE);
                }
            }

            @Override
            public void success(ResultObject resultObject) {
                loading = false;
                roomDetail = (LiveRoomDetailBean) resultObject.getData();
                // A null result counts as not over, and the flag is set before tryStartLive so
                // render callbacks already see it.
                liveOver = roomDetail != null && roomDetail.liveIsOver();

                if (isFirst) {
                    tryStartLive();
                }

                // Every successful load, refreshes included, redraws the header and records a page
                // view.
                refreshRoomInfo();
                trackPageView();
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void refreshRoomInfo() {
        if (roomDetail == null) {
            return;
        }

        // Header and bottom bar follow the current clear-screen state, so a refresh while the
        // screen is cleared does not bring them back.
        if (viewHelper.isScreenShown()) {
            anchorLayout.setVisibility(VISIBLE);
            bottomLayout.setVisibility(VISIBLE);
        } else {
            anchorLayout.setVisibility(INVISIBLE);
            bottomLayout.setVisibility(INVISIBLE);
        }

        String imageUrl = AppGlobals.baseConfig.getImageUrlMin(roomDetail.getAccountAvatar());
        // Level 2 anchors get the avatar inside the level frame; any other level hides that frame
        // and uses the plain avatar view.
        if (roomDetail.getAnchorLevel() != 2) {
            levelLayout.setVisibility(GONE);
            ImageLoader.display(imageUrl, avatarView);
        } else {
            levelLayout.setVisibility(VISIBLE);
            ImageLoader.display(imageUrl, levelAvatar);
        }

        anchorNameView.setText(roomDetail.getAnchorName());
        anchorInfoView.setText(roomDetail.getAnchorInfo());
        viewCountView.setText(roomDetail.getSceneUvNumStr());
        // An attention flag of 1 means the anchor is already followed, so the follow button is
        // hidden.
        attentionButton.setVisibility(roomDetail.getIsAttentionAnchor() == 1 ? GONE : VISIBLE);

        if (roomDetail.liveIsOver()) {
            showLiveEnded();
        }

        // Runs last because the free width depends on the follow button visibility set above.
        updateTitleWidths();
    }

    private void updateTitleWidths() {
        if (anchorLayout == null) {
            return;
        }

        View llLive = anchorLayout;
        // Free width is the header width minus 95dp, and minus another 54dp while the follow
        // button shows. The name gives way to the info text: with 300px free, a 200px name and
        // 150px info, the name is capped at 150px; if the info alone is wider than the space, the
        // name cap drops to 0.
        int shopWidth = llLive.getWidth() - DisplayUtil.dp2px(getContext(), 95);
        if (attentionButton.getVisibility() == VISIBLE) {
            shopWidth -= DisplayUtil.dp2px(getContext(), 54);
        }
        int nameTextWidth = measureTextWidth(anchorNameView);
        int infoTextWidth = measureTextWidth(anchorInfoView);
        if (nameTextWidth + infoTextWidth > shopWidth) {
            nameTextWidth = shopWidth - infoTextWidth;
            nameTextWidth = Math.max(nameTextWidth, 0);
        }
        anchorNameView.setMaxWidth(nameTextWidth);
        anchorInfoView.setMaxWidth(shopWidth);
    }

    /**
     * Pixel width of the view's current text drawn with its own paint, truncated to int; a null
     * view or empty text gives 0.
     */
    private int measureTextWidth(TextView tv) {
        if (tv == null) {
            return 0;
        }
        return (int) tv.getPaint()
                .measureText(TextUtils.isEmpty(tv.getText()) ? "" : tv.getText().toString());
    }

    private void trackClick(String buttonName) {
        AppTracker.trackLiveRoomClick(buttonName, String.valueOf(sceneId));
    }

    private void trackPageView() {
        if (roomDetail == null) {
            return;
        }
        String prePath = activity != null ? activity.getPrePageTitle() : null;
        // A source page set earlier wins; otherwise the activity's previous page title is taken
        // and kept for later page views.
        sourcePage = !TextUtils.isEmpty(sourcePage) ? sourcePage : prePath;
        AppTracker.trackLiveRoomView(sceneId + "", roomDetail.getSceneName(), sourcePage);
    }

    public void showToast(String msg) {
        ToastUtil.show(getContext(), msg, Gravity.CENTER);
    }

    private boolean isActivityDestroyed() {
        return activity == null || activity.getGetAcitivityIsDestroy();
    }

    private void showFaceFragment() {
        // The fragment is only shown for a live-mode room whose loaded scene matches sceneId, and
        // only while the host activity is alive.
        if (isActivityDestroyed() || !isLiveMode() || !isSceneMatched()) {
            return;
        }
        // The first call creates the fragment from the detail and places it in the tab container
        // for tabIndex; later calls, while the live is not over, hand it the new detail and call
        // onLiveScreenShow if it is hidden.
        if (faceFragment == null) {
            faceFragment = LiveHomeFaceFragment.newInstance(roomDetail);
            activity.getSupportFragmentManager()
                    .l()
                    .r(getTabViewId(), faceFragment)
                    .k();
        } else {
            if (!roomDetail.liveIsOver()) {
                faceFragment.refreshLiveMessage(roomDetail);
                if (faceFragment.isHidden()) {
                    onLiveScreenShow();
                }
            }
        }
    }

    /**
     * Maps tabIndex 0, 1 and 2 to the three tab containers; any other index falls back to the
     * first.
     */
    private int getTabViewId() {
        if (tabIndex == 0) {
            return R.id.fl_tab1;
        } else if (tabIndex == 1) {
            return R.id.fl_tab2;
        } else if (tabIndex == 2) {
            return R.id.fl_tab3;
        }
        return R.id.fl_tab1;
    }

    private boolean isSceneMatched() {
        // A missing detail gives 0 and sceneId 0 never matches, so nothing starts before a detail
        // for a real scene has loaded.
        long sceneIdInfo = roomDetail != null ? roomDetail.getSceneId() : 0;
        return sceneIdInfo == sceneId && sceneId != 0;
    }

    private boolean isLiveMode() {
        return mode == 2;
    }

    private ZhierPlayerControl playerControl;

    /**
     * Player start, registration with the manager and fragment display run only together, for a
     * matching live-mode scene.
     */
    private void tryStartLive() {
        if (isSceneMatched() && isLiveMode()) {
            startPlayer();
            registerPlayerListener();
            showFaceFragment();
        }
    }

    /**
     * An empty playUrl creates nothing; an existing player only gets the url again, so repeated
     * calls never build a second player and skip the network check.
     */
    private void startPlayer() {
        if (TextUtils.isEmpty(playUrl)) {
            return;
        }

        if (playerControl != null) {
            playerControl.setPlayUrl(playUrl);
            return;
        }

        // The player is built on the application context with sound on and this view as listener,
        // and the network check is posted 100ms later on the cover view.
        playerControl = ZhierPlayerControl.create(AppApplication.getInstance())
                .setPlayUrl(playUrl)
                .setSurfaceView(surfaceView)
                .setMute(false)
                .setListener(this);
        //检查当前网络
        coverView.postDelayed(LiveRoomViewBak.this::checkNetwork, 100);
    }

    private void checkNetwork() {
        int state = NetworkChecker.getNetworkType(getContext());
        // Type 0 gives the poor-network toast, 1 gives nothing, and any other value gives the
        // mobile-data toast.
        if (state == 0) {
            showToast("网络不佳，请检查网络后再试");
        } else if (state != 1) {
            showToast("正在使用手机网络");
        }
    }

    private void registerPlayerListener() {
        // Hands the player to the shared manager, which showLiveEnded later asks to release it.
        LivePlayerManager.getInstance().register(playerControl);
    }

    @Override
    public void onPlayProgress(long progress) {
    }

    @Override
    public void onPlayState(int state) {
        // State 3 schedules render handling 300ms later through onRenderingStart with a duration
        // of -1.
        if (state == 3) {
            avatarView.postDelayed(this::delayedRenderStart, 300);
        }
    }

    private void delayedRenderStart() {
        onRenderingStart(-1);
    }

    @Override
    public void onRenderingStart(long duration) {
        // After the live ends the placeholder and loading layout must stay visible, and views of a
        // destroyed activity are left alone.
        if (liveOver) {
            return;
        }
        if (isActivityDestroyed()) {
            return;
        }
        placeholderView.setVisibility(View.INVISIBLE);
        loadingGif.setVisibility(View.GONE);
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
        // Hides only the loading layout, leaving placeholder and gif as they are, under the same
        // ended and destroyed checks.
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onLiveScreenShow() {
        // Without a fragment nothing changes, so toggling before the live fragment exists leaves
        // header and bottom bar as they are.
        if (faceFragment == null || isActivityDestroyed()) {
            return;
        }
        anchorLayout.setVisibility(VISIBLE);
        bottomLayout.setVisibility(VISIBLE);
        activity.getSupportFragmentManager()
                .l()
                .x(faceFragment)
                .k();
    }

    @Override
    public void onLiveScreenHide() {
        if (faceFragment == null || isActivityDestroyed()) {
            return;
        }
        // INVISIBLE keeps the header and bottom bar's layout space, so showing them again does not
        // shift the rest of the view.
        anchorLayout.setVisibility(INVISIBLE);
        bottomLayout.setVisibility(INVISIBLE);
        activity.getSupportFragmentManager()
                .l()
                .o(faceFragment)
                .k();
    }

    @Override
    public void onNetworkChanged(NetworkState networkState) {
        if (networkState == null) {
            return;
        }
        // Network changes only toast in live mode; mobile data and no network each get their own
        // message, other states none.
        if (!isLiveMode()) {
            return;
        }
        if (networkState == NetworkState.GPRS) {
            showToast("正在使用手机网络");
        } else if (networkState == NetworkState.NONE) {
            showToast("网络已断开");
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_error:
                // Retry swaps the error view back to the loading gif and reloads as a first load,
                // so playback can still start.
                errorView.setVisibility(GONE);
                loadingGif.setVisibility(VISIBLE);
                loadRoomDetail(true);
                break;
            case R.id.iv_header_left:
                // The close button is only recorded here.
                trackClick("关闭");
                break;
            case R.id.clean_view_btn:
                // Clearing the screen is ignored until a detail has loaded.
                if (viewHelper != null && roomDetail != null) {
                    viewHelper.toggleScreen();
                }
                break;
            case R.id.iv_header_share:
                // Sharing needs the detail for cover and title, so it is refused with a toast
                // until one has loaded.
                if (roomDetail == null) {
                    showToast("正在加载数据");
                    return;
                }
                showShareDialog();
                trackClick("分享");
                break;
            case R.id.fl_attention_button:
                attentionAnchor();
                break;
            case R.id.go_rule_iv:
                new LiveRuleDialog(activity).show();
                trackClick("直播规则");
                break;
            case R.id.iv_account_avatar:
                // Avatar taps route only when the detail carries a non-empty account route.
                String accountRouter = roomDetail != null ? roomDetail.getAccountRouter() : null;
                if (TextUtils.isEmpty(accountRouter)) {
                    return;
                }
                ActivityRouter.Companion.route(activity, accountRouter);
                trackClick("主播头像");
                break;
            default:
                break;
        }
    }

    private ShareDialog2 shareDialog;

    private void showShareDialog() {
        // The dialog and its share texts are built once, from the detail at first use, so a later
        // refresh does not change the title or cover it shares.
        if (shareDialog == null) {
            String shareLink = AppConfig.shareLinkPrefix + "zhier://livedetail?sceneid=" + sceneId;
            String imageUrl = AppGlobals.baseConfig.getImageUrlMiddle(roomDetail.getCoverImgUrl());
            String title = roomDetail.getSceneName();
            String content = "好物正在直播，抢直播专享优惠券，快去看！";
            shareDialog = new ShareDialog2(activity, "分享到", new ShareDialog2.ShareListener() {

                @Override
                public void onShare(int type) {
                    // Type 1 shares to WEIXIN with the scene name as title; type 2 shares to
                    // WEIXIN_CIRCLE with the fixed text as both title and content; other types do
                    // nothing.
                    if (type == 1) {
                        ShareHelper.getInstance()
                                .share(activity, SHARE_MEDIA.WEIXIN, content, title, shareLink, imageUrl, null);
                    } else if (type == 2) {
                        ShareHelper.getInstance().share(
                                activity,
                                SHARE_MEDIA.WEIXIN_CIRCLE,
                                content,
                                content,
                                shareLink,
                                imageUrl,
                                null
                        );
                    }
                }
            });
        }
        shareDialog.show();
    }

    private void attentionAnchor() {
        // A logged-out user gets the login dialog instead of a follow request.
        if (!AppPreferences.isLogin()) {
            activity.showLoginRegisterDialog();
            return;
        }
        if (roomDetail == null) {
            return;
        }
        long anchorId = roomDetail.getAnchorId();
        String tabName = roomDetail.getLiveSpecialTabName();
        String toastMessage;
        // The success text is picked before the request: if the special tab is not yet followed
        // and has a name, the toast also names it.
        if (roomDetail.getIsAttentionSpecialTab() == 0 && !TextUtils.isEmpty(tabName)) {
            toastMessage = "关注成功，同时关注" + tabName;
        } else {
            toastMessage = "关注成功";
        }
        // The process dialog is hidden again in both callbacks.
        activity.showProcessDialog();
        // 关注主播
        LiveApi.getInstance().attention(1, anchorId, sceneId, true, new HttpCallback<ResultObject>(activity) {

            @Override
            public void error(ErrorBean errorBean) {
                showToast(errorBean.getMsg());
                activity.hideProcessDialog();
            }

            @Override
            public void success(ResultObject resultObject) {
                activity.hideProcessDialog();
                showToast(toastMessage);
                // When the fragment exists it is told to send the follow message and stop its
                // special-live tracking.
                if (faceFragment != null) {
                    faceFragment.sendAttentionAnchorMessage();
                    faceFragment.cancelTrackSpecialLive();
                }
                // The cached detail is marked as followed so it matches the hidden button.
                roomDetail.setIsAttentionAnchor(1);
                attentionButton.setVisibility(GONE);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(ViewerCountEvent event) {
        // Counts for other scenes are dropped.
        if (event.getSceneId() != sceneId) {
            return;
        }
        int viewCount = event.getViewCount();
        String text;
        // Counts up to 999999 show as the number, e.g. 12345 becomes "12345 观看"; anything larger
        // shows the fixed 100w+ text.
        if (viewCount <= 999999) {
            text = viewCount + " 观看";
        } else {
            text = "100w+ 观看";
        }
        viewCountView.setText(text);
    }

    @Subscribe
    public void onEventMainThread(LiveCloseEvent event) {
        if (event.getSceneId() != sceneId) {
            return;
        }
        showLiveEnded();
    }

    @Subscribe
    public void onEventMainThread(RoomRefreshEvent event) {
        // Re-fetches with isFirst false, so only the shown info and the page-view record update.
        loadRoomDetail(false);
    }

    private void showLiveEnded() {
        // liveOver is set first so later render and leave callbacks return early; the placeholder
        // and loading layout stay shown with the gif hidden, and the player is released through
        // the manager.
        liveOver = true;

        placeholderView.setVisibility(VISIBLE);
        loadingGif.setVisibility(GONE);

        loadingLayout.setVisibility(VISIBLE);

        LivePlayerManager.getInstance().release(playerControl);
    }

    protected LiveRoomViewBak() {
        super(null);
    }
}
