package com.veldelor.goods.ui.fragment;

import com.veldelor.goods.bean.ProductDetailBean;

/**
 * Base of the fragments that show one kind of product detail (clothing, bags): the presenter hands
 * them the product and tells them about cart changes.
 */
public abstract class ProductDetailFragmentBase extends BaseFragment {

    public abstract void setProductValue(ProductDetailBean productDetail);

    public abstract void refreshShoppingBadge();

    public abstract void setAddShoppingSuccess();
}
