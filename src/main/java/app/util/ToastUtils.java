/*
 * Shows short toasts through the application context, either centered or at a gravity the caller
 * gives, always with zero offsets. The content can be text, a string resource, or a custom layout
 * with an icon above the text. The three plain text methods skip empty text.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.veldelor.goods.base.commp.BaseApplication;

import com.veldelor.goods.R;

public class ToastUtils {

    public static void showCenterToast(CharSequence message){
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The context comes from the BaseApplication singleton, so the caller needs no context of
        // its own.
        Toast toast = Toast.makeText(BaseApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showCenterToastText(String message){
        if (TextUtils.isEmpty(message)) {
            return;
        }
        Toast toast = Toast.makeText(BaseApplication.getInstance().getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }


    public static void showCustomToast(Context context, int icon, String msg, int gravity) {
        // A null context is ignored. msg is not checked, so an empty message still shows the toast
        // with only the icon.
        if(context==null){return;}
        Context activity = context.getApplicationContext();
        View layout = LayoutInflater.from(activity)
                .inflate(R.layout.toast_custom_layout, null);
        TextView mTVToast = (TextView) layout.findViewById(R.id.tv_toast);
        mTVToast.setText(msg);
        // The icon resource goes in the top slot, so it sits above the text; 0 leaves it out.
        mTVToast.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        Toast toast = new Toast(activity);
        toast.setGravity(gravity, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }

    public static void showToastResId(Context context, int res, int gravity) {
        if(context==null){return;}
        Context activity = context.getApplicationContext();
        // res is a string resource id, resolved by Toast.makeText.
        Toast toast = Toast.makeText(activity, res, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /**
     * The toast for a push message that carries no payload.
     */
    public static void showDefault() {
        // Goes through showCenterToastText, so the text is centered and nothing shows if the
        // resource string is empty.
        showCenterToastText(BaseApplication.getInstance().getString(R.string.push_default_toast));
    }

    public static void showToastWithGravity(Context context, String msg, int gravity) {
        // Nothing is shown for a null context or an empty message.
        if(context==null || TextUtils.isEmpty(msg)){return;}
        Context activity = context.getApplicationContext();
        Toast toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
