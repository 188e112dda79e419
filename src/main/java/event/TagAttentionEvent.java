package event;

/**
 * Posted after the user followed or unfollowed a tag.
 */
public class TagAttentionEvent {
}
