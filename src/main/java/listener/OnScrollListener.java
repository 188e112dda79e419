package listener;

/**
 * Scroll of a page's list: the last step (dx, dy) and the total vertical offset since the top.
 */
public interface OnScrollListener {
    void onScroll(int dx, int dy, int totalDy);
}
