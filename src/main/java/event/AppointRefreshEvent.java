package event;

/**
 * Posted on the EventBus when an SF pickup appointment changed; its info screen reloads when it
 * comes back to the front.
 */
public class AppointRefreshEvent {
}
