package loadstatus;

/**
 * Retry callback of a loading-status view.
 */
public interface LoadViewListener {
    void reload(boolean showLoad);
}
