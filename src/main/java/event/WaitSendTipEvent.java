package event;

/**
 * Asks the tabs screen to show the "waiting to be sent" tip.
 */
public class WaitSendTipEvent {
}
