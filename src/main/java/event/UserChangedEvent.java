package event;

/**
 * Posted after the signed-in user's profile (avatar, nickname, gender, birthday) was changed and saved.
 */
public class UserChangedEvent {
}
