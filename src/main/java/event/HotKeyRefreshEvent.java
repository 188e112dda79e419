package event;

/**
 * Posted on the EventBus when new search hot keys are cached; every search bar shows them again.
 */
public class HotKeyRefreshEvent {
    private String key;

    public HotKeyRefreshEvent(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
