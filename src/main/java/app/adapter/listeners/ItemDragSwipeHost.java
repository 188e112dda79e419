/*
 * Declares the setters through which an adapter takes the library's item drag listener and item
 * swipe listener.
 */
package app.adapter.listeners;

import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;

public interface ItemDragSwipeHost {
    void setOnItemDragListener(OnItemDragListener item);

    void setOnItemSwipeListener(OnItemSwipeListener item);
}
