/*
 * Declares setters for four adapter callbacks: child-view click and long click from the adapter
 * library, and item click and long click through this package's own listener types.
 */
package app.adapter.listeners;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;

public interface ItemChildListenerHost {
    void setOnItemChildClickListener(OnItemChildClickListener item);

    void setOnItemChildLongClickListener(OnItemChildLongClickListener item);

    void setOnItemClickListener(ItemClickListener item);

    void setOnItemLongClickListener(ItemLongClickListener item);
}
