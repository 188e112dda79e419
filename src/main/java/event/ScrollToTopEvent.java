package event;

/**
 * Asks the list that sent messageId in its BackTopStateEvent to scroll to the top.
 */
public class ScrollToTopEvent {
    private final String messageId;

    public ScrollToTopEvent(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageId() {
        return messageId;
    }
}
