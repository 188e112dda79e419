package event;

/**
 * Posted when the launch state changes; the tabs screen hides its pending tips.
 */
public class LaunchState {
}
