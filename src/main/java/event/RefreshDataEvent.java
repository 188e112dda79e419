package event;

/**
 * Posted on the EventBus after a consignment was sent off; the consignment status page reloads.
 */
public class RefreshDataEvent {
}
