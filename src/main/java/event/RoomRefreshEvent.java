package event;

/**
 * Posted on the EventBus after the account changes (registered, mobile bound, signed in); pages
 * showing user-related data load it again, and the set-password screens close.
 */
public class RoomRefreshEvent {
}
