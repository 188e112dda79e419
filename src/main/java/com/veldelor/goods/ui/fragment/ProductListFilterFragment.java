/*
 * Shows a two-tab product filter bar whose tab values are 8 and 78, and gives each tab its own
 * ProductFilterConditionBean. Clicks on the new, price and unsold views change the active tab's
 * condition, recolour the views, and report the condition to the OnConditionChangeListener through
 * refreshFilterViews. The other-filter view opens ProductListFilterConditionActivity with the
 * current tab and condition. The edited condition comes back as an EventProductFilterCondition on
 * EventBus and replaces the active tab's bean. The fragment is registered with EventBus from
 * onCreate to onDestroy, and onActivityCreated moves the filter layout and toolbar straight into
 * the parent container.
 */
package com.veldelor.goods.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.bean.EventProductFilterCondition;
import com.veldelor.goods.ui.activity.ProductListFilterConditionActivity;
import com.veldelor.goods.bean.ProductFilterConditionBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProductListFilterFragment extends BaseFragment {
    /**
     * Holds 8 or 78 once initView has run; currentCondition maps 8 to defaultCondition and any
     * other value to secondCondition.
     */
    private int currentTab = 8;
    /**
     * Each tab keeps its own bean, so switching tabs brings back that tab's earlier sort and stock
     * choices.
     */
    private ProductFilterConditionBean defaultCondition = new ProductFilterConditionBean();
    private ProductFilterConditionBean secondCondition = new ProductFilterConditionBean();

    private LinearLayout filterLayout;
    private Toolbar toolbar;
    private TextView girlClothingTab;
    private View girlClothingIndicator;
    private TextView bagsTab;
    private View bagsIndicator;
    private TextView newFilterView;
    private TextView priceFilterView;
    private TextView unsoldFilterView;
    private TextView otherFilterView;

    private OnConditionChangeListener conditionChangeListener;
    /**
     * Set only by newInstance and not put in the arguments bundle, so only the instance that
     * newInstance built carries it.
     */
    private int sortMode;

    /** sortMode 78 opens on the second tab, any other value on the first. */
    public static ProductListFilterFragment newInstance(int sortMode) {
        ProductListFilterFragment fragment = new ProductListFilterFragment();
        fragment.sortMode = sortMode;
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_product_list_filter_layout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the inflated root is already attached, the parent is emptied and the root's own
        // children are removed. A view can have only one parent, so filterLayout and toolbar must
        // be detached before they are added to the parent at positions 0 and 1.
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeAllViews();
            ((ViewGroup) rootView).removeAllViews();
            parent.addView(filterLayout, 0);
            parent.addView(toolbar, 1);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering in onCreate and unregistering in onDestroy keeps this subscriber alive while
        // ProductListFilterConditionActivity is in front, so its result event is received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initView() {
        filterLayout = (LinearLayout) rootView.findViewById(R.id.ll_filter);
        toolbar = (Toolbar) rootView.findViewById(R.id.toolbar);

        girlClothingTab = findView(R.id.tv_tab_girl_clothing, TextView.class);
        girlClothingIndicator = findView(R.id.tab_girl_clothing_indicate, View.class);
        bagsTab = findView(R.id.tv_tab_bags, TextView.class);
        bagsIndicator = findView(R.id.tab_bags_indicate, View.class);
        girlClothingTab.setOnClickListener(this);
        bagsTab.setOnClickListener(this);

        newFilterView = findView(R.id.tv_filter_new, TextView.class);
        priceFilterView = findView(R.id.tv_filter_price, TextView.class);
        unsoldFilterView = findView(R.id.tv_filter_unsold, TextView.class);
        otherFilterView = findView(R.id.tv_filter_other, TextView.class);
        newFilterView.setOnClickListener(this);
        priceFilterView.setOnClickListener(this);
        unsoldFilterView.setOnClickListener(this);
        otherFilterView.setOnClickListener(this);

        // Normalises sortMode to a tab value, for example 0 or 5 becomes 8.
        currentTab = sortMode == 78 ? 78 : 8;
        updateTabIndicator(currentTab);
    }

    @Override
    public void onClick(View v) {
        // Fetched before the switch, so the filter cases change the bean of the tab that was
        // active at click time.
        ProductFilterConditionBean condition = currentCondition();
        switch (v.getId()) {
            case R.id.tv_tab_girl_clothing:        //女装
                // Tapping the active tab does nothing. A real switch recolours the indicators and
                // reports the newly selected tab's stored condition.
                if (currentTab != 8) {
                    currentTab = 8;
                    updateTabIndicator(currentTab);
                    refreshFilterViews();
                }
                break;
            case R.id.tv_tab_bags:            //箱包
                if (currentTab != 78) {
                    currentTab = 78;
                    updateTabIndicator(currentTab);
                    refreshFilterViews();
                }
                break;
            case R.id.tv_filter_new:
                // Order 3 is set, not toggled, so tapping again keeps it at 3.
                condition.setOrder(3);
                refreshFilterViews();
                break;
            case R.id.tv_filter_price:
                // Any order other than 2 becomes 2, and 2 becomes 1. Starting from 3, the first
                // tap gives 2 and the second gives 1.
                condition.setOrder(condition.getOrder() == 2 ? 1 : 2);
                refreshFilterViews();
                break;
            case R.id.tv_filter_unsold:
                // Any non-zero stock becomes 0 and 0 becomes 1.
                condition.setStock(
                        condition.getStock() != 0 ? 0 : 1
                );
                refreshFilterViews();
                break;
            case R.id.tv_filter_other:
                Bundle bundle = new Bundle();
                // The result comes back through onEventMainThread, not through this bundle.
                bundle.putInt("type", currentTab);
                bundle.putSerializable("filterCondition", condition);
                gotoActivityWithBundle(ProductListFilterConditionActivity.class, bundle);
                break;
        }
    }

    private void updateTabIndicator(int tab) {
        // Guards calls made before initView has found the indicator views.
        if (girlClothingIndicator == null || bagsIndicator == null) {
            return;
        }
        // The active tab's indicator gets the accent colour, and any value other than 8 counts as
        // the second tab.
        girlClothingIndicator.setBackgroundResource(tab == 8 ? R.color.text_color_FF6464 : android.R.color.transparent);
        bagsIndicator.setBackgroundResource(tab == 8 ? android.R.color.transparent : R.color.text_color_FF6464);
    }

    private ProductFilterConditionBean currentCondition() {
        return currentTab == 8 ? defaultCondition : secondCondition;
    }

    private void refreshFilterViews() {
        // The listener check comes first, so with no listener set, neither the views nor any
        // listener are updated.
        if (conditionChangeListener == null) {
            return;
        }

        ProductFilterConditionBean condition = currentCondition();

        // Index 2 of getCompoundDrawables is the right-hand drawable. Its level is set to the
        // order (1 or 2) while price sorting is active and to 0 otherwise.
        Drawable priceDrawable = priceFilterView.getCompoundDrawables()[2];
        // Orders 1 and 2 highlight price, 3 highlights new, and any other value highlights
        // neither.
        if (condition.getOrder() == 1 || condition.getOrder() == 2) {
            newFilterView.setTextColor(getResources().getColor(R.color.title_text_color));
            priceFilterView.setTextColor(getResources().getColor(R.color.text_color_FF6464));
            priceDrawable.setLevel(condition.getOrder());
        } else if (condition.getOrder() == 3) {
            newFilterView.setTextColor(getResources().getColor(R.color.text_color_FF6464));
            priceFilterView.setTextColor(getResources().getColor(R.color.title_text_color));
            priceDrawable.setLevel(0);
        } else {
            newFilterView.setTextColor(getResources().getColor(R.color.title_text_color));
            priceFilterView.setTextColor(getResources().getColor(R.color.title_text_color));
            priceDrawable.setLevel(0);
        }

        // Only stock 1 is highlighted. The listener receives getRealStock() rather than
        // getStock().
        if (condition.getStock() == 1) {
            unsoldFilterView.setTextColor(getResources().getColor(R.color.text_color_FF6464));
        } else {
            unsoldFilterView.setTextColor(getResources().getColor(R.color.title_text_color));
        }

        conditionChangeListener.onConditionChanged(
                currentTab,
                condition.getOrder(),
                condition.getRealStock(),
                condition.getTypes(),
                condition.getSizes()
        );
    }

    public void setOnConditionChangeListener(OnConditionChangeListener listener) {
        conditionChangeListener = listener;
    }

    /**
     * No threadMode is given, so EventBus uses its default and delivers on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(EventProductFilterCondition event) {
        ProductFilterConditionBean condition = event.getCondition();
        if (condition == null) {
            return;
        }
        // The incoming bean replaces the condition of whichever tab is active when the event
        // arrives. Unlike refreshFilterViews, no views are recoloured here.
        switch (currentTab) {
            case 8:
                defaultCondition = condition;
                break;
            case 78:
                secondCondition = condition;
                break;
        }

        if (conditionChangeListener != null) {
            conditionChangeListener.onConditionChanged(
                    currentTab,
                    condition.getOrder(),
                    condition.getRealStock(),
                    condition.getTypes(),
                    condition.getSizes()
            );
        }
    }

    /**
     * newTab is the tab value, 8 or 78, and showAllStock is the bean's getRealStock() value.
     */
    public interface OnConditionChangeListener {
        void onConditionChanged(int newTab, int order, int showAllStock, String types, String sizes);
    }
}
