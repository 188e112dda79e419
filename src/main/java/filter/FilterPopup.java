package filter;

import android.view.View;

import com.veldelor.goods.bean.FilterTabBean;
import com.veldelor.goods.bean.ProductSearchConditionBean;

/**
 * A quick-filter popup that opens under a filter bar for one tab of the search condition.
 */
public interface FilterPopup {

    void showPopup(View targetView, FilterTabBean tab, ProductSearchConditionBean conditionBean);

    boolean isPopupShowing();

    void dismissPopup();
}
