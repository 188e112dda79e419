package event;

/**
 * Posted after the number of products in the shopping cart changed.
 */
public class CartCountChangedEvent {
}
