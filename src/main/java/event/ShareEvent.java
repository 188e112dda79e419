package event;

/**
 * Posted on the EventBus when a share finished, with whether it succeeded.
 */
public class ShareEvent {
    private final boolean success;

    public ShareEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
