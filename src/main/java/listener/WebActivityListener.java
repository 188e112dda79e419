package listener;

/**
 * Implemented by activities that host a web page: the page cache asks them to let their web view
 * go, the login helper reads their URL, and the page sets their status bar colour.
 */
public interface WebActivityListener {
    void checkWebViewCache();

    String getCurrUrl();

    void onStatusBarBackground(int color);
}
