package com.veldelor.goods.live.widget;

import android.app.Activity;

import com.veldelor.goods.live.player.ZhierPlayerManager;
import com.veldelor.goods.live.widget.livewindow.LiveWindowManager;

/**
 * The small live window a page opens when it was reached from a live room: it plays the room's
 * stream (liveSource) over the page through LiveWindowManager, pauses with the page and closes
 * when the page is released.
 */
public class LiveWidget {

    public interface LiveWidgetListener {
        void onClosed();
    }

    private final Activity activity;
    private final long sceneId;
    private final String liveSource;
    private final String type;
    private LiveWidgetListener listener;

    public LiveWidget(Activity activity, long sceneId, String liveSource, String type, LiveWidgetListener listener) {
        this.activity = activity;
        this.sceneId = sceneId;
        this.liveSource = liveSource;
        this.type = type;
        this.listener = listener;
    }

    public void start() {
        LiveWindowManager.getInstance().showIfAllowed(0, sceneId, liveSource, null, false, 0, activity, false);
    }

    public void pause() {
        if (LiveWindowManager.getInstance().getCurrentSceneId() == sceneId) {
            ZhierPlayerManager.getInstance().setPaused(true);
        }
    }

    public void resume() {
        if (LiveWindowManager.getInstance().getCurrentSceneId() == sceneId) {
            ZhierPlayerManager.getInstance().setPaused(false);
        }
    }

    public void release() {
        if (LiveWindowManager.getInstance().getCurrentSceneId() == sceneId) {
            LiveWindowManager.getInstance().closeWindow();
        }
        if (listener != null) {
            LiveWidgetListener l = listener;
            listener = null;
            l.onClosed();
        }
    }
}
