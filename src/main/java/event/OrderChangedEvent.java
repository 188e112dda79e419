package event;

/**
 * Posted on the EventBus when one of the buyer's orders changed (created, paid, returned); order screens reload.
 */
public class OrderChangedEvent {
}
