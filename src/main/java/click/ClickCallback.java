package click;

/**
 * A tap that ViewClickHelper let through.
 */
public interface ClickCallback {
    void onClick();
}
