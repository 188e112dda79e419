package app.adapter.listeners;

public interface UpFetchHost {
    /**
     * Registration point for the up-fetch listener.
     */
    void setOnUpFetchListener(UpFetchListener item);
}
