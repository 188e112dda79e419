package event;

/**
 * Posted when the bag header is to reload.
 */
public class BagHeaderEvent {
}
