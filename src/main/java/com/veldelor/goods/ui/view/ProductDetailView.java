/*
 * Callbacks the detail presenter uses to deliver the loaded product and chosen fragment, report
 * failure, refresh the cart badge, confirm an add and open screens behind a login check.
 */
package com.veldelor.goods.ui.view;

import com.veldelor.goods.bean.ProductDetailBean;
import com.veldelor.goods.http.ErrorBean;
import com.veldelor.goods.ui.fragment.ProductDetailFragmentBase;

public interface ProductDetailView extends BaseDataView {
    void loadProductSuccess(ProductDetailBean productDetail, ProductDetailFragmentBase productDetailFragmentBase);
    void loadProductFail(ErrorBean err);
    void refreshShoppingBadge();
    void addShoppingCartSuccess();
    void gotoActivityCheckLogin(Class<?> targetActivityClass);
}
