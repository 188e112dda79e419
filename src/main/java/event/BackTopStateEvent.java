package event;

/**
 * Posted by a scrolling list to show or hide the back-to-top tab; messageId names the sender, which the ScrollToTopEvent of a tap carries back.
 */
public class BackTopStateEvent {
    private final String messageId;
    private final boolean show;

    public BackTopStateEvent(String messageId, boolean show) {
        this.messageId = messageId;
        this.show = show;
    }

    public String getMessageId() {
        return messageId;
    }

    public boolean isShow() {
        return show;
    }
}
