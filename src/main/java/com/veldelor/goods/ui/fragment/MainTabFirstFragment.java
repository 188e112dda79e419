/*
 * Inherits all behaviour from RecommendProductFragment and adds or overrides nothing.
 */
package com.veldelor.goods.ui.fragment;

public class MainTabFirstFragment extends RecommendProductFragment {
}
