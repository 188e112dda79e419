package event;

/**
 * Posted on the EventBus when the cart or login state behind a screen changed; subscribers reload.
 */
public class SessionChangedEvent {
}
