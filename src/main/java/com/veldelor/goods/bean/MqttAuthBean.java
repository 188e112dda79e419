package com.veldelor.goods.bean;

import java.io.Serializable;

/**
 * Access to the live room's message broker: MqttConfig builds its connection from these.
 */
public class MqttAuthBean implements Serializable {

    private String groupId;
    private String serverAddr;
    private String userName;
    private String password;
    private String topic;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getServerAddr() {
        return serverAddr;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }
}
