/*
 * Hosts a buy page and a sell page in a ViewPager under two custom tab headers plus a "more" link.
 * Header clicks, swipes and EventBus events all move the pager; the pager's onPageSelected
 * callback then calls setTab, which restyles both headers and the more link and records
 * currentTab. currentTab decides which order activity the more link opens. The adapter keeps
 * references to the two child pages so that data and refresh calls can be forwarded to them. The
 * fragment registers with EventBus in beforeInitView and unregisters in onDestroy.
 */
package com.veldelor.goods.ui.fragment.mine;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.veldelor.goods.R;
import com.veldelor.goods.app.AppConfig;
import com.veldelor.goods.app.AppGlobals;
import com.veldelor.goods.app.EventTracker;
import com.veldelor.goods.bean.UserBuyStatusBean;
import com.veldelor.goods.bean.UserLevelBean;
import com.veldelor.goods.ui.NewUserBuyTabFragment;
import com.veldelor.goods.ui.activity.BuyOrderActivity;
import com.veldelor.goods.ui.activity.PackOffSellOutOrderActivity;
import com.veldelor.goods.ui.fragment.BaseFragment;
import com.veldelor.goods.ui.fragment.UserSellTabFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import event.CategorySelectedEvent;
import event.SellRefreshEvent;
import event.TabSwitchEvent;

public class UserBuySellFragment extends BaseFragment implements ViewPager.OnPageChangeListener {
    /**
     * Starts at -1 so that the first setTab(0) in initView never hits the early return and always
     * applies the header styling. After that it is only ever 0 (buy) or 1 (sell).
     */
    private int currentTab = -1;

    private FrameLayout fl_buy_tab_click;
    private TextView tv_buy_tab;
    private ImageView iv_buy_tab;
    private View view_buy_tab_line;

    private FrameLayout fl_sell_tab_click;
    private TextView tv_sell_tab;
    private ImageView iv_sell_tab;
    private View view_sell_tab_line;

    private LinearLayout ll_more_click;
    private TextView tv_more_text;

    private ViewPager viewpager;
    private TabPagerAdapter fragmentAdapter;
    /**
     * These page references stay null until the adapter creates or restores each page, which is
     * why every method that forwards to them checks for null first.
     */
    private NewUserBuyTabFragment userBuyTabFragment;
    private UserSellTabFragment userSellTabFragment;

    public static UserBuySellFragment newInstance() {
        Bundle args = new Bundle();

        UserBuySellFragment fragment = new UserBuySellFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_buy_sell;
    }

    @Override
    public String getPageTitle() {
        return "我的";
    }

    @Override
    public void beforeInitView() {
        super.beforeInitView();
        // Registering here, before initView, means an event can arrive while viewpager is still
        // null; switchTab's null check covers that case.
        EventBus.getDefault().register(this);
    }

    @Override
    public void initView() {
        fl_buy_tab_click = findView(R.id.fl_buy_tab_click, FrameLayout.class);
        fl_buy_tab_click.setOnClickListener(this);
        tv_buy_tab = findView(R.id.tv_buy_tab, TextView.class);
        iv_buy_tab = (ImageView) findView(R.id.iv_buy_tab);
        view_buy_tab_line = findView(R.id.view_buy_tab_line, View.class);

        fl_sell_tab_click = findView(R.id.fl_sell_tab_click, FrameLayout.class);
        fl_sell_tab_click.setOnClickListener(this);
        tv_sell_tab = findView(R.id.tv_sell_tab, TextView.class);
        iv_sell_tab = (ImageView) findView(R.id.iv_sell_tab);
        view_sell_tab_line = (View) findView(R.id.view_sell_tab_line);

        ll_more_click = findView(R.id.ll_more_click, LinearLayout.class);
        ll_more_click.setOnClickListener(this);
        tv_more_text = findView(R.id.tv_more_text, TextView.class);
        tv_more_text.getPaint().setFakeBoldText(true);

        viewpager = (ViewPager) findView(R.id.viewpager);
        fragmentAdapter = new TabPagerAdapter(getChildFragmentManager());
        viewpager.setAdapter(fragmentAdapter);
        // The limit of 3 is larger than the page count of 2, so once both pages exist the pager
        // keeps both of them alive.
        viewpager.setOffscreenPageLimit(3);
        viewpager.addOnPageChangeListener(this);

        // The pager starts on item 0 and selecting that item may raise no page-change callback, so
        // the headers are styled directly here.
        setTab(0);
    }

    private void setTab(int tab) {
        // Clamps any input to 0 or 1. For example, -1 becomes 0 and 5 becomes 1. Restyling is then
        // skipped when the clamped tab is already the current one.
        tab = tab <= 0 ? 0 : 1;
        if (currentTab == tab)
            return;

        currentTab = tab;

        // The selected header gets size 18, bold, dark text and a visible underline, and the other
        // header gets size 14, normal, lighter text and a hidden underline. Hiding uses INVISIBLE,
        // so the underline keeps its space and the layout does not shift.
        tv_buy_tab.setTextSize(tab == 0 ? 18 : 14);
        tv_buy_tab.setTextColor(tab == 0 ? 0xff333333 : 0xff999999);
        tv_buy_tab.setTypeface(tab == 0 ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        view_buy_tab_line.setVisibility(tab == 0 ? View.VISIBLE : View.INVISIBLE);
        iv_buy_tab.setImageResource(tab == 0 ? 2131624556 : 2131624557);

        tv_sell_tab.setTextSize(1 == tab ? 18 : 14);
        tv_sell_tab.setTextColor(1 == tab ? 0xff333333 : 0xff999999);
        tv_sell_tab.setTypeface(1 == tab ? Typeface.defaultFromStyle(Typeface.BOLD) : Typeface.defaultFromStyle(Typeface.NORMAL));
        view_sell_tab_line.setVisibility(1 == tab ? View.VISIBLE : View.INVISIBLE);
        iv_sell_tab.setImageResource(1 == tab ? 2131624558 : 2131624559);

        // The more link's text, colour and trailing drawable follow currentTab, which onClick also
        // reads to choose the destination activity.
        tv_more_text.setText(currentTab == 0 ? "全部订单" : "我的宝贝");
        tv_more_text.setTextColor(currentTab == 0 ? 0xffA92F33 : 0xffBA9C64);
        int resId = currentTab == 0 ? 2131624331 : 2131624333;
        tv_more_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
    }

    private void switchTab(int index) {
        if (null == viewpager)
            return;

        // Moves the pager without animation and restyles nothing itself. The header update follows
        // through onPageSelected, which calls setTab.
        viewpager.setCurrentItem(index, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This is the only route from a pager position to the header state, whether the change
        // came from a swipe or from switchTab.
        setTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Pages that have not been created yet receive nothing here. When the adapter creates them,
     * they are built from AppGlobals.userBuyStatus instead.
     */
    public void refreshStatus(UserBuyStatusBean statusBean) {
        if (null != userBuyTabFragment)
            userBuyTabFragment.refreshStatus(statusBean);
        if (null != userSellTabFragment)
            userSellTabFragment.refreshStatus(statusBean);
    }

    /** Re-initialises the data of the pages created so far. */
    public void initData() {
        if (null != userBuyTabFragment)
            userBuyTabFragment.initData();
        if (null != userSellTabFragment)
            userSellTabFragment.initData();
    }

    /**
     * Like the two methods above, this reaches only the pages created so far.
     */
    public void setData(UserLevelBean userLevelBean) {
        if (null != userBuyTabFragment)
            userBuyTabFragment.setData(userLevelBean);
        if (null != userSellTabFragment)
            userSellTabFragment.setData(userLevelBean);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_buy_tab_click:
                switchTab(0);
                break;

            case R.id.fl_sell_tab_click:
                switchTab(1);
                break;

            case R.id.ll_more_click:
                if (currentTab == 0) {
                    // The branch follows currentTab: 0 opens the buy order list and 1 opens the
                    // sell order list, each after its own tracking call.
                    EventTracker.trackViewAllOrdersClick(this, "查看全部");
                    gotoActivity(BuyOrderActivity.class);
                } else {
                    EventTracker.trackAllStatusClick(this, "所有状态");
                    gotoActivity(PackOffSellOutOrderActivity.class);
                }
                break;
        }
        // This analytics call runs after every click, including ids that no case matched.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public void switchTabByPoi(int index) {
        switchTab(index);
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The FragmentManager calls getItem only when it holds no fragment for the position.
            // Restored fragments are picked up in instantiateItem instead. getCount keeps
            // positions within 0 and 1, so the null return is never reached.
            if (position == 0) {
                userBuyTabFragment = NewUserBuyTabFragment.newInstance(AppGlobals.userBuyStatus);
                return userBuyTabFragment;
            }
            if (position == 1) {
                userSellTabFragment = UserSellTabFragment.newInstance(AppGlobals.userBuyStatus);
                return userSellTabFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super returns either a new page from getItem or a fragment the FragmentManager
            // restored. Reassigning the fields here keeps them pointing at the live pages after
            // state restoration, when getItem is skipped.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                userBuyTabFragment = (NewUserBuyTabFragment) item;
            } else if (position == 1) {
                userSellTabFragment = (UserSellTabFragment) item;
            }
            return item;
        }
    }

    public void switchTabByUser(boolean isDefault) {
        // Acts only when isDefault is true and a user is present. The seller check comes first, so
        // a user who is both seller and buyer lands on the sell tab, and a user who is neither
        // leaves the tab unchanged.
        if (isDefault && null != AppConfig.user) {
            if (AppConfig.user.isSellUser()) {
                switchTab(1);
            } else if (AppConfig.user.isBuyUser()) {
                switchTab(0);
            }
        }
    }

    @Subscribe
    public void onEventMainThread(TabSwitchEvent switchEvent) {
        // Reacts only when the event's top-level tab index is 3. The sub-tab index is clamped the
        // same way setTab clamps its input: 0 or below selects buy, anything else selects sell.
        if (3 != switchEvent.getTabIndex())
            return;

        switchTab(switchEvent.getSubTabIndex() <= 0 ? 0 : 1);
    }

    @Subscribe
    public void onEventMainThread(CategorySelectedEvent event) {
        // Only flags the sell page so that it refreshes later. If that page has not been created
        // yet, the event is dropped.
        if (null != userSellTabFragment) {
            userSellTabFragment.setNeedRefresh();
        }
    }

    @Subscribe
    public void onEventMainThread(SellRefreshEvent event) {
        if (null != userSellTabFragment) {
            userSellTabFragment.setNeedRefresh();
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further events from reaching this fragment or
        // its page references after destruction.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
