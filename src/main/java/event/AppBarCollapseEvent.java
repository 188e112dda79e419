package event;

/**
 * Posted on the EventBus to collapse the app bar of a list page; type tells which page (screens
 * compare it with their own refresh type).
 */
public class AppBarCollapseEvent {
    private final int type;

    public AppBarCollapseEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
