package events;

/**
 * Posted on the EventBus after a new Weex bundle zip has been written to the cache.
 */
public class WeexBundleUpdatedEvent {
}
