package event;

/**
 * Posted on the EventBus when the user's sell orders changed; sell lists reload.
 */
public class SellRefreshEvent {
}
