package event;

/**
 * Posted after each successful resale of a bought product.
 */
public class ResaleSuccessEvent {
}
