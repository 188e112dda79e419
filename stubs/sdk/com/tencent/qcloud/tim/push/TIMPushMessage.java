// Stand-in for Tencent TIMPush's TIMPushMessage: one received push.
package com.tencent.qcloud.tim.push;

public class TIMPushMessage {
    private String title;
    private String desc;
    private String ext;
    private String messageID;
}
