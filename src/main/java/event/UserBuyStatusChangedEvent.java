package event;

/**
 * Posted after the buy status of the user (AppConfig) was reloaded.
 */
public class UserBuyStatusChangedEvent {
}
