/*
 * Shows the buyer's orders in six tabs, each a BuyOrderWithStatusFragment filtered by a status
 * code and paged by a ViewPager tied to a custom TabLayout. Order change and delete events from
 * EventBus are passed to every page in onRefreshListeners, so all tabs reload together. The
 * activity registers with EventBus in beforeInitView and unregisters in onDestroy. A page joins
 * the listener list either when getItem creates it or when instantiateItem receives a fragment the
 * FragmentManager already holds.
 */
package com.veldelor.goods.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.app.AppManager;
import com.veldelor.goods.ui.fragment.BuyOrderWithStatusFragment;
import com.veldelor.goods.ui.widget.dialog.GuideRemindDialog;
import com.veldelor.goods.ui.widget.tablayout.TabLayout;
import com.veldelor.goods.util.DensityUtils;
import com.veldelor.goods.util.TabLayoutHelper;
import com.zxing.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.OrderDeletedEvent;
import event.OrderChangedEvent;

public class BuyOrderActivity extends BaseSlideActivity {

    private ImageView iv_header_left;
    private TextView tv_header_title;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OrderPagerAdapter myPagerAdapter;
    /**
     * This array sets both the tab count and the titles, so getItem must return a page for every
     * index in it.
     */
    private String[] titles = {"全部", "待支付", "已支付", "待发货", "待签收", "已签收"};

    /**
     * Each tab's page is cached here so it is created only once, and it is added to
     * onRefreshListeners when it is created.
     */
    private BuyOrderWithStatusFragment allFragment;
    private BuyOrderWithStatusFragment alreadyPayFragment;
    private BuyOrderWithStatusFragment alreadyDeliverFragment;
    private BuyOrderWithStatusFragment alreadyReceiveFragment;
    private BuyOrderWithStatusFragment waitForPayFragment;
    private BuyOrderWithStatusFragment waitForDeliverFragment;

    /**
     * Tab index to open first, read from DISPLAY_ITEM with a default of 0; it should lie between 0
     * and 5.
     */
    private int displayItem;
    /**
     * Holds every page that should reload on order events; instantiateItem keeps a page from being
     * added twice.
     */
    private List<RefreshListener> onRefreshListeners = new ArrayList<>();
    private GuideRemindDialog guideRemindDialog;

    @Override
    public void beforeInitView() {
        // Pairs with the unregister in onDestroy; without that call the bus would keep a reference
        // to the finished activity.
        EventBus.getDefault().register(this);
        if (getParam() != null) {
            displayItem = getParam().getInt("DISPLAY_ITEM", 0);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_buy_order;
    }

    @Override
    public void initView() {
        iv_header_left = findView(R.id.iv_header_left, ImageView.class);
        tv_header_title = findView(R.id.tv_header_title, TextView.class);
        tv_header_title.setText(R.string.buy_order_title);
        iv_header_left.setOnClickListener(this);

        tabLayout = findView(R.id.tabLayout, TabLayout.class);
        viewPager = findView(R.id.vp_pager, ViewPager.class);
        viewPager.setAdapter(myPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager()));
        // A limit of 6 covers all five neighbours of any tab, so once created, every page keeps
        // its view and stays able to react to events.
        viewPager.setOffscreenPageLimit(6);
        viewPager.setPageMargin(DensityUtils.dipToPx(this, 8));
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(myPagerAdapter);
        // The starting tab is selected before the tab padding is applied.
        viewPager.setCurrentItem(displayItem, true);
        int horizontalSpacing = DensityUtils.dipToPx(getApplicationContext(), 14);
        int verticalSpacing = DensityUtils.dipToPx(getApplicationContext(), 14);
        TabLayoutHelper.setTabPadding(tabLayout, horizontalSpacing, verticalSpacing);

        showVipGuideDialog();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.iv_header_left: {
                AppManager.getInstance().finishActivity(this);
            }
            break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A changed order makes every registered page call onRefresh.
     */
    @Subscribe
    public void onEventMainThread(OrderChangedEvent event) {
        callRefreshListener(false);
    }

    /**
     * A deleted order makes every registered page call onDelete instead.
     */
    @Subscribe
    public void onEventMainThread(OrderDeletedEvent event) {
        callRefreshListener(true);
    }


    /**
     * When canStopPayRemind is true each listener gets onDelete, otherwise onRefresh, in the order
     * the pages were added. If no page has been created yet, nothing happens.
     */
    private void callRefreshListener(boolean canStopPayRemind) {
        for (RefreshListener onRefreshListener : onRefreshListeners) {
            if (canStopPayRemind)
                onRefreshListener.onDelete();
            else
                onRefreshListener.onRefresh();
        }
    }

    private void showVipGuideDialog() {
        if (guideRemindDialog == null) {
            guideRemindDialog = new GuideRemindDialog(this, "2", "", "");
        }
    }

    /**
     * Adapter whose pages are the cached fragments of the outer activity, so it reads and fills
     * those fields and the listener list directly.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {

        OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        /**
         * Maps tab positions to status codes: 0 to -1, 1 to 0, 2 to 5, 3 to 1, 4 to 2 and 5 to 3.
         * For example, the third tab (index 2) loads status 5. A position outside 0 to 5 returns
         * null.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            switch (position) {
                case 0: {
                    if (allFragment == null) {
                        allFragment = BuyOrderWithStatusFragment.newInstance(-1);
                        allFragment.title = "全部";
                        onRefreshListeners.add(allFragment);
                    }
                    fragment = allFragment;
                }
                break;
                case 1: {
                    if (waitForPayFragment == null) {
                        waitForPayFragment = BuyOrderWithStatusFragment.newInstance(0);
                        waitForPayFragment.title = "待支付";
                        onRefreshListeners.add(waitForPayFragment);
                    }
                    fragment = waitForPayFragment;
                }
                break;
                case 2: {
                    if (alreadyPayFragment == null) {
                        alreadyPayFragment = BuyOrderWithStatusFragment.newInstance(5);
                        alreadyPayFragment.title = "已支付";
                        onRefreshListeners.add(alreadyPayFragment);
                    }
                    fragment = alreadyPayFragment;
                }
                break;
                case 3: {
                    if (waitForDeliverFragment == null) {
                        waitForDeliverFragment = BuyOrderWithStatusFragment.newInstance(1);
                        waitForDeliverFragment.title = "待发货";
                        onRefreshListeners.add(waitForDeliverFragment);
                    }
                    fragment = waitForDeliverFragment;
                }
                break;
                case 4: {
                    if (alreadyDeliverFragment == null) {
                        alreadyDeliverFragment = BuyOrderWithStatusFragment.newInstance(2);
                        alreadyDeliverFragment.title = "待签收";
                        onRefreshListeners.add(alreadyDeliverFragment);
                    }
                    fragment = alreadyDeliverFragment;
                }
                break;
                case 5: {
                    if (alreadyReceiveFragment == null) {
                        alreadyReceiveFragment = BuyOrderWithStatusFragment.newInstance(3);
                        alreadyReceiveFragment.title = "已签收";
                        onRefreshListeners.add(alreadyReceiveFragment);
                    }
                    fragment = alreadyReceiveFragment;
                }
                break;
            }
            return fragment;
        }

        /**
         * position must lie within titles, or the array access throws.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        /**
         * FragmentPagerAdapter reuses a fragment the FragmentManager already holds, for example
         * after the activity is recreated, without calling getItem, so the cached fields stay
         * null. This hook adds such fragments to onRefreshListeners. The contains check keeps out
         * a second entry for pages that getItem has just added.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item instanceof RefreshListener && !onRefreshListeners.contains(item)) {
                onRefreshListeners.add((RefreshListener) item);
            }
            return item;
        }
    }

    /**
     * Implemented by each order page: onRefresh reloads the list after an order changes, and
     * onDelete reloads it after an order is deleted.
     */
    public interface RefreshListener {
        void onRefresh();

        void onDelete();
    }
}
