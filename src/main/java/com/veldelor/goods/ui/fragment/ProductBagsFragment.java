/*
 * Product list screen that uses CommonProductListFragment's behaviour unchanged.
 */
package com.veldelor.goods.ui.fragment;

public class ProductBagsFragment extends CommonProductListFragment {
}
