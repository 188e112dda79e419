/*
 * Keeps a once-per-day flag for each user in preferences. markShown stores the start of today, in
 * millis, under a key built from the user id. shouldShow is true until the stored value equals
 * today's start, and clearShown blanks the value so shouldShow returns true again.
 */
package app.popup;

import android.text.TextUtils;

import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.UserPrefs;
import com.veldelor.goods.util.DateTimeUtils;

/**
 * <br> ClassName:   NotifyShowTimes
 * <br> Description: 记录今日开通权限显示情况
 *
 */
public class NotifyShowTimes {

    public static void markShown() {
        String key = String.format("key_main_notify_show_time_%1s", AppConfig.getUserId());
        String ts = String.valueOf(DateTimeUtils.todayStartMillis());
        UserPrefs.putCommonString(AppApplication.getInstance(), key, ts);
    }

    public static boolean shouldShow() {
        String key = String.format("key_main_notify_show_time_%1s", AppConfig.getUserId());
        String ts = String.valueOf(DateTimeUtils.todayStartMillis());
        String mValue = UserPrefs.getCommonString(AppApplication.getInstance(), key);
        // A stamp from an earlier day differs from today's start, so showing becomes due again
        // each new day.
        return TextUtils.isEmpty(mValue) || !TextUtils.equals(ts, mValue);
    }

    public static void clearShown() {
        String key = String.format("key_main_notify_show_time_%1s", AppConfig.getUserId());
        UserPrefs.putCommonString(AppApplication.getInstance(), key, "");
    }
}
