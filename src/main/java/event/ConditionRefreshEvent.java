package event;

/**
 * Posted on the EventBus when the search condition of the list with the given refreshType changed.
 */
public class ConditionRefreshEvent {
    private int refreshType;

    public ConditionRefreshEvent(int refreshType) {
        this.refreshType = refreshType;
    }

    public int getRefreshType() {
        return refreshType;
    }
}
