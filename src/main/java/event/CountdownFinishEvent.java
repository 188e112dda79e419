package event;

/**
 * EventBus event posted when a countdown reaches zero.
 */
public class CountdownFinishEvent {
}
