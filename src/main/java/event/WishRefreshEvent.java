package event;

/**
 * Posted on the EventBus when a wish list was created or saved; the wish-list page reloads when it
 * is next shown.
 */
public class WishRefreshEvent {
}
