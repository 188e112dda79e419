package com.veldelor.goods.live.msgbean;

import java.io.Serializable;

/**
 * One live-room message as it travels over MQTT: the envelope with its type and sender, and the
 * body, which MessageParser turns into the bean for the message type.
 */
public class MMessageObject implements Serializable {

    /** sourceType values: sent by a viewer, or by the room's manager. */
    public static final int TYPE_USER = 0;
    public static final int TYPE_MANAGER = 1;

    public static final String PLATFORM_ANDROID = "android";

    private String messageId;
    private int messageType;
    private int sourceType;
    private String senderId;
    private String platform;
    private long timestamp;
    private Object messageBody;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getSourceType() {
        return sourceType;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Object getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(Object messageBody) {
        this.messageBody = messageBody;
    }
}
