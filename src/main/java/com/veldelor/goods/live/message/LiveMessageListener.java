/*
 * Receiver contract for live-room messages: MessageDispatcher groups incoming messages by type
 * and, on the main thread, calls one method per group, passing either that type's list or a body
 * parsed from each message.
 */
package com.veldelor.goods.live.message;

import com.google.gson.JsonObject;
import com.veldelor.goods.bean.ExplainingUpData;
import com.veldelor.goods.bean.PushStatus;
import com.veldelor.goods.live.msgbean.MMessageObject;

import java.util.List;

public interface LiveMessageListener {
    /**
     * Checked before a batch is queued and again before each delivery; returning true drops the
     * pending callbacks.
     */
    boolean isMessageCancel();
    /**
     * Called only in debug builds, before the typed callback, with the raw type code and its list.
     */
    void onMqttMsgLog(int type, List<MMessageObject> list);

    //消息接受 - 用户评论消息
    void onCommentMsgArrived(List<MMessageObject> commentMsgs);
    //消息接受 - 主播禁言消息
    void onBannedArrived(List<MMessageObject> msgs);
    //消息接受 - 在线人数变化
    void onLivePV(List<MMessageObject> pvMsg);
    void onProductMsgArrived(List<MMessageObject> proMsgs);
    void onClearMsg(List<MMessageObject> exceptionMsg);
    //消息接受 - 提示消息
    void onTipsMsgNormalArrived(List<MMessageObject> tipsNormalMsgs);
    //消息接受 - 提示vip消息
    void onTipsMsgVipArrived(List<MMessageObject> tipsVipMsgs);
    //消息接受 - 商品更新
    void onProductsUpdate(List<MMessageObject> products);

    //消息接受 - 直播结束
    void onLiveClose();

    void onLiveAnchorLeaving(boolean isFlag);

    void onPushStatusAlter(PushStatus pushStatus);

    void onFirstMqttMsg(int type, JsonObject msg);

    void onExplainingUp(ExplainingUpData up);
    void onRecommendProduct(List<MMessageObject> recommendMsgs);

    void onSubscriptSuccess();
    void onChangeTheStreamer();

    void onLiveListUpStatus();
}
