/*
 * A frame layout that shows nothing of its own and hides itself when a SceneEvent arrives whose
 * scene id equals its target. It reports a fixed page title and a null previous-page title through
 * PageTitleSource. Hiding sets a flag and makes the view invisible.
 */
package com.veldelor.goods.live.widget.windowvideo;

import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import org.greenrobot.eventbus.Subscribe;

import app.mapnav.PageTitleSource;
import event.SceneEvent;

//弹窗播放
public class LiveWindowView extends FrameLayout implements PageTitleSource, SurfaceHolder.Callback {
    /**
     * Set to true by hide(); nothing in this class clears it.
     */
    private boolean hidden;
    private long targetSceneId;

    protected LiveWindowView() {
        super(null);
    }

    private void hide() {
        hidden = true;
        // INVISIBLE keeps the view's layout space, unlike GONE, so the surrounding layout does not
        // shift when the window hides.
        setVisibility(INVISIBLE);
    }


    @Subscribe
    public void onEventMainThread(SceneEvent event) {
        // Only an exact id match hides the view; events for any other scene are ignored.
        if (event.getSceneId() == targetSceneId) {
            hide();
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
    public String getPageTitle() {
        return "浮窗";
    }

    @Override
    public String getPrePageTitle() {
        return null;
    }

    public void setOnListener(OnWindowListener onListener) {

    }

    public interface OnWindowListener {

    }
}
