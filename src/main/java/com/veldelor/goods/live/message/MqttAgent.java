/*
 * Holds the single process-wide MQTT connection and passes its events on to registered
 * MqttConnectionCallback listeners, in the order they were registered. init builds the client and
 * its options once and then connects. The library reports back through callback for completed or
 * lost connections and through connectActionListener for failed connects. Automatic reconnect is
 * turned off, so connectionLost drives reconnection itself by calling reconnect. publish,
 * subscribe and unsubscribe all act on the same client, and they do nothing until init has created
 * it.
 */
package com.veldelor.goods.live.message;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import android.app.Application;
import android.text.TextUtils;

import com.veldelor.goods.app.AppEnv;

import java.util.ArrayList;
import java.util.List;

import app.util.ToastUtils;

/**
 * mqtt 管理类
 */
public class MqttAgent {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed instance.
     */
    private static volatile MqttAgent instance;

    /**
     * 连接client
     */
    private MqttAndroidClient client;

    private MqttConfig mqttConfig;

    private Application application;

    /**
     * Mqtt Connect 中的 options
     */
    private MqttConnectOptions connectOptions;

    /**
     * 连接监听列表
     */
    private final List<MqttConnectionCallback> listeners = new ArrayList<>();

    /**
     * MqttCallbackExtended 是控制 连接是否丢失的回调类
     */
    private final MqttCallback callback = new MqttCallbackExtended() {

        @Override
        public void connectComplete(boolean reconnect, String serverURI) {
            if (AppEnv.INSTANCE.isDebug()) {
                ToastUtils.showCenterToastText("MQTT链接成功");
            }
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onMQTTConnectComplete();
            }
        }

        @Override
        public void connectionLost(Throwable throwable) {
            if (AppEnv.INSTANCE.isDebug()) {
                ToastUtils.showCenterToastText("MQTT断开连接");
            }
            // The client may already be connected again by the time this runs. In that case
            // listeners are not told of the loss and no new connect is started.
            if (client != null && client.isConnected()) return; //连接恢复后，就不需要反馈回调
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onMQTTConnectionLost();
            }

            // Needed because setAutomaticReconnect(false) in init leaves reconnection to this
            // code.
            reconnect();
        }

        @Override
        public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
        }
    };

    /**
     * 连接结果的回调：连接成功时调用 onSuccess，否则调用 onFailure。
     */
    private final IMqttActionListener connectActionListener = new IMqttActionListener() {

        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
        }

        // Every failed connect or reconnect attempt lands here, whatever its cause, and is
        // reported to listeners as onMQTTAuthFailure.
        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            for (int i = 0; i < listeners.size(); i++) {
                listeners.get(i).onMQTTAuthFailure(asyncActionToken, exception);
            }
        }
    };

    private MqttAgent() {
    }

    /**
     * The unsynchronized first check keeps later calls lock-free. The second check inside the lock
     * stops two threads that both saw null from creating two agents.
     */
    public static MqttAgent getInstance() {
        if(instance == null){
            synchronized (MqttAgent.class){
                if(instance == null) {
                    instance = new MqttAgent();
                }
            }
        }
        return instance;
    }

    /**
     * 重新连接
     */
    private void reconnect() {
        // Skips the attempt when init has not run or the client is already connected. The callback
        // is not set again here because connect already installed it.
        if (client != null && !client.isConnected()) {
            try {
                client.connect(connectOptions, null, connectActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 连接
     */
    private void connect() {
        if(client == null) return;
        // The callback is installed before connecting so that connectComplete is delivered for
        // this first connection.
        client.setCallback(callback);
        try {
            client.connect(connectOptions, null, connectActionListener);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化 和 连接
     *
     * @param application
     */
    public void init(Application application, MqttConfig mqttConfig) {
        // Once a client exists, later calls keep the first application and config. The new
        // arguments are ignored and only a reconnect is tried.
        if (client != null) {
            if (!client.isConnected()) {
                reconnect();
            }
            return;
        }
        this.application = application;
        this.mqttConfig = mqttConfig;

        client = new MqttAndroidClient(application, mqttConfig.getServerUrl(), mqttConfig.getClientId());
        connectOptions = new MqttConnectOptions();
        connectOptions.setUserName(mqttConfig.getUserName());
        // The config's password must be non-null here, otherwise toCharArray throws before any
        // connection is made.
        connectOptions.setPassword(mqttConfig.getPassword().toCharArray());
        // With a clean session the broker keeps no subscriptions across connections, so
        // subscribers must subscribe again after every connectComplete.
        connectOptions.setCleanSession(true);
        connectOptions.setAutomaticReconnect(false);

        connect();
    }

    /**
     * 发布消息
     *
     * @param topic   话题
     * @param message 消息
     */
    public void publish(String topic, String message) {
        // Null or empty messages are dropped. The text is encoded with the platform default
        // charset.
        if (TextUtils.isEmpty(message)) return;
        try {
            MqttMessage msg = new MqttMessage(message.getBytes());
            if (client == null) return;
            client.publish(topic, msg);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加连接监听接口
     *
     * @param mqttConnectionCallback
     */
    public void addConnectionListener(MqttConnectionCallback mqttConnectionCallback) {
        // A listener already in the list is not added twice, but it still gets the immediate
        // completion call below.
        if(!listeners.contains(mqttConnectionCallback)) {
            listeners.add(mqttConnectionCallback);
        }

        // A late registrant would otherwise miss a connectComplete that has already happened, so
        // it is told at once when the client is connected.
        if (client != null && client.isConnected()) {
            mqttConnectionCallback.onMQTTConnectComplete();
        }
    }

    /**
     * 取消连接监听接口
     * @param mqttConnectionCallback
     */
    public void removeConnectionListener(MqttConnectionCallback mqttConnectionCallback) {
        if(mqttConnectionCallback != null) {
            listeners.remove(mqttConnectionCallback);
        }
    }

    /**
     * 订阅消息
     *
     * @param topic 话题
     * @param messageCallback
     */
    public void subscribe(String topic, MqttMessageCallback messageCallback) {
        // When the client is not connected, nothing is subscribed and no callback fires.
        // Subscribing again is left to the listener's onMQTTConnectComplete.
        if (client != null && client.isConnected()) {
            try {
                // This call, at QoS 0, only reports the subscription outcome to messageCallback.
                client.subscribe(topic, 0, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken token) {
                        if (messageCallback != null) {
                            messageCallback.onSubscribeSuccess(token);
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken token, Throwable exception) {
                        if (messageCallback != null) {
                            messageCallback.onSubscribeFailure(token);
                        }
                    }
                });

                // The topic is subscribed again at QoS 1, this time with the listener that
                // forwards each arriving message.
                client.subscribe(topic, 1, new IMqttMessageListener() {
                    @Override
                    public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
                        if (messageCallback != null) {
                            messageCallback.onMessageArrived(topic, mqttMessage);
                        }
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取消订阅
     * @param topic
     */
    public void unsubscribe(String topic) {
        if(client == null) return;
        try {
            client.unsubscribe(topic, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {

                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    // Unsubscribe failures are only printed; callers are not told.
                    if (exception != null) {
                        exception.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
