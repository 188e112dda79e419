package event;

/**
 * Posted on the EventBus (as ConditionRefreshEvent) to collapse the app bar of a list page; type tells
 * which page (screens compare it with their own refresh type).
 */
public interface AppBarCollapseEvent {
    int getType();
}
