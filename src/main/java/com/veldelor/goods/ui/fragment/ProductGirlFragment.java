/*
 * Product list screen inheriting all behaviour from CommonProductListFragment unchanged.
 */
package com.veldelor.goods.ui.fragment;

public class ProductGirlFragment extends CommonProductListFragment {
}
