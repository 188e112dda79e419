package event;

/**
 * Posted when the user signs in or out; pages that depend on the viewer reload.
 */
public class LoginStateEvent {
}
