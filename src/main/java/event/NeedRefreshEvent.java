package event;

/**
 * Posted on the EventBus when a page's data went stale; the page reloads on its next resume.
 */
public class NeedRefreshEvent {
}
