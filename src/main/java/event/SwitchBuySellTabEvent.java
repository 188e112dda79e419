package event;

/**
 * Asks the user page to show its sell tab.
 */
public class SwitchBuySellTabEvent {
}
