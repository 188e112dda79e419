package event;

/**
 * Posted when a scrolling page crosses the point where the "back to top" button should show or
 * hide. messageId names the page that posted it.
 */
public class ScrollStateEvent {
    private final String messageId;
    private final boolean showScrollTop;

    public ScrollStateEvent(String messageId, boolean showScrollTop) {
        this.messageId = messageId;
        this.showScrollTop = showScrollTop;
    }

    public ScrollStateEvent(int messageId, boolean showScrollTop) {
        this(String.valueOf(messageId), showScrollTop);
    }

    public String getMessageId() {
        return messageId;
    }

    public boolean isShowScrollTop() {
        return showScrollTop;
    }
}
