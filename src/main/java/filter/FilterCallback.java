package filter;

import java.util.List;

/**
 * What a filter list reports: one item checked, a group selected all at once, and an id (a
 * category, a "more" click). The screens override these under the names they were written with;
 * each name hands on to the next unless overridden:
 * onFilterClick -> onItemSelected -> onItemChecked -> onTabChecked,
 * onSelectAll -> onSelectionChanged -> onTabsSelected,
 * onMoreClick -> onSelectId -> onTextChanged -> onCategoryChanged.
 */
public abstract class FilterCallback<T> {

    public void onFilterClick(T item, boolean checked, boolean single) {
        onItemSelected(item, checked, single);
    }

    public void onItemSelected(T item, boolean checked, boolean single) {
        onItemChecked(item, checked, single);
    }

    public void onItemChecked(T item, boolean checked, boolean single) {
        onTabChecked(item, checked, single);
    }

    public void onTabChecked(T item, boolean checked, boolean single) {
    }

    public void onSelectAll(List<T> items, String id, boolean selected) {
        onSelectionChanged(items, id, selected);
    }

    public void onSelectionChanged(List<T> items, String id, boolean selected) {
        onTabsSelected(items, id, selected);
    }

    public void onTabsSelected(List<T> items, String id, boolean selected) {
    }

    public void onMoreClick(String id) {
        onSelectId(id);
    }

    public void onSelectId(String id) {
        onTextChanged(id);
    }

    public void onTextChanged(String id) {
        onCategoryChanged(id);
    }

    public void onCategoryChanged(String id) {
    }
}
