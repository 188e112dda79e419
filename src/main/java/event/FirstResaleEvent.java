package event;

/**
 * Posted once, after the user's first successful resale of a bought product.
 */
public class FirstResaleEvent {
}
