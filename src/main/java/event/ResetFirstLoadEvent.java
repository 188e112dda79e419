package event;

/**
 * Asks the user page to load as on its first appearance again.
 */
public class ResetFirstLoadEvent {
}
