package badgeutil;

import android.view.View;

/**
 * Shows and hides the small badge dot that marks unread items on a tab.
 */
public class BadgeUtil {

    public static void show(View badge) {
        if (badge != null) {
            badge.setVisibility(View.VISIBLE);
        }
    }

    public static void hide(View badge) {
        if (badge != null) {
            badge.setVisibility(View.GONE);
        }
    }
}
