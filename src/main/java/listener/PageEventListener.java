package listener;

/**
 * Host of a live room page; told when the room's player has been released (or kept).
 */
public interface PageEventListener {
    void onLivePlayDestroy(boolean isDestroy);
}
