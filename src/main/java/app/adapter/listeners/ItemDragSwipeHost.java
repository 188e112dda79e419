package app.adapter.listeners;

/**
 * Registration point for item drag and item swipe listeners.
 */
public interface ItemDragSwipeHost {
    void setOnItemDragListener(ItemDragListener item);

    void setOnItemSwipeListener(ItemSwipeListener item);
}
