/*
 * Shows sell-out orders in five tabs, each a SellOutWithStatusFragment built for one status value
 * and hosted by a ViewPager tied to a TabLayout. Fragments are added to refreshListeners when the
 * pager creates or restores them. EventBus events fan out to that list: RefreshSellEvent makes
 * each listener reload its list, and ItemRemovedEvent tells each one that an item was removed.
 * Event registration happens in beforeInitView and is undone in onDestroy.
 */
package com.veldelor.goods.ui.activity;

import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veldelor.goods.R;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.event.ItemRemovedEvent;
import com.veldelor.goods.event.RefreshSellEvent;
import com.veldelor.goods.ui.fragment.SellOutWithStatusFragment;
import com.veldelor.goods.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 卖一卖列表页
 */

public class SellOutOrderActivity extends BaseSlideActivity {
    private ImageView headerLeftIcon;
    private TextView headerTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * This order fixes the tab positions; getCount and getPageTitle read it, and the cases in
     * getItem must match it.
     */
    private String[] tabTitles = new String[]{"全部", "待发货", "已发货", "已报价", "已退回"};
    private SellOutWithStatusFragment allFragment;
    private SellOutWithStatusFragment waitingShipFragment;
    private SellOutWithStatusFragment shippedFragment;
    private SellOutWithStatusFragment reportedPriceFragment;
    private SellOutWithStatusFragment returnedFragment;
    private StatusPagerAdapter pagerAdapter;
    /**
     * Filled from both getItem and instantiateItem; instantiateItem skips fragments already
     * present, so each fragment appears once.
     */
    private List<OnStatusRefreshListener> refreshListeners = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_out_order_layout;
    }

    @Override
    public void initView() {
        headerLeftIcon = findView(R.id.iv_header_left, ImageView.class);
        headerTitle = findView(R.id.tv_header_title, TextView.class);
        headerTitle.setText(R.string.activity_sell_out_list_header_title);
        headerLeftIcon.setOnClickListener(this);

        tabLayout = findView(R.id.tabLayout, TabLayout.class);
        viewPager = findView(R.id.viewPager, ViewPager.class);
        // A limit of 5 covers every other tab from any of the five positions, so pages are not
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(5);
        viewPager.setPageMargin(DensityUtils.dp2px(this, 8));
        viewPager.setAdapter(pagerAdapter = new StatusPagerAdapter(
                getSupportFragmentManager()));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // Tab titles come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(pagerAdapter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header_left:
                AppManager.getInstance().finishActivity(this);
                break;
        }
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // onDestroy unregisters this activity, so the bus does not keep delivering to it after it
        // is gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 通知页面刷新
     *
     * @param event RefreshSellEvent
     */
    @Subscribe
    public void onEventMainThread(RefreshSellEvent event) {
        // Full sync: every listener in the list reloads its whole list.
        notifyRefreshListeners(true);
    }

    /**
     * 通知页面刷新
     *
     * @param event ItemRemovedEvent
     */
    @Subscribe
    public void onEventMainThread(ItemRemovedEvent event) {
        // A single removal: listeners are told about it instead of being asked for a full reload.
        notifyRefreshListeners(false);
    }

    private void notifyRefreshListeners(boolean isFullSync) {
        // Only fragments already instantiated by the pager are in this list. Pages never opened get no
        // calls.
        for (OnStatusRefreshListener item : refreshListeners) {
            if (isFullSync) {
                item.reloadList();
            } else {
                item.onSellItemRemoved();
            }
        }
    }

    private class StatusPagerAdapter extends FragmentPagerAdapter {
        StatusPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super reuses a fragment the FragmentManager already holds and calls getItem only
            // otherwise, so fragments restored after recreation are registered here.
            Object item = super.instantiateItem(container, position);
            if (item instanceof OnStatusRefreshListener && !refreshListeners.contains(item)) {
                refreshListeners.add((OnStatusRefreshListener) item);
            }
            return item;
        }

        @Override
        public Fragment getItem(int position) {
            // Each fragment is created once per activity and kept in its field; positions 0 to 4
            // get status arguments -1, 0, 1, 4 and 18, and any other position returns null.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    if (allFragment == null) {
                        allFragment = SellOutWithStatusFragment.newInstance(-1);
                        refreshListeners.add(allFragment);
                    }
                    fragment = allFragment;
                    break;
                case 1:
                    if (waitingShipFragment == null) {
                        waitingShipFragment = SellOutWithStatusFragment.newInstance(0);
                        refreshListeners.add(waitingShipFragment);
                    }
                    fragment = waitingShipFragment;
                    break;
                case 2:
                    if (shippedFragment == null) {
                        shippedFragment = SellOutWithStatusFragment.newInstance(1);
                        refreshListeners.add(shippedFragment);
                    }
                    fragment = shippedFragment;
                    break;
                case 3:
                    if (reportedPriceFragment == null) {
                        reportedPriceFragment = SellOutWithStatusFragment.newInstance(4);
                        refreshListeners.add(reportedPriceFragment);
                    }
                    fragment = reportedPriceFragment;
                    break;
                case 4:
                    if (returnedFragment == null) {
                        returnedFragment = SellOutWithStatusFragment.newInstance(18);
                        refreshListeners.add(returnedFragment);
                    }
                    fragment = returnedFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }
    }

    /**
     * Implemented by each status fragment: reloadList handles a full refresh, and
     * onSellItemRemoved handles a single removal.
     */
    public interface OnStatusRefreshListener {
        void reloadList();
        void onSellItemRemoved();
    }

}
