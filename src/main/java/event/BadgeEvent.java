package event;

/**
 * Posted on the EventBus with the number of unread customer-service messages.
 */
public class BadgeEvent {
    private final int count;

    public BadgeEvent(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }
}
