/*
 * Hosts the price-adjust and limited-time-sale screens of a pack-sell order under a tab bar and
 * swaps child fragments inside fragment_container. initView reads the order from the arguments,
 * builds the tab list from enableDiscount and hands the tab view to setupTabs. The tab view's
 * selection callback drives switchTab. Each child is created on its first selection and after that
 * is only hidden or shown, so it keeps its state across tab switches.
 */
package com.veldelor.goods.ui.fragment;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.PackSellListOrderBean;
import com.veldelor.goods.ui.widget.SimpleTabView;

public class PackSellOrderDetailAdjustPriceAndOnSaleFragment extends BaseFragment {

    private FrameLayout tabContainer;
    private PackSellOrderDetailAdjustPriceFragment adjustPriceFragment;
    private PackSellOrderDetailOnSaleFragment onSaleFragment;

    /**
     * Replaced in initView by the list that matches the order.
     */
    private String[] tabTitles = new String[]{"调价", "限时特价"};
    private SimpleTabView tabView;
    private FragmentManager childFragmentManager;
    private PackSellListOrderBean order;
    /**
     * Clamped into the range of tabTitles in setupTabs before the tabs are populated.
     */
    private int selectedTab;

    public static PackSellOrderDetailAdjustPriceAndOnSaleFragment newInstance(PackSellListOrderBean order) {
        Bundle args = new Bundle();
        args.putSerializable("order", order);
        PackSellOrderDetailAdjustPriceAndOnSaleFragment fragment = new PackSellOrderDetailAdjustPriceAndOnSaleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView() {
        // The order comes from the arguments newInstance fills. Without discount support only the
        // first tab exists.
        if (getArguments() != null) {
            order = (PackSellListOrderBean) getArguments().getSerializable("order");
        }
        tabTitles =order.enableDiscount()? new String[]{"调价", "限时特价"}:new String[]{"调价"};
        tabView = findView(R.id.tabs, SimpleTabView.class);
        tabContainer = findView(R.id.fl_tab_container, FrameLayout.class);
        setupTabs();
    }

    private void setupTabs() {
        if (tabContainer == null) {
            return;
        }
        // The tab view is detached from its layout parent first, because a view that already has a
        // parent cannot be added to another one.
        if (tabView.getParent() != null) {
            ((ViewGroup) tabView.getParent()).removeView(tabView);
        }
        tabContainer.addView(tabView);
        // With only one tab there is nothing to switch between, so the bar stays hidden.
        tabContainer.setVisibility(order.enableDiscount()? View.VISIBLE : View.GONE);

        tabView.setOnTabSelectChangeListener(new SimpleTabView.OnTabSelectChangeListener() {
            @Override
            public void onTabSelectChanged(int index, String tab) {
                switchTab(index);
            }
        });
        // For example, a stored index of 1 with only the price tab present becomes 0.
        selectedTab = selectedTab >= 0 && selectedTab < tabTitles.length ? selectedTab : 0;
        tabView.populateTabs(tabTitles, selectedTab);
    }

    private void switchTab(int index) {
        if (childFragmentManager == null) {
            childFragmentManager = getChildFragmentManager();
        }
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // Indices other than 0 and 1 commit an empty transaction.
        switch (index) {
            case 0:
                if (onSaleFragment != null) {
                    transaction.hide(onSaleFragment);
                }
                if (adjustPriceFragment == null) {
                    adjustPriceFragment = PackSellOrderDetailAdjustPriceFragment.newInstance(order);
                    transaction.add(R.id.fragment_container, adjustPriceFragment);
                } else {
                    transaction.show(adjustPriceFragment);
                }
                break;
            case 1:
                if (adjustPriceFragment != null) {
                    transaction.hide(adjustPriceFragment);
                }
                if (onSaleFragment == null) {
                    onSaleFragment = PackSellOrderDetailOnSaleFragment.newInstance(order);
                    transaction.add(R.id.fragment_container, onSaleFragment);
                } else {
                    transaction.show(onSaleFragment);
                }
                break;
        }
        // Runs the transaction synchronously, and does not throw if the host's state has already
        // been saved.
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_adjust_price_and_on_sale_layout;
    }
}
