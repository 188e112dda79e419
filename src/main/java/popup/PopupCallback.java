package popup;

/**
 * Result of showing a floating popup: onSuccess once it is on screen, onFail when the overlay permission
 * is missing.
 */
public interface PopupCallback {
    void onSuccess();

    void onFail();
}
