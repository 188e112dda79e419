package event;

/**
 * Posted on the EventBus when the row at position of the attention/fans list changed on the
 * user's home page; the list clears that row's description.
 */
public class ItemChangeEvent {
    private final int position;

    public ItemChangeEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
