/*
 * Shows short toasts from a string, a string resource, or a custom layout with an icon above the
 * text, each placed by the given gravity with zero x and y offsets.
 */
package com.veldelor.goods.util;

import android.content.Context;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldelor.goods.R;

public class ToastUtil {

    /**
     * 默认框
     * @param context
     * @param toast
     * @param gravity
     */
    public static void toast(Context context, String toast, int  gravity) {
        Toast mToast = Toast.makeText(context, toast, Toast.LENGTH_SHORT);
        mToast.setGravity(gravity, 0, 0);
        mToast.show();
    }

    /**
     * 默认框
     * @param context
     * @param resId
     * @param gravity
     */
    public static void toast(Context context, @StringRes int  resId, int  gravity) {
        Toast mToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        mToast.setGravity(gravity, 0, 0);
        mToast.show();
    }


    /**
     * 自定义框
     * @param context
     * @param iconId
     * @param msg
     * @param gravity
     */
    public static void toastCustom(Context context, @DrawableRes int iconId, String msg, int  gravity) {

        // Inflated without a parent; the layout must contain a TextView with id tv_toast.
        View rootView = LayoutInflater.from(context).inflate(R.layout.toast_custom_layout, null);
        TextView tv_toast = (TextView) rootView.findViewById(R.id.tv_toast);
        tv_toast.setText(msg);
        // The icon goes in the top slot, above the text; an iconId of 0 sets no drawable.
        tv_toast.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        // A toast built this way has no view until setView, so the view must be set before show.
        Toast mToast = new Toast(context);
        mToast.setGravity(gravity, 0, 0);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.setView(rootView);
        mToast.show();
    }
}
