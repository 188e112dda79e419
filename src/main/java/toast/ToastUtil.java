package toast;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.veldelor.goods.app.AppApplication;

/**
 * Short messages; the calls without a context use the application's.
 */
public class ToastUtil {

    public static void show(String msg) {
        show(AppApplication.getInstance(), msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        Toast.makeText(context, msg, duration).show();
    }

    public static void showToast(String msg) {
        show(msg);
    }

    public static void showMessage(String msg) {
        show(msg);
    }

    public static void showToast(Context context, String msg, int gravity) {
        if (context == null || TextUtils.isEmpty(msg)) return;
        com.veldelor.goods.util.ToastUtil.toast(context, msg, gravity);
    }

    public static void showWithDuration(Context context, String msg, int duration) {
        show(context, msg, duration);
    }

    /** A message with an icon above it. */
    public static void showWithIcon(Context context, int iconId, String msg, int gravity) {
        if (context == null) return;
        com.veldelor.goods.util.ToastUtil.toastCustom(context, iconId, msg, gravity == 0 ? Gravity.CENTER : gravity);
    }
}
