package popup;

import android.content.Context;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Floating popups over all screens (overlay windows), each kept under a tag:
 * {@code PopupManager.with(context).setTag("live").setView(view)...build(); PopupManager.show("live");}
 */
public class PopupManager {
    private static final Map<String, PopupController> controllers = new HashMap<>();

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static PopupController get(String tag) {
        return controllers.get(tag);
    }

    public static void show(String tag) {
        PopupController controller = controllers.get(tag);
        if (controller != null) {
            controller.show();
        }
    }

    public static boolean isShowing(String tag) {
        PopupController controller = controllers.get(tag);
        return controller != null && controller.isShowing();
    }

    /** Removes the popup; its dismiss callback runs after it is gone, so a destroy from there is a no-op. */
    public static void destroy(String tag) {
        PopupController controller = controllers.remove(tag);
        if (controller != null) {
            controller.destroy();
        }
    }

    public static class Builder {
        final Context context;
        String tag = "default";
        View view;
        int width;
        int height;
        float ratioX;
        float ratioY;
        int moveType;
        boolean desktopShow;
        boolean showInFiltered = true;
        Class<?>[] filter = new Class<?>[0];
        DismissCallback dismissCallback;
        PopupCallback permissionCallback;

        Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        /** Places the left edge at ratio × screen width; side is the screen edge the window starts from. */
        public Builder setX(int side, float ratio) {
            this.ratioX = ratio;
            return this;
        }

        /** Places the top edge at ratio × screen height. */
        public Builder setY(int side, float ratio) {
            this.ratioY = ratio;
            return this;
        }

        /** 0 fixed; any other value lets the user drag it; 3 also snaps it to the nearer side edge on release. */
        public Builder setMoveType(int moveType) {
            this.moveType = moveType;
            return this;
        }

        /** true keeps the window on screen while the app is in the background. */
        public Builder setDesktopShow(boolean desktopShow) {
            this.desktopShow = desktopShow;
            return this;
        }

        /** show false hides the window while one of the given activities is in front. */
        public Builder setFilter(boolean show, Class<?>... activities) {
            this.showInFiltered = show;
            this.filter = activities;
            return this;
        }

        public Builder setDismissCallback(DismissCallback dismissCallback) {
            this.dismissCallback = dismissCallback;
            return this;
        }

        public Builder setPermissionCallback(PopupCallback permissionCallback) {
            this.permissionCallback = permissionCallback;
            return this;
        }

        /** Registers the popup under its tag, replacing (and destroying) one already there. */
        public PopupController build() {
            destroy(tag);
            PopupController controller = new PopupController(this);
            controllers.put(tag, controller);
            return controller;
        }
    }
}
