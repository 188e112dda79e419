// Stand-in for Tencent TIMPush's TIMPushManager. There is no push service here: registering
// fails with an error (so no registration id is stored or uploaded), and no push ever arrives.
package com.tencent.qcloud.tim.push;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

public class TIMPushManager {
    public static final int ERR_NO_SERVICE = -1;
    private static final TIMPushManager INSTANCE = new TIMPushManager();
    private final CopyOnWriteArrayList<TIMPushListener> listeners = new CopyOnWriteArrayList<>();

    public static TIMPushManager getInstance() {
        return INSTANCE;
    }

    public void registerPush(Context context, int sdkAppId, String appKey, TIMPushCallback callback) {
        if (callback != null) callback.onError(ERR_NO_SERVICE, "push service unavailable", null);
    }

    public void getRegistrationID(TIMPushCallback callback) {
        if (callback != null) callback.onError(ERR_NO_SERVICE, "push service unavailable", null);
    }

    public void addPushListener(TIMPushListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }
}
