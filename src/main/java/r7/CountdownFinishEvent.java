package r7;

/**
 * EventBus event posted when a countdown reaches zero.
 */
public class CountdownFinishEvent {
}
