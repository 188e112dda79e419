package event;

/**
 * Posted when the user clears the app's caches; holders of in-memory caches drop them.
 */
public class CacheClearEvent {
}
