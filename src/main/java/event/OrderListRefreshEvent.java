package event;

/**
 * Posted on the EventBus when a sell order was sent off or booked; order lists reload.
 */
public class OrderListRefreshEvent {
}
