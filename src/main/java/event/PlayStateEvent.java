package event;

/**
 * Posted on the EventBus when the product video player's play state changes; 0 stopped, 1 playing.
 */
public class PlayStateEvent {
    private final int state;

    public PlayStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
