package com.veldelor.goods.event;

/**
 * Posted after AppGlobals.userBuyStatus was refreshed; messageChanged tells that only the unread
 * message count changed.
 */
public class UserStatusEvent {
    private final boolean messageChanged;

    public UserStatusEvent(boolean messageChanged) {
        this.messageChanged = messageChanged;
    }

    public boolean isMessageChanged() {
        return messageChanged;
    }
}
