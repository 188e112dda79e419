package filter;

import java.util.List;

/**
 * One filter group's view in the filter panels (FilterItemView, FilterPriceView,
 * FilterCategoryItemView): shows the selection, a summary of it, and the price bounds typed in.
 */
public interface FilterItemView2<T> {

    void updateSelection(List<T> list, List<T> allSelectedFilter);

    void setSelectedText(int count, String text);

    void onPrepare();

    void clearSelection();

    String[] getMinAndMaxPrice();

    String getPriceFilterParamWithInput();
}
