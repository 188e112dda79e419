package app.dialog;

/**
 * Called when a dialog is closed through its close icon.
 */
public interface DialogCloseListener {
    void onClose();
}
