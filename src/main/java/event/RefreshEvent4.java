package event;

/**
 * Posted on the EventBus when the pack-off-sell state pages are to refresh; needReload asks for a
 * full load again.
 */
public class RefreshEvent4 {
    private boolean reload;

    public RefreshEvent4() {
    }

    public RefreshEvent4(boolean reload) {
        this.reload = reload;
    }

    public boolean needReload() {
        return reload;
    }
}
