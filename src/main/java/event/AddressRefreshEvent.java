package event;

/**
 * Asks address views to refresh; it carries nothing.
 */
public class AddressRefreshEvent {
}
