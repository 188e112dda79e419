package event;

/**
 * Posted on the EventBus when pages showing lists should load their data again. Subscribers that
 * read the type act on the values they know (HomePageFragment scrolls to the top on 1); the
 * plain form has type 0.
 */
public class RefreshEvent {
    private int type;

    public RefreshEvent() {
    }

    public RefreshEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
