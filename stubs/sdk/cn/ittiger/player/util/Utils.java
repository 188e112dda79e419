// Stand-in for the ittiger VideoPlayer's view and time helpers (no Maven coordinates; the app
// calls them under the obfuscated names a2.a_2 and z1.a_2).
package cn.ittiger.player.util;

import android.view.View;

import java.util.Locale;

public final class Utils {
    /** The player's normal (not full-screen, not small-window) display mode. */
    public static final int SCREEN_STATE_NORMAL = 1;

    private Utils() {
    }

    public static void showViewIfNeed(View view) {
        if (view != null && view.getVisibility() != View.VISIBLE) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void hideViewIfNeed(View view) {
        if (view != null && view.getVisibility() != View.GONE) {
            view.setVisibility(View.GONE);
        }
    }

    public static boolean isNormalScreen(int displayMode) {
        return displayMode == SCREEN_STATE_NORMAL;
    }

    /** "mm:ss", or "h:mm:ss" from one hour, for a length in ms. */
    public static String formatVideoTimeLength(long ms) {
        long seconds = Math.max(0, ms) / 1000;
        long h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
