package event;

/**
 * Asks a list to scroll to position (-1: the top).
 */
public class ScrollPositionEvent {
    private final int position;

    public ScrollPositionEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
