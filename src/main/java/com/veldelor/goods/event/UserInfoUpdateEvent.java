package com.veldelor.goods.event;

/**
 * Posted after the user info was reloaded; messageChanged: the message counts changed too.
 */
public class UserInfoUpdateEvent {
    private final boolean messageChanged;

    public UserInfoUpdateEvent(boolean messageChanged) {
        this.messageChanged = messageChanged;
    }

    public boolean isMessageChanged() {
        return messageChanged;
    }
}
