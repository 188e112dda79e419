package event;

/**
 * Posted on the EventBus after the user's mobile number was changed.
 */
public class MobileChangedEvent {
}
