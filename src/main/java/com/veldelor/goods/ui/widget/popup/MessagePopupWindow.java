package com.veldelor.goods.ui.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.LoginHelper;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.NotificationHelper;

/**
 * The tip under the message list's toolbar while the app's notifications are off: "去开启" opens
 * the system notification settings, "关闭" closes it. Either choice stores the "msg_notification"
 * tag, so the message list offers the tip only once.
 */
public class MessagePopupWindow extends PopupWindow {

    public MessagePopupWindow(Activity activity, OnDismissListener dismissListener) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int pad = DensityUtils.dp2px(activity.getApplicationContext(), 12);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setBackgroundColor(0xFFFFF4E5);
        root.setPadding(pad, pad, pad, pad);

        TextView tip = new TextView(activity);
        tip.setText(R.string.message_notify_tip);
        tip.setTextColor(0xFF333333);
        tip.setTextSize(13);
        root.addView(tip, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        TextView open = new TextView(activity);
        open.setText(R.string.message_notify_open);
        open.setTextColor(0xFFFFFFFF);
        open.setBackgroundColor(0xFFFF5A5F);
        open.setPadding(pad, pad / 2, pad, pad / 2);
        open.setOnClickListener(v -> {
            markHandled(activity);
            NotificationHelper.openNotificationSettings(activity);
            dismiss();
        });
        root.addView(open);

        TextView close = new TextView(activity);
        close.setText(R.string.message_notify_close);
        close.setTextColor(0xFF999999);
        close.setPadding(pad, pad / 2, 0, pad / 2);
        close.setOnClickListener(v -> {
            markHandled(activity);
            dismiss();
        });
        root.addView(close);

        setContentView(root);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(dismissListener);
    }

    private static void markHandled(Activity activity) {
        LoginHelper.putString(activity.getApplicationContext(), "msg_notification", "1");
    }
}
