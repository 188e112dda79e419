package event;

/**
 * Posted on the EventBus when an order's state changed; order lists reload.
 */
public class OrderRefreshEvent {
}
