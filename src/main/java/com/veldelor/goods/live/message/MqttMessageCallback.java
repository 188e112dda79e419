package com.veldelor.goods.live.message;

import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * mqtt订阅回调
 */
public interface MqttMessageCallback {

    /**
     * 订阅成功回调
     * @param token
     */
    void onSubscribeSuccess(IMqttToken token);

    /**
     * 订阅失败回调
     * @param token
     */
    void onSubscribeFailure(IMqttToken token);

    /**
     * @param topic 收到消息的 topic
     * @param message 收到的消息
     */
    void onMessageArrived(String topic, MqttMessage message);
}
