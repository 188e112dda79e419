package event;

/**
 * Posted on the EventBus when the "today's new" filter has changed and the screen is to load
 * again.
 */
public class RefreshEvent3 {
}
