package event;

/**
 * Posted on the EventBus when the user applied to sell directly to other users (C2C).
 */
public class C2CApplyEvent {
}
