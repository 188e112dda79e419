/*
 * Re-initializes push through PushNotifyManager with the application instance whenever a broadcast
 * this receiver is registered for arrives.
 */
package com.veldelor.goods.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veldelor.goods.app.AppApplication;

import app.push.PushNotifyManager;

public class ScreenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //初始化友盟推送
       PushNotifyManager.initPush(AppApplication.getInstance());
    }
}
