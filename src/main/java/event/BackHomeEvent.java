package event;

/**
 * Posted on the EventBus when the user goes back home from the pick-up booked screen; the booking
 * screens below it close.
 */
public class BackHomeEvent {
}
