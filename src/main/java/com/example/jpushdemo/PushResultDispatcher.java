package com.example.jpushdemo;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of JPush tag, alias and mobile-number operations from
 * MyJPushMessageReceiver and logs them.
 */
public class PushResultDispatcher {
    private static final String TAG = "JPushResult";
    private static final PushResultDispatcher INSTANCE = new PushResultDispatcher();

    private PushResultDispatcher() {
    }

    public static PushResultDispatcher getInstance() {
        return INSTANCE;
    }

    public void handleTagOperatorResult(Context context, JPushMessage message) {
        log("tag", message);
    }

    public void handleCheckTagOperatorResult(Context context, JPushMessage message) {
        log("check tag", message);
    }

    public void handleAliasOperatorResult(Context context, JPushMessage message) {
        log("alias", message);
    }

    public void handleMobileNumberOperatorResult(Context context, JPushMessage message) {
        log("mobile number", message);
    }

    private void log(String operation, JPushMessage message) {
        Log.i(TAG, operation + " operation result: " + message);
    }
}
