/*
 * A FrameLayout that is the popup's content. It plays the shared player onto a rounded SurfaceView
 * and shows a placeholder image, product buttons, a close button and a sound toggle. Tapping the
 * window opens the live room or the replay page. The constructor runs init, which inflates the
 * layout, reads the stored sound preference and registers with EventBus. startPlaying binds the
 * player to the surface, and release frees the player and unregisters from EventBus. The
 * soundForbidden flag drives both the player's paused flag and audio focus. Close and play-state
 * events go to a LiveWindowListener, which LiveWindowManager sets.
 */
package com.veldelor.goods.live.widget.livewindow;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AnalyticsTracker;
import com.veldelor.goods.app.ActivityStack;
import com.veldelor.goods.app.LanguageManager;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.bean.AskLiveInfo;
import com.veldelor.goods.live.livehome.livehistory.LiveReplayActivity;
import com.veldelor.goods.live.livehome.livehome.LiveHomeActivity;
import com.veldelor.goods.live.player.ZhierPlayerManager;
import com.veldelor.goods.util.AndroidUtil;
import com.veldelor.goods.util.AudioFocusManager;

import app.netmonitor.NetworkType;
import app.mapnav.PageTitleSource;
import player.PlayerEventListener;
import event.SceneEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveWindowView extends FrameLayout implements PlayerEventListener, PageTitleSource, SurfaceHolder.Callback, View.OnClickListener {

    private SurfaceView surfaceView;
    private boolean soundForbidden = false;//静音禁止
    private final Context context;
    private boolean closed;
    private long sceneId;

    private LinearLayout productContainer;
    private TextView productButton;
    private TextView productLabel;

    private View placeholderView;
    private ImageView coverImage;
    private int type;
    private String liveSource;
    private ImageView soundButton;
    /**
     * Taken from the constructor's soundForbidden argument. When true, init skips the stored
     * preference, so soundForbidden keeps its default of false.
     */
    private boolean skipSoundInit = false;


    private AskLiveInfo liveInfo;

    private LiveWindowListener listener;

    public LiveWindowView(Context context, int type, long sceneId, String liveSource, Boolean soundForbidden) {
        super(context);
        this.context = context;
        this.type = type;
        this.sceneId = sceneId;
        this.liveSource = liveSource;
        this.skipSoundInit = soundForbidden;
        init(context);
    }

    /**
     * Re-evaluates which product control is visible for the new info.
     */
    public void setLiveAksInfo(AskLiveInfo liveInfo) {
        this.liveInfo = liveInfo;
        updateProductButtons();
    }


    public void setOnListener(LiveWindowListener listener) {
        this.listener = listener;
    }

    /**
     * Hides both controls, then shows one only when the info has a non-empty product id: the label
     * in English, the button otherwise.
     */
    private void updateProductButtons() {
        if (productButton == null) {
            return;
        }
        productButton.setVisibility(GONE);
        productLabel.setVisibility(GONE);
        if (liveInfo != null && !TextUtils.isEmpty(liveInfo.getProductId())) {
            if (LanguageManager.INSTANCE.isEnglish()) {
                productLabel.setVisibility(VISIBLE);
            } else {
                productButton.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Takes audio focus when sound is allowed and gives it up when sound is forbidden.
     */
    private void updateSoundState() {
        if (!soundForbidden) {
            AudioFocusManager.getInstance().requestFocus();
        } else {
            AudioFocusManager.getInstance().abandonFocus();
        }
    }

    /**
     * Releases the player and hides the view without removing it. The listener then lets the
     * manager report failure and destroy the popup.
     */
    private void close() {
        ZhierPlayerManager.getInstance().release();
        closed = true;
        setVisibility(INVISIBLE);
        if (listener != null) {
            listener.onClose();
        }
    }

    private void init(Context context) {
        View root = View.inflate(context, R.layout.layout_live_window, null);

        ImageView buttonClose = root.findViewById(R.id.button_close);
        productContainer = root.findViewById(R.id.productContainer);
        productButton = root.findViewById(R.id.productButton);
        productLabel = root.findViewById(R.id.text_product_label);
        coverImage = root.findViewById(R.id.coverImage);

        soundButton = root.findViewById(R.id.soundButton);
        soundButton.setOnClickListener(this);

        // The placeholder image stays in the cover view until hideViews runs after rendering
        // starts.
        Glide.with(coverImage.getContext()).load(R.drawable.img_placeholder_product).into(coverImage);
        placeholderView = root.findViewById(R.id.placeholderView);

        buttonClose.setOnClickListener(this::onCloseClick);

        surfaceView = root.findViewById(R.id.surface_view);
        // A transparent surface format lets the layout behind it show until frames arrive.
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        surfaceView.getHolder().addCallback(this);

        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        if (!skipSoundInit) {
            String soundProhibition = UserPrefs.getCommonString("Live_Sound_Prohibition");
            // An empty or "1" preference mutes by default. Any other value allows sound.
            if (TextUtils.isEmpty(soundProhibition) || soundProhibition.equals("1")) {
                soundForbidden = true;
            } else {
                soundForbidden = false;
            }
            String live_steer_show = UserPrefs.getCommonString("live_steer_show");
            // Written once with "1" the first time and not read in this class.
            if (TextUtils.isEmpty(live_steer_show)) {
                UserPrefs.putCommonString("live_steer_show", "1");
            }
        }
        // Also applies audio focus for the starting sound state.
        refreshSoundIcon();
        setOnClickListener(this::onContainerClick);

        surfaceView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is sized from the visible rect. For example, a visible area from 100
                // to 400 horizontally and 200 to 500 vertically gives a 300 by 300 rounded rect
                // with radius dp_px8.
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                outline.setRoundRect(new Rect(0, 0, rect.right - rect.left - 0, rect.bottom - rect.top - 0), getResources().getDimension(R.dimen.dp_px8));
            }
        });
        surfaceView.setClipToOutline(true);
        updateProductButtons();
        // Paired with unregister in release. The registration delivers SceneEvent to
        // onEventMainThread.
        EventBus.getDefault().register(this);
    }

    private void onCloseClick(View view) {
        close();
        AnalyticsTracker.track("LivePopClose");
    }

    /**
     * The listener runs first, so the manager closes the popup before the live or replay page
     * opens.
     */
    private void onContainerClick(View view) {
        if (listener != null) {
            listener.onClose();
        }

        openTarget();

    }

    /**
     * Type 0 opens the live home, first bringing the app forward if it is in the background. Type
     * 1 opens the replay page when in the foreground, and brings the app forward otherwise. Other
     * types do nothing.
     */
    private void openTarget() {
        if (type == 0) {
            if (AndroidUtil.isAppInBackground(context)) {
                AndroidUtil.bringAppToFront();
            }
            LiveHomeActivity.router(context, sceneId, liveSource, liveInfo, "浮窗", 6);
            AnalyticsTracker.trackEnterLiveRoom("直播中", this);
        } else if (type == 1) {
            Bundle bundleSceneId = new Bundle();
            bundleSceneId.putLong("sceneId", sceneId);
            bundleSceneId.putString("liveSource", liveSource);
            Intent intent = new Intent();
            intent.putExtra("param", bundleSceneId);
            if (!AndroidUtil.isAppInBackground(context)) {
                intent.setClass(context, LiveReplayActivity.class);
                context.startActivity(intent);
            } else {
                AndroidUtil.bringAppToFront();
            }
            AnalyticsTracker.trackEnterLiveRoom("回放", this);
        }
    }

    /**
     * Removes the placeholder and the whole product container once video is on screen.
     */
    private void hideViews() {
        if (placeholderView != null) {
            placeholderView.setVisibility(GONE);
        }
        if (productContainer != null) {
            productContainer.setVisibility(GONE);
        }
    }

    /**
     * Hides only the product button and label. The container stays visible.
     */
    public void hideProductViews() {
        if (productButton != null) {
            productButton.setVisibility(View.GONE);
        }
        if (productLabel != null) {
            productLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the icon and audio focus in line with soundForbidden.
     */
    private void refreshSoundIcon() {
        if (soundButton != null) {
            if (soundForbidden) {
                soundButton.setImageResource(R.mipmap.icon_live_sound_prohibit);
            } else {
                soundButton.setImageResource(R.mipmap.icon_live_sound_on);
            }
            updateSoundState();
        }
    }

    @Override
    public String getPageTitle() {
        return "浮窗";
    }

    @Override
    public String getPrePageTitle() {
        // Returns the top activity's title if it provides one, and an empty string otherwise.
        Activity activity = ActivityStack.getInstance().getTopActivity();
        if (activity != null && activity instanceof PageTitleSource) {
            return ((PageTitleSource) activity).getPageTitle();
        }
        return "";
    }

    public void release() {
        ZhierPlayerManager.getInstance().release();
        EventBus.getDefault().unregister(this);
    }

    public void startPlaying(long sceneId,String liveSource) {
        closed = false;
        this.sceneId = sceneId;
        this.liveSource = liveSource;
        // The player draws on this surface and reports back to this view. Its paused flag follows
        // soundForbidden.
        ZhierPlayerManager.getInstance().play(liveSource, sceneId,3)
                .setSurfaceView(surfaceView)
                .setListener(this)
                .setPaused(soundForbidden).start();
        setVisibility(VISIBLE);
        // If playback is already running, the placeholders are hidden now. Otherwise
        // onRenderingStart hides them.
        if(ZhierPlayerManager.getInstance().isPlaying()){
            hideViews();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onClick(View v) {
        // Only the sound button is routed here. Each tap flips the flag, then updates the player,
        // the icon and audio focus.
        if (v.getId() == R.id.soundButton) {
            soundForbidden = !soundForbidden;
            ZhierPlayerManager.getInstance().setPaused(soundForbidden);
            refreshSoundIcon();
        }
    }

    @Subscribe
    public void onEventMainThread(SceneEvent event) {
        // Closes only when the event's scene matches the one this view plays.
        if (event.getSceneId() == sceneId) {
            close();
        }
    }

    @Override
    public void onPlayerLeave() {

    }

    @Override
    public void onNetworkChanged(NetworkType newType) {

    }

    @Override
    public void onRenderingStart(long ipTraceMs) {
        // The first rendered frame replaces the placeholder and product container.
        hideViews();
    }

    @Override
    public void onPlayProgress(long positionMs) {

    }

    @Override
    public void onPlayState(int state) {
        // Passes player states on to the manager, which forwards them to its own listener.
        if (listener != null) {
            listener.onPlayState(state);
        }
    }

    /**
     * Implemented in LiveWindowManager.showWindow to tear down the popup and relay play states.
     */
    public static interface LiveWindowListener {

        void onClose();

        void onPlayState(int state);
    }

    public void setSoundForbidden(Boolean soundForbidden) {
        // Returns early when the state is unchanged, so the player and focus are not touched
        // again.
        if (soundForbidden == this.soundForbidden) return;
        this.soundForbidden = soundForbidden;
        ZhierPlayerManager.getInstance().setPaused(this.soundForbidden);
        refreshSoundIcon();
    }
}
