/*
 * Holds an int noRedNum and a String content fixed at construction; there are no setters, so
 * receivers see exactly the values passed in.
 */
package com.veldelor.goods.busEvent;

/**
 * Description: 聊天消息事件
 */

public class EventChatMsg {
    private int noRedNum;
    private String content;

    public EventChatMsg(int noRedNum, String content) {
        this.noRedNum = noRedNum;
        this.content = content;
    }

    public int getNoRedNum() {
        return noRedNum;
    }

    public String getContent() {
        return content;
    }
}
