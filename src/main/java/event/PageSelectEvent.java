package event;

/**
 * Posted on the EventBus when a page (by its index) is selected; screens whose index it is
 * collapse their app bar.
 */
public class PageSelectEvent {
    private final int pageIndex;

    public PageSelectEvent(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }
}
