/*
 * Shows one draggable live-stream popup, tagged "live" in PopupManager, only after passing a
 * stored on/off flag, a feature gate, a page-visibility check and an overlay-permission flow.
 * showIfAllowed is the entry point. Once "DenyHoverPermissions" holds any value it calls
 * showWindow directly; otherwise it first shows a prompt whose buttons and close icon store that
 * key and may call showWindow. showWindow builds a LiveWindowView and the popup, whose permission
 * callback either starts playback or falls back to showPermissionDialog, which opens the system
 * overlay settings or closes the window. The fields currentSceneId, liveWindowView,
 * pendingOverlayPermission and awaitingOverlaySettings carry state between these callbacks, and
 * results reach web code through notifyJsCallback.
 */
package com.veldelor.goods.live.widget.livewindow;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;

import com.veldelor.goods.R;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.ChannelChecker;
import com.veldelor.goods.app.LanguageManager;
import com.veldelor.goods.app.StringResolver;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.base.bean.JsCallObserverData;
import com.veldelor.goods.base.viewbase.ObserverActivity;
import com.veldelor.goods.bean.AskLiveInfo;
import com.veldelor.goods.live.livehome.livehistory.LiveReplayActivity;
import com.veldelor.goods.live.livehome.livehome.LiveHomeActivity;
import com.veldelor.goods.live.player.ZhierPlayerManager;
import com.veldelor.goods.ui.activity.NotificationSettingActivity;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.ScreenUtils;

import app.dialog.DialogCloseListener;
import app.dialog.DialogHelper;
import eventbus.EventBus2;
import feature.FeatureGate;
import popup.DismissCallback;
import popup.PopupCallback;
import popup.PopupController;
import popup.PopupManager;

public class LiveWindowManager {

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static LiveWindowManager instance;
    /**
     * Application-wide context used to build the view and popup and to read dimensions, so no
     * Activity is held here.
     */
    private final Context appContext;
    /**
     * View of the most recent popup. closeWindow releases it but does not clear the reference, so
     * the null checks only mean no window has been built yet.
     */
    private LiveWindowView liveWindowView;
    private LiveWindowView.LiveWindowListener windowListener;
    /**
     * Scene shown in the popup. closeWindow resets it to 0, which lets the same scene be shown
     * again later.
     */
    private long currentSceneId;
    /**
     * Prompt from showIfAllowed, kept so a second call is ignored while it is still showing.
     */
    private Dialog permissionDialog;

    // js调用id
    private String jsCallId = "";

    private boolean pinnedWindow = false;

    /**
     * Set by the showIfAllowed prompt buttons. showPermissionDialog uses it once to open system
     * settings without asking a second time.
     */
    private boolean pendingOverlayPermission = false;
    /**
     * Set just before the overlay settings screen is opened. After that, the dialog's dismiss
     * handler and left button leave the window open.
     */
    private boolean awaitingOverlaySettings;

    private LiveWindowManager() {
        appContext = AppApplication.getInstance();
    }

    public static LiveWindowManager getInstance() {
        if (instance == null) {
            instance = new LiveWindowManager();
        }
        return instance;
    }

    /**
     * Before API 23 the overlay permission is granted at install, so no runtime check is needed.
     */
    private boolean canDrawOverlays(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(activity);
        }
        return true;
    }

    /**
     * Runs when the popup reports that the overlay permission is missing. It does nothing if the
     * top activity is gone or is not an ObserverActivity, and in that case the popup is left as it
     * is.
     */
    private void showPermissionDialog() {
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity == null || activity.isDestroyed()) {
            return;
        }
        if (!(activity instanceof ObserverActivity)) {
            return;
        }

        // The user already agreed in the showIfAllowed prompt, so the flag is cleared and system
        // settings open directly, with no second dialog.
        if (pendingOverlayPermission) {
            pendingOverlayPermission = false;
            PopupController controller = PopupManager.get("live");
            if (controller != null) {
                controller.setPermissionRequested(true);
            }
            // Set before leaving for settings so the window is not closed while the user is away.
            awaitingOverlaySettings = true;
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
            // The package URI opens this app's own overlay page rather than the full app list.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, 12);
            return;
        }

        final String key = "DenyHoverPermissions";
        String liveHoverPermissionDeny = UserPrefs.getCommonString(key);
        // Only the exact stored value "1" closes the window without asking.
        if (!TextUtils.isEmpty(liveHoverPermissionDeny) && "1".equals(liveHoverPermissionDeny)) {
            closeWindow();
            return;
        }

        DialogHelper.DialogBuilder builder = DialogHelper.DialogBuilder.DialogBuilderFactory.create();
        builder.setContentMsg(StringResolver.INSTANCE.getStringOrDefault(R.string.string_live_window_permission_content, "为方便观看商品讲解，\n请确认是否开启直播小窗。", null))
                .setDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismiss also fires after either button is pressed. Returning here keeps
                        // the window when the user went to settings.
                        if (awaitingOverlaySettings) {
                            return;
                        }
                        closeWindow();
                    }
                })
                .setGravity(Gravity.CENTER)
                .setLeftMsg(StringResolver.INSTANCE.getStringOrDefault(R.string.string_live_window_close, "我要关闭", null))
                .setRightMsg(StringResolver.INSTANCE.getStringOrDefault(R.string.string_live_window_ok, "确认开启", null))
                .setTitle(StringResolver.INSTANCE.getStringOrDefault(R.string.string_live_window_permission_title, "直播小窗权限提醒", null))
                .setCallback(new DialogHelper.ButtonClickCallback() {
                    @Override
                    public void onLeftClickCall(String msg) {
                        // Both buttons store "1", so the next failed permission check closes the
                        // window without asking.
                        UserPrefs.putCommonString(key, "1");
                        if (!awaitingOverlaySettings) {
                            closeWindow();
                        }
                        // Reports a decline to the waiting JS caller, if there is one.
                        notifyJsCallback(false);
                    }

                    @Override
                    public void onRightClickCall(String msg) {
                        UserPrefs.putCommonString(key, "1");
                        // 选择开启，跳转系统权限设置页
                        PopupController controller = PopupManager.get("live");
                        if (controller != null) {
                            controller.setPermissionRequested(true);
                        }
                        awaitingOverlaySettings = true;
                        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                        activity.startActivityForResult(intent, 12);
                    }
                });
        builder.build(activity)
                .show();
    }

    /**
     * Does nothing when jsCallId is null or empty. Otherwise it posts "1" or "0" with the stored
     * id on the "js_call" channel. The id is not cleared, so later results are posted under the
     * same id.
     */
    private void notifyJsCallback(boolean success) {
        if (TextUtils.isEmpty(jsCallId)) {
            return;
        }
        JsCallObserverData data = new JsCallObserverData(jsCallId, success ? "1" : "0", true);
        EventBus2.get("js_call").post(data);
    }

    /**
     * Does nothing when the screen is off or the login entry is hidden. A repeat request for the
     * scene already shown is also ignored. A window that is playing or still exists is closed
     * before the new one is built.
     */
    private void showWindow(final int type, final long sceneId, final String liveSource, final AskLiveInfo liveInfo, boolean soundForbidden) {
        if (AndroidUtil.isScreenOff(AppApplication.getInstance()) || !ChannelChecker.INSTANCE.isLoginEntryVisible()) {
            return;
        }
        // Example: a repeat request for scene 42 while 42 is shown is ignored. After closeWindow
        // the id is 0, so scene 42 can be shown again.
        if (currentSceneId == sceneId && liveWindowView != null) {
            return;
        }
        if(!pinnedWindow){
            pinnedWindow = soundForbidden;
        }
        // The "live" tag is reused, so any existing popup and player are torn down before a new
        // one is built.
        if (isPlaying() || PopupManager.get("live") != null) {
            closeWindow();
        }
        // Assigned after closeWindow, because closeWindow resets the id to 0.
        currentSceneId = sceneId;

        // Short and long sides keep the sizing the same in either orientation.
        int pageWidth = ScreenUtils.getScreenShortSide(appContext);
        int pageHeight = ScreenUtils.getScreenLongSide(appContext);
        int windowW = (int) appContext.getResources().getDimension(R.dimen.dp_189);
        // Width is dp_189 plus 40 px. Height is dp_93 plus 30 dp, and 5 dp more when the language
        // is English.
        windowW += 40;
        int statusBarHeight = (int) appContext.getResources().getDimension(R.dimen.dp_93);
        int windowH = statusBarHeight + AndroidUtil.dpToPxInt(appContext, 30);
        if (LanguageManager.INSTANCE.isEnglish()) {
            windowH += AndroidUtil.dpToPxInt(appContext, 5);
        }

        int bottomNavBarHeight = statusBarHeight + AndroidUtil.dpToPxInt(appContext, 108);
        // Fraction of the width at which the window's left edge still fits. For example, a 1080 px
        // width and a 500 px window give 580/1080 ≈ 0.54.
        float maxInitRatioX = (pageWidth - windowW) / (pageWidth * 1.0f);
        // Keeps dp_93 + 108 dp clear at the bottom. For example, a 2340 px height with 500 px
        // reserved gives 1840/2340 ≈ 0.79.
        float maxInitRatioY = (pageHeight - bottomNavBarHeight) / (pageHeight * 1.0f);

        liveWindowView = new LiveWindowView(appContext, type, sceneId,liveSource, soundForbidden);
        if (liveInfo != null) {
            liveWindowView.setLiveAksInfo(liveInfo);
        }
        PopupManager
                .with(appContext)
                .setTag("live")
                .setView(liveWindowView)
                .setWidth(windowW)
                .setHeight(windowH)
                .setX(0, maxInitRatioX)
                .setY(1, maxInitRatioY)
                .setMoveType(3)
                .setDesktopShow(true)
                .setFilter(false, LiveReplayActivity.class, LiveHomeActivity.class)
                .setDismissCallback(new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        // A dismiss from the popup side also tears down the player and resets the
                        // scene.
                        pinnedWindow = false;
                        LiveWindowManager.this.closeWindow();
                    }
                })
                .setPermissionCallback(new PopupCallback() {
                    @Override
                    public void onSuccess() {
                        // Playback starts only once the permission is confirmed, and success is
                        // then reported to JS.
                        if (liveWindowView == null) {
                            return;
                        }
                        liveWindowView.startPlaying(sceneId,liveSource);
                        notifyJsCallback(true);
                    }

                    @Override
                    public void onFail() {
                        // Sends the user to the overlay settings, or closes the window, as decided
                        // in showPermissionDialog.
                        showPermissionDialog();
                    }
                })
                .build();

        if (liveWindowView != null) {
            // Close events report failure to JS and tear the window down. Play states are passed
            // on to the outside listener set through setOnListener.
            liveWindowView.setOnListener(new LiveWindowView.LiveWindowListener() {

                @Override
                public void onClose() {
                    notifyJsCallback(false);
                    closeWindow();
                }

                @Override
                public void onPlayState(int state) {
                    if (windowListener != null) {
                        windowListener.onPlayState(state);
                    }
                }
            });
        }
        // Shown only after the listener is attached, so no close or play event is missed.
        PopupManager.show("live");
    }

    public void hideProductViews() {
        if (liveWindowView != null) {
            liveWindowView.hideProductViews();
        }
    }

    public long getCurrentSceneId() {
        return currentSceneId;
    }

    /**
     * Reads the shared player singleton, so it is true for any playback, not only this popup's.
     */
    public boolean isPlaying() {
        return ZhierPlayerManager.getInstance().isPlaying();
    }

    /**
     * True while a popup tagged "live" is on screen.
     */
    public boolean isLivePopupShowing() {
        return PopupManager.isShowing("live");
    }

    public boolean isLivePopupActive() {
        return PopupManager.isShowing("live");
    }

    public void setOnListener(LiveWindowView.LiveWindowListener listener) {
        this.windowListener = listener;
    }

    /**
     * Called from the view's close, from popup dismiss and from declined permission. It releases
     * the player, unregisters the view from EventBus, destroys the popup and resets the scene.
     */
    public void closeWindow() {
        if (liveWindowView != null) {
            liveWindowView.release();
        }
        PopupManager.destroy("live");
        currentSceneId = 0;
    }

    public void updateLiveInfo(AskLiveInfo liveInfo) {
        if (liveWindowView != null) {
            liveWindowView.setLiveAksInfo(liveInfo);
        }
    }

    /**
     * Must be set before showing for results to be reported to JS.
     */
    public void setJsCallId(String jsCallId) {
        this.jsCallId = jsCallId;
    }

    public void setSoundForbidden(boolean soundForbidden) {
        if (liveWindowView != null) {
            liveWindowView.setSoundForbidden(soundForbidden);
        }
    }

    /**
     * A stored "live_is_open" of "0" or a disabled feature gate stops everything here. With delay
     * false, a caller that is an ObserverActivity must still be visible. With delay true that
     * check is skipped.
     */
    public void showIfAllowed(final int type, final long sceneId,final String liveSource, final AskLiveInfo liveInfo,boolean soundForbidden, int delayMs, Activity context, boolean delay) {

        String s = UserPrefs.getCommonString("live_is_open");
        if (!TextUtils.isEmpty(s) && "0".equals(s)) return;

        if (!FeatureGate.INSTANCE.isEnabled()) return;
        if (!delay) {
            if (context != null && (context instanceof ObserverActivity)) {
                boolean currentActivityIsVisible = ((ObserverActivity) context).currentActivityIsVisible();
                if (!currentActivityIsVisible) {
                    return;
                }
            }
        }

        final String liveHoverPermissionDeny = UserPrefs.getCommonString("DenyHoverPermissions");
        // Any stored value means the prompt was already answered. The popup's own permission check
        // then decides what happens.
        if (!TextUtils.isEmpty(liveHoverPermissionDeny)) {
            showWindow(type, sceneId, liveSource,liveInfo,soundForbidden);
        } else {
            // The prompt needs a live ObserverActivity on top, or nothing is shown.
            final Activity top = ActivityStack.getInstance().getTopActivity();
            if (top == null || top.isDestroyed()) {
                return;
            }
            if (!(top instanceof ObserverActivity)) {
                return;
            }

            Dialog dialog = permissionDialog;
            if (dialog != null && dialog.isShowing()) {
                return;
            }

            DialogHelper.DialogBuilder dialogBuilder = DialogHelper.DialogBuilder.DialogBuilderFactory
                    .create()
                    .setCancelable(false)
                    .setGravity(LanguageManager.INSTANCE.isEnglish() ? Gravity.LEFT : Gravity.CENTER)
                    .setShowCloseIcon(true)
                    .setGlobalClose(new DialogCloseListener() {
                        @Override
                        public void onClose() {
                            // The close icon shows the window only if overlays are already
                            // allowed. Either way it stores the key so the prompt does not return.
                            if (canDrawOverlays(top)) {
                                showWindow(type, sceneId, liveSource,liveInfo,soundForbidden);
                            }
                            UserPrefs.putCommonString("DenyHoverPermissions", "1");
                        }
                    })
                    .setContentMsg(StringResolver.INSTANCE.getStringOrDefault(R.string.string_live_window_permission_content, "为方便观看商品讲解，\n请确认是否开启直播小窗。", null))
                    .setDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Stores the key however the dialog is dismissed, so the prompt is
                            // asked once.
                            UserPrefs.putCommonString("DenyHoverPermissions", "1");
                        }
                    })
                    .setLeftMsg(StringResolver.INSTANCE.getStringOrDefault(R.string.string_live_window_close, "我要关闭", null))
                    .setRightMsg(StringResolver.INSTANCE.getStringOrDefault(R.string.string_live_window_ok, "确认开启", null))
                    .setTitle(StringResolver.INSTANCE.getStringOrDefault(R.string.string_live_window_permission_title, "直播小窗权限提醒", null))
                    .setCallback(new DialogHelper.ButtonClickCallback() {
                        @Override
                        public void onLeftClickCall(String msg) {
                            UserPrefs.putCommonString("DenyHoverPermissions", "1");
                            // If overlays are already allowed, the window is shown and the
                            // notification settings page opens. If they are not, nothing is shown.
                            if (canDrawOverlays(top)) {
                                pendingOverlayPermission = true;
                                showWindow(type, sceneId, liveSource,liveInfo,soundForbidden);
                                Intent intent = new Intent(top, NotificationSettingActivity.class);
                                top.startActivity(intent);
                            }
                        }

                        @Override
                        public void onRightClickCall(String msg) {
                            UserPrefs.putCommonString("DenyHoverPermissions", "1");
                            // Setting the pending flag first makes a failed permission check in
                            // showWindow go straight to the system settings.
                            pendingOverlayPermission = true;
                            showWindow(type, sceneId, liveSource,liveInfo, soundForbidden);
                        }
                    });

            // Kept so the isShowing guard above can stop a duplicate prompt.
            permissionDialog = dialogBuilder.build(top).show();

        }
    }
}
