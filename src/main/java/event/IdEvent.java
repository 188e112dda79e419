package event;

/**
 * Posted on the EventBus with the id of its sender, so the sender can skip its own event.
 */
public class IdEvent {
    private long id;

    public IdEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
