/*
 * A floating small window for a live stream: a SurfaceView for the shared player, hidden under a
 * black cover until the player reports that rendering has started, plus a close button in the
 * top-right corner. Tapping the window tells the listener to pause, then opens LiveHomeActivity
 * with sceneId and liveSource. The close button, or a LiveCloseEvent whose scene id matches, runs
 * close(): it removes the player from LivePlayerManager, hides the view and notifies the listener.
 * While the window is not closed, PlayStateEvent pauses or resumes the player. EventBus
 * registration is set up in init and on attach, and dropped on detach.
 */
package com.veldelor.goods.live.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppTracker;
import com.veldelor.goods.live.livehome.livehome.LiveHomeActivity;
import com.veldelor.goods.live.player.ZhierPlayerControl;
import com.veldelor.goods.util.DisplayUtil;

import event.LiveCloseEvent;
import event.PlayStateEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import network.NetworkState;

import liveplayer.LivePlayerListener;
import liveplayer.LivePlayerManager;

import page.PageHost;

public class LiveSmallWindowView extends FrameLayout implements LivePlayerListener, PageHost {

    /**
     * Taken from the ZhierPlayerControl singleton using the application context, and bound to this
     * view's surface and listener; close() removes it from LivePlayerManager but keeps the
     * reference.
     */
    private ZhierPlayerControl playerControl;

    private int padding;
    /**
     * Read when the live room is opened and when a LiveCloseEvent is matched; this class itself
     * never assigns it.
     */
    private long sceneId;
    private String liveSource;

    private SurfaceView surfaceView;
    private View coverView;

    private CloseListener closeListener;
    /**
     * Once true it stays true, because nothing here resets it; after that, play-state events are
     * ignored.
     */
    private boolean closed = false;

    /**
     * Keeps addCloseButton from adding a second button.
     */
    private boolean closeButtonAdded = false;

    public LiveSmallWindowView(@NonNull Context context) {
        this(context, null);
    }

    public LiveSmallWindowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveSmallWindowView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        padding = DisplayUtil.dp2px(context, 12);
        setPadding(padding, 0, padding, 0);
        addView(surfaceView = new SurfaceView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Makes the surface's pixel format transparent, so the view can show through until frames
        // arrive.
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);

        // Added after the surface, so it draws on top and hides it; onRenderingStart sets it to
        // GONE.
        coverView = new View(context);
        coverView.setBackgroundColor(Color.BLACK);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        addCloseButton();

        // onPause goes to the listener before the activity starts; FLAG_ACTIVITY_NEW_TASK is
        // needed because the context may not be an Activity.
        setOnClickListener((View v) -> {
            if (closeListener != null) {
                closeListener.onPause();
            }

            Bundle bundle = new Bundle();
            bundle.putLong("sceneId", sceneId);
            bundle.putString("liveSource", liveSource);
            Intent intent = new Intent(context, LiveHomeActivity.class);
            intent.putExtra("param", bundle);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            AppTracker.trackLiveRoomEnter("直播中", this);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        playerControl = ZhierPlayerControl.getInstance(AppApplication.getInstance()).setSurfaceView(surfaceView).setPlayerListener(this);
        LivePlayerManager.getInstance().addPlayer(playerControl);

        // This registration is unconditional; onAttachedToWindow checks isRegistered first, so
        // attaching does not register a second time.
        EventBus.getDefault().register(this);
    }

    private void addCloseButton() {
        if (closeButtonAdded) {
            return;
        }
        closeButtonAdded = true;
        int pd = DisplayUtil.dp2px(getContext(), 8);
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(2131624155);
        imageView.setPadding(pd, pd, pd, pd);
        // The button is pinned to the right edge.
        addView(imageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
        imageView.setOnClickListener((v) -> {
            close();
            AppTracker.trackEvent("LivePopClose");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Sets the flag first, so any PlayStateEvent after this point is ignored even if the listener
     * reacts late.
     */
    private void close() {
        closed = true;
        LivePlayerManager.getInstance().removePlayer(playerControl);
        setVisibility(INVISIBLE);
        if (closeListener != null) {
            closeListener.onClose();
        }
    }

    @Subscribe
    public void onEventMainThread(PlayStateEvent event) {
        if (playerControl == null || closed) {
            return;
        }
        // State 0 resumes and state 1 pauses; any other value is ignored.
        if (event.getState() == 0) {
            playerControl.setPause(false);
        } else if (event.getState() == 1) {
            playerControl.setPause(true);
        }
    }

    @Override
    public void onRenderingStart(long sceneId) {
        if (coverView != null) {
            coverView.setVisibility(GONE);
        }
    }

    @Override
    public void onPlayState(int state) {

    }

    @Override
    public void onPlayerLeave() {

    }

    @Override
    public void onPlayProgress(long playTime) {

    }

    @Override
    public void onNetworkChanged(NetworkState networkState) {

    }

    @Subscribe
    public void onEventMainThread(LiveCloseEvent liveCloseEvent) {
        // Only closes when the event's scene id equals this window's sceneId.
        if (liveCloseEvent.getSceneId() == sceneId) {
            close();
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before super detaches, so no events are delivered to a detached view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    public void setOnCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    @Override
    public String getPageTitle() {
        return "浮窗";
    }

    @Override
    public String getPrePageTitle() {
        return null;
    }

    public interface CloseListener {
        void onClose();

        void onPause();
    }
}
