/*
 * Builds broker connection settings and topic names from an auth response. create fills every
 * field, and the getters derive topic strings from the base topic.
 */
package com.veldelor.goods.live.message;

import android.text.TextUtils;

import com.veldelor.goods.bean.MqttAuthBean;

/**
 * mqtt 配置
 */
public class MqttConfig {

    /**
     * clientId
     */
    private String clientId;
    /**
     * serverUrl
     */
    private String serverUrl;
    private String userName;
    private String password;
    /**
     * Base prefix for every topic name built below. If it is null, the names start with "null".
     */
    private String topic;

    public static MqttConfig create(String clientId, MqttAuthBean mqttAuthBean) {
        MqttConfig mqttConfig = new MqttConfig();
        // The broker sees the group id and the caller's id joined by "@@@". Group "G1" with id
        // "abc" gives "G1@@@abc".
        mqttConfig.setClientId(mqttAuthBean.getGroupId() + "@@@" + clientId);
        // A null or empty server address falls back to a fixed default broker URL.
        mqttConfig.setServerUrl(!TextUtils.isEmpty(mqttAuthBean.getServerAddr()) ? mqttAuthBean.getServerAddr() : "tcp://mqtt-broker.example:1883");
        mqttConfig.setUserName(mqttAuthBean.getUserName());
        mqttConfig.setPassword(mqttAuthBean.getPassword());
        mqttConfig.setTopic(mqttAuthBean.getTopic());
        return mqttConfig;
    }

    //clientId
    public String getClientId() {
        return clientId;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getPassword() {
        return password;
    }

    //评论桥 topic
    public String getBridgeCommentTopic() {
        return topic + "/topic_bridge_comment";
    }

    //场次 topic，收发
    public String getSceneTopic(long sceneId) {
        // With base topic "live" and scene 42 this gives "live/42/", trailing slash included. The
        // other topic getters append a fixed suffix in the same way.
        return topic + "/" + sceneId + "/";
    }

    //场次统计 topic
    public String getLiveCountTopic() {
        return topic + "/topic_live_count";
    }

    public String getUserName() {
        return userName;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
