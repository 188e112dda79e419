package countdown;

/**
 * A view that redraws what it shows from its current state, e.g. a countdown on each tick.
 */
public interface Refreshable {
    void refresh();
}
