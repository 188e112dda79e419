package com.veldelor.goods.event;

/**
 * Posted when the message counts are to be reloaded; msgOnly: only the message badge, not the rest of the page.
 */
public class MessageRefreshEvent {
    private final boolean msgOnly;

    public MessageRefreshEvent(boolean msgOnly) {
        this.msgOnly = msgOnly;
    }

    public boolean isMsgOnly() {
        return msgOnly;
    }
}
