package com.veldelor.goods.ui.activity.wishlist;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.veldelor.goods.bean.ProductInfoBean;
import com.veldelor.goods.bean.ProductListBean;

import java.util.List;

/**
 * Hands the products now on screen in a two-column list to the wish-list host, which keeps them
 * as browsed. With a header the adapter positions are one ahead of the list's indexes.
 */
public class BrowseCacheHelper {

    public static void cacheBrowseProducts(BaseWishListRemindActivity activity, StaggeredGridLayoutManager manager,
                                           List<ProductListBean> products, boolean hasHeader) {
        if (activity == null || manager == null || products == null || products.isEmpty()) {
            return;
        }
        int first = Integer.MAX_VALUE;
        int last = -1;
        for (int p : manager.findFirstVisibleItemPositions(null)) {
            first = Math.min(first, p);
        }
        for (int p : manager.findLastVisibleItemPositions(null)) {
            last = Math.max(last, p);
        }
        int offset = hasHeader ? 1 : 0;
        for (int pos = Math.max(first, 0); pos <= last; pos++) {
            int index = pos - offset;
            if (index < 0 || index >= products.size() || products.get(index) == null) {
                continue;
            }
            ProductInfoBean product = products.get(index).getProduct();
            if (product != null) {
                activity.cacheBrowseProduct(product.getId());
            }
        }
    }
}
