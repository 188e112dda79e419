package event;

/**
 * Posted on the EventBus when an order was created from cart products; the cart page syncs
 * its list.
 */
public class CartSyncEvent {
}
