// Stand-in for Tencent TIMPush's TIMPushListener.
package com.tencent.qcloud.tim.push;

public abstract class TIMPushListener {
    public void onRecvPushMessage(TIMPushMessage message) {
    }

    public void onNotificationClicked(String ext) {
    }
}
