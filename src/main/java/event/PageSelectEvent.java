package event;

/**
 * Posted on the EventBus when a list page's search condition changed (ConditionRefreshEvent); screens
 * whose refresh type the page index is collapse their app bar.
 */
public interface PageSelectEvent {
    int getPageIndex();
}
