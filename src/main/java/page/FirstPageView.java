package page;

/**
 * A page of the buy tabs that can be sent back to its top when its tab is tapped again.
 */
public interface FirstPageView {
    void scrollToTop();
}
