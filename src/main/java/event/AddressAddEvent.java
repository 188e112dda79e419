package event;

/**
 * Posted on the EventBus after an address was added or deleted; address lists reload on it.
 */
public class AddressAddEvent {
}
