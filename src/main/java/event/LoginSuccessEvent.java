package event;

/**
 * Posted on the EventBus once a login has finished and the user is stored; screens reload what
 * depends on the user.
 */
public class LoginSuccessEvent {
}
