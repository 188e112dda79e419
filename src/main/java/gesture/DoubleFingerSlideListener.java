package gesture;

/**
 * Told when a two-finger gesture starts and ends on a zoomable image, so that a pager around it
 * can stop paging meanwhile.
 */
public interface DoubleFingerSlideListener {
    void disableScroll();

    void enableScroll();
}
