package popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * One floating popup built by PopupManager: adds its view as an overlay window, lets it be dragged, hides
 * it over the filtered activities, and asks again for the overlay permission when the user comes back
 * from the settings screen.
 */
public class PopupController implements Application.ActivityLifecycleCallbacks {
    private final PopupManager.Builder config;
    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params = new WindowManager.LayoutParams();
    private boolean added;
    private boolean permissionRequested;
    private int startedActivities;
    private final Set<Activity> startedSet = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    PopupController(PopupManager.Builder config) {
        this.config = config;
        this.windowManager = (WindowManager) config.context.getSystemService(Context.WINDOW_SERVICE);
        if (config.context instanceof Application) {
            ((Application) config.context).registerActivityLifecycleCallbacks(this);
        }
    }

    /** Set when the user was sent to the overlay settings; the next resumed screen checks the permission again. */
    public void setPermissionRequested(boolean permissionRequested) {
        this.permissionRequested = permissionRequested;
    }

    public boolean isShowing() {
        return added && config.view != null && config.view.getVisibility() == View.VISIBLE;
    }

    public void show() {
        if (config.view == null) {
            return;
        }
        if (!canDrawOverlays()) {
            if (config.permissionCallback != null) {
                config.permissionCallback.onFail();
            }
            return;
        }
        if (!added) {
            DisplayMetrics metrics = config.context.getResources().getDisplayMetrics();
            params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
            params.gravity = Gravity.START | Gravity.TOP;
            params.width = config.width;
            params.height = config.height;
            params.x = (int) (metrics.widthPixels * config.ratioX);
            params.y = (int) (metrics.heightPixels * config.ratioY);
            if (config.moveType != 0) {
                config.view.setOnTouchListener(new DragListener());
            }
            windowManager.addView(config.view, params);
            added = true;
        }
        config.view.setVisibility(View.VISIBLE);
        if (config.permissionCallback != null) {
            config.permissionCallback.onSuccess();
        }
    }

    public void hide() {
        if (config.view != null) {
            config.view.setVisibility(View.GONE);
        }
    }

    void destroy() {
        if (config.context instanceof Application) {
            ((Application) config.context).unregisterActivityLifecycleCallbacks(this);
        }
        if (added) {
            windowManager.removeViewImmediate(config.view);
            added = false;
        }
        if (config.dismissCallback != null) {
            config.dismissCallback.onDismiss();
        }
    }

    private boolean canDrawOverlays() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(config.context);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (permissionRequested) {
            permissionRequested = false;
            show();
            return;
        }
        if (!added) {
            return;
        }
        boolean filtered = Arrays.asList(config.filter).contains(activity.getClass());
        if (filtered && !config.showInFiltered) {
            hide();
        } else {
            config.view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedSet.add(activity)) {
            startedActivities++;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedSet.remove(activity)) {
            startedActivities--;
        }
        if (startedActivities <= 0 && !config.desktopShow) {
            hide();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    /** Moves the window with the finger; a tap still reaches the view's click listeners. */
    private class DragListener implements View.OnTouchListener {
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private boolean moved;

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    moved = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (moved || Math.abs(dx) > 10 || Math.abs(dy) > 10) {
                        moved = true;
                        params.x = startX + (int) dx;
                        params.y = startY + (int) dy;
                        windowManager.updateViewLayout(v, params);
                    }
                    return moved;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (moved && config.moveType == 3) {
                        int screenWidth = config.context.getResources().getDisplayMetrics().widthPixels;
                        params.x = params.x + v.getWidth() / 2 < screenWidth / 2 ? 0 : screenWidth - v.getWidth();
                        windowManager.updateViewLayout(v, params);
                    }
                    return moved;
                default:
                    return false;
            }
        }
    }
}
