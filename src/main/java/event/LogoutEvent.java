package event;

/**
 * Posted after the user has logged out.
 */
public class LogoutEvent {
}
