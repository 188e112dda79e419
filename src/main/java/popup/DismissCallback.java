package popup;

/**
 * Called once when a floating popup is destroyed.
 */
public interface DismissCallback {
    void onDismiss();
}
