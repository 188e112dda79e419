/*
 * Handles the AppConfig.userVerifyFail broadcast by opening UserVerifyFailDialog with the intent's
 * errMsg. Other actions are ignored.
 */
package com.veldelor.goods.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.ui.widget.dialog.UserVerifyFailDialog;
import com.veldelor.goods.util.AndroidUtil;

public class UserVerifyFailReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (!TextUtils.equals(action, AppConfig.userVerifyFail)) {
            return;
        }
        // If the dialog activity is already on top, nothing happens, so repeated broadcasts do not
        // stack several copies of it.
        if (AndroidUtil.isActivityTop(context, UserVerifyFailDialog.class)) {
            return;
        }
        String errMsg = intent.getStringExtra("errMsg");
        // The error message may be null when the extra is missing; it is passed through unchanged.
        UserVerifyFailDialog.startIntent("", errMsg, 0);
    }
}
