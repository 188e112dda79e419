/*
 * Events MqttAgent reports to listeners: failed connect attempts, completed connections and
 * unrecovered connection losses.
 */
package com.veldelor.goods.live.message;

import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * 连接回调
 */
public interface MqttConnectionCallback {

    void onMQTTAuthFailure(IMqttToken asyncActionToken, Throwable exception);

    void onMQTTConnectComplete();

    void onMQTTConnectionLost();
}
