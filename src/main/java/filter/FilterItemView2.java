package filter;

import com.veldelor.goods.bean.FilterTabBean;

import java.util.List;

/**
 * One filter group's view in the filter panels (FilterItemView, FilterPriceView,
 * FilterCategoryItemView): shows the selection, a summary of it, and the price bounds typed in.
 */
public interface FilterItemView2 {

    void updateSelection(List<FilterTabBean> list, List<FilterTabBean> allSelectedFilter);

    void setSelectedText(int count, String text);

    void onPrepare();

    void clearSelection();

    String[] getMinAndMaxPrice();

    String getPriceFilterParamWithInput();
}
