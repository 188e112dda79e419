package event;

/**
 * Posted on the EventBus after a consignment's shipping (self send or courier pick-up) was submitted.
 */
public class ExpressCommitEvent {
}
