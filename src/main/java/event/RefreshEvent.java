package event;

/**
 * Posted on the EventBus when pages showing lists should load their data again. Subscribers that
 * read the type act on the values they know (HomePageFragment scrolls to the top on 1); the
 * plain form has type 0.
 */
public class RefreshEvent {
    private int type;
    private boolean consumed;

    public RefreshEvent() {
    }

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /** Marks the event as handled by a page that takes it for itself. */
    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
