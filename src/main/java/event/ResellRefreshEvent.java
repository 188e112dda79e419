package event;

/**
 * Posted after products were submitted for resale in one step.
 */
public class ResellRefreshEvent {
}
