package event;

/**
 * Posted on the EventBus when a bargain or an order around it changed; bargain lists reload.
 */
public class BargainChangedEvent {
}
