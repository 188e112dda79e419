package event;

/**
 * Posted on the EventBus when the buyer deleted an order; order lists reload and drop their pay reminders.
 */
public class OrderDeletedEvent {
}
