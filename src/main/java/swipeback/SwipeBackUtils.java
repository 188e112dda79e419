package swipeback;

import android.app.Activity;
import android.os.Build;

/**
 * Makes an activity translucent so the screen beneath shows while it is swiped away.
 */
public class SwipeBackUtils {
    private SwipeBackUtils() {
    }

    public static void convertActivityToTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(true);
        }
    }
}
