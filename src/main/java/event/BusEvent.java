package event;

/**
 * General notice on the event bus.
 */
public class BusEvent {
}
