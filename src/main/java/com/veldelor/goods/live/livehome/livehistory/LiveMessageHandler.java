/*
 * Connects one live scene to the message stream and passes page-view counts on to a
 * PvChangedListener. start() clears the cancel flag and asks LiveApi for a signature for this
 * device. If the activity is still alive and stop() has not been called by then, the reply builds
 * an MqttConfig and creates a single ZhierMessageControl that reports back to this handler. The
 * first successful subscription sends one statistics message. Each PV batch forwards its newest
 * count. Most other message callbacks are left empty.
 */
package com.veldelor.goods.live.livehome.livehistory;

import app.mapnav.ActivityDestroyStatus;

import com.google.gson.JsonObject;
import com.veldelor.goods.app.AppApplication;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.bean.ExplainingUpData;
import com.veldelor.goods.bean.MqttAuthBean;
import com.veldelor.goods.bean.PushStatus;
import com.veldelor.goods.http.ActivityCallback;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.http.ResultObject;
import com.veldelor.goods.live.message.ZhierMessageControl;
import com.veldelor.goods.live.message.MqttConfig;
import com.veldelor.goods.live.message.LiveMessageListener;
import com.veldelor.goods.live.msgbean.MMessageObject;
import com.veldelor.goods.live.msgbean.MessagePVBean;

import java.util.List;

import app.api.LiveApi;

public class LiveMessageHandler implements LiveMessageListener {
    private final long sceneId;
    private final ActivityDestroyStatus activityRef;
    private MqttConfig mqttConfig;

    private ZhierMessageControl messageControl;

    //是否是首次订阅
    private boolean firstSubscribe = true;
    //是否取消消息
    private boolean messageCancelled;
    private PvChangedListener pvListener;

    public interface PvChangedListener {
        void onPvChanged(int newPv);
    }

    /**
     * Only stores the scene and activity status; nothing connects until start() is called.
     */
    public LiveMessageHandler(long sceneId, ActivityDestroyStatus activityRef) {
        this.sceneId = sceneId;
        this.activityRef = activityRef;
    }

    /**
     * Clears the cancel flag before the request so a handler stopped earlier can be started again.
     * If a control already exists from an earlier start, initMessageControl keeps it and does not
     * build a new one.
     */
    public void start() {
        this.messageCancelled = false;
        requestMqttAuth();
    }

    /**
     * Sets the flag first, so a signature reply that arrives after this point is dropped in
     * handleSuccess. The control is stopped but kept, not set to null.
     */
    public void stop() {
        this.messageCancelled = true;
        if (messageControl != null) {
            messageControl.stop();
        }
    }

    @Override
    public boolean isMessageCancel() {
        return messageCancelled;
    }

    @Override
    public void onFirstMqttMsg(int type, JsonObject msg) {
    }

    @Override
    public void onSubscriptSuccess() {
        // firstSubscribe is never reset, so the statistics message below goes out at most once per
        // handler instance, even across stop/start cycles or resubscriptions.
        if (!firstSubscribe) return;
        firstSubscribe = false;
        if (messageControl != null) {
            messageControl.sendStatisticsMessage(1, 0, 0, 0L);
        }
    }

    @Override
    public void onProductMsgArrived(List<MMessageObject> list) {

    }

    @Override
    public void onRecommendProduct(List<MMessageObject> list) {

    }

    @Override
    public void onClearMsg(List<MMessageObject> list) {

    }

    @Override
    public void onProductsUpdate(List<MMessageObject> list) {

    }

    @Override
    public void onLiveClose() {

    }

    @Override
    public void onChangeTheStreamer() {

    }

    @Override
    public void onLiveListUpStatus() {

    }

    @Override
    public void onTipsMsgNormalArrived(List<MMessageObject> list) {

    }

    @Override
    public void onTipsMsgVipArrived(List<MMessageObject> list) {

    }

    @Override
    public void onLiveAnchorLeaving(boolean isFlag) {

    }

    @Override
    public void onExplainingUp(ExplainingUpData explainingUpData) {

    }

    @Override
    public void onBannedArrived(List<MMessageObject> list) {

    }

    @Override
    public void onLivePV(List<MMessageObject> list) {
        // Only the newest PV message in the batch counts. For a batch of three, index 2 is used
        // and the others are ignored. The list must not be empty.
        MMessageObject mMessageObject = list.get(list.size() - 1);
        // Bodies of any other type are ignored, and the listener is not called.
        if (!(mMessageObject.getMessageBody() instanceof MessagePVBean)) return;
        MessagePVBean messagePVBean = (MessagePVBean) mMessageObject.getMessageBody();
        if (messagePVBean == null) return;
        int newPv = messagePVBean.getPvNum();
        if (pvListener != null) {
            pvListener.onPvChanged(newPv);
        }
    }

    @Override
    public void onCommentMsgArrived(List<MMessageObject> list) {

    }

    @Override
    public void onPushStatusAlter(PushStatus pushStatus) {

    }

    @Override
    public void onMqttMsgLog(int type, List<MMessageObject> list) {

    }

    private void requestMqttAuth() {
        final String deviceId = AppConfig.getDeviceId();
        // The ActivityCallback is bound to activityRef, and errors are ignored, so a failed
        // signature request leaves the handler without a message control.
        LiveApi.getInstance().getSignature(deviceId, new ActivityCallback<ResultObject>(activityRef) {
            @Override
            public void handleError(ErrorBean error) {

            }

            @Override
            public void handleSuccess(ResultObject resultObject) {
                // The reply is asynchronous, so it is dropped if the activity was destroyed while
                // the request was in flight.
                if (null != activityRef && activityRef.getGetAcitivityIsDestroy()) {
                    return;
                }
                // Covers stop() being called between start() and the reply.
                if (messageCancelled) {
                    return;
                }
                MqttAuthBean bean = (MqttAuthBean) resultObject.getData();
                if (bean != null) {
                    // A null data payload skips setup entirely, and no control is created.
                    mqttConfig = MqttConfig.create(deviceId, bean);
                    initMessageControl();
                }
            }
        });
    }

    private void initMessageControl() {
        // Guards against creating a second control: once messageControl is set, later successful
        // replies do nothing here.
        if (mqttConfig != null && messageControl == null) {
            // Uses the application context rather than the activity. This handler becomes the
            // listener, and messages are dispatched at a 1000 interval.
            messageControl = ZhierMessageControl.createZhierMessageControl(AppApplication.getInstance(), mqttConfig, sceneId)
                    .setZhierMessageListener(LiveMessageHandler.this)
                    .setDispatchFreTime(1000)
                    .init();
        }
    }

    /**
     * May be set before or after start(); a PV batch that arrives while no listener is set is
     * dropped.
     */
    public void setOnPVChangedListener(PvChangedListener listener) {
        this.pvListener = listener;
    }
}
