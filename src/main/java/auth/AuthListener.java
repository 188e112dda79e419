package auth;

/**
 * Told whether a login finished with success.
 */
public interface AuthListener {
    void onResult(boolean success);
}
