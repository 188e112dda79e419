package event;

/**
 * Posted when the home atmosphere (theme colours and images) changed.
 */
public class AtmosphereChangedEvent {
}
