/*
 * Standalone screen that puts the cart fragment, created with true, into its container, and uses
 * the base-class hooks for an immersive layout with a transparent status bar.
 */
package com.veldelor.goods.ui.activity;

import android.graphics.Color;

import com.veldelor.goods.R;
import com.veldelor.goods.ui.fragment.MainTabOfShoppingCartFragment;

/**
 * @des 购物车
 */
public class ShoppingCartActivity extends BaseActivity {
    private MainTabOfShoppingCartFragment shoppingCartFragment;

    @Override
    public void initView() {
        super.initView();

        shoppingCartFragment = MainTabOfShoppingCartFragment.newInstance(true);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, shoppingCartFragment).commitAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopping_car;
    }

    @Override
    protected boolean isLayoutImmersionStatusBar() {
        return true;
    }

    @Override
    protected int getStatusBarColor() {
        return Color.TRANSPARENT;
    }
}
