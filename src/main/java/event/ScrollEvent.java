package event;

/**
 * Posted when the first page's list scrolls.
 */
public class ScrollEvent {
}
