package com.veldelor.goods.util;

import android.view.View;

import com.veldelor.goods.bean.ProductResultBean;
import com.veldelor.goods.ui.fragment.QuickImageFilterFragment;
import com.veldelor.goods.ui.widget.LoadMoreRecyclerView;

/**
 * After a product list loaded: the quick image filter shows while the list is empty and the
 * reply offers quick filters, so another filter can be picked from the empty page; after a failed
 * load, or with products shown, it is hidden.
 */
public class ListEmptyStateHelper {

    public static final ListEmptyStateHelper INSTANCE = new ListEmptyStateHelper();

    private ListEmptyStateHelper() {
    }

    /**
     * @param emptyContainer the loading/empty view of the screen; its state is the screen's own
     */
    public void updateQuickFilterVisibility(View emptyContainer, QuickImageFilterFragment quickFilter,
                                            LoadMoreRecyclerView list, ProductResultBean result, boolean isError) {
        if (quickFilter == null || quickFilter.getView() == null) return;
        boolean listEmpty = result == null || ListUtils.isEmpty(result.getList());
        boolean hasQuickFilters = result != null && !ListUtils.isEmpty(result.getFastTabs());
        boolean show = !isError && listEmpty && hasQuickFilters;
        quickFilter.getView().setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
