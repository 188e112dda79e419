package adapter;

/**
 * A list row that tells the adapter which view type shows it.
 */
public interface MultiTypeItem {
    int getItemType();
}
