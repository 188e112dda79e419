package event;

/**
 * Posted on the EventBus when a product's state changed; product pages reload.
 */
public class ProductRefreshEvent {
}
