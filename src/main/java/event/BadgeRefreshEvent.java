package event;

/**
 * Posted when the unread/badge counts may have changed; the tabs screen refreshes its badges.
 */
public class BadgeRefreshEvent {
}
