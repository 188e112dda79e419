package app.adapter.listeners;

/**
 * Registration point for item and child-view click and long-click listeners.
 */
public interface ItemChildListenerHost {
    void setOnItemChildClickListener(ItemChildClickListener item);

    void setOnItemChildLongClickListener(ItemChildLongClickListener item);

    void setOnItemClickListener(ItemClickListener item);

    void setOnItemLongClickListener(ItemLongClickListener item);
}
